/*
 * Shows scanned stock-in items from a list of OutOfStorageBean.Status in a RecyclerView, one row
 * per item with its order code, time, material data and two editable quantities. onBindViewHolder
 * fills each row through ViewHoder.setData and tags the row's submit button with its position. The
 * adapter-wide contents map keeps the actual quantity per position, so rebinding a recycled row
 * restores it. The submit button checks both quantities and opens a CustomDialog with the data,
 * both numbers and the row index. repertoryLocation fetches storage locations for an area and lets
 * the user pick one; subSmAddRepertory then posts the row's values and, on success, posts an
 * EventBus event.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreeactivity.CustomDialog;
import com.elsanex.lawtree.lawtreebean.OutOfStorageBean;
import com.elsanex.lawtree.lawtreebusbean.FragmentEventBusBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 扫码入库的适配器
 * */
public class SmAddRepertoryAdapter extends RecyclerView.Adapter<SmAddRepertoryAdapter.ViewHoder> {
    /**
     * Row data; getItemCount reports zero rows while this is null.
     */
    private List<OutOfStorageBean.Status> list=new ArrayList<>();
    /**
     * Only handed on to CustomDialog.setMessage when a row is submitted.
     */
    private JSONArray array=new JSONArray();
    //保存每行EditText输入的值
    public HashMap<Integer, String> contents = new HashMap<>();
    /**
     * Used as the Toast context in MyTextChangedListener and as the CustomDialog owner; the
     * one-argument constructor leaves it null.
     */
    private Activity activity;

