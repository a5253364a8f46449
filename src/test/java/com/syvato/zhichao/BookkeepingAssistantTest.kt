/*
 * Robolectric tests of the bookkeeping assistant, driven the way the JS side drives it. Calls go
 * through callAsJs to the BookkeepingNotification module, and notifications are fed straight into
 * the listener service. A posted payment notification becomes a pending candidate that getStatus
 * lists, and an overlay card is shown for it. dismiss removes a candidate, and setEnabled(false)
 * clears all of them. The bank-name resolver is also checked directly.
 */
package com.syvato.zhichao

import android.app.Notification
import android.content.ComponentName
import android.os.Process
import android.provider.Settings
import android.service.notification.StatusBarNotification
import app.bookkeeping.BankNameResolver
import app.bookkeeping.BookkeepingOverlay
import expo.modules.bookkeepingnotification.BookkeepingNotificationListenerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class BookkeepingAssistantTest {
  private val app get() = RuntimeEnvironment.getApplication()
  private val context by lazy { hostAppContext() }
  /**
   * Robolectric creates the listener once per test, so onNotificationPosted runs on a service that
   * has already gone through onCreate.
   */
  private val listener by lazy { Robolectric.setupService(BookkeepingNotificationListenerService::class.java) }

  private fun call(function: String, vararg args: Any?) = context.callAsJs("BookkeepingNotification", function, *args).value

  private fun post(pkg: String, title: String, text: String) {
    val notification = Notification.Builder(app, "default").setContentTitle(title).setContentText(text)
      .setSmallIcon(android.R.drawable.ic_dialog_info).build()
    // Every post uses id 1 and post time 1,000, so two identical posts differ only in being
    // delivered twice.
    listener.onNotificationPosted(StatusBarNotification(pkg, pkg, 1, null, 10_001, 0, 0, notification, Process.myUserHandle(), 1_000L))
  }

  /**
   * getStatus returns a map whose pendingCandidates list holds one map per candidate, with type,
   * amountCents, accountHint and id.
   */
  @Suppress("UNCHECKED_CAST")
  private fun pending() = (call("getStatus") as Map<String, Any?>)["pendingCandidates"] as List<Map<String, Any?>>

  @Test
  fun paymentNotificationBecomesOneCandidateWithItsCard() {
    call("setEnabled", true)
    // Marks the listener as enabled in secure settings and allows overlay drawing; getStatus then
    // reports accessEnabled as true.
    Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
      ComponentName(app, BookkeepingNotificationListenerService::class.java).flattenToString())
    ShadowSettings.setCanDrawOverlays(true)

    post("com.example.bank", "支出提醒", "您尾号1234的卡消费人民币58.20元")
    // The repeated post is collapsed into one candidate and the chat message yields none, which is
    // why single() below succeeds.
    post("com.example.bank", "支出提醒", "您尾号1234的卡消费人民币58.20元")
    post("com.example.chat", "小明", "今晚一起吃饭吗")
    val status = call("getStatus") as Map<*, *>
    assertEquals(true, status["accessEnabled"])
    val candidate = pending().single()
    assertEquals("expense", candidate["type"])
    // 58.20 yuan is read as 5,820 cents, held as a Long.
    assertEquals(5820L, candidate["amountCents"])
    assertEquals("尾号1234", candidate["accountHint"])

    // 稍后 takes the card away; the candidate stays until it is dismissed.
    assertNotNull(BookkeepingOverlay.overlayView)
    // findViewWithText throws when the card has no view with that text, so a missing button fails
    // the test.
    BookkeepingOverlay.overlayView!!.findViewWithText("稍后").performClick()
    assertNull(BookkeepingOverlay.overlayView)
    call("dismiss", candidate["id"])
    assertEquals(emptyList<Any>(), pending())
  }

  @Test
  fun disablingTheAssistantClearsAndStopsIt() {
    call("setEnabled", true)
    // 万 is ten thousand, and a received payment becomes an income candidate; its amount is not
    // checked here.
    post("com.example.pay", "收款到账", "微信零钱收款 ¥1.5万")
    assertEquals("income", pending().single()["type"])
    // Disabling empties the pending list, and the post after it is ignored rather than queued.
    call("setEnabled", false)
    post("com.example.pay", "收款到账", "微信零钱收款 ¥20")
    assertEquals(emptyList<Any>(), pending())
  }

  @Test
  fun amountsAreReadInCents() {
    call("setEnabled", true)
    fun cents(text: String): Any? {
      post("com.example.bank", "支出提醒", text)
      // Each candidate is dismissed after it is read, so the next call's singleOrNull sees at most
      // one; when none was made, it returns null.
      return pending().singleOrNull()?.also { call("dismiss", it["id"]) }?.get("amountCents")
    }
    // Thousands separators are dropped, so 1,234.50 yuan is 123,450 cents. 1.5万 is 15,000 yuan,
    // which is 1,500,000 cents.
    assertEquals(123450L, cents("您尾号1234的卡消费人民币1,234.50元"))
    assertEquals(1500000L, cents("您尾号1234的卡消费人民币1.5万元"))
    // Half a cent rounds up: 0.005 yuan gives 1 cent. 0.004 yuan rounds to nothing, so no
    // candidate is made at all.
    assertEquals(1L, cents("您尾号1234的卡消费人民币0.005元"))
    assertNull(cents("您尾号1234的卡消费人民币0.004元"))
  }

  @Test
  fun bankAndWalletNamesAreResolved() {
    // The leading prefix and the card-number tail are stripped from a bank text, while a wallet
    // product keeps its own name.
    assertEquals("工商银行信用卡", BankNameResolver.resolveBankName("中国工商银行信用卡尾号1234", false))
    assertEquals("零钱通", BankNameResolver.resolveBankName("微信零钱通支付", false))
    // The second argument decides whether a wallet name alone is accepted: with false, the same
    // text resolves to null.
    assertEquals("支付宝", BankNameResolver.resolveBankName("支付宝付款", true))
    assertNull(BankNameResolver.resolveBankName("支付宝付款", false))
  }
}

/**
 * first() throws NoSuchElementException when no descendant shows the text. Matching follows
 * FIND_VIEWS_WITH_TEXT, which looks for views containing the text.
 */
private fun android.view.View.findViewWithText(text: String): android.view.View =
  ArrayList<android.view.View>().also { findViewsWithText(it, text, android.view.View.FIND_VIEWS_WITH_TEXT) }.first()
