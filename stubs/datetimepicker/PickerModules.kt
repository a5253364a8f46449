// Stand-in for @react-native-community/datetimepicker's two modules: open and dismiss run the
// tree's bodies (app/screens/util/ScreenUtils: the option bundles, time zone, date bounds, dialog
// buttons, dismiss); the dialog fragment around them is the platform's date or time picker.
package datetimepicker

import activity.HostActivity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import app.screens.util.ScreenUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import fragments.HostedDialog
import java.util.Calendar

/** One picker module: its name, and whether it picks a date or a time. */
open class PickerModule(context: ReactApplicationContext, private val tag: String, private val date: Boolean) :
  ReactContextBaseJavaModule(context) {
  override fun getName() = tag

  @ReactMethod fun open(options: ReadableMap, promise: Promise) {
    val activity = currentActivity
    if (activity !is HostActivity) {
      promise.reject("E_NO_ACTIVITY", "Tried to open a $tag dialog while not attached to an Activity")
      return
    }
    val bundle = if (date) ScreenUtils.buildDatePickerBundle(options) else ScreenUtils.buildTimePickerBundle(options)
    activity.runOnUiThread {
      PickerDialog().apply { this.bundle = bundle; this.promise = promise; this.date = this@PickerModule.date }.show(activity.fragmentManager, tag)
    }
  }

  @ReactMethod fun dismiss(promise: Promise) = ScreenUtils.dismissDialog(currentActivity as? HostActivity, tag, promise)
}

class DatePickerModule(context: ReactApplicationContext) : PickerModule(context, "RNDatePickerAndroid", date = true)

class TimePickerModule(context: ReactApplicationContext) : PickerModule(context, "RNTimePickerAndroid", date = false)

/** The picker dialog: answers `{action, ...}` once, when a value is set, the neutral button pressed or the dialog dismissed. */
class PickerDialog : HostedDialog() {
  var bundle = Bundle()
  var promise: Promise? = null
  var date = true

  private fun answer(action: String, vararg values: Pair<String, Int>) {
    val result = Arguments.createMap()
    result.putString("action", action)
    for ((key, value) in values) result.putInt(key, value)
    promise?.resolve(result)
    promise = null
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val calendar = Calendar.getInstance(ScreenUtils.getTimeZone(bundle))
    if (bundle.containsKey("value")) calendar.timeInMillis = bundle.getLong("value")
    val dialog = if (date) {
      DatePickerDialog(activity, { _, year, month, day -> answer("dateSetAction", "year" to year, "month" to month, "day" to day) },
        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).apply {
        datePicker.minDate = ScreenUtils.getMinDateMillis(bundle)
        datePicker.maxDate = ScreenUtils.getMaxDateMillis(bundle)
      }
    } else {
      // The 24-hour clock is the default when the bundle lacks is24Hour, unlike the library, which
      // then follows the device's time format setting.
      TimePickerDialog(activity, { _, hour, minute -> answer("timeSetAction", "hour" to hour, "minute" to minute) },
        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), bundle.getBoolean("is24Hour", true))
    }
    bundle.getString("title")?.let { dialog.setTitle(it) }
    ScreenUtils.applyDialogButtons(bundle, dialog, DialogInterface.OnClickListener { _, _ -> answer("neutralButtonAction") })
    return dialog
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    answer("dismissedAction")
  }
}
