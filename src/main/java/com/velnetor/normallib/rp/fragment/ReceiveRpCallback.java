/*
 * Handles one page of received red-envelope history for the owning fragment. Each response first
 * closes the loading dialog. On page 1 it also fills the totals, the user's name and avatar, and
 * maxPage. Each page's records are then added to the owner's shared history list, ahead of a
 * trailing load-more marker. Paging state lives on the owner, so every successful call advances
 * page by one.
 */
package com.velnetor.normallib.rp.fragment;

import com.velnetor.normallib.JrmfClient;
import com.velnetor.normallib.R;
import com.velnetor.normallib.base.fragment.DialogDisplay;
import com.velnetor.normallib.base.http.OkHttpModelCallBack;
import com.velnetor.normallib.base.interfaces.IJrmfUserInfoProvider;
import com.velnetor.normallib.base.utils.ImageLoadUtil;
import com.velnetor.normallib.base.utils.StringUtil;
import com.velnetor.normallib.base.utils.ToastUtil;
import com.velnetor.normallib.rp.bean.RpLoadMoreItem;
import com.velnetor.normallib.rp.http.model.ReceiveRpResponse;

import java.util.ArrayList;

class ReceiveRpCallback extends OkHttpModelCallBack<ReceiveRpResponse> {

    final RpFragment owner;

    ReceiveRpCallback(RpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ReceiveRpResponse response) {
        DialogDisplay.getInstance().dialogCloseLoading(owner.activity);
        if (null == response) {
            ToastUtil.showToast(owner.activity, owner.getString(R.string.network_error));
            return;
        }
        if (response.isSuccess()) {
            // Totals and maxPage are read only from the first page; later pages contribute only
            // rows.
            if (owner.page == 1) {
                owner.receiveMoneyView.setText(StringUtil.formatMoney(response.receiveMoney));
                owner.receiveCountView.setText(response.receiveCount + "");
                owner.receiveLuckCountView.setText(response.receiceLuckCount + "");
                // If a provider is registered, name and avatar come from it through
                // ReceiveRpUserInfoCallback. Otherwise the response's nickName and avatar are
                // used, and the image load is skipped when the avatar is empty.
                IJrmfUserInfoProvider infoProvider = JrmfClient.getJrmfUserInfoProvider();
                if (null != infoProvider) {
                    infoProvider.getUserInfo(owner.userId,
                        new ReceiveRpUserInfoCallback(this));
                } else {
                    owner.receiveNameView.setText(response.nickName);
                    if (StringUtil.isNotEmpty(response.avatar)) {
                        ImageLoadUtil.getInstance().loadImage(owner.receiveAvatarView,
                            response.avatar);
                    }
                }
                owner.maxPage = response.maxPage;
            }
            // The page counter advances on every successful response, including one with an empty
            // list.
            owner.page++;
            if (null != response.receiveHistoryList
                && response.receiveHistoryList.size() > 0) {
                if (null == owner.historyItem) {
                    owner.historyItem = new RpLoadMoreItem();
                    // The marker is created only once, on the first non-empty page, and hasMore is
                    // set from that page alone: 10 rows turns it on, while 9 leaves it off.
                    owner.historyItem.hasMore = response.receiveHistoryList.size() > 9 ? true : false;
                }
                if (null == owner.historyList) {
                    owner.historyList = new ArrayList<Object>();
                }
                // The marker is added only once. For example, with 3 rows plus the marker, size()
                // is 4 and the next page is inserted at index 3.
                if (!owner.historyList.contains(owner.historyItem)) {
                    owner.historyList.add(owner.historyItem);
                }
                // insert the new page before the trailing load-more item
                owner.historyList.addAll(owner.historyList.size() - 1,
                    response.receiveHistoryList);
                owner.adapter.notifyDataSetChanged();
            } else {
                // An empty or missing page switches an existing marker to no-more; if no marker
                // exists yet, nothing is refreshed.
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
