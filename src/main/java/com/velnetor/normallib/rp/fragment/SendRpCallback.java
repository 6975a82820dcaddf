/*
 * Handles one page of sent red-envelope history for the owning fragment. Each response closes the
 * loading dialog, then returns early if the host activity is finishing. On page 1 it fills the
 * sent total, the user's name and avatar, a highlighted sent-count title, and maxPage. Each page's
 * records are then added to the owner's shared history list, ahead of a trailing load-more marker.
 * Every successful call advances the owner's page by one.
 */
package com.velnetor.normallib.rp.fragment;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.velnetor.normallib.JrmfClient;
import com.velnetor.normallib.R;
import com.velnetor.normallib.base.fragment.DialogDisplay;
import com.velnetor.normallib.base.http.OkHttpModelCallBack;
import com.velnetor.normallib.base.interfaces.IJrmfUserInfoProvider;
import com.velnetor.normallib.base.utils.ImageLoadUtil;
import com.velnetor.normallib.base.utils.StringUtil;
import com.velnetor.normallib.base.utils.ToastUtil;
import com.velnetor.normallib.rp.bean.RpLoadMoreItem;
import com.velnetor.normallib.rp.http.model.SendRpResponse;

import java.util.ArrayList;

class SendRpCallback extends OkHttpModelCallBack<SendRpResponse> {

    final RpFragment owner;

    SendRpCallback(RpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(SendRpResponse response) {
        DialogDisplay.getInstance().dialogCloseLoading(owner.activity);
        // The dialog is still closed first, but no view is updated once the activity is finishing.
        if (owner.activity.isFinishing()) {
            return;
        }
        if (null == response) {
            ToastUtil.showToast(owner.activity, owner.getString(R.string.network_error));
            return;
        }
        if (response.isSuccess()) {
            if (owner.page == 1) {
                owner.sendMoneyView.setText(StringUtil.formatMoney(response.sendMoney));
                IJrmfUserInfoProvider infoProvider = JrmfClient.getJrmfUserInfoProvider();
                // If a provider is registered, SendRpUserInfoCallback sets the name and avatar.
                // Otherwise the response's fields are used, and an empty avatar skips the image
                // load.
                if (null != infoProvider) {
                    infoProvider.getUserInfo(owner.userId,
                        new SendRpUserInfoCallback(this));
                } else {
                    owner.sendNameView.setText(response.nickName);
                    if (StringUtil.isNotEmpty(response.avatar)) {
                        ImageLoadUtil.getInstance().loadImage(owner.sendAvatarView,
                            response.avatar);
                    }
                }
                // The template has a four-character prefix and a one-character suffix, so the
                // range from 4 to length - 1 covers exactly the digits. For example, a count of 12
                // gives length 7 and spans characters 4 to 6, which are "12".
                String str = "发出红包{num}个";
                str = str.replace("{num}", response.sendCount + "");
                SpannableString spanString = new SpannableString(str);
                // The digits are drawn 1.5 times larger and in the jrmf_rp_title_bar color; both
                // spans use the same range.
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);

                spanString.setSpan(sizeSpan, 4, str.length() - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(
                    new ForegroundColorSpan(owner.getResources().getColor(R.color.jrmf_rp_title_bar)), 4,
                    str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.sendTitleView.setText(spanString);
                owner.maxPage = response.maxPage;
            }
            // The page counter advances on every successful response, even one with no rows.
            owner.page++;
            if (null != response.sendHistoryList && response.sendHistoryList.size() > 0) {
                if (null == owner.historyItem) {
                    owner.historyItem = new RpLoadMoreItem();
                    // hasMore is set only when the marker is first created: 10 or more rows on
                    // that page turns it on, and 9 or fewer leaves it off.
                    owner.historyItem.hasMore = response.sendHistoryList.size() > 9 ? true : false;
                }
                if (null == owner.historyList) {
                    owner.historyList = new ArrayList<Object>();
                }
                // Keeping a single marker at the end makes size() - 1 the insert position for each
                // new page.
                if (!owner.historyList.contains(owner.historyItem)) {
                    owner.historyList.add(owner.historyItem);
                }
                // insert the new page before the trailing load-more item
                owner.historyList.addAll(owner.historyList.size() - 1, response.sendHistoryList);
                owner.adapter.notifyDataSetChanged();
            } else {
                // An empty or missing page switches an existing marker to no-more and refreshes
                // the list.
                if (null != owner.historyItem) {
                    owner.historyItem.hasMore = false;
                    owner.adapter.notifyDataSetChanged();
                }
            }
        } else {
            ToastUtil.showToast(owner.activity, response.respmsg);
        }
    }

    @Override
    public void onFail(String e) {
        DialogDisplay.getInstance().dialogCloseLoading(owner.activity);
        ToastUtil.showToast(owner.activity, owner.getString(R.string.network_error));
    }
}
