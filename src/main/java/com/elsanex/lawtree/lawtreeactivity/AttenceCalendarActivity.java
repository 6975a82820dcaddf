/*
 * Shows a month calendar of the user's workdays and the clock-in records of a chosen day. loadData
 * posts selectTime to compAttendanceWorkDayList and keeps the returned day array in data.
 * attenceList then filters that array for one yyyy-MM-dd workday and hands its recordList to the
 * adapter, while addDecorator marks days by their state. Changing the month rewrites selectTime
 * and reloads, while tapping a day only re-filters the data already held, with no new request.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.calendar.BgColorDecorator;
import com.elsanex.lawtree.lawtreeadapter.AttenceLogAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.AttenceLogBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class AttenceCalendarActivity extends BaseActivity {

    private MaterialCalendarView materialCalendarView;
    private LinearLayout ll_worktime;
    private TextView noDataTv;
    private RecyclerView recyclerview;
    private LinearLayoutManager manager;
    private AttenceLogAdapter attenceLogAdapter;
    private Gson gson;

    /**
     * Workday array from the last reply with code 1; each entry carries workday, state and
     * recordList. It is null until then, which attenceList checks for.
     */
    private JSONArray data;
    /**
     * Starts as a full yyyy-MM-dd date and becomes yyyy-MM after any month change; it is sent as
     * selectDate either way.
     */
    private String selectTime;
    private TextView tv_starttime;
    private TextView tv_endtime;

    private List<AttenceLogBean.Status> attenceLogBeanList = new ArrayList<>();

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_attence_calendar);
        initTitle(R.drawable.ic_left_jt, "考勤系统");
    }

    @Override
    protected void initView() {
        materialCalendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        ll_worktime = (LinearLayout) findViewById(R.id.ll_worktime);
        noDataTv = (TextView) findViewById(R.id.noDataTv);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        tv_starttime = (TextView) findViewById(R.id.start_time);
        tv_endtime = (TextView) findViewById(R.id.end_time);
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void initData() {
        //获取当前日期，年月
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        selectTime = simpleDateFormat.format(new Date());

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy年MM月");
        materialCalendarView.setTitleFormatter(new DateFormatTitleFormatter(mSimpleDateFormat));

        // Today gets its own background decorator, added once at start.
        Collection<CalendarDay> dates = new ArrayList<>(); // 要装饰的日期集合
        dates.add(CalendarDay.today());
        materialCalendarView.addDecorator(new BgColorDecorator(getResources().getDrawable(R.drawable.circle_shape1), dates));

        //月份视图切换监听
        materialCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                Calendar calendar = date.getCalendar();
                Log.d(TAG, "date = " + date);

                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;

                // Calendar months are zero-based, hence the +1; padding turns month 3 into "03",
                // so selectTime reads like "<year>-03".
                selectTime = year + "-" + (month < 10 ? "0" + month : month);

                // 设置选中状态时日期背景
                widget.setSelectedDate(date);

                loadData();
            }
        });

        //日期选择监听
        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Only a selection, not a deselection, re-filters the records.
                if (selected && date != null) {
                    Calendar calendar = date.getCalendar();
                    attenceList(calendar);
                }
            }
        });

        loadData();
    }

    @Override
    protected void initNav() {

    }

    @Override
    public void onClick(View v) {

    }

    // 显示所选日期的打卡记录
    private void attenceList(Calendar calendar) {
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Builds the yyyy-MM-dd text that is matched against workday by string equality; day 5 is
        // padded to "05".
        String selected = calendar.get(Calendar.YEAR) + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
        attenceLogBeanList.clear();
        // The null check lets a tap before the first reply show the empty view. The break means
        // only the first matching workday is used.
        for (int i = 0; data != null && i < data.size(); i++) {
            if (selected.equals(data.getJSONObject(i).getString("workday"))) {

                JSONArray jsonArray = data.getJSONObject(i).getJSONArray("recordList");
                for (int j = 0; j < jsonArray.size(); j++) {
                    // Each record becomes a fresh Status; only recordtime and type are read from
                    // the JSON.
                    AttenceLogBean attenceLogBean = new AttenceLogBean();
                    AttenceLogBean.Status status = attenceLogBean.new Status();

                    status.setRecordtime(jsonArray.getJSONObject(j).getString("recordtime"));
                    status.setType(jsonArray.getJSONObject(j).getInteger("type"));

                    attenceLogBeanList.add(status);
                }
                break;
            }
        }

        setAdapter(attenceLogBeanList);
    }

    private void setAdapter(List<AttenceLogBean.Status> list) {
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        attenceLogAdapter = new AttenceLogAdapter(list);
        recyclerview.setAdapter(attenceLogAdapter);

        // An empty result shows noDataTv in place of the list.
        if (list.size() > 0) {
            recyclerview.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.INVISIBLE);
        } else {
            recyclerview.setVisibility(View.INVISIBLE);
            noDataTv.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        gson = new Gson();

        OkHttpUtils.post()
                .url(Constants.baseUrl + "attendanceApi/compAttendanceWorkDayList")
                .addParams("uuid", GetUserInfo.getUserId(this))
                .addParams("compid", "" + GetUserInfo.getData(this, "compId", ""))
                .addParams("selectDate", selectTime)
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {

                        JSONObject jsonObject = JSON.parseObject(response);

                        // After a code 1 reply, the list is reset to today's records, not the
                        // tapped day, and decorators are added for the new data.
                        if (jsonObject.getInteger("code") == 1) {
                            data = jsonObject.getJSONArray("data");

                            attenceList(Calendar.getInstance());
                            addDecorator();
                        }
                    }
                });
    }

    /**
     * Adds one BgColorDecorator per workday; decorators from earlier loads stay, since none are
     * removed here. A missing state and states 1 to 4 all get circle_shape5, while state 0 or any
     * other value gets none, because color stays 0.
     */
    private void addDecorator() {

        for (int i = 0; i < data.size(); i++) {
            Collection<CalendarDay> dates = new ArrayList<>(); // 要装饰的日期集合

            // workday is parsed back into a Date by DateTimeUtil to build the CalendarDay.
            dates.add(CalendarDay.from(DateTimeUtil.strToDate(data.getJSONObject(i).getString("workday"))));

            Integer state = data.getJSONObject(i).getInteger("state");

            int color = 0;
            if (state == null)
                materialCalendarView.addDecorator(new BgColorDecorator(getResources().getDrawable(R.drawable.circle_shape5), dates));
            else if (state != 0) {
                switch (state) {
                    case 1:
                        color = R.drawable.circle_shape5;
                        break;
                    case 2:
                        color = R.drawable.circle_shape5;
                        break;
                    case 3:
                        color = R.drawable.circle_shape5;
                        break;
                    case 4:
                        color = R.drawable.circle_shape5;
                        break;

                    default:
                        break;
                }

                if (color != 0)
                    materialCalendarView.addDecorator(new BgColorDecorator(getResources().getDrawable(color), dates));

            }

        }

    }
}
