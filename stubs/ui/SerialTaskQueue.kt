// Stand-in for a serial executor; no job of this app queues a task on it.
package ui

class SerialTaskQueue {
  fun scheduleNext() {}
}
