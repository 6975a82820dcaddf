/*
 * Shows the detail screen for one outbound stock record and lets the user ship, close or annotate
 * it. The record arrives as JSON in the "data" extra and is parsed into an OutLibrary. Its first
 * row becomes the shared rows field, and initView fills every label from it. The ship and close
 * buttons hand that row to static helpers on ToBeOutStoredFragment, but only while its order state
 * is 0. Hiding the soft keyboard posts the memo text to the server and broadcasts it over
 * EventBus. initData registers for events and loads the stock log for detailId, which initView
 * must already have set; onDestroy unregisters.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.adapter.InorOutDetailsAdapter;
import com.elsanex.lawtree.cp.bean.InorOutDetails;
import com.elsanex.lawtree.cp.bean.OutLibrary;
import com.elsanex.lawtree.cp.busbean.OutLibraryEventBusBean;
import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener;
import com.elsanex.lawtree.cp.util.CommUtil;
import com.elsanex.lawtree.kotlin.activity.SaoMaActivity;
import com.elsanex.lawtree.kotlin.util.kit.DialogKit;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebusbean.FragmentEventBusBean;
import com.elsanex.lawtree.lawtreefragment.ToBeOutStoredFragment;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.LoadDialog;
import com.elsanex.uikit.common.util.string.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OutOfStorageDetailActivity extends BaseActivity {
	private TextView tv_houdu, businessCode, tv_huansuan, tv_status, addOrSubRepertoryCode, actualNum, businessOperator, planCode, businessTarget, des, matercodeNick
			, norms, model, memo, categoryVal, materName, materielRemark, closeRemark, orderRemark, tv_bom;
	private Button scanBtn;
	private TextView operateTime, operator, needNumber, number, lastNum, task_count;
	private TextView businessType;
	private LinearLayout hide, inandclose;
	private TextView comfirmTime;
	private TextView close;// 出库关闭
	private TextView in;// 出库
	private RecyclerView mRecyclerView;
	private LinearLayoutManager manager;
	private InorOutDetailsAdapter inorOutDetailsAdapter;
	private int num = 0;
	private LinearLayout ly_zhongbo;
	private TextView tv_yunxing_status;
	private int state = 0;

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void bindListener() {

	}

	@Override
	protected void bindView() {
		setContentView(R.layout.cp_activity_outof_storage_detail);
	}

	@Override
	protected void initView() {
		ly_zhongbo = (LinearLayout) findViewById(R.id.ly_zhongbo);
		// The block is shown only when the stored compId, compared as a string, equals "240"; any
		// other value hides it.
		if (GetUserInfo.getData(this, "compId", "").toString().equals("240")) {
			ly_zhongbo.setVisibility(View.VISIBLE);
		} else {
			ly_zhongbo.setVisibility(View.GONE);
		}
		tv_houdu = (TextView) findViewById(R.id.tv_houdu);
		mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_huansuan = (TextView) findViewById(R.id.tv_huansuan);
		tv_yunxing_status = (TextView) findViewById(R.id.tv_yunxing_status);
		addOrSubRepertoryCode = (TextView) findViewById(R.id.addOrSubRepertoryCode);
		tv_bom = (TextView) findViewById(R.id.tv_bom);
		businessCode = (TextView) findViewById(R.id.businessCode);
		materName = (TextView) findViewById(R.id.materName);
		matercodeNick = (TextView) findViewById(R.id.matercodeNick);
		norms = (TextView) findViewById(R.id.norms);
		model = (TextView) findViewById(R.id.model);
		businessType = (TextView) findViewById(R.id.businessType);
		categoryVal = (TextView) findViewById(R.id.categoryVal);
		needNumber = (TextView) findViewById(R.id.needNumber);
		number = (TextView) findViewById(R.id.number);
		actualNum = (TextView) findViewById(R.id.actualNum);
		comfirmTime = (TextView) findViewById(R.id.comfirmTime);
		businessTarget = (TextView) findViewById(R.id.businessTarget);
		operateTime = (TextView) findViewById(R.id.operateTime);
		operator = (TextView) findViewById(R.id.operator);
		businessOperator = (TextView) findViewById(R.id.businessOperator);
		planCode = (TextView) findViewById(R.id.planCode);
		materielRemark = (TextView) findViewById(R.id.materielRemark);
		orderRemark = (TextView) findViewById(R.id.orderRemark);
		closeRemark = (TextView) findViewById(R.id.closeRemark);
		memo = (TextView) findViewById(R.id.memo);
		des = (TextView) findViewById(R.id.des);
		hide = (LinearLayout) findViewById(R.id.hide);
		in = (TextView) findViewById(R.id.in);
		close = (TextView) findViewById(R.id.close);
		lastNum = (TextView) findViewById(R.id.lastNum);
		task_count = (TextView) findViewById(R.id.task_count);

		// Labels are set in code to outbound wording, replacing whatever text the layout defines
		// for these views.
		in.setText("出库");
		close.setText("出库关闭");
		lastNum.setText("可出库存");
		task_count.setText("已出库量");


		inandclose = (LinearLayout) findViewById(R.id.inandclose);
		Intent intent = getIntent();
		// The data extra must hold OutLibrary JSON with at least one row, because only get(0) is
		// read. The huansuan extra is shown as-is and later passed along when shipping.
		String strJson = intent.getStringExtra("data");
		String huansuan = intent.getStringExtra("huansuan");
		tv_huansuan.setText(huansuan);
		OutLibrary outLibrary = JSON.parseObject(strJson, OutLibrary.class);
		this.rows = outLibrary.getData().getRows().get(0);
		tv_yunxing_status.setText("运行状态：" + rows.getOrderStopName());
		if (rows.getIsComfirm() == 0) {
			tv_status.setText("状态：未出库");
		} else {
			tv_status.setText("状态：已出库");
		}
		// Kept so initData can request the stock log for this row.
		detailId = rows.getDetailId();
		tv_houdu.setText("厚度：" + rows.getThickness());
		addOrSubRepertoryCode.setText("出库单号:" + rows.getAddOrSubRepertoryCode());
		if (!StringUtil.isEmpty(rows.getBusinessCode())) {
			businessCode.setText("关联订单号:" + rows.getBusinessCode());
		} else {
			businessCode.setText("关联订单号:暂无");
		}
		materName.setText("" + rows.getMaterName());
		matercodeNick.setText("物料编号:" + rows.getMatercodeNick());
		norms.setText("规格尺寸:" + rows.getNorms());
		model.setText("型号:" + rows.getModel());
		businessType.setText("业务类型:" + CommUtil.getBusinessTypeOut(rows.getBusinessType()));
		categoryVal.setText("类别:" + rows.getCategoryVal());
		// Each quantity is passed through CommUtil.subZeroAndDot and then has the unit name from
		// getDicName appended.
		needNumber.setText(CommUtil.subZeroAndDot(rows.getNumber()) + rows.getDicName());
		number.setText(CommUtil.subZeroAndDot(rows.getRepertoryNum()) + rows.getDicName());
		actualNum.setText(CommUtil.subZeroAndDot(rows.getActualNum()) + rows.getDicName());
		// Null dates and texts show the placeholder; non-null dates are formatted by
		// DateTimeUtil.formatDateTime2.
		comfirmTime.setText("出库日期:" + (rows.getComfirmTime() == null ? "暂无" : DateTimeUtil.formatDateTime2(rows.getComfirmTime())));
		businessTarget.setText("往来单位:" + (rows.getBusinessTarget() == null ? "暂无" : rows.getBusinessTarget()));
		operateTime.setText("提交日期:" + (rows.getOperateTime() == null ? "暂无" : DateTimeUtil.formatDateTime2(rows.getOperateTime())));
		operator.setText("操作人:" + (rows.getOperator() == null ? "暂无" : rows.getOperator()));
		businessOperator.setText("领料人:" + (rows.getBusinessOperator() == null ? "暂无" : rows.getBusinessOperator()));
		planCode.setText("生产计划号:" + (rows.getPlanCode() == null ? "暂无" : rows.getPlanCode()));
		// The order remark defaults to the placeholder and takes getOrderRemark when non-empty.
		// For business types 11 and 12 it is replaced by getOrderMemo, or by the placeholder when
		// that is empty. For example, type 11 with a remark but an empty memo shows the
		// placeholder.
		String orderRemark1 = "暂无";
		if (!StringUtil.isEmpty(rows.getOrderRemark())) {
			orderRemark1 = rows.getOrderRemark();
		}
		if (rows.getBusinessType() == 11 || rows.getBusinessType() == 12) {

			if (!StringUtil.isEmpty(rows.getOrderMemo())) {
				orderRemark1 = rows.getOrderMemo();
			} else {
				orderRemark1 = "暂无";
			}
		}

		materielRemark.setText("物料备注:" + (!StringUtil.isEmpty(rows.getMaterielRemark()) ? rows.getMaterielRemark()
				: "暂无"));
		orderRemark.setText("订单备注:" + orderRemark1);
		closeRemark.setText("出库关闭理由:" + (!StringUtil.isEmpty(rows.getCloseRemark()) ? rows.getCloseRemark()
				: "暂无"));
		if (rows.getVerName() != null && !rows.getVerName().isEmpty()) {
			tv_bom.setText("BOM版本：" + rows.getVerName());
		} else {
			tv_bom.setText("BOM版本：暂无");
		}


		// The memo is set only when non-null, so otherwise the view keeps its layout text. This
		// view's text is what the keyboard listener posts.
		if (rows.getMemo() != null) {
			memo.setText(rows.getMemo());
		}
		// Rows with isComfirm 1 hide both the input area and the button row. Other rows keep them,
		// but show the close button only for business types 1, 2, 3 and 7.
		if (rows.getIsComfirm() == 1) {
			hide.setVisibility(View.GONE);
			inandclose.setVisibility(View.GONE);
		} else {
			if (rows.getBusinessType() == 1 || rows.getBusinessType() == 2 || rows.getBusinessType() == 3 || rows.getBusinessType() == 7) {
				close.setVisibility(View.VISIBLE);
			} else {
				close.setVisibility(View.GONE);
			}

		}
		setTitle(rows);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only order state 0 may be closed; any other state shows the paused-state dialog
				// instead.
				if (rows.getOrderState() == 0) {
					ToBeOutStoredFragment.inClose(view.getContext(), rows.getDetailId(), rows.getIsComfirm() + "");
				} else {//运行状态为暂停时，提示不能提交
					DialogKit.INSTANCE.getOneDialog(OutOfStorageDetailActivity.this, "运行状态为暂停,不能提交");
				}
			}
		});

		in.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (rows.getOrderState() == 0) {
					// orderId is the plan id for business type 1, the business code for type 2,
					// and empty for every other type.
					String orderId = "";
					if (rows.getBusinessType() == 1) {
						orderId = rows.getPlanId();
					} else if (rows.getBusinessType() == 2) {
						orderId = rows.getBusinessCode();
					}

					// The conversion text currently on screen, not the original extra, is what
					// gets passed to the helper.
					ToBeOutStoredFragment.in(view.getContext(), rows, rows.getBusinessType() + "", orderId, rows.getIsComfirm() + "", tv_huansuan.getText().toString());
				} else {//运行状态为暂停时，提示不能提交
					DialogKit.INSTANCE.getOneDialog(OutOfStorageDetailActivity.this, "运行状态为暂停,不能提交");
				}
			}
		});
		// Called last, after rows is assigned, because the hide callback reads rows and the memo
		// view.
		setSoftKeyBoardListener();

	}

	/**
	 * 监听软键盘的弹出和隐藏，隐藏时提交备注
	 */
	private void setSoftKeyBoardListener() {
		SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(
				this);
		softKeyBoardListener
				.setOnSoftKeyBoardChangeListener(
						new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
							@Override
							public void keyBoardShow(int height) {

							}

							@Override
							public void keyBoardHide(int height) {
								// The memo is read when the keyboard hides, so every hide posts
								// the current text, even when it has not changed.
								final String memostr = memo.getText().toString();
								// Sends the row's detailId as id and the memo text as form
								// parameters.
								OkHttpUtils.post()
										.url(Constants.baseUrl + "repertory/updateRepertoryMemo")
										.addParams("id", rows.getDetailId() + "")
										.addParams("memo", memostr)
										.build()
										.execute(new UserCallback() {
											@Override
											public void onError(Call call, Exception e, int id) {
												// Failures get only the UserCallback default
												// handling; no toast or retry happens here.
												super.onError(call, e, id);
											}

											@Override
											public void onResponse(String response, int id) {
												try {
													// Success is judged by the response containing "成功",
													// not by a parsed code. On success the row memo is
													// updated to, and the event carries, the memo that was
													// sent, along with the row's isComfirm value.
													if (response.contains("成功")) {
														// Updates the in-memory row so later ship and close
														// calls carry the saved memo.
														rows.setMemo(memostr);
														//通过EventBus发送更新后的备注
														OutLibraryEventBusBean outLibraryEventBusBean = new OutLibraryEventBusBean();
														outLibraryEventBusBean.setMemo(memostr);
														outLibraryEventBusBean.setIsComfirm(rows.getIsComfirm() + "");
														// This activity also subscribes to
														// OutLibraryEventBusBean, so it receives its own
														// event too; getRefreshEvent closes the page only if
														// the finish flag is 1.
														EventBus.getDefault().post(outLibraryEventBusBean);
														Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT)
																.show();
													} else {
														Toast.makeText(getApplicationContext(), "请重新操作", Toast.LENGTH_SHORT)
																.show();
													}
												} catch (Exception e) {

												}
											}
										});
							}
						});
	}

	/**
	 * Sets the back icon and the fixed title; the rows argument is not read.
	 */
	private void setTitle(OutLibrary.DataNext.rows rows) {
		initTitle(R.drawable.ic_left_jt, "出库详情");
	}

	OutLibrary.DataNext.rows rows;

	public int detailId;

	/**
	 * Opens the scan screen with a plain startActivity, so no result comes back here.
	 */
	public void staterScan() {
		Intent intentScan = new Intent(this, SaoMaActivity.class);
		startActivity(intentScan);
	}

	@Override
	protected void initNav() {

	}

	protected void onClickTitleRight(View v) {
		super.onClickTitleRight(v);
		// A type extra of "1" selects the entry endpoint; any other value, or a missing extra,
		// selects the delivery endpoint.
		if ("1".equals(getIntent().getStringExtra("type"))) {
			makeSure("stockREST/entry");
		} else {
			makeSure("stockREST/delivery");
		}
	}

	@Override
	protected void initData() {
		// Registration pairs with the unregister in onDestroy; both subscriber methods below
		// depend on it.
		EventBus.getDefault().register(this);
		// detailId was set in initView from the parsed row; if initView has not run, the request
		// carries 0.
		loadData(detailId);
	}

	private void loadData(int id) {
		OkHttpUtils.get()
				.url(Constants.baseUrl + "repertory/getStockLogList")
				.addParams("detailId", id + "")
				.build()
				.execute(new UserCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						super.onError(call, e, id);
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							InorOutDetails inorOutDetails = JSON.parseObject(
									response.toString(), InorOutDetails.class);
							// Code 1 fills the list from getStatus. Any other code, or any
							// exception while parsing or binding, leaves the list unset and shows
							// the empty-record label.
							if (inorOutDetails.getCode() == 1) {
								setAdapter(inorOutDetails.getStatus());
								des.setText("出库记录:");
							} else {
								des.setText("出库记录:(暂无)");
							}
						} catch (Exception e) {
							des.setText("出库记录:(暂无)");
						}

					}
				});

	}

	public void makeSure(String url) {
		LoadDialog.show(this);

	}

	private void setAdapter(List<InorOutDetails.status> status) {
		// A new manager and adapter are created on each call, replacing any previous list rather
		// than appending to it.
		manager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(manager);
		inorOutDetailsAdapter = new InorOutDetailsAdapter(status, 1);
		mRecyclerView.setAdapter(inorOutDetailsAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops delivery to this activity once it is destroyed, matching the register in initData.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)

	public void getRefreshEvent(FragmentEventBusBean bean) {
		Log.e("event", "收到数据");
		"RWGL".equals(bean.getType());
	}

	/**
	 * 收到结束标记时关闭页面
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getRefreshEvent(OutLibraryEventBusBean bean) {
		// Only a finish flag of 1 closes the page; any other value leaves it open.
		if (bean.getFinish() == 1) {
			finish();
		}
	}


}
