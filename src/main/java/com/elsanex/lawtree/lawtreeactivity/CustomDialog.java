/*
 * Dialog that confirms a production stock entry. It lists package rows for one item, lets the user
 * pick an area and a location for each row, and posts all rows to the server. The caller must call
 * setMessage before showing it, because onCreate builds the adapter from those fields. Confirm
 * runs the confirm listener and then subSmAddRepertory, which dismisses the dialog and posts an
 * EventBus event on success. Cancel runs the cancel listener and dismisses at once.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreeadapter.packListAdapter;
import com.elsanex.lawtree.lawtreebean.OutOfStorageBean;
import com.elsanex.lawtree.lawtreebean.packageBean;
import com.elsanex.lawtree.lawtreebusbean.FragmentEventBusBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装生产完成入库对话框
 */
public class CustomDialog extends Dialog implements View.OnClickListener{
    private RecyclerView recyclerview;
    private Button bt_confirm, bt_cancel;
    private IOnConfirmListener confirmListener;
    private IOnCancelListener cancelListener;
    /**
     * Items from the caller; when submitting, only the element at posi is read.
     */
    private List<OutOfStorageBean.Status> list = new ArrayList<>();
    private LinearLayoutManager manager;
    private packListAdapter adapter;
    /**
     * Passed on to the adapter unchanged; this class does not read it otherwise.
     */
    private JSONArray array = new JSONArray();
    /**
     * Context for the layout manager, the adapter, the user lookups and the toasts.
     */
    private Activity activity;
    private float acNum;//实际入库数量
    private float paNum;//库存数量
    private int posi;   //点击项

    /**
     * The list cannot be shown until setMessage has filled the fields below.
     */
    public CustomDialog(@NonNull Context context ) {
        super(context);
    }

    /*
 *接收传递过来的值
 */
    public void setMessage(List<OutOfStorageBean.Status> list,
                           JSONArray array,
                           Activity activity,
                           float acNum,
                           float paNum,
                           int posi) {
        // Keeps the references as given, so the dialog works on the caller's own list and array
        // objects.
        this.list=list;
        this.array=array;
        this.activity=activity;
        this.acNum=acNum;
        this.paNum=paNum;
        this.posi=posi;
    }

    public void setCancel(IOnCancelListener cancelListener){
        this.cancelListener = cancelListener;
    }

    public void setConfirm(IOnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customdialog);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        Point size = new Point();
        d.getSize(size);
        // For example, a 1080×1920 screen gives an 864×1536 dialog; the int cast drops fractions.
        p.width = (int) (size.x * 0.8); // 宽度设置为屏幕的0.8
        p.height=(int)(size.y*0.8);
        getWindow().setAttributes(p); // 设置生效
        recyclerview=(RecyclerView)findViewById(R.id.packList);
        bt_cancel=(Button)findViewById(R.id.bt_cancel);
        bt_confirm=(Button)findViewById(R.id.bt_confirm);
        //adapter
        setAdapter(list);
        bt_confirm.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_cancel:
                if(cancelListener!=null)
                    cancelListener.onCancel(this);
                // Cancel dismisses whether or not a listener is set.
                dismiss();
                break;
            case R.id.bt_confirm:
                // Submission runs only when a confirm listener is registered, and that listener is
                // told first. The dialog stays open until the request succeeds.
                if (confirmListener != null) {
                    confirmListener.onConfirm(this);
                    subSmAddRepertory();
                }

