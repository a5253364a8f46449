// Stand-in for a serial executor: runs its tasks one after another.
package ui

class SerialTaskQueue {
  private val tasks = ArrayDeque<Runnable>()

  fun scheduleNext() {
    tasks.removeFirstOrNull()?.run()
  }
}
