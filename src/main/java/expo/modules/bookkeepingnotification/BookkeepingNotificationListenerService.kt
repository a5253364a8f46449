/*
 * Turns each posted notification into at most one stored candidate in a single pass of
 * onNotificationPosted. The pass runs gate checks, assembles the text, matches an amount and
 * checks a digest against CandidateStore for duplicates. It then works out the account hint, app
 * label and type, optionally shows the overlay card, and writes the list back.
 */
package expo.modules.bookkeepingnotification

import android.app.Notification
import android.provider.Settings
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import app.bookkeeping.BankNameResolver
import app.bookkeeping.BookkeepingNotificationCandidate
import app.bookkeeping.BookkeepingOverlay
import app.candidates.CandidateStore
import converters.SwitchConverter
import java.security.MessageDigest
import java.util.UUID

/**
 * Reads payment notifications for the bookkeeping assistant. While the assistant is enabled, a
 * notification of another app whose text holds an amount becomes one pending candidate (an income
 * when the text speaks of money coming in, else an expense); the same notification text from the
 * same app is taken once. The card is shown over other apps when the user allowed that.
 */
class BookkeepingNotificationListenerService : NotificationListenerService() {
  override fun onNotificationPosted(sbn: StatusBarNotification) {
    if (sbn.packageName == packageName) return
    if (!getSharedPreferences("zhichao_bookkeeping_notification", 0).getBoolean("assistance_enabled", false)) return
    val extras = sbn.notification.extras
    // Title plus big text, or plain text when there is no big text, joined by a space; absent
    // parts are dropped.
    val text = listOfNotNull(extras.getCharSequence(Notification.EXTRA_TITLE), extras.getCharSequence(Notification.EXTRA_BIG_TEXT)
      ?: extras.getCharSequence(Notification.EXTRA_TEXT)).joinToString(" ")
    // Patterns are tried in order, so a ¥ or 人民币 amount wins over one followed by 元; with no
    // match, or a null conversion below, the notification is ignored.
    val match = AMOUNT_PATTERNS.firstNotNullOfOrNull { it.find(text) } ?: return
    val amountCents = SwitchConverter(9).invoke(match) as Long? ?: return

    // The digest covers only the app and the assembled text, not the post time.
    val digest = MessageDigest.getInstance("SHA-256").digest("${sbn.packageName}\n$text".toByteArray())
    val fingerprint = digest.joinToString("") { SwitchConverter(8).invoke(it) as String }
    // This same list is written back at the end with the new candidate appended.
    val candidates = CandidateStore.readCandidates(this)
    if (candidates.any { it.sourceFingerprint == fingerprint }) return

    val account = BankNameResolver.paymentAccountPattern.find(text)?.groupValues?.get(1)
    val tail = CARD_TAIL.find(text)?.groupValues?.get(1)
    // The bank name comes from the account match (or the whole text), else the trimmed account,
    // then 尾号 and the card digits; with only 尾号1234 in the text the hint is 尾号1234, and with
    // neither part it is null.
    val accountHint = listOfNotNull(BankNameResolver.resolveBankName(account ?: text, true) ?: account?.trim(), tail?.let { "尾号$it" })
      .joinToString("").ifEmpty { null }
    // Falls back to the package name when the lookup throws.
    val label = runCatching { packageManager.getApplicationLabel(packageManager.getApplicationInfo(sbn.packageName, 0)).toString() }
      .getOrDefault(sbn.packageName)
    // Any income word anywhere in the text, title included, makes it an income, so 退款 counts as
    // one.
    val type = if (INCOME_WORDS.any { it in text }) "income" else "expense"
    val now = System.currentTimeMillis()
    var candidate = BookkeepingNotificationCandidate(UUID.randomUUID().toString(), sbn.packageName, label, type, amountCents,
      accountHint, fingerprint, sbn.postTime, now, null)
    // The card is shown before the write; only when show reports success is the candidate rebuilt
    // with now as its last field, which otherwise stays null.
    if (Settings.canDrawOverlays(this) && BookkeepingOverlay.show(this, candidate)) {
      candidate = BookkeepingNotificationCandidate(candidate.id, candidate.sourcePackage, candidate.sourceLabel, candidate.type,
        candidate.amountCents, candidate.accountHint, candidate.sourceFingerprint, candidate.occurredAt, candidate.createdAt, now)
    }
    CandidateStore.writeCandidates(this, candidates + candidate)
  }

  companion object {
    /** An amount after ¥, ￥, 人民币 or RMB, else one followed by 元; group 2 is 万 when the amount is in ten thousands. */
    private val AMOUNT_PATTERNS = listOf(
      Regex("""(?:[¥￥]|人民币|RMB)\s*([0-9][0-9,]*(?:\.[0-9]+)?)\s*(万)?"""),
      Regex("""([0-9][0-9,]*(?:\.[0-9]+)?)\s*(万)?元"""),
    )
    /**
     * Exactly four digits are taken, so 尾号12345 yields 1234.
     */
    private val CARD_TAIL = Regex("""尾号\s*([0-9]{4})""")
    private val INCOME_WORDS = listOf("收入", "收款", "到账", "入账", "转入", "退款", "存入")
  }
}
