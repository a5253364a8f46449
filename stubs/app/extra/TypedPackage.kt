// Stand-in for two autolinked library packages (picked by kind). Kind 0 is the date-time picker's
// package (first in the autolinked order): its modules register the tree's bodies (datetimepicker/);
// the other library is not part of this build, so it gives no modules.
package app.extra

import com.facebook.react.bridge.ReactApplicationContext

class TypedPackage(val kind: Int) : com.facebook.react.ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<*> =
    if (kind == 0) listOf(datetimepicker.DatePickerModule(reactContext), datetimepicker.TimePickerModule(reactContext)) else emptyList<Any>()

  override fun createViewManagers(context: ReactApplicationContext): List<*> = emptyList<Any>()
}
