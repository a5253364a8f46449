/*
 * Robolectric tests of the FileSystem host module, called through callAsJs, plus
 * FileSystemPromiseFunction invoked directly. They cover path info for files, folders and missing
 * paths, the disk-space figures, cancelling tracked downloads through the module's operations
 * registry, and creating and stopping a folder watcher.
 */
package com.syvato.zhichao

import expo.modules.filesystem.FileSystemFile
import expo.modules.filesystem.FileSystemWatcher
import filesystem.bridge.FileSystemModule
import filesystem.bridge.FileSystemPromiseFunction
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FileSystemTest {
  private val app get() = RuntimeEnvironment.getApplication()
  private val context by lazy { hostAppContext() }

  private fun call(function: String, vararg args: Any?) = context.callAsJs("FileSystem", function, *args)

  @Test
  fun infoTellsFilesFoldersAndMissingPaths() {
    val file = File(app.filesDir, "note.txt").apply { writeText("hi") }
    // Paths are passed as file URIs. A missing path reports exists false and isDirectory null, not
    // false.
    assertEquals(mapOf("exists" to true, "isDirectory" to false), call("info", file.toURI().toString()).value)
    assertEquals(mapOf("exists" to true, "isDirectory" to true), call("info", app.filesDir.toURI().toString()).value)
    assertEquals(mapOf("exists" to false, "isDirectory" to null), call("info", File(app.filesDir, "gone.txt").toURI().toString()).value)
  }

  @Test
  fun promiseCallsRunOnTheFileInTheArguments() {
    val ran = mutableListOf<String>()
    // Records which of Y, R and S runs, so the dispatch by kind can be checked.
    val file = object : FileSystemFile() {
      override fun Y() { ran += "Y" }
      override fun R() { ran += "R" }
      override fun S() { ran += "S" }
    }
    val promise = object : promises.Promise {
      override fun resolve(value: Any?) {}
      override fun reject(code: String, message: String?, cause: Throwable?) {}
    }
    // Kinds 0, 1 and 2 each call one method on the file passed as the first argument, giving Y, R,
    // S in order. The promise ignores whatever result it gets.
    for (kind in 0..2) FileSystemPromiseFunction(kind).invoke(arrayOf<Any?>(file), promise)
    assertEquals(listOf("Y", "R", "S"), ran)
  }

  @Test
  fun diskSpaceIsThatOfTheFilesFolder() {
    assertEquals(app.filesDir.totalSpace, call("totalDiskSpace").value)
    // Available space is at least 1 byte and never more than the total.
    assertTrue((call("availableDiskSpace").value as Long) in 1..app.filesDir.totalSpace)
  }

  @Test
  fun cancelStopsARunningDownloadAndIgnoresAnUnknownOne() {
    val module = context.registry.getValue("FileSystem").first as FileSystemModule
    var cancelled = 0
    // Registers an operation under d1 that counts how often it is cancelled.
    module.registry.operations["d1"] = object : work.Operation {
      override fun cancel() {
        cancelled++
      }
    }
    // An unknown id is ignored. The first d1 call cancels the operation and removes it, so the
    // second finds nothing and cancelled stays 1.
    call("cancelDownloadAsync", "unknown")
    call("cancelDownloadAsync", "d1")
    call("cancelDownloadAsync", "d1")
    assertEquals(1, cancelled)
    assertTrue(module.registry.operations.isEmpty())
  }

  @Test
  fun aWatcherWatchesTheFolder() {
    // debounce is passed as a Double, as from JS. The watcher is stopped right away, so it does
    // not outlive the test.
    val watcher = call("FileSystemWatcher", app.filesDir.toURI().toString(), mapOf("debounce" to 100.0)).value as FileSystemWatcher
    watcher.stop()
  }
}
