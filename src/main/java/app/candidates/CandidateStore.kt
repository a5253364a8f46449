package app.candidates

import android.content.Context
import app.bookkeeping.BookkeepingNotificationCandidate
import org.json.JSONArray
import org.json.JSONObject

/** The pending payment-notification candidates, kept as JSON in the assistant's preferences. */
object CandidateStore {
  private const val PREFS = "zhichao_bookkeeping_notification"
  private const val KEY = "pending_candidates"

  @JvmStatic
  fun readCandidates(context: Context): ArrayList<BookkeepingNotificationCandidate> {
    val json = JSONArray(context.getSharedPreferences(PREFS, 0).getString(KEY, null) ?: "[]")
    return (0 until json.length()).mapTo(ArrayList()) { index ->
      val item = json.getJSONObject(index)
      BookkeepingNotificationCandidate(
        item.getString("id"), item.getString("sourcePackage"), item.getString("sourceLabel"), item.getString("type"),
        item.getLong("amountCents"), item.optString("accountHint").ifEmpty { null }, item.getString("sourceFingerprint"),
        item.getLong("occurredAt"), item.getLong("createdAt"),
        if (item.has("overlayShownAt")) item.getLong("overlayShownAt") else null,
      )
    }
  }

  @JvmStatic
  fun writeCandidates(context: Context, candidates: List<*>) {
    val json = JSONArray()
    for (candidate in candidates.filterIsInstance<BookkeepingNotificationCandidate>()) {
      json.put(JSONObject()
        .put("id", candidate.id).put("sourcePackage", candidate.sourcePackage).put("sourceLabel", candidate.sourceLabel)
        .put("type", candidate.type).put("amountCents", candidate.amountCents).put("accountHint", candidate.accountHint)
        .put("sourceFingerprint", candidate.sourceFingerprint).put("occurredAt", candidate.occurredAt)
        .put("createdAt", candidate.createdAt).put("overlayShownAt", candidate.overlayShownAt as Any?))
    }
    context.getSharedPreferences(PREFS, 0).edit().putString(KEY, json.toString()).apply()
  }
}
