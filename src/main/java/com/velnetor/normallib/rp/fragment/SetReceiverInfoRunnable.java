/*
 * Applies a nickname and avatar to the owner fragment's receive-history header, reached through
 * parent.callback.owner. Any exception is logged instead of thrown.
 */
package com.velnetor.normallib.rp.fragment;

import com.velnetor.normallib.base.utils.ImageLoadUtil;
import com.velnetor.normallib.base.utils.LogUtil;

class SetReceiverInfoRunnable implements Runnable {
    final ReceiveRpUserInfoCallback parent;
    final String nickName;
    final String avatarUrl;

    SetReceiverInfoRunnable(ReceiveRpUserInfoCallback parent, String nickName, String avatarUrl) {
        this.parent = parent;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void run() {
        // If the name update throws, the avatar load is skipped as well.
        try {
            parent.callback.owner.receiveNameView.setText(nickName);
            ImageLoadUtil.getInstance()
                    .loadImage(parent.callback.owner.receiveAvatarView, avatarUrl);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }
}
