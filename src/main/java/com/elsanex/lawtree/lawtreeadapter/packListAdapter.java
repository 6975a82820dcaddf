/*
 * Splits a total quantity acNum into packs of paNum and shows one RecyclerView row per pack. Each
 * row shows its pack quantity, a millisecond timestamp, an area spinner and a location spinner.
 * The area spinner is filled from the id and areaName entries of array. Choosing a real area posts
 * compId and areaId to the smGetLocation endpoint and fills that row's location spinner from the
 * reply. The set button runs the same query for its row's area, then copies that area list, the
 * returned location list and both selections onto every row bound so far. Rows share the setCount
 * counter, the type flag and the listView holder list through the adapter, so bind order and the
 * order of touches and button presses decide what each row shows.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.OutOfStorageBean;
import com.elsanex.lawtree.lawtreebean.SpinnerBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class packListAdapter extends RecyclerView.Adapter<packListAdapter.ViewHoder> {
    private List<OutOfStorageBean.Status> list = new ArrayList<>();
    private JSONArray array = new JSONArray();
    /**
     * Total quantity to split; together with paNum it sets both the row count and each row's shown
     * quantity.
     */
    private float acNum;
    /**
     * Quantity in one full pack; getItemCount and setData both divide and take the remainder by
     * it.
     */
    private float paNum;
    /**
     * Row counter written in onBindViewHolder and advanced in setData, which reads it to find the
     * last row.
     */
    private int setCount = 0;
    private int posi;
    /**
     * Shared by every row: 0 lets an area selection fetch locations, while 1, set when the button
     * copies selections to all rows, makes the area listener ignore selections until an area
     * spinner is touched again.
     */
    private int type = 0;
    List<SpinnerBean> lste = new ArrayList<>();
    private Activity activity;
    /**
     * Every holder passed to onBindViewHolder, appended on each bind; the set button walks this
     * list to copy its selections to all rows.
     */
    List<ViewHoder> listView = new ArrayList<>();

    public packListAdapter(List<OutOfStorageBean.Status> list, JSONArray array, float acNum, float paNum, int posi, Activity activity) {
        this.list = list;
        this.array = array;
        this.acNum = acNum;
        this.paNum = paNum;
        this.posi = posi;
        this.activity = activity;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pack_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHoder holder, final int position) {


        // setData reads setCount to decide whether this is the last row, so it must be assigned
        // before setData runs.
        setCount = position;
        holder.setData(acNum, paNum);
        listView.add(holder);

    }

    @Override
    public int getItemCount() {
        // 总包数
        float allNum = acNum / paNum;
        // 不足一包的剩余件数
        float numM = acNum % paNum;
        // 整包数
        int num = (int) allNum;
        // Rounds up. With acNum 25 and paNum 10, allNum is 2.5, num is 2 and the remainder is 5,
        // giving 3 rows. acNum 20 leaves remainder 0 and gives 2 rows, and acNum 0 gives no rows.
        return numM > 0 ? num + 1 : num;

    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView snNumView, paNumView;
        private Spinner areaSpinner, locationSpinner;
        private Button btn_set;

        public ViewHoder(View itemView) {
            super(itemView);
            //先初始化
            snNumView = itemView.findViewById(R.id.snNum);
            paNumView = itemView.findViewById(R.id.paNum);

            areaSpinner = itemView.findViewById(R.id.areaSpinner);
            btn_set = itemView.findViewById(R.id.btn_set);
            locationSpinner = itemView.findViewById(R.id.locationSpinner);

            // listS backs the area spinner and lists backs the location spinner; both start with
            // the id -1 placeholder, which the handlers below treat as no choice.
            List<SpinnerBean> listS = new ArrayList<>();
            List<SpinnerBean> lists = new ArrayList<>();
            SpinnerBean sb = new SpinnerBean("-1", "请选择");
            lists.add(sb);
            listS.add(sb);
            //将可选内容与ArrayAdapter连接起来
            ArrayAdapter<SpinnerBean> adapters = new ArrayAdapter<SpinnerBean>(activity, android.R.layout.simple_spinner_item, listS);
            ArrayAdapter<SpinnerBean> adapter = new ArrayAdapter<SpinnerBean>(activity, android.R.layout.simple_spinner_item, lists);

            //将adapter 添加到spinner中
            areaSpinner.setAdapter(adapters);
            locationSpinner.setAdapter(adapter);
            // Reads this row's current area and location positions, re-fetches locations for that
            // area, and on success applies them to all bound rows.
            btn_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int areaPos = areaSpinner.getSelectedItemPosition();
                    int locPos = locationSpinner.getSelectedItemPosition();
                    // Turns the selected SpinnerBean into JSON with Gson only to read its id
                    // property; id -1 is the placeholder, so no request is sent.
                    String s = new Gson().toJson(areaSpinner.getItemAtPosition(areaPos));
                    try {
                        JSONObject jsonObject1 = new JSONObject(s);
                        String areaId = jsonObject1.get("id").toString();
                        if (!areaId.equals("-1")) {
                            PostFormBuilder post = OkHttpUtils.post();
                            String url = Constants.baseUrl + "repertory/smGetLocation";
                            // compId comes from stored user data and is an empty string when
                            // nothing is stored.
                            String compId = (String) GetUserInfo.getData(v.getContext(), "compId", "");
                            post.url(url);
                            post.addParams("compId", compId);
                            post.addParams("areaId", areaId);
                            post.build().execute(new UserCallback() {
                                @Override
                                public void onResponse(String response, int id) {

                                    try {

                                        List<SpinnerBean> lists = new ArrayList<>();
                                        JSONObject jsonObject = new JSONObject(response);
                                        String code = jsonObject.get("code").toString();
                                        // A code of 1 marks success. locationInfo must then be an
                                        // array of objects with id and locationName; a missing key
                                        // throws JSONException, which is printed and leaves every
                                        // spinner unchanged.
                                        if (code.equals("1")) {
                                            JSONArray jsonArray1 = new JSONArray(jsonObject.get("locationInfo").toString());
                                            lists.add(new SpinnerBean("-1", "请选择"));
                                            for (int i = 0; i < jsonArray1.length(); i++) {
                                                String locationId = jsonArray1.getJSONObject(i).get("id").toString();
                                                String locationName = jsonArray1.getJSONObject(i).get("locationName").toString();
                                                lists.add(new SpinnerBean(locationId, locationName));
                                            }

                                            ArrayAdapter<SpinnerBean> adapter = new ArrayAdapter<SpinnerBean>(activity, android.R.layout.simple_spinner_item, lists);
                                            // Set before the adapters are replaced, so the
                                            // selection events these changes raise on the area
                                            // spinners are ignored by the area listener instead of
                                            // starting new location requests.
                                            type = 1;
                                            //将adapter 添加到spinner中
                                            for (int i = 0; i < listView.size(); i++) {
                                                ViewHoder viewHoder1 = listView.get(i);
                                                // Every bound row gets this row's own area adapter
                                                // instance and the new location adapter with the
                                                // same positions; locPos indexes the location list
                                                // shown when the button was pressed and is applied
                                                // to the newly fetched list.
                                                viewHoder1.areaSpinner.setAdapter(adapters);
                                                viewHoder1.areaSpinner.setSelection(areaPos);
                                                viewHoder1.locationSpinner.setAdapter(adapter);
                                                viewHoder1.locationSpinner.setSelection(locPos);
                                            }

                                        } else {
                                            Toast.makeText(activity, "查询库位出错", Toast.LENGTH_LONG).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Failures are left to UserCallback's own onError handling,
                                    // and the spinners keep their current contents.
                                    super.onError(call, e, id);
                                }
                            });
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });
            // Area entries are appended after listS was handed to its ArrayAdapter. ArrayAdapter
            // keeps the list it was given, so the entries appear after the placeholder without a
            // new adapter.
            for (int i = 0; i < array.length(); i++) {
                SpinnerBean sp = null;
                try {

                    sp = new SpinnerBean(array.getJSONObject(i).get("id").toString(), array.getJSONObject(i).get("areaName").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listS.add(sp);
            }


            areaSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch on any area spinner clears the shared flag for all rows so that a
                    // user's pick fetches locations again; returning false lets the spinner still
                    // handle the touch and open.
                    type = 0;
                    return false;
                }
            });

            areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {//添加事件Spinner事件监听
                @Override
                public void onItemSelected(AdapterView<?> parent, View view1, int position, long id) {//选择item的选择点击监听事件
                    // Runs the lookup only while type is 0; with the placeholder selected (id -1)
                    // nothing is sent and the location spinner keeps its list.
                    if (type == 0) {
                        String s = new Gson().toJson(areaSpinner.getItemAtPosition(position));
                        try {
                            JSONObject jsonObject1 = new JSONObject(s);
                            String areaId = jsonObject1.get("id").toString();
                            if (!areaId.equals("-1")) {
                                PostFormBuilder post = OkHttpUtils.post();
                                String url = Constants.baseUrl + "repertory/smGetLocation";
                                String compId = (String) GetUserInfo.getData(view1.getContext(), "compId", "");
                                post.url(url);
                                post.addParams("compId", compId);
                                post.addParams("areaId", areaId);
                                post.build().execute(new UserCallback() {
                                    @Override
                                    public void onResponse(String response, int id) {

                                        try {

                                            List<SpinnerBean> lists = new ArrayList<>();
                                            JSONObject jsonObject = new JSONObject(response);
                                            String code = jsonObject.get("code").toString();
                                            if (code.equals("1")) {
                                                JSONArray jsonArray1 = new JSONArray(jsonObject.get("locationInfo").toString());
                                                lists.add(new SpinnerBean("-1", "请选择"));
                                                for (int i = 0; i < jsonArray1.length(); i++) {
                                                    String locationId = jsonArray1.getJSONObject(i).get("id").toString();
                                                    String locationName = jsonArray1.getJSONObject(i).get("locationName").toString();
                                                    lists.add(new SpinnerBean(locationId, locationName));
                                                }
                                                if (lste == null) {
                                                    lste = lists;
                                                }


                                                // Replaces only this row's location spinner, unlike
                                                // the button, which updates every bound row.
                                                ArrayAdapter<SpinnerBean> adapter = new ArrayAdapter<SpinnerBean>(activity, android.R.layout.simple_spinner_item, lists);
                                                //将adapter 添加到spinner中
                                                locationSpinner.setAdapter(adapter);

                                            } else {
                                                Toast.makeText(activity, "查询库位出错", Toast.LENGTH_LONG).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // Errors here also go to UserCallback, and this row's
                                        // location list stays as it was.
                                        super.onError(call, e, id);
                                    }
                                });
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });


        }


        public void setData(float acNum, float paNum) {


            // Recomputes the pack split from the passed values the same way getItemCount does, so
            // after the remainder check below num equals the row count.
            float numM = acNum % paNum;
            int num = (int) (acNum / paNum);

            // setCount is set to the bound position in onBindViewHolder, so after this step it is
            // the 1-based row number and "last row" means the row at the last position.
            setCount = setCount + 1;

            if (numM > 0) {
                num += 1;
                // When the total is under one pack, the single row shows the remainder acNum.
                if (acNum < paNum) {
                    paNumView.setText(acNum + "");
                } else {

                    // Only the last row shows the remainder. With acNum 25 and paNum 10, num
                    // becomes 3, so the third row shows 5 and the first two show 10.
                    if (setCount == num) {
                        paNumView.setText(numM + "");
                    } else {
                        paNumView.setText(paNum + "");
                    }
                }

            } else {
                // With no remainder every row, including the last, shows a full pack; acNum 20 and
                // paNum 10 give two rows of 10.
                paNumView.setText(paNum + "");

            }

            // The serial text is the current time in milliseconds at bind time, so it changes
            // whenever a row is bound again.
            snNumView.setText(new Date().getTime() + "");


        }


        @Override
        public void onClick(View v) {

        }
    }
}
