package com.elsanex.lawtree;

import static com.elsanex.lawtree.Views.qr;
import static com.elsanex.lawtree.Views.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.elsanex.lawtree.kotlin.activity.SaoMaActivity;
import com.elsanex.lawtree.lawtreeactivity.LianXiRenDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/** The scanner's view and decoder (the codes the scan screen routes), and the contact a scanned code names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ScannerAndContactTest {

    @Test
    public void scannerHandsTheDecodedTextToItsDelegateWhileSpotting() throws Exception {
        ZXingView view = new ZXingView(RuntimeEnvironment.getApplication(), null);
        List<String> scanned = new ArrayList<>();
        view.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                scanned.add(result);
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
            }
        });
        view.showFrame(qr("com.lvshu.planDetail/p1"));
        assertEquals(0, scanned.size());
        view.startCamera();
        view.startSpot();
        view.showFrame(qr("com.lvshu.planDetail/p1"));
        view.showFrame(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        view.stopSpot();
        view.showFrame(qr("0#x#12#2#000"));
        assertEquals(Collections.singletonList("com.lvshu.planDetail/p1"), scanned);

        // a picked photo is decoded the same way
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            qr("com.lvshu.addFriend/u2").compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("com.lvshu.addFriend/u2", QRCodeDecoder.syncDecodeQRCode(photo.getPath()));
        assertNull(QRCodeDecoder.syncDecodeQRCode(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void contactScreenShowsTheCompanyUserOfTheScannedAccount() throws Exception {
        TestEnv.server().reload();
        TestEnv.signIn(RuntimeEnvironment.getApplication());
        ActivityController<SaoMaActivity> scanner = Robolectric.buildActivity(SaoMaActivity.class).setup();
        Intent intent = scan(scanner, "com.lvshu.addFriend/u2", null);
        LianXiRenDetailActivity activity = Robolectric.buildActivity(LianXiRenDetailActivity.class, intent).setup().get();
        TestEnv.idleUntil(() -> ((TextView) activity.findViewById(R.id.tv_name)).length() > 0);
        assertEquals("姓名：李四", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("账号：u2", ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());

        // another company's user is not found
        LianXiRenDetailActivity other = Robolectric.buildActivity(LianXiRenDetailActivity.class,
                scan(scanner, "com.lvshu.addFriend/u3", null)).setup().get();
        TestEnv.idleUntil(() -> other.findViewById(R.id.noDataTv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, other.findViewById(R.id.noDataTv).getVisibility());
        assertEquals("", ((TextView) other.findViewById(R.id.tv_name)).getText().toString());
    }
}
