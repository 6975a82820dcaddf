/*
 * Shows the attendance check-in screen: a map with the device location, the allowed check-in
 * circles and a list of earlier check-ins. Locating starts only after location permission is
 * granted. initLocation then makes this activity the map's location source, backed by
 * LocationUtil. Each location fix updates the address labels and the camera, then asks the server
 * whether the point lies in an allowed area. The flag and latlng fields carry that answer and the
 * fix to attence(), which posts a check-in only after a passed check and then reloads the list
 * through loadData().
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.PolygonOptions;
import com.google.gson.Gson;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreeadapter.AttenceLogAdapter;
import com.elsanex.lawtree.lawtreebase.BaseMapActivity;
import com.elsanex.lawtree.lawtreebean.AttenceLogBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.LoadDialog;
import com.elsanex.lawtree.lawtreeutils.LocationUtil;
import com.elsanex.lawtree.lawtreeutils.MobileInfoUtil;
import com.elsanex.uikit.support.permission.MPermission;
import com.elsanex.uikit.support.permission.annotation.OnMPermissionDenied;
import com.elsanex.uikit.support.permission.annotation.OnMPermissionGranted;
import com.elsanex.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 签到
 */
public class AttenceMapActivity extends BaseMapActivity implements LocationSource {
    private RecyclerView recyclerview;
    private Button btnAttence;
    private Button btnRefresh;
    private TextView tvTipMsg;
    private TextView tvAddressRaduis;
    private TextView tvAddressMsg;
    private MapView mMapView = null;
    private AMap aMap = null;
    private LinearLayoutManager manager;
    private AttenceLogAdapter attenceLogAdapter;
    /**
     * Backing list for each new AttenceLogAdapter; loadData clears it before every request and
     * refills it only on a code "1" response.
     */
    private List<AttenceLogBean.Status> attenceLogBeanList = new ArrayList<AttenceLogBean.Status>();
    private AttenceLogBean attenceLogBean;
    private Gson gson;
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;
    /**
     * True only while the latest range check returned code "1". It starts false, so no check-in
     * can be posted before a fix has been checked successfully.
     */
    private boolean flag = false;
    private OnLocationChangedListener mListener = null;
    /**
     * Last location fix. It is assigned in the location callback before checkLatlng runs, so
     * whenever flag is true it is already non-null.
     */
    private LatLng latlng;
    private LocationUtil locationUtil;
    /**
     * Allowed areas from the latest successful range check, each entry holding latitude, longitude
     * and radius.
     */
    private JSONArray jsonArray;
    /**
     * Makes circle drawing and the radius label happen once per activity: later successful checks
     * replace jsonArray but leave the map and label as they are.
     */
    private boolean firstOverlay = true;
    private TextView noDataTv;
    private TextView tvAddress;
    private TextView tvEmpno;
    private TextView tvName;

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_attence_map);
        initTitle(R.drawable.ic_left_jt, "签到");
    }

    @Override
    protected void initView(Bundle bundle) {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        noDataTv = (TextView) findViewById(R.id.noDataTv);
        btnAttence = (Button) findViewById(R.id.btn_attence);
        mMapView = (MapView) findViewById(R.id.map);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvName = (TextView)findViewById(R.id.tv_name);
        tvEmpno = (TextView)findViewById(R.id.tv_empno);
        tvAddressMsg = (TextView) findViewById(R.id.tv_addressMsg);
        // The MapView needs onCreate with the saved state before use; the lifecycle overrides
        // below forward the remaining calls.
        mMapView.onCreate(bundle);
        tvTipMsg = (TextView) findViewById(R.id.tv_tipMsg);
        tvAddressRaduis = (TextView) findViewById(R.id.tv_addressRaduis);
        btnRefresh = (Button) findViewById(R.id.btn_refresh);
    }

    @Override
    protected void bindListener() {
        btnAttence.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvName.setText(""+GetUserInfo.getData(this,"userName",""));
        tvEmpno.setText(""+GetUserInfo.getData(this,"jobNum",""));
        // Location setup waits for the permission result, while the record list loads at once
        // because it needs no location.
        requestBasicPermission();
        loadData();
    }

    @Override
    protected void initNav() {
    }

    /**
     * 运行时权限处理，android 6.0+ 需要先确认一些必须的基础权限才能使用产品功能。
     */
    private void requestBasicPermission() {
        // MPermission routes a grant to onBasicPermissionSuccess and a denial to
        // onBasicPermissionFailed, matched by this request code.
        MPermission.with(AttenceMapActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result is what lets MPermission call the annotated methods below; without
        // it neither would run.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 需要进行检测的权限数组
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        initLocation();
    }

    /**
     * On denial nothing starts locating, so latlng stays null and flag stays false; the check-in
     * button then only shows the location-failure toast.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
    }

    private void initLocation() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // The callback, and with it locationUtil, must exist before the map gets this activity as
        // location source, because activate() calls locationUtil.startLocate.
        setLocationCallBack();
        aMap.setLocationSource(this);
        // 地图显示比例
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        // Turns on the my-location layer, which draws from the location source set above.
        aMap.setMyLocationEnabled(true);
    }

    /**
     * 拿到定位回调
     */
    private void setLocationCallBack() {
        locationUtil = new LocationUtil();
        locationUtil.setLocationCallBack(new LocationUtil.ILocationCallBack() {
            @Override
            public void callBack(String adress, double latitude, double longitude, AMapLocation location) {
                tvAddress.setText(adress);
                tvAddressMsg.setText(adress);
                latlng = new LatLng(latitude, longitude);
                // changeLatLng only moves the centre, so the zoom level of 15 from initLocation is
                // kept on every fix.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
                // mListener is set in activate() and cleared in deactivate() and onDestroy(); a
                // fix arriving after either skips the blue dot.
                if (mListener != null) {
                    mListener.onLocationChanged(location);// 显示系统小蓝点
                }
                // 验证当前位置是否在范围内
                checkLatlng();
            }
        });
    }

    /**
     * 验证签到坐标范围
     */
    private void checkLatlng() {
        // Sends the last fix to the server, which answers code "1" when the point is inside an
        // allowed area. Math.abs drops the sign, so a latitude of -12.5 is sent as 12.5.
        OkHttpUtils
                .post()
                .url(Constants.baseUrl + "attendanceApi/locationCheck")
                .addParams("compid", "" + GetUserInfo.getData(AttenceMapActivity.this, "compId", ""))
                .addParams("uuid", GetUserInfo.getUserId(AttenceMapActivity.this))
                .addParams("longitude", "" + Math.abs(latlng.longitude))
                .addParams("latitude", "" + Math.abs(latlng.latitude))
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("action", response);
                        // fastjson returns null for a missing "code", and "1".equals(null) is
                        // false, so such a response takes the failure branch.
                        JSONObject jsonObject = JSON.parseObject(response.toString());
                        if ("1".equals(jsonObject.getString("code"))) {
                            tvTipMsg.setVisibility(View.GONE);
                            flag = true;
                            jsonArray = jsonObject.getJSONArray("data");
                            if (firstOverlay) {
                                addOverlay();
                                String areas = "";
                                // Builds the radius label by joining entries with " ," and adding
                                // the unit after the last one. Radii 100 and 250 give "100.0
                                // ,250.0 米", since each radius is a double. An empty array leaves
                                // the label empty.
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    double radius = jo.getDouble("radius");
                                    if (i != jsonArray.size() - 1) {
                                        areas += radius + " ,";
                                    } else {
                                        areas += radius + " 米";
                                    }
                                }
                                tvAddressRaduis.setText(areas);
                                firstOverlay = false;
                            }
                        } else {
                            // Any other code disables check-in and shows the out-of-range tip;
                            // circles already drawn stay on the map.
                            flag = false;
                            tvTipMsg.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 加载打卡记录
     */
    private void loadData() {
        // Clearing first keeps records from an earlier load out of the refilled list.
        attenceLogBeanList.clear();
        gson = new Gson();
        LoadDialog.show(AttenceMapActivity.this);
        OkHttpUtils
                .post()
                .url(Constants.baseUrl + "attendanceApi/attendanceRecordList")
                .addParams("uuid", GetUserInfo.getUserId(AttenceMapActivity.this))
                .addParams("compid", "" + GetUserInfo.getData(AttenceMapActivity.this, "compId", ""))
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // The loading dialog is closed before parsing, so it also closes when the
                        // code is not "1".
                        LoadDialog.dismiss(AttenceMapActivity.this);
                        Log.i("action", response);
                        attenceLogBean = gson.fromJson(response.toString(), AttenceLogBean.class);
                        if ("1".equals(attenceLogBean.getCode())) {
                            attenceLogBeanList.addAll(attenceLogBean.getData());
                            setAdapter(attenceLogBeanList);
                            //设置可见性
                            if(attenceLogBeanList.size()>0) {
                                recyclerview.setVisibility(View.VISIBLE);
                                noDataTv.setVisibility(View.INVISIBLE);
                            }else{
                                recyclerview.setVisibility(View.INVISIBLE);
                                noDataTv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Installs a new layout manager and adapter on every load, each wrapping the same shared list.
     */
    private void setAdapter(List<AttenceLogBean.Status> attenceLogBeanList) {
        manager = new LinearLayoutManager(AttenceMapActivity.this);
        recyclerview.setLayoutManager(manager);
        attenceLogAdapter = new AttenceLogAdapter(attenceLogBeanList);
        recyclerview.setAdapter(attenceLogAdapter);
    }

    /**
     * 给地图添加覆盖物
     */
    private void addOverlay() {
        // Only circles are drawn, since each area entry carries a centre and a radius.
        circleOverlay();
    }

    /**
     * 绘制圆形覆盖物
     */
    private void circleOverlay() {
        // One circle per area, centred on its latitude and longitude, with its radius taken as
        // metres by the map.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            double latitude = jsonObject.getDouble("latitude");
            double longitude = jsonObject.getDouble("longitude");
            double radius = jsonObject.getDouble("radius");
            LatLng latLng = new LatLng(latitude, longitude);
            aMap.addCircle(new CircleOptions().center(latLng)
                    .radius(radius)
                    .fillColor(Color.argb(30, 0, 0, 255))
                    .strokeColor(Color.argb(30, 1, 1, 1))
                    .strokeWidth(1));
        }
    }

    /**
     * 绘制多边形覆盖物
     */
    private void polygonOverlay(JSONArray jsonArray) {
        // Builds one polygon whose vertices follow the array order. It reads the keys "lat" and
        // "lng", not the "latitude" and "longitude" of the circle data.
        PolygonOptions polygonOptions = new PolygonOptions();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            double lat = jsonObject.getDouble("lat");
            double lng = jsonObject.getDouble("lng");
            polygonOptions.add(new LatLng(lat, lng));
        }
        polygonOptions.strokeWidth(15)
                .strokeColor(Color.argb(80, 1, 1, 1))
                .fillColor(Color.argb(80, 0, 0, 255));
        aMap.addPolygon(polygonOptions);
    }

    @Override
    public void onClick(View v) {
        // The refresh button runs this activity's onResume, that is super.onResume and
        // mMapView.onResume.
        switch (v.getId()) {
            case R.id.btn_attence:
                attence();
                break;
            case R.id.btn_refresh:
                onResume();
                break;
        }
    }

    /**
     * 签到
     */
    public void attence() {
        // flag means the current fix passed the range check, so latlng is set here.
        if (flag) {
            LoadDialog.show(AttenceMapActivity.this);
            OkHttpUtils
                    .post()
                    .url(Constants.baseUrl + "attendanceApi/attendanceRecord")
                    .addParams("uuid", GetUserInfo.getUserId(AttenceMapActivity.this))
                    .addParams("compid", "" + GetUserInfo.getData(AttenceMapActivity.this, "compId", ""))
                    .addParams("type", "0")
                    .addParams("machineid", MobileInfoUtil.getIMEI(AttenceMapActivity.this))
                    .addParams("longitude", "" + Math.abs(latlng.longitude))
                    .addParams("latitude", "" + Math.abs(latlng.latitude))
                    .build()
                    .execute(new UserCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            LoadDialog.dismiss(AttenceMapActivity.this);
                            Log.i("action", response);
                            try {
                                // optString gives "" for a missing code, so such a response shows
                                // the failure toast. A body that is not JSON only prints a stack
                                // trace and shows nothing.
                                org.json.JSONObject jsonObject = new org.json.JSONObject(response.toString());
                                String code = jsonObject.optString("code");
                                if("1".equals(code)) {
                                    Toast.makeText(AttenceMapActivity.this, "打卡成功", Toast.LENGTH_SHORT).show();
                                    // Reloads the list so the new record appears.
                                    loadData();
                                }else{
                                    Toast.makeText(AttenceMapActivity.this, "打卡失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            // Shown whenever the last range check failed or none has finished, not only when
            // locating itself failed.
            showToast("定位失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mListener = null;
        // locationUtil is still null when permission was never granted, so it is checked before
        // stopping.
        if (locationUtil != null) {
            locationUtil.stopLocate();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved map state is what initView later passes to mMapView.onCreate(bundle).
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map calls this once the my-location layer is on; from then on each fix also reaches
        // mListener.
        mListener = listener;
        locationUtil.startLocate(getApplicationContext());
    }

    @Override
    public void deactivate() {
        // Stops locating when the map no longer wants updates; a later activate() starts it again.
        mListener = null;
        locationUtil.stopLocate();
    }
}
