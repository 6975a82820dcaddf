/*
 * Applies a nickname and avatar to the owner fragment's send-history header, reached through
 * parent.callback.owner. Any exception is logged rather than propagated from run().
 */
package com.velnetor.normallib.rp.fragment;

import com.velnetor.normallib.base.utils.ImageLoadUtil;
import com.velnetor.normallib.base.utils.LogUtil;

class SetSenderInfoRunnable implements Runnable {

    final SendRpUserInfoCallback parent;
    final String nickName;
    final String avatarUrl;

    SetSenderInfoRunnable(SendRpUserInfoCallback parent, String nickName, String avatarUrl) {
        this.parent = parent;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void run() {
        // If setting the name throws, the avatar load does not run.
        try {
            parent.callback.owner.sendNameView.setText(nickName);
            ImageLoadUtil.getInstance().loadImage(parent.callback.owner.sendAvatarView, avatarUrl);

        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }
}