                break;
        }
    }

    public void setAdapter(List<OutOfStorageBean.Status> list){
        manager=new LinearLayoutManager(activity);
        recyclerview.setLayoutManager(manager);
        // acNum, paNum and posi reach the adapter with the values they had when setMessage was
        // called.
        adapter=new packListAdapter(list,array,acNum,paNum,posi,activity);
        recyclerview.setAdapter(adapter);
    }

    /**
     * 生产入库
     */
    public void subSmAddRepertory(){
        JSONArray jsonArray=new JSONArray();
        Gson gson=new Gson();
        // The row count comes from the adapter, so every package row it shows becomes one entry.
        int num=recyclerview.getAdapter().getItemCount();
        for(int i=0;i<num;i++){
            packageBean packBean =new packageBean();;
            // The list sits in a scroll view that lays out every row, so each position has a holder.
            RecyclerView.ViewHolder viewHolder=recyclerview.findViewHolderForAdapterPosition(i);
            TextView snNum=(TextView)viewHolder.itemView.findViewById(R.id.snNum);
            Spinner areaSpinner= (Spinner) viewHolder.itemView.findViewById(R.id.areaSpinner);
            Spinner locationSpinner= (Spinner) viewHolder.itemView.findViewById(R.id.locationSpinner);
            // This local TextView hides the paNum field, so totalNum is taken from the row's text.
            TextView paNum=(TextView)viewHolder.itemView.findViewById(R.id.paNum);
            int areaPosi=areaSpinner.getSelectedItemPosition();
            int locationPosi=locationSpinner.getSelectedItemPosition();
            // Each selected spinner item is turned into JSON with Gson and read back with org.json
            // only to get its id field.
            String area = gson.toJson(areaSpinner.getItemAtPosition(areaPosi));
            String location = gson.toJson(locationSpinner.getItemAtPosition(locationPosi));
            try {
                JSONObject adJsonObject = new JSONObject(area);
                JSONObject loJsonObject = new JSONObject(location);
                packBean.setSnNo(snNum.getText().toString());
                packBean.setAreaId(adJsonObject.get("id").toString());
                packBean.setLocationId(loJsonObject.get("id").toString());
                packBean.setTotalNum(paNum.getText().toString());
                // detailId and materId come from the item at posi, so they are the same for every
                // row.
                packBean.setDetailId(list.get(posi).getDetailId().toString());
                packBean.setMaterId(list.get(posi).getMaterId().toString());
                jsonArray.put(packBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        PostFormBuilder postFormBuilder =OkHttpUtils
                .post()
                .url(Constants.baseUrl + "repertory/update/production/detail/actualNum");
        // uuid is read from the "userId" key and operator from "realName". actualNum prints the
        // float, so 12 becomes "12.0".
        postFormBuilder.addParams("compId", (String) GetUserInfo.getData(activity,"compId",""));
        postFormBuilder.addParams("uuid",(String)GetUserInfo.getData(activity,"userId",""));
        postFormBuilder.addParams("operator",(String)GetUserInfo.getData(activity,"realName",""));
        postFormBuilder.addParams("actualNum",""+acNum);
        postFormBuilder.addParams("num",list.get(posi).getNumber().toString());
        postFormBuilder.addParams("detailId",list.get(posi).getDetailId().toString());
        postFormBuilder.addParams("addOrSubRepertoryId",list.get(posi).getId().toString());
        postFormBuilder.addParams("materId",list.get(posi).getMaterId().toString());
        // All collected rows travel as one JSON text in packDatas.
        postFormBuilder.addParams("packDatas",gson.toJson(jsonArray));
        postFormBuilder.build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // Only code "1" closes the dialog. org.json's get throws JSONException
                            // for a missing code, and that is only printed.
                            if(jsonObject.get("code").toString().equals("1")){
                                Toast.makeText(activity,"入库成功",Toast.LENGTH_LONG).show();
                                dismiss();
                                // Posted after dismiss so subscribers elsewhere can react to the
                                // finished entry.
                                EventBus.getDefault().post(new FragmentEventBusBean("RWGL","NO"));
                            }else {
                                Toast.makeText(activity,"入库出错",Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Leaves errors to UserCallback's default handling; the dialog stays open.
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * Called with this dialog just before a cancel dismisses it.
     */
    public interface IOnCancelListener {
        void onCancel(CustomDialog dialog);
    }

    /**
     * Called with this dialog just before the stock-entry request is built.
     */
    public interface IOnConfirmListener{
        void onConfirm(CustomDialog dialog);
    }



}
