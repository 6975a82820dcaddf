/*
 * Starts one screen of the app under Robolectric for a run by hand, after TestEnv supplies a
 * server, a signed-in user and a device location, and reads its choices from system properties. An
 * Intent is built from the extras property. An activity is launched with that Intent, while a
 * fragment is placed in a bare FragmentActivity with the extras as its arguments. Once the main
 * looper has been idled for a while, the visible texts of the window are printed and the window is
 * drawn into a PNG.
 */
package com.elsanex.lawtree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start as its host does it, for a run by hand (README): -Dscreen names the
 * activity (default MainActivity) or a fragment to show in a plain activity, -Dextras gives the
 * intent extras as key=value;key2=value2 (true/false become booleans, key:int=1 an int,
 * b.key=value a string in the Bundle extra b), -Dlocation the device's position as
 * latitude,longitude,address.
 * Prints the texts on the screen and saves its picture under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    /**
     * Location, screen and extras are all read here, so each run takes its setup from the -D
     * properties alone.
     */
    @Test
    public void start() throws Exception {
        TestEnv.server();
        TestEnv.signIn(org.robolectric.RuntimeEnvironment.getApplication());
        // The property is split on every comma and only the first three pieces are used, so
        // "1,2,a,b" gives the address "a". Fewer than three pieces throws
        // ArrayIndexOutOfBoundsException.
        String[] at = System.getProperty("location", "30.2745,120.1555,厂区办公楼").split(",");
        TestEnv.setLocation(Double.parseDouble(at[0]), Double.parseDouble(at[1]), at[2]);
        String screen = System.getProperty("screen", "MainActivity");
        // A name starting with "com." is taken as fully qualified. Any other name gets the app
        // package prefixed, so "lawtreeactivity.AttenceActivity" loads
        // com.elsanex.lawtree.lawtreeactivity.AttenceActivity.
        Class<?> type = Class.forName(screen.startsWith("com.") ? screen : "com.elsanex.lawtree." + screen);
        Intent intent = new Intent();
        String extras = System.getProperty("extras", "");
        // An empty property, or a trailing ";", yields empty pieces that the isEmpty check skips.
        for (String pair : extras.split(";")) {
            if (pair.isEmpty()) continue;
            // The key ends at the first '=', so the value may itself contain '='. A pair with no
            // '=' makes indexOf return -1, and substring(0, -1) then throws.
            String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            // The dotted form is checked first, so "b.n:int=1" puts the string "1" under "n:int"
            // in Bundle b rather than an int.
            if (key.contains(".")) {
                String name = key.substring(0, key.indexOf('.'));
                // The Bundle already stored under the name is reused and put back after each
                // addition, so "b.x=1;b.y=2" ends as one Bundle holding both.
                android.os.Bundle bundle = intent.hasExtra(name) ? intent.getBundleExtra(name) : new android.os.Bundle();
                bundle.putString(key.substring(key.indexOf('.') + 1), value);
                intent.putExtra(name, bundle);
            } else if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        Activity activity;
        if (Fragment.class.isAssignableFrom(type)) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Fragment fragment = (Fragment) type.newInstance();
            // Intent.getExtras returns null when no extras were put, so the fragment then gets
            // null arguments.
            fragment.setArguments(intent.getExtras());
            // commitNow runs the transaction at once, so the fragment's view is in the window
            // before the looper is idled.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            activity = host;
        } else {
            intent.setComponent(new ComponentName("com.elsanex.lawtree", type.getName()));
            activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        }
        // One hundred rounds of a 20 ms sleep and a main-looper idle give background work about
        // two seconds to post its results to the UI.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + type.getName() + " ==\n" + texts);
        // The bitmap takes the laid-out size of the decor view. At the xhdpi qualifier, 360dp is
        // 720 pixels wide.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the class's simple name, so running the same screen again
        // overwrites its picture.
        File out = new File("target/screens/" + type.getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("picture: " + out.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first and returns at any view that is not VISIBLE, so the children of
     * an INVISIBLE or GONE group are skipped too. Empty TextViews add no line, and buttons and
     * edit fields count as TextViews.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }
}
