/*
 * Builds a full-screen notice in code, without a layout resource, telling the user this install
 * failed the official signature check. It directs them to the official site.
 * BookkeepingShareActivity opens this page when its signature check fails.
 */
package com.syvato.zhichao

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import ui.CloseClickListener

class AuthenticityBlockedActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Converts dp to pixels. At density 2.0, for example, 32dp of padding becomes 64px on each
    // side.
    val density = resources.displayMetrics.density
    val root = LinearLayout(this).apply {
      orientation = LinearLayout.VERTICAL
      gravity = Gravity.CENTER
      setPadding((32 * density).toInt(), (32 * density).toInt(),
        (32 * density).toInt(), (32 * density).toInt())
      layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
      )
    }
    root.addView(TextView(this).apply {
      text = "当前安装包未通过官方签名校验"
      textSize = 20f
      gravity = Gravity.CENTER
    })
    root.addView(TextView(this).apply {
      text = "请到 official-site.example 下载正版知潮。"
      textSize = 15f
      gravity = Gravity.CENTER
      // Adds 12dp above and 24dp below the hint to separate it from the title and the button.
      setPadding(0, (12 * density).toInt(), 0, (24 * density).toInt())
    })
    root.addView(Button(this).apply {
      text = "前往官网"
      // Inside apply, this is the Button, so the listener receives both the button and the hosting
      // activity.
      setOnClickListener(CloseClickListener(this, this@AuthenticityBlockedActivity))
    })
    setContentView(root)
  }
}
