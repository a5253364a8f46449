// Stand-in for Google's datatransport job service; `j` is its job id.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobParameters
import android.app.job.JobService

class JobInfoSchedulerService : JobService() {
  override fun onStartJob(params: JobParameters?) = false
  override fun onStopJob(params: JobParameters?) = false

  companion object {
    @JvmField var j = 0
  }
}
