// Stand-in for expo-splash-screen's options record: how the splash screen leaves.
package expo.modules.splashscreen

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class SplashScreenOptions : Record {
  @Field var duration: Long = 400

  @Field var fade: Boolean = false
}
