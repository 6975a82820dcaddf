/*
 * Lets the user tick colleagues from a company list and returns their ids as one comma-separated
 * string. loadData first seeds selectList from the "reminder" extra, then fetches the users over
 * HTTP and builds the adapter and index bar inside the response callback. selectList is the shared
 * state: each row's show() reads it to draw the tick, each row click adds or removes that row's
 * id, and the title's right button joins it into the result with code 1002. Because the seeding
 * happens before the request is sent, previously chosen users already appear ticked when the rows
 * first draw.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.NullStringToEmptyAdapterFactory;
import com.elsanex.uikit.business.team.activity.lawtree.fancyindexer.adapter.MqySelectPingyinAdapter;
import com.elsanex.uikit.business.team.activity.lawtree.fancyindexer.ui.FancyIndexer;
import com.elsanex.uikit.business.team.activity.lawtree.lawtreebean.SelectPersonBean;
import com.elsanex.uikit.common.ui.imageview.HeadImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectUserActivity extends BaseActivity {

    private ExpandableListView lv_content;
    private Intent intent = null;
    /**
     * Parses the user-list response in onResponse, with NullStringToEmptyAdapterFactory registered
     * on the builder.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
    private List<SelectPersonBean.Status> selectPersonBeanList = new ArrayList<>();
    private List<SelectPersonBean.Status> selectedPersonBeanList = new ArrayList<>();
    private List<String> accountList = new ArrayList<>();
    /**
     * User ids currently ticked, in the order they were added; it is the only record of the
     * selection, since rows are redrawn from it.
     */
    private List<String> selectList = new ArrayList<>();
    private MqySelectPingyinAdapter<SelectPersonBean.Status> adapter;
    private SelectPersonBean selectPersonBean;
    private int count = 0;
    private List<SelectPersonBean.Status> newselectedPersonBeanList = new ArrayList<>();

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_select_user_list);
        initTitle(R.drawable.ic_left_jt, "选择人员", "保存");
    }


    @Override
    protected void initView() {
        lv_content = (ExpandableListView) findViewById(R.id.lv_content);
        // Passing null hides the built-in expand arrow on each group header.
        lv_content.setGroupIndicator(null);
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void initNav() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData() {
        loadData();
    }

    /**
     * Builds the result from selectList, e.g. ["3","7"] becomes "3,7" with the label "已选择：2人+自己";
     * with nothing ticked the result is the empty string and the count is 0.
     */
    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        intent = new Intent();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < selectList.size(); i++) {
            // The last id is appended bare so the string has no trailing comma.
            if (i == selectList.size() - 1) {
                stringBuffer.append(selectList.get(i));
            } else {
                stringBuffer.append(selectList.get(i) + ",");
            }
        }
        intent.putExtra("result", stringBuffer.toString());
        // The count covers only ticked ids; the current user is added by the label text rather
        // than by an entry in selectList.
        intent.putExtra("showLabel", "已选择：" + selectList.size() + "人+自己");
        setResult(1002, intent);
        finish();
    }

    private void loadData() {
        String reminder = getIntent().getStringExtra("reminder");
        if (reminder != null) {
            // Blank pieces are skipped, so an empty extra adds nothing and "3,,7" yields
            // ["3","7"]; the kept pieces are stored untrimmed.
            String[] strings = reminder.split(",");
            for (int i = 0; i < strings.length; i++) {
                if (strings[i] != null && strings[i].trim().length() > 0) {
                    selectList.add(strings[i]);
                }
            }
        }
        String userId = GetUserInfo.getUserId(this);
        // The user list is requested for the logged-in user's id; everything that depends on the
        // data is built in onResponse, so the list and index bar stay empty until a response
        // arrives.
        OkHttpUtils.get()
                .url(Constants.baseUrl + "company/selectCompanyUserInfo")
                .addParams("userId", userId)
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("dev", response.toString());
                        selectPersonBean = gson.fromJson(response, SelectPersonBean.class);
                        // The parsed status list replaces the initial empty list and is handed to
                        // the adapter below.
                        selectPersonBeanList = selectPersonBean.getStatus();
                        adapter = new MqySelectPingyinAdapter<SelectPersonBean.Status>(lv_content, selectPersonBeanList, R.layout.item_select_add_lianxiren) {

                            @Override
                            public String getItemName(SelectPersonBean.Status item) {
                                // The adapter takes each item's display name from here.
                                return item.getUserName();
                            }

                            @Override
                            public MqySelectPingyinAdapter<SelectPersonBean.Status>.ViewHolder getViewHolder(SelectPersonBean.Status item) {
                                return new DataViewHolder(item);
                            }

                            @Override
                            public void onItemClick(SelectPersonBean.Status status, View view, int position) {

                            }

                            // One holder per item: getHolder binds it to a row view and registers
                            // it as that view's click and long-click listener, so taps on the row
                            // toggle this holder's user.
                            class DataViewHolder extends ViewHolder implements View.OnClickListener, View.OnLongClickListener {
                                public ImageView iv_cb;
                                public TextView tv_name;
                                public TextView tv_department;
                                public HeadImageView iv_person;
                                public CheckBox checkbox;

                                public DataViewHolder(SelectPersonBean.Status item) {
                                    super(item);
                                }

                                @Override
                                public ViewHolder getHolder(View view) {
                                    iv_cb = (ImageView) view.findViewById(R.id.iv_cb);
                                    tv_name = (TextView) view.findViewById(R.id.tv_name);
                                    tv_department = (TextView) view.findViewById(R.id.tv_department);
                                    iv_person = (HeadImageView) view.findViewById(R.id.iv_person);
                                    checkbox = (CheckBox) view.findViewById(R.id.checkbox);
                                    view.setOnClickListener(this);
                                    view.setOnLongClickListener(this);
                                    return this;
                                }

                                @Override
                                public void show() {
                                    // The tick follows selectList, which starts from the
                                    // reminder ids, so a redrawn or reused row shows its own user.
                                    boolean ticked = selectList.contains(getItem().getUserId());
                                    checkbox.setChecked(ticked);
                                    iv_cb.setImageResource(ticked ? R.drawable.ic_check_pre : R.drawable.ic_check_normal);
                                    tv_name.setText(getItem().getUserName());
                                    tv_department.setText(getItem().getPosition());
                                    iv_person.doLoadImage(getItem().getHeadUrl(), R.drawable.ic_lianxiren_default, HeadImageView.DEFAULT_AVATAR_THUMB_SIZE);
                                }

                                @Override
                                public void onClick(View v) {
                                    // The checkbox is flipped first and its new state decides the
                                    // branch, so ticking adds the id and unticking removes it;
                                    // List.remove with a String removes the first equal entry.
                                    checkbox.setChecked(!checkbox.isChecked());
                                    if (checkbox.isChecked()) {
                                        selectList.add(getItem().getUserId());
                                        iv_cb.setImageResource(R.drawable.ic_check_pre);
                                    } else {
                                        selectList.remove(getItem().getUserId());
                                        iv_cb.setImageResource(R.drawable.ic_check_normal);
                                    }
                                }

                                @Override
                                public boolean onLongClick(View v) {
                                    // Returning false leaves the long press unconsumed.
                                    return false;
                                }
                            }
                        };
                        adapter.expandGroup();
                        // The index bar is wired here rather than in initView because its listener
                        // reads the adapter, which exists only after the response.
                        FancyIndexer indexbar = (FancyIndexer) findViewById(R.id.bar);
                        indexbar.setOnTouchLetterChangedListener(new FancyIndexer.OnTouchLetterChangedListener() {
                            @Override
                            public void onTouchLetterChanged(String s) {
                                // Compares the touched letter with each group type ignoring case,
                                // e.g. touching "b" with types ["A","B","C"] selects group 1; the
                                // loop does not stop at a match, so if types repeated the last one
                                // would win.
                                int size = adapter.getKeyMapList().getTypes().size();
                                for (int i = 0; i < size; i++) {
                                    String type = adapter.getKeyMapList().getTypes().get(i);
                                    // jump to the group whose index letter was touched
                                    if (s.toUpperCase().equals(type.toUpperCase())) {
                                        lv_content.setSelectedGroup(i);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
