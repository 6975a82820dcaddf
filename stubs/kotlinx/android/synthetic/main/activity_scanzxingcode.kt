/*
 * Stand-in for what the Kotlin Android Extensions plugin generates for layout activity_scanzxingcode (the plugin
 * cannot run with Maven here): each view of the layout that the code uses, looked up by its id.
 */
package kotlinx.android.synthetic.main.activity_scanzxingcode

import android.app.Activity
import android.widget.TextView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.elsanex.lawtree.R

val Activity.zxingview: ZXingView
    get() = findViewById(R.id.zxingview)

val Activity.iv_flashlight_off: TextView
    get() = findViewById(R.id.iv_flashlight_off)

val Activity.iv_flashlight_on: TextView
    get() = findViewById(R.id.iv_flashlight_on)
