/*
 * Shows a month calendar with today marked. When a day is tapped, it shows that day's recorded
 * start and end times, or a no-attendance panel. loadDatas appends entries to the shared dateList,
 * with workday, starttime and endtime held as strings of seconds. The selection listener
 * multiplies these by 1000 and compares them with the tapped day's milliseconds. A month change
 * rebuilds selectTime as "yyyy-MM", selects the month's date and calls loadDatas again. initData
 * registers both listeners before the first loadDatas call.
 */
package com.elsanex.lawtree.lawtreefragment.attence;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.calendar.BgColorDecorator;
import com.elsanex.lawtree.lawtreebase.BaseFragment;
import com.elsanex.lawtree.lawtreebean.MonthDayBean;
import com.elsanex.uikit.common.util.string.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class MainFragment extends BaseFragment {
    private String selectTime;
    private MaterialCalendarView materialCalendarView;
    private Gson gson;

    private List<MonthDayBean.Status> dateList = new ArrayList<MonthDayBean.Status>();
    private TextView tv_endtime;
    private TextView tv_starttime;
    private LinearLayout ll_showtime;
    private LinearLayout ll_worktime;
    private LinearLayout ll_no_attence_time;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initNav() {

    }

    @Override
    protected void initView() {
        materialCalendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        ll_showtime = (LinearLayout) findViewById(R.id.ll_showtime);
        ll_worktime = (LinearLayout) findViewById(R.id.ll_worktime);
        ll_no_attence_time = (LinearLayout) findViewById(R.id.ll_no_attence_time);
        tv_starttime = (TextView) findViewById(R.id.start_time);
        tv_endtime = (TextView) findViewById(R.id.end_time);

    }

    @Override
    protected void initData() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");
        materialCalendarView.setTitleFormatter(new DateFormatTitleFormatter(dateFormat));
        Collection<CalendarDay> calendarDayCollection = new ArrayList<>();
        calendarDayCollection.add(CalendarDay.today());
        // Today is the only day in the collection given to BgColorDecorator, so only today gets
        // the circle drawable.
        materialCalendarView.addDecorator(new BgColorDecorator(getActivity().getResources().getDrawable(R.drawable.circle_shape1), calendarDayCollection));
        materialCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                Calendar calendar = date.getCalendar();
                //得到当前日期
                Log.d(TAG,"date = " + date);
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based. A MONTH value of 2 becomes 3, and the padding
                // below turns it into "03", giving "<year>-03".
                int month = calendar.get(Calendar.MONTH) + 1;
                selectTime = year + "-" + (month < 10 ? "0" + month : month);
                widget.setSelectedDate(date);
                // loadDatas only appends, so dateList grows on each month change. Because the
                // selection loop stops at the first match, repeated entries do not change what is
                // shown.
                loadDatas();
            }
        });

        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Deselection events are ignored; only a newly selected day updates the panels.
                if (selected && date != null){
                   Date thisDate = date.getCalendar().getTime();
                   long  thisTime = thisDate.getTime();

                   // Each non-matching entry before a match sets the no-attendance panel, and a
                   // later match overrides it and returns. With an empty dateList the panels are
                   // left unchanged.
                   for (MonthDayBean.Status status:dateList){
                       // The seconds are converted to milliseconds to compare with Date.getTime().
                       // Long.valueOf throws NumberFormatException if workday is empty or not
                       // numeric.
                       long setAttenceTime = Long.valueOf(status.getWorkday()) * 1000;
                       // The comparison is exact, so workday must equal the calendar's
                       // milliseconds for that day to the millisecond.
                       if (setAttenceTime == thisTime){
                           ll_no_attence_time.setVisibility(View.GONE);
                           ll_showtime.setVisibility(View.VISIBLE);
                           ll_worktime.setVisibility(View.GONE);
                           //打卡时间
                           if (!StringUtil.isEmpty(status.getStarttime())){
                               long startTime = Long.valueOf(status.getStarttime()) * 1000;
                               // SimpleDateFormat formats in the device's default time zone, so
                               // the time shown depends on that zone.
                               SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                               Date date1 = new Date(startTime);
                               String startTime1 = formatter.format(date1);
                               tv_starttime.setText(startTime1);
                           }else {
                               tv_starttime.setText("缺勤");
                           }
                           if (!StringUtil.isEmpty(status.getEndtime())){
                               long endTime = Long.valueOf(status.getEndtime()) * 1000;
                               SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm:ss");
                               Date date2 = new Date(endTime);
                               String endTime1 = formatter1.format(date2);
                               tv_endtime.setText(endTime1);
                           }else {
                               tv_endtime.setText("缺勤");
                           }
                           return;
                       }else {
                           ll_no_attence_time.setVisibility(View.VISIBLE);
                           ll_worktime.setVisibility(View.GONE);
                           ll_showtime.setVisibility(View.GONE);
                       }
                   }
                }
            }
        });
        // Called directly once because no month-change event supplies data for the first month
        // shown.
        loadDatas();
    }

    @Override
    protected void bindListener() {

    }

    /**
     * Appends two entries: one with both times set, of type 1, and one with empty times, of type
     * 2. Selecting the second shows the placeholder for both start and end.
     */
    private void loadDatas() {
        MonthDayBean monthDayBean = new MonthDayBean();
        MonthDayBean.Status date = monthDayBean.new Status();
        date.setStarttime("1550541698");
        date.setEndtime("1550545298");
        date.setWorkday("1550505600");
        date.setType(1);
        dateList.add(date);

        MonthDayBean monthDayBean1 = new MonthDayBean();
        MonthDayBean.Status date1 = monthDayBean1.new Status();
        // Empty strings here send the selection listener into its placeholder branches rather than
        // parsing.
        date1.setStarttime("");
        date1.setEndtime("");
        date1.setWorkday("1550592000");
        date1.setType(2);
        dateList.add(date1);
    }

    @Override
    protected void loadData() {

    }
}
