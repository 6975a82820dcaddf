/*
 * Shows a month calendar of the signed-in user's pending items, colours the days that have items,
 * and opens a day list when a date is tapped. loadData posts the user id and a yyyy-MM-dd date to
 * pendingSelect, stores the returned items in pendingBeanList, adds a red decorator for their
 * start days, and then calls getRecords, which filters those items to the requested day and
 * rebinds the RecyclerView. Paging to another month retitles the screen and reloads for that
 * month's date. Returning from the add screen or the day list reloads as well. onScroll sorts
 * drags by their main direction.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.calendar.EventDecorator;
import com.elsanex.lawtree.lawtreeadapter.PendingAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.PendingBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.LoadDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The gesture interface is only used for the drag test in onScroll; its other callbacks return
 * false or do nothing.
 */
public class PendingActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    private MaterialCalendarView materialCalendarView;
    /**
     * Weekday and day-of-month of the last tapped date. They are written only when the listener
     * reports the date as selected.
     */
    private int dayOfWeek, dayofMonth;

    private Gson gson;
    private PendingBean pendingBean;
    private RecyclerView recyclerview;
    private LinearLayoutManager manager;
    private TextView noDataTv;
    private PendingAdapter pendingAdapter;
    /**
     * Every item from the latest successful response. It is cleared at the start of each loadData
     * and refilled in the callback, so getRecords never mixes two responses.
     */
    private List<PendingBean.Status> pendingBeanList = new ArrayList<>();
    /**
     * The items whose start time falls on the requested day; this is the list handed to the
     * adapter.
     */
    private List<PendingBean.Status> dayPendingList=new ArrayList<>();

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_pending_calendar);
        // The title starts as the current year and month; onMonthChanged later rebuilds the same
        // pattern by hand.
        initTitle(R.drawable.ic_left_jt, DateTimeUtil.formatDateTime(new Date(), "yyyy年MM月"), R.drawable.ic_add);
    }

    @Override
    protected void initView() {
        materialCalendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        noDataTv = (TextView) findViewById(R.id.noDataTv);
    }


    @Override
    protected void bindListener() {

    }

    @Override
    protected void initData() {
        // Uses the same yyyy-MM-dd form that the request and getRecords compare against, so the
        // first load lists today's items.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Weeks start on Sunday and the grid shows whole months.
        materialCalendarView.state().edit()
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
        // The library's own month bar is hidden because the screen title carries the month
        // instead.
        materialCalendarView.setTopbarVisible(false);
        Calendar instance = Calendar.getInstance();
        // Pre-selects today so the highlighted day matches the first load.
        materialCalendarView.setSelectedDate(instance.getTime());
        //监听日期点击
        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                if (selected && date != null) {
                    dayOfWeek = date.getCalendar().get(Calendar.DAY_OF_WEEK);
                    dayofMonth = date.getCalendar().get(Calendar.DAY_OF_MONTH);
                }

                //自定义格式化时间
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String validDay = simpleDateFormat.format(new Date());
                Calendar c = date.getCalendar();
                // Calendar.MONTH counts from 0, so 1 is added to get the month as it is shown.
                int month = c.get(Calendar.MONTH) + 1;
                int day = c.get(Calendar.DAY_OF_MONTH);
                // Pads month and day to two digits. For example, month 3 and day 7 become "03" and
                // "07", which matches the yyyy-MM-dd strings that PendingListActivity compares.
                String selectTime = c.get(Calendar.YEAR) + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? "0" + day : day);
                Log.i("====", selectTime);
                Intent intent = new Intent();
                intent.setClass(com.elsanex.lawtree.lawtreeactivity.PendingActivity.this,PendingListActivity.class);
                intent.putExtra("selectTime",selectTime);
                // Request code 1002 makes onActivityResult rerun initData when the day list
                // closes.
                startActivityForResult(intent,1002);
            }

        });
        //监听月份变化
        materialCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // The date the widget reports for the newly shown month drives the new title, the
                // selected day and the reload.
                Calendar c = date.getCalendar();
                Log.d(TAG, "date = " + date);
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH) + 1;
                String selectTime = year + "年" + (month < 10 ? ("0" + month) : month) + "月";
                initTitle(R.drawable.ic_left_jt, selectTime, R.drawable.ic_add);
                widget.setSelectedDate(date);
                // The reload uses the reported date in yyyy-MM-dd form, so getRecords lists only
                // that date's items.
                loadData(DateTimeUtil.formatDateTime(c.getTime(), "yyyy-MM-dd"));
            }
        });
        //刷新数据
        loadData(today);
    }

    /**
     * Clears the shared list first and then posts a request; results arrive only through the
     * callback, which fills the list, marks the calendar and filters the items by day.
     */
    private void loadData(String selectTime) {
        pendingBeanList.clear();
        gson=new Gson();
        // The loading dialog is dismissed only inside onResponse.
        LoadDialog.show(com.elsanex.lawtree.lawtreeactivity.PendingActivity.this);
        OkHttpUtils.post().url(Constants.baseUrl+"pendingApi/pendingSelect")
                .addParams("uuid", GetUserInfo.getUserId(com.elsanex.lawtree.lawtreeactivity.PendingActivity.this))
                .addParams("selectTime",selectTime)
                .build().execute(new UserCallback() {
            @Override
            public void onResponse(String response, int id) {
                LoadDialog.dismiss(com.elsanex.lawtree.lawtreeactivity.PendingActivity.this);
                Log.i("action", response);
                pendingBean=gson.fromJson(response.toString(),PendingBean.class);
                // Items are used only when the response code is "1"; any other code leaves the
                // list empty and the views as they were.
                if ("1".equals(pendingBean.getCode())){
                    pendingBeanList.addAll(pendingBean.getStuts());
                    //根据api获取所有被选中的时间
                    List<CalendarDay> sources = new ArrayList<>();
                    for (PendingBean.Status status:pendingBean.getStuts()){
                        Log.i("====",status.getStarttime());
                        // starttime is read as epoch milliseconds. A value that is not numeric
                        // makes Long.valueOf throw NumberFormatException.
                        CalendarDay calendarDay = CalendarDay.from(new Date(Long.valueOf(status.getStarttime())));
                        sources.add(calendarDay);
                    }
                    //遍历所有被选中的时间，给日期数字设置颜色
                    materialCalendarView.addDecorator(new EventDecorator(Color.RED, sources));
                    // Filters by the same date string that was sent, after the list has been
                    // filled.
                    getRecords(selectTime);
                }
            }
        });
    }
    /**
     * Keeps the items whose start time, formatted as yyyy-MM-dd, equals selectTime exactly, then
     * swaps the list for the empty-state text when nothing matches.
     */
    private void getRecords(String selectTime) {
        dayPendingList.clear();
        for (PendingBean.Status status:pendingBeanList){
            if (selectTime.equals(DateTimeUtil.customFormatDateTime(status.getStarttime(), "yyyy-MM-dd"))){
                dayPendingList.add(status);
            }
        }
        setAdapter(dayPendingList);
        if (dayPendingList.size()>0){
            recyclerview.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.INVISIBLE);
        }else{
            recyclerview.setVisibility(View.INVISIBLE);
            noDataTv.setVisibility(View.VISIBLE);
        }
    }
    private void setAdapter(List<PendingBean.Status> list) {
        // Each call builds a new layout manager and a new adapter around the filtered list.
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        pendingAdapter = new PendingAdapter(list);
        recyclerview.setAdapter(pendingAdapter);
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        // Request code 1001 pairs with the result check in onActivityResult.
        startActivityForResult(new Intent(PendingActivity.this,AddPendingActivity.class),1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload after adding needs both the request code and the result code to be 1001, and it
        // always reloads today rather than the month on screen.
        if (requestCode==1001&&resultCode==1001) {
            loadData(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        }else if (requestCode==1002){
            initData();
        }
    }

    @Override
    protected void initNav() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Picks the axis with the larger displacement, and ignores moves of 100 or less on that axis.
     * For example, dx −150 and dy 40 give direction −1, while dx 30 and dy −120 show the upward
     * toast.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) { //代表划过手势
        //判断是否是滑动手势（即判断起始位置和终点位置的位移是否小于半径100（定义手势识别的范围半径））
        float x1 = e1.getX();
        float y1 = e1.getY();
        float x2 = e2.getX();
        float y2 = e2.getY();
        int direction = 118;//方向
        float distanceX1 = x2 - x1;
        float distanceY1 = y2 - y1;
        if (Math.abs(distanceX1) > Math.abs(distanceY1)) {
            if (Math.abs(distanceX1) > 100) {
                if (distanceX1 < 0) {
                    direction = -1; //向左滑
                } else if (distanceX1 == 0) {
                    direction = 0;//没有滑动
                } else {
                    direction = 1;
                }
            }
        } else {
            //如果是横向滑动情况下就不执行了
            if (Math.abs(distanceY1) > 100) {
                // A negative vertical distance means the finger moved up the screen.
                if (distanceY1 < 0) {
                    showToast("上滑");
                } else {
                    showToast("下滑");
                }
            }
        }
        // Returns false, so the event is not reported as consumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

}
