/*
 * Runs a location-based clock-in screen: initData asks for coarse and fine location, and only once
 * they are granted does initLocation attach the map and start fixes through LocationUtil. Each fix
 * is stored in latlng, shown on the map and sent to the locationCheck endpoint. A reply with code
 * "1" sets flag, which unlocks clock-in. attence() posts the record with the device id and
 * coordinates and, on success, reloads the record list that loadData fetched at startup. MapView
 * gets each lifecycle callback of the activity, and onDestroy also stops any running locate.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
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

public class AttenceActivity extends BaseMapActivity implements LocationSource {

    /**
     * Links the request in requestBasicPermission to the annotated handlers below; the request and
     * the annotations must use this same value for the result to reach them.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;

    private TextClock tcAttence;
    private TextView tvAttence;
    private TextView tvMap;
    private Button btnAttence;
    private RecyclerView recyclerview;
    private LinearLayoutManager manager;
    private AttenceLogAdapter attenceLogAdapter;
    private AttenceLogBean attenceLogBean;
    private Gson gson;
    private TextView noDataTv;
    private TextView tv_maplabel;
    private ProgressBar pbProgressBar;

    private MapView mMapView = null;
    private AMap aMap = null;

    private List<AttenceLogBean.Status> attenceLogBeanList = new ArrayList<>();

    /**
     * Latest fix from the LocationUtil callback; null until the first fix arrives, which is why
     * attence() reads it only behind flag.
     */
    private LatLng latlng;

    private LocationUtil locationUtil;

    /**
     * Set only by checkLatlng's reply: true after code "1", false for any other code. attence()
     * refuses to post while it is false, so it stays false if permission is refused or no fix
     * arrives.
     */
    private boolean flag = false;
    private LocationSource.OnLocationChangedListener mListener = null;

    // 所需的全部权限
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_attence);
        initTitle(R.drawable.ic_left_jt, "打卡");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        tvAttence = (TextView) findViewById(R.id.tv_attence);
        tcAttence = (TextClock) findViewById(R.id.tc_attence);
        tvMap = (TextView) findViewById(R.id.tv_map);
        btnAttence = (Button) findViewById(R.id.btn_attence);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        noDataTv = (TextView) findViewById(R.id.noDataTv);

        tv_maplabel = (TextView) findViewById(R.id.tv_maplabel);
        pbProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mMapView = (MapView) findViewById(R.id.map);
        // MapView must be given the activity's lifecycle calls; this one pairs with the onResume,
        // onPause, onDestroy and onSaveInstanceState forwards below.
        mMapView.onCreate(savedInstanceState);

    }

    @Override
    protected void bindListener() {
        btnAttence.setOnClickListener(this);
        tvMap.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The permission request completes later through its callback; loadData does not use
        // location, so the record list loads whether or not permission is granted.
        requestBasicPermission();

        loadData();
    }

    @Override
    protected void initNav() {

    }

    /**
     * 基本权限管理
     */
    private void requestBasicPermission() {
        MPermission.with(AttenceActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        initLocation(); //初始化地图
    }

    /**
     * With permission refused, initLocation never runs, so locationUtil stays null and flag stays
     * false; pressing clock-in then only shows the failure toast.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
    }


    /**
     * Asks the server whether the current fix lies inside the company's clock-in range.
     * Coordinates are sent as absolute values, so a longitude of -73.5 goes out as "73.5". The
     * progress bar is hidden only on a code "1" reply; any other code clears flag and shows the
     * out-of-range labels.
     */
    private void checkLatlng() {
        OkHttpUtils.post()
                .url(Constants.baseUrl + "attendanceApi/locationCheck")
                .addParams("compid", "" + GetUserInfo.getData(this, "compId", ""))
                .addParams("uuid", GetUserInfo.getUserId(this))
                .addParams("longitude", "" + Math.abs(latlng.longitude))
                .addParams("latitude", "" + Math.abs(latlng.latitude))
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("action", response);
                        if ("1".equals(JSON.parseObject(response.toString()).getString("code"))) {
                            pbProgressBar.setVisibility(View.GONE);
                            flag = true;
                            tvAttence.setText("点击打卡");
                            tv_maplabel.setText("已进入打卡范围");
                        } else {
                            flag = false;
                            tv_maplabel.setText("未进入打卡范围");
                            tvAttence.setText("定位失败");
                        }
                    }
                });
    }

    private void initLocation() {
        // Fetches the map object only once, so a second grant reuses it.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        // Must run before setLocationSource: the map calls activate(), which uses locationUtil,
        // and this is where locationUtil is created.
        setLocationCallBack();

        //设置 LocationSource 接口，如果设置，定位按钮显示并可触发 activate 方法
        aMap.setLocationSource(this);
        //设置缩放级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

        //显示定位按钮并可触发定位，默认true
        aMap.setMyLocationEnabled(true);
    }

    /**
     * 调用定位sdk的回调函数，设置要扩展的参数，调用中心点定位操作等
     */
    private void setLocationCallBack() {
        locationUtil = new LocationUtil();

        locationUtil.setLocationCallBack(new LocationUtil.ILocationCallBack() {

            @Override
            public void callBack(String address, double lat, double lon, AMapLocation aMapLocation) {
                // Each fix overwrites latlng, recentres the camera, adds a marker and starts a new
                // locationCheck request, so flag follows the server's answers to successive fixes.
                latlng = new LatLng(lat, lon);

                //移动到中心点
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lon)));

                // mListener is set in activate() before startLocate; deactivate() and onDestroy()
                // clear it, so a later fix may find it null.
                if (mListener != null) {
                    mListener.onLocationChanged(aMapLocation);
                }

                // Markers are added per fix and none are removed here, so repeated fixes leave one
                // marker each.
                aMap.addMarker(locationUtil.getMarkerOption(address, lat, lon));

                checkLatlng();
            }
        });
    }

    /**
     * Fetches the user's clock-in records and rebuilds the list; called at startup and after each
     * successful clock-in. The list is cleared before the request, so a reply whose code is not
     * "1" leaves it empty while the views keep their previous adapter.
     */
    private void loadData() {
        attenceLogBeanList.clear();
        gson = new Gson();
        LoadDialog.show(this);
        OkHttpUtils.post()
                .url(Constants.baseUrl + "attendanceApi/attendanceRecordList")
                .addParams("uuid", GetUserInfo.getUserId(this))
                .addParams("compid", "" + GetUserInfo.getData(this, "compId", ""))
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LoadDialog.dismiss(AttenceActivity.this);
                        Log.i("action", response);
                        // Gson maps the whole reply into AttenceLogBean, whose code is compared as
                        // a string.
                        attenceLogBean = gson.fromJson(response.toString(), AttenceLogBean.class);
                        if ("1".equals(attenceLogBean.getCode())) {
                            attenceLogBeanList.addAll(attenceLogBean.getData());
                            setAdapter(attenceLogBeanList);

                            // An empty data array shows noDataTv in place of the list.
                            if (attenceLogBeanList.size() > 0) {
                                recyclerview.setVisibility(View.VISIBLE);
                                noDataTv.setVisibility(View.INVISIBLE);
                            } else {
                                recyclerview.setVisibility(View.INVISIBLE);
                                noDataTv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Builds a new layout manager and adapter on each call; the old adapter is not updated.
     */
    private void setAdapter(List<AttenceLogBean.Status> list) {
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        attenceLogAdapter = new AttenceLogAdapter(list);
        recyclerview.setAdapter(attenceLogAdapter);
    }

    @Override
    public void onClick(View v) {
        // Receives clicks from the two views registered in bindListener.
        switch (v.getId()) {
            case R.id.btn_attence:
                attence();
                break;
            case R.id.tv_map:
                Intent intent = new Intent(this, AttenceMapActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts a clock-in of type "0" with the device IMEI and the absolute coordinates of the last
     * fix. flag becomes true only after a fix has been stored and accepted, so latlng is set
     * whenever this request is built. A code "1" reply reloads the record list so the new entry
     * appears.
     */
    public void attence() {
        if (flag) {
            LoadDialog.show(this);
            OkHttpUtils.post()
                    .url(Constants.baseUrl + "attendanceApi/attendanceRecord")
                    .addParams("uuid", GetUserInfo.getUserId(this))
                    .addParams("compid", "" + GetUserInfo.getData(this, "compId", ""))
                    .addParams("type", "0")
                    .addParams("machineid", MobileInfoUtil.getIMEI(this))
                    .addParams("longitude", "" + Math.abs(latlng.longitude))
                    .addParams("latitude", "" + Math.abs(latlng.latitude))
                    .build()
                    .execute(new UserCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            LoadDialog.dismiss(AttenceActivity.this);
                            Log.i("action", response);
                            if ("1".equals(JSON.parseObject(response.toString()).getString("code"))) {
                                Toast.makeText(AttenceActivity.this, "打卡成功", Toast.LENGTH_SHORT).show();
                                loadData();
                            } else {
                                Toast.makeText(AttenceActivity.this, "打卡失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            showToast("定位失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView must resume and pause together with the activity.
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
        // Dropped, and a locate still waiting for its fix ended, so no late fix reaches the
        // destroyed map. locationUtil is null when location permission was refused.
        mListener = null;
        if (locationUtil != null) {
            locationUtil.stopLocate();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

        // Called by the map once the location source is set and enabled; it needs
        // setLocationCallBack to have run, because locationUtil is used without a check.
        mListener = onLocationChangedListener;
        locationUtil.startLocate(getApplicationContext());
    }

    @Override
    public void deactivate() {
        // The map stops taking positions, and a locate still running is ended.
        mListener = null;
        locationUtil.stopLocate();
    }

}
