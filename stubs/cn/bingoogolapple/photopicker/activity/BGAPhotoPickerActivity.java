/*
 * Stand-in for BGA photopicker's BGAPhotoPickerActivity (the served 1.1.9 lacks the called
 * getSelectedPhotos): only the member that the app calls, which reads the picked photos' paths
 * from the picker's result.
 */
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class BGAPhotoPickerActivity extends Activity {

    /** The result extra that holds the paths of the picked photos. */
    public static final String EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";

    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
    }
}
