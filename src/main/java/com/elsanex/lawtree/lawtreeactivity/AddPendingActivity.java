/*
 * Collects a new calendar entry (title, place, notes, start and end, a reminder label and extra
 * people to notify) and posts it to the pendingInsert endpoint. The start and end labels are the
 * shared state: the pickers, the all-day switch and initData write them, and commitData reads them
 * back to build the request times. The isAllDay flag picks date-only or date-time pickers and
 * decides how that text becomes full timestamps. Two child screens return the reminder label
 * (request 1000) and the chosen people (request 1001) through onActivityResult.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.datepick.wheel.widget.DatePickerDialog;
import com.elsanex.lawtree.datepick.wheel.widget.TimePickerDialog;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.LoadDialog;
import com.elsanex.uikit.common.util.string.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPendingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private LinearLayout ll_starttime, ll_endtime,ll_remind,ll_reminder;
	private EditText et_title, et_address, et_descp;
	private TextView tv_startDate, tv_endDate, tv_remind,tv_reminder;
	/**
	 * Filled with seconds in initData but always rebuilt from the displayed labels in commitData
	 * before sending.
	 */
	private String startTime = null, endTime = null;
	private Calendar calendar;
	private Date now;
	private Switch switch_allDay;
	private boolean isAllDay = false;
	/**
	 * Default reminder label, replaced by the "remind" intent extra in bindView and shown by
	 * initData; the all-day switch later overwrites whatever label is on screen.
	 */
	private String remind = "30分钟前";
	/**
	 * Raw "result" text from SelectUserActivity; generateReminder appends it after the user id,
	 * and it is sent back to that screen when it is reopened.
	 */
	private String reminder=null;

	@Override
	protected void initNav() {

	}

	@Override
	protected void bindView() {
		setContentView(R.layout.activity_add_pending_calendar);
		if (getIntent().getStringExtra("remind") != null) {
			remind = getIntent().getStringExtra("remind");
		}

		initTitle("取消", "新建日程", "完成");

	}

	@Override
	protected void initView() {
		ll_starttime = (LinearLayout) findViewById(R.id.startitem);
		ll_endtime = (LinearLayout) findViewById(R.id.enditem);
		ll_remind = (LinearLayout) findViewById(R.id.reminditem);
		ll_reminder=(LinearLayout)findViewById(R.id.reminderitem);
		et_title = (EditText) findViewById(R.id.title);
		et_address = (EditText) findViewById(R.id.address);
		et_descp = (EditText) findViewById(R.id.descp);
		switch_allDay = (Switch) findViewById(R.id.all_day);
		tv_startDate = (TextView) findViewById(R.id.startDate);
		tv_endDate = (TextView) findViewById(R.id.endDate);
		tv_remind = (TextView) findViewById(R.id.remind);
		tv_reminder=(TextView)findViewById(R.id.reminder);
		calendar = Calendar.getInstance();
		// Captured once, so both default labels in initData show the same minute.
		now = new Date();
	}

	@Override
	protected void bindListener() {
		ll_remind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddPendingActivity.this, SelectListActivity.class);
				// The list screen receives the current label and the all-day flag, and its choice
				// comes back under request code 1000.
				intent.putExtra("remind", tv_remind.getText().toString());
				intent.putExtra("isAllDay",isAllDay);
				startActivityForResult(intent, 1000);
			}
		});
		ll_starttime.setOnClickListener(this);
		ll_endtime.setOnClickListener(this);
		switch_allDay.setOnCheckedChangeListener(this);
		ll_reminder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AddPendingActivity.this, SelectUserActivity.class);
				intent.putExtra("reminder",reminder);
				startActivityForResult(intent,1001);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request is applied only with its own result code (1001 for request 1000, 1002 for
		// request 1001), so any other result, including a cancel, leaves the labels unchanged and
		// data is never read.
		if (requestCode == 1000 && resultCode == 1001) {
			String selectItem = data.getStringExtra("result");
			tv_remind.setText(selectItem);
		}
		if(requestCode==1001 &&resultCode==1002){
			String showNames=data.getStringExtra("showLabel");
			reminder=data.getStringExtra("result");
			tv_reminder.setText(showNames);
		}
	}

	@Override
	protected void initData() {
		startTime = DateTimeUtil.formatDateTime(now, "yyyy-MM-dd HH:mm:ss");
		endTime = DateTimeUtil.formatDateTime(now, "yyyy-MM-dd HH:mm:ss");
		// The labels use minute precision (yyyy-MM-dd HH:mm), the format commitData and the
		// end-time comparison expect.
		String tmp_startTime = DateTimeUtil.formatDateTime(now, "yyyy-MM-dd HH:mm");
		String tmp_endTime = DateTimeUtil.formatDateTime(now, "yyyy-MM-dd HH:mm");
		tv_startDate.setText(tmp_startTime);
		tv_endDate.setText(tmp_endTime);
		tv_remind.setText(remind);

	}

	@Override
	public void onClick(View view) {
		// In all-day mode either row sets both labels to one picked date, so start and end always
		// share a day.
		if (isAllDay) {
			switch (view.getId()) {
				case R.id.startitem:
					DatePickerDialog dialog = new DatePickerDialog(AddPendingActivity.this);
					dialog.setDialogMode(1);
					dialog.show();
					dialog.setDatePickListener(new DatePickerDialog.OnDatePickListener() {
						@Override
						public void onClick(int year, int month, int day) {
							// Month and day are zero-padded to two digits, so year, month 3, day
							// 12 gives year-03-12; the weekday text is appended after a space,
							// which commitData later splits off.
							String formatDate = "" + year + "-" + ((month < 10) ? "0" + month : month) + "-" + ((day < 10) ? "0" + day : day);
							String weekDate = DateTimeUtil.formatWeek(formatDate);
							tv_endDate.setText(formatDate + " " + weekDate);
							tv_startDate.setText(formatDate + " " + weekDate);
						}
					});
					break;
				case R.id.enditem:
					DatePickerDialog dialog2 = new DatePickerDialog(AddPendingActivity.this);
					dialog2.setDialogMode(1);
					dialog2.show();
					dialog2.setDatePickListener(new DatePickerDialog.OnDatePickListener() {
						@Override
						public void onClick(int year, int month, int day) {
							String formatDate = "" + year + "-" + ((month < 10) ? "0" + month : month) + "-" + ((day < 10) ? "0" + day : day);
							String weekDate = DateTimeUtil.formatWeek(formatDate);
							tv_endDate.setText(formatDate + " " + weekDate);
							tv_startDate.setText(formatDate + " " + weekDate);
						}
					});
					break;
			}
		} else {
			switch (view.getId()) {
				case R.id.startitem:
					TimePickerDialog dialog1 = new TimePickerDialog(AddPendingActivity.this);
					dialog1.setDialogMode(1);
					dialog1.show();
					dialog1.setTimePickListener(new TimePickerDialog.OnTimePickListener() {
						@Override
						public void onClick(int year, int month, int day, String hour, String minute) {
							// Hour and minute arrive as strings and are inserted unchanged;
							// picking a start also moves the end to the same instant.
							String formatDate = "" + year + "-" + ((month < 10) ? "0" + month : month) + "-" + ((day < 10) ? "0" + day : day) + " " + hour + ":" + minute;
							tv_startDate.setText(formatDate);
							tv_endDate.setText(formatDate);
						}
					});
					break;
				case R.id.enditem:
					TimePickerDialog dialog2 = new TimePickerDialog(AddPendingActivity.this);
					dialog2.setDialogMode(1);
					dialog2.show();
					dialog2.setTimePickListener(new TimePickerDialog.OnTimePickListener() {
						@Override
						public void onClick(int year, int month, int day, String hour, String minute) {
							String fromeDate = tv_startDate.getText().toString().trim();
							String formatDate = "" + year + "-" + ((month < 10) ? "0" + month : month) + "-" + ((day < 10) ? "0" + day : day) + " " + hour + ":" + minute;
							// A positive result means the start label is later than the picked
							// end, so the end stays as it was and a dialog explains why.
							if (DateTimeUtil.customFormatCompareDate(fromeDate, formatDate, "yyyy-MM-dd HH:mm") > 0) {
								new AlertDialog.Builder(AddPendingActivity.this)
										.setTitle("时间范围无效")
										.setMessage("开始时间不能晚于结束时间")
										.setPositiveButton("我知道了", null).show();
							} else {
								tv_endDate.setText(formatDate);
							}
						}
					});
					break;
			}
		}
	}

	@Override
	protected void onClickTitleRight(View v) {
		super.onClickTitleRight(v);
		// The title is the only required field; all others may be sent empty.
		if (StringUtil.isEmpty(et_title.getText().toString().trim())) {
			Toast.makeText(this, "日程标题不能为空", Toast.LENGTH_SHORT).show();
		} else {
			commitData();
		}
	}

	private void commitData() {
		// The loading dialog stays up until onResponse dismisses it.
		LoadDialog.show(this);
		if (isAllDay) {
			// Only the text before the first space is kept, which drops the weekday suffix, and
			// the range is widened to cover whole days.
			String[] start = tv_startDate.getText().toString().trim().split(" ");
			String[] end = tv_endDate.getText().toString().trim().split(" ");
			startTime = start[0] + " 00:00:00";
			endTime = end[0] + " 23:59:59";
		} else {
			// Minute-precision labels get seconds added, so HH:mm becomes HH:mm:00 at the start
			// and HH:mm:59 at the end, making the end inclusive of its minute.
			startTime = tv_startDate.getText().toString().trim() + ":00";
			endTime = tv_endDate.getText().toString().trim() + ":59";
		}
		String url = Constants.baseUrl + "pendingApi/pendingInsert";
		// The uuid field carries the people to notify, and remind carries seconds before the start
		// as text.
		OkHttpUtils.post()
				.url(url)
				.addParams("uuid", generateReminder())
				.addParams("pending", et_title.getText().toString().trim())
				.addParams("location", et_address.getText().toString().trim())
				.addParams("remark", et_descp.getText().toString().trim())
				.addParams("startTime", startTime)
				.addParams("endTime", endTime)
				.addParams("remind", formatRemind())
				.build()
				.execute(new UserCallback() {
					@Override
					public void onResponse(String response, int id) {
						LoadDialog.dismiss(AddPendingActivity.this);
						Log.i("action", response);
						try {
							JSONObject result = new JSONObject(response.toString());
							String code = result.optString("code");
							// Only code "1" counts as success: the screen returns result 1001 to
							// its caller and closes. Any other code or unparseable JSON shows a
							// failure toast and keeps the form open for another try.
							if ("1".equals(code)) {
								Toast.makeText(AddPendingActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
								Intent intt=new Intent();
								setResult(1001,intt);
								finish();
							} else {
								Toast.makeText(AddPendingActivity.this, "添加失败，请重试", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(AddPendingActivity.this, "添加失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// Converts the selected remind label into seconds before the start time
	private String formatRemind() {
		String tmp_remind = tv_remind.getText().toString().trim();
		// "-1" marks no reminder, separate from "0", which fires at the start time.
		if ("无".equals(tmp_remind)) {
			return "-1";
		} else {
			String time = null;
			if ("活动开始时".equals(tmp_remind)) {
				time = String.valueOf(0L);
			} else if ("5分钟前".equals(tmp_remind)) {
				time = String.valueOf(300L);
			} else if ("15分钟前".equals(tmp_remind)) {
				time = String.valueOf(900L);
			} else if ("30分钟前".equals(tmp_remind)) {
				// Each fixed offset is minutes times 60, so 30 minutes is 30 × 60 = 1800 seconds.
				time = String.valueOf(1800L);
			} else if ("1小时前".equals(tmp_remind)) {
				time = String.valueOf(3600L);
			} else if ("2小时前".equals(tmp_remind)) {
				time = String.valueOf(7200L);
			} else if ("1天前".equals(tmp_remind)) {
				time = String.valueOf(86400L);
			} else if ("1天前(9:00)".equals(tmp_remind)) {
				// 54000 is 15 hours: the 15 hours from 9:00 to midnight, so the reminder falls at
				// 9:00 the previous day when counted from a 00:00:00 start.
				time = String.valueOf(54000L);
			} else if ("2天前(9:00)".equals(tmp_remind)) {
				// 140400 is 39 hours: one day back plus 15 hours, giving 9:00 two days earlier for
				// an all-day entry.
				time = String.valueOf(140400L);
			} else if ("1周前".equals(tmp_remind)) {
				time = String.valueOf(604800L);
			}
			// A label matching none of the listed texts leaves time null, and the concatenation
			// then sends the text "null".
			return "" + time;
		}
	}

	/**
	 * Builds the uuid parameter from the logged-in user id plus any chosen people.
	 */
	private String generateReminder(){
		String userId=GetUserInfo.getUserId(this);
		StringBuffer buffer=new StringBuffer();
		// With user id 7 and reminder "12,15" the result is "7,12,15"; a null or blank reminder
		// gives just "7".
		if(reminder!=null&&reminder.trim().length()>0){
			buffer.append(userId);
			buffer.append(",");
			buffer.append(reminder);
		}else{
			buffer.append(userId);
		}
		return buffer.toString();
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		// Turning all-day on sets both labels to the current time from DateTimeUtil plus the
		// weekday, and resets the reminder to one day before at 9:00, so an earlier choice is
		// lost.
		if (b) {
			isAllDay = true;
			String now = DateTimeUtil.getCurrentTime();
			String weekDate = DateTimeUtil.formatWeek(now);
			tv_startDate.setText(now + " " + weekDate);
			tv_endDate.setText(now + " " + weekDate);
			tv_remind.setText("1天前(9:00)");
		} else {
			isAllDay = false;
			// Turning all-day off resets both labels to the current date text and the reminder
			// back to 30 minutes before.
			tv_startDate.setText(DateTimeUtil.getCurrentDate());
			tv_endDate.setText(DateTimeUtil.getCurrentDate());
			tv_remind.setText("30分钟前");
		}
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}
}
