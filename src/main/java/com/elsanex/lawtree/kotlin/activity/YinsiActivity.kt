/*
 * Shows the privacy screen. Each of its two entries opens WebViewActivity with a title extra and a
 * "url" extra built from Constants.baseUrl plus "protocol/index", and the back button just
 * finishes.
 */
package com.elsanex.lawtree.kotlin.activity

import android.content.Intent
import android.os.Bundle
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.lawtreeutils.Constants
import kotlinx.android.synthetic.main.act_yinsi.*

class YinsiActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_yinsi)
        initLoad()
    }

    override fun initLoad() {
        super.initLoad()
        tv_head.text = "隐私政策"
        ly_left.setOnClickListener { finish() }
        tv_1.setOnClickListener {
            startActivity(Intent(this, WebViewActivity::class.java).putExtra("url",Constants.baseUrl+"protocol/index").putExtra("title","服务协议"))
        }
        // Both entries load the same address and differ only in the title they pass along.
        tv_2.setOnClickListener {
            startActivity(Intent(this, WebViewActivity::class.java).putExtra("url",Constants.baseUrl+"protocol/index").putExtra("title","隐私政策"))

        }
    }

}