    /**
     * Keeps the field defaults for array and activity, so array stays an empty JSONArray.
     */
    public SmAddRepertoryAdapter(List<OutOfStorageBean.Status> list){
        this.list=list;
    }
    public SmAddRepertoryAdapter(List<OutOfStorageBean.Status> list,JSONArray array,Activity activity){
        this.list=list;
        this.array=array;
        this.activity=activity;
    }
    /*
     * 创建holder
     * */
    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params of activity_sm_addrepertory_list apply.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_sm_addrepertory_list,parent,false);
        return (new ViewHoder(view));
    }

    @Override
    public void onBindViewHolder(SmAddRepertoryAdapter.ViewHoder holder, final int postion) {
        // On a holder's first bind setData runs before the watcher exists, so its setText calls
        // never reach contents; on later binds the watcher is already attached and sees them.
        holder.setData(list,postion);
        // Read back in the submit click through Integer.parseInt(v.getTag().toString()) as the row
        // index given to CustomDialog.
        holder.subBtn.setTag(postion);//按钮的身份识别
        holder.actualNum.setTag(postion);
        // The watcher is added only once per holder and writes into contents under the
        // holder's current adapter position.
        if (holder.actualNumWatcher == null) {
            holder.actualNumWatcher = new MyTextChangedListener(holder);
            holder.actualNum.addTextChangedListener(holder.actualNumWatcher);
        }
    }
    /**
     * 保存输入的值
     */
    public class MyTextChangedListener implements android.text.TextWatcher {

        /**
         * Keeping the holder rather than a fixed position lets the watcher ask for the position at
         * each edit, since one watcher serves a recycled holder across many positions.
         */
        public ViewHoder holder;

        public MyTextChangedListener(ViewHoder holder) {
            this.holder = holder;
        }

        /**
         * Empty text or exactly "0" only shows a toast and leaves contents unchanged; any other
         * text, including "0.0" or "00", is stored as typed, e.g. typing 5 in row 3 stores 3 ->
         * "5".
         */
        public void afterTextChanged(Editable s) {
            if(s.toString().equals("")){
                Toast.makeText(activity,"请输入数量",Toast.LENGTH_LONG).show();
            }else if(s.toString().equals("0")){
                Toast.makeText(activity,"请大于0",Toast.LENGTH_LONG).show();
            }else {
                int posotion = holder.getAdapterPosition();
                contents.put(posotion, s.toString());
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    }
    @Override
    public int getItemCount() {
        //返回的是数据的个数如果为空则为0
        return list==null?0:list.size();
    }


    /**
     * The hidden text views for total, detail id, repertory id and material id hold values written
     * by setData and read back by subSmAddRepertory as request parameters.
     */
    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerView recyclerview;
        private TextView tv_orderd_sm;//入库单号
        private TextView tv_time_sm;//入库时间
        private TextView tv_order_materName_sm;//物料名称
        private TextView tv_materCode_sm;//物料编号
        private TextView tv_model_sm;//物料型号
        private TextView tv_norms_sm;//物料规格尺寸
        private TextView tv_order_allnum_sm;//送检量
        private EditText actualNum;//实际数量
        private EditText baNum;//标包数量
        private TextView tv_order_totalnum;//入库总数
        private Button subBtn;//每行的提交按钮
        private TextView tv_order_detailid;//详情ID
        private TextView tv_order_repertoryId;//出入库单ID
        private TextView tv_order_materid;//物料ID
        private TextView repertory_cancle;
        private TextView repertory_in;
        private View views;
        /**
         * Null until the first bind; the null check in onBindViewHolder keeps one watcher per
         * holder, so an edit is recorded only once.
         */
        private MyTextChangedListener actualNumWatcher;
        public ViewHoder(View views) {
            super(views);
            // The whole row is the click target, but the holder's onClick below has an empty body.
            views.setOnClickListener(this);
            this.views=views;
            tv_orderd_sm = (TextView)views. findViewById(R.id.tv_orderd_sm);
            tv_time_sm = (TextView)views. findViewById(R.id.tv_time_sm);
            tv_order_materName_sm = (TextView)views. findViewById(R.id.tv_order_materName_sm);
            tv_order_allnum_sm = (TextView)views. findViewById(R.id.tv_order_allnum_sm);
            tv_materCode_sm = (TextView)views. findViewById(R.id.tv_materCode_sm);
            tv_model_sm = (TextView)views. findViewById(R.id.tv_model_sm);
            tv_norms_sm = (TextView)views. findViewById(R.id.tv_norms_sm);
            actualNum=(EditText)views. findViewById(R.id.actualNum);
            tv_order_totalnum = (TextView)views. findViewById(R.id.tv_order_totalnum);
            tv_order_detailid = (TextView)views. findViewById(R.id.tv_order_detailid);
            tv_order_repertoryId = (TextView)views. findViewById(R.id.tv_order_repertoryId);
            tv_order_materid = (TextView)views. findViewById(R.id.tv_order_materid);

            subBtn=(Button)views.findViewById(R.id.smAddRepBtn);
            baNum=(EditText)views.findViewById(R.id.baNum);//标包数量
            // This watcher only warns and stores nothing, so baNum is reset to the send quantity
            // on every bind.
            baNum.addTextChangedListener(new TextWatcher(){
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals("")){
                        Toast.makeText(views.getContext(),"请输入数量",Toast.LENGTH_LONG).show();

                    }else if(s.toString().equals("0")){
                        Toast.makeText(views.getContext(),"请大于0",Toast.LENGTH_LONG).show();

                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });
            subBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v){
                    // The empty checks have to run before the parseFloat calls. Text that is not
                    // numeric, such as ".", counts as 0 in the checks that follow.
                    if(ViewHoder.this.actualNum.getText().toString().equals("")){
                        Toast.makeText(views.getContext(),"请输入实际入库数量",Toast.LENGTH_LONG).show();
                    }else if(ViewHoder.this.baNum.getText().toString().equals("")) {
                        Toast.makeText(views.getContext(),"请输入标包数量",Toast.LENGTH_LONG).show();
                    }else if (parseNum(ViewHoder.this.actualNum.getText().toString())<=0) {
                        Toast.makeText(views.getContext(),"实际数量需要大于0",Toast.LENGTH_LONG).show();
                    }else if (parseNum(ViewHoder.this.baNum.getText().toString())<=0) {
                        Toast.makeText(views.getContext(),"标包数量需要大于0",Toast.LENGTH_LONG).show();
                    }
                    else {
                        // Both texts passed parseNum above with a value over 0, so they parse
                        // here, e.g. "12.5" and "3" give 12.5f and 3f.
                        float actualNum1=Float.parseFloat(ViewHoder.this.actualNum.getText().toString());
                        float baNum1=Float.parseFloat(ViewHoder.this.baNum.getText().toString());
                        // The tag holds the position from the last onBindViewHolder call for this
                        // holder.
                        int index = Integer.parseInt(v.getTag().toString());
                        CustomDialog dialog =new CustomDialog(activity);
                        dialog.setTitle("标包入库");
                        // The dialog receives the whole list and the index, not only this row,
                        // together with the two parsed quantities.
                        dialog.setMessage(list,array,activity,actualNum1,baNum1,index);
                        dialog.setCancel(new CustomDialog.IOnCancelListener() {
                            @Override
                            public void onCancel(CustomDialog dialog) {
                            }
                        });
                        dialog.setConfirm(new CustomDialog.IOnConfirmListener() {
                            @Override
                            public void onConfirm(CustomDialog dialog) {
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * Turns non-numeric text into 0 so the submit checks show "must be greater than 0" instead
         * of throwing, e.g. "abc" gives 0 and "-2" gives -2, and both are rejected.
         */
        private float parseNum(String s) {
            try {
                return Float.parseFloat(s);
            } catch (NumberFormatException e) {
                return 0f;
            }
        }

        /**
         * Posts compId from stored user info and areaId, then builds one label per returned
         * location as locationCode--locationName, e.g. "A01--Main shelf", and shows them in a pick
         * list.
         */
        public void repertoryLocation(final View view, final String areaId){
            PostFormBuilder postFormBuilder= OkHttpUtils.post().url(Constants.baseUrl+"repertory/smGetLocation");
            postFormBuilder.addParams("compId", (String) GetUserInfo.getData(view.getContext(),"compId",""));
            postFormBuilder.addParams("areaId",areaId);
            postFormBuilder.build().execute(new UserCallback(){
                @Override
                public void onResponse(String response, int id) {
                    try {
                        final JSONObject jsonObject=new JSONObject(response);
                        if(jsonObject.get("code").toString().equals("1")){
                            // This local array hides the adapter field; it is final so the item
                            // click listener can map the chosen index back to the same JSON
                            // element.
                            final JSONArray array=new JSONArray(jsonObject.get("locationInfo").toString());
                            String[] strings=new String[array.length()];
                            for(int i=0;i<array.length();i++){
                                strings[i]=array.getJSONObject(i).get("locationCode").toString() + "--"
                                        + array.getJSONObject(i).get("locationName").toString();
                            }
                            //创建一个该弹出框的实例
                            AlertDialog dialog = new AlertDialog.Builder(view.getContext())
                                    .setTitle("选择具体库位")
                                    .setItems(strings, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                // which is the index into strings, which was filled
                                                // in the same order as array, so it picks the id of
                                                // the chosen location.
                                                String locationId=array.getJSONObject(which).get("id").toString();
                                                // Submission only starts after a location has been
                                                // picked from this list.
                                                subSmAddRepertory(view,areaId,locationId);
                                            }catch (JSONException ex){
                                                ex.printStackTrace();
                                            }
                                        }
                                    }).create();
                            //显示一个创建的弹出框
                            dialog.show();

                        }else {
                            // Any code other than "1" shows this toast; malformed JSON is only
                            // printed, and the user sees nothing.
                            Toast.makeText(view.getContext(),"查询库位出错",Toast.LENGTH_LONG).show();
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                }
            });
        }
        /**
         * Sends the field values as shown when the call is made, so the row must still be bound to
         * the item being stored: actualNum is the typed quantity and num is the send quantity from
         * tv_order_totalnum.
         */
        public void subSmAddRepertory(final View view,String areaId,String locationId){
            PostFormBuilder postFormBuilder= OkHttpUtils.post().url(Constants.baseUrl+"repertory/update/production/detail/actualNum");
            postFormBuilder.addParams("compId", (String) GetUserInfo.getData(view.getContext(),"compId",""));
            postFormBuilder.addParams("uuid", (String) GetUserInfo.getData(view.getContext(),"userId",""));
            postFormBuilder.addParams("operator", (String) GetUserInfo.getData(view.getContext(),"realName",""));
            postFormBuilder.addParams("areaId", areaId);
            postFormBuilder.addParams("locationId", locationId);
            // This is the EditText text, not the float parsed at submit time, so it goes out
            // exactly as typed.
            postFormBuilder.addParams("actualNum", actualNum.getText().toString());
            postFormBuilder.addParams("num", tv_order_totalnum.getText().toString());
            postFormBuilder.addParams("detailId", tv_order_detailid.getText().toString());
            postFormBuilder.addParams("addOrSubRepertoryId", tv_order_repertoryId.getText().toString());
            postFormBuilder.addParams("materId", tv_order_materid.getText().toString());
            postFormBuilder.build().execute(new UserCallback(){
                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        if(jsonObject.get("code").toString().equals("1")){
                            Toast.makeText(view.getContext(),"入库成功",Toast.LENGTH_LONG).show();
                            // Posts FragmentEventBusBean("RWGL", "NO") on the default EventBus to
                            // any subscriber of that type, only when the response code is "1".
                            EventBus.getDefault().post(new FragmentEventBusBean("RWGL", "NO"));

                        }else {
                            Toast.makeText(view.getContext(),"入库出错",Toast.LENGTH_LONG).show();
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                }
            });
        }


        public void setData(final List<OutOfStorageBean.Status> list, final int postion) {
            tv_orderd_sm.setText(list.get(postion).getAddOrSubRepertoryCode());
            // operateTime has to be an epoch-milliseconds string; Long.parseLong throws on any
            // other text and the row then fails to bind.
            Date date = new Date(Long.parseLong(list.get(postion).getOperateTime()));
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // A fixed GMT+8 zone makes the shown time the same on every device, e.g. an
            // operateTime of 0 shows as 1970-01-01 08:00:00.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            String createtime=sdf.format(date);
            tv_time_sm.setText(createtime);
            tv_order_materName_sm.setText(list.get(postion).getMaterName());
            // stripTrailingZeros removes trailing decimal zeros and toPlainString avoids exponent
            // form, e.g. 10.500 shows as 10.5 and 100 stays 100 instead of 1E+2.
            String sendNum=new BigDecimal(list.get(postion).getNumber()).stripTrailingZeros().toPlainString();
            tv_order_allnum_sm.setText("送检量："+sendNum+list.get(postion).getUinitName());
            tv_materCode_sm.setText(list.get(postion).getMatercodeNick());
            tv_model_sm.setText("型号："+list.get(postion).getModel());
            tv_norms_sm.setText("规格尺寸："+list.get(postion).getNorms());
            //EditText控件默认提供的值
            tv_order_totalnum.setText(sendNum);
            tv_order_detailid.setText(list.get(postion).getDetailId().toString());
            tv_order_repertoryId.setText(list.get(postion).getId());
            tv_order_materid.setText(list.get(postion).getMaterId());
            // The send quantity is only the default for a position seen for the first time, so an
            // entry already in contents for this position is not overwritten.
            if (!contents.containsKey(postion)) {
                contents.put(postion, ""+sendNum);
            }
            // The text comes from contents, so a rebound row shows the value stored for its
            // position and not what the recycled holder last showed.
            actualNum.setText(contents.get(postion));
            // The bale count has no per-position store, so each bind resets it to the send
            // quantity.
            baNum.setText(""+sendNum);
            // Binding keeps any entry the user typed for this position, so scrolling a row
            // back into view shows it again.
        }
    }
}
