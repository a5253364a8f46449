// Stand-in for Google's datatransport alarm receiver; a is the value the tree reads.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

class AlarmManagerSchedulerBroadcastReceiver {
  companion object {
    @JvmField val a = 0
  }
}
