/*
 * Checks how JS maps turn into the record types that module functions take, using the
 * FileSystemWatcher constructor and DodoOfflineTts.load. A well-typed map fills the watcher's
 * options. A field of the wrong type fails with a coded error: the sync constructor throws
 * ERR_FIELD_CAST, while load answers ERR_CONVERSION.
 */
package com.syvato.zhichao

import expo.modules.filesystem.FileSystemWatcher
import expo.modules.kotlin.exception.CodedException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** JS objects made into the records the app's functions take, through the app's converter. */
@RunWith(RobolectricTestRunner::class)
class RecordConversionTest {
  private val app get() = RuntimeEnvironment.getApplication()
  private val context by lazy { hostAppContext() }

  @Test
  fun aDescribedRecordTakesItsFieldsAndRefusesAWrongTypeAsFieldCast() {
    val folder = app.filesDir.toURI().toString()
    val watcher = context.callAsJs("FileSystem", "FileSystemWatcher", folder, mapOf("debounce" to 250.0, "events" to listOf("created"))).value
    // The JS number 250.0 becomes the Long 250.
    assertEquals(250L, (watcher as FileSystemWatcher).options.debounce)
    assertEquals(listOf("created"), watcher.options.events)
    // Stops the watcher so that it does not keep watching the folder after the test.
    watcher.stop()
    // A sync function's refusal is thrown to JS.
    val refused = assertThrows(CodedException::class.java) { context.callAsJs("FileSystem", "FileSystemWatcher", folder, mapOf("debounce" to "soon")) }
    // A String given for the numeric debounce field is refused at that field.
    assertEquals("ERR_FIELD_CAST", refused.code)
  }

  @Test
  fun aReflectedRecordRefusesAWrongTypeAsConversion() {
    val request = mapOf("packId" to "p1", "modelDir" to 5.0, "modelFile" to "model.onnx", "lexiconFile" to "lexicon.txt", "tokensFile" to "tokens.txt")
    assertEquals("ERR_CONVERSION", context.callAsJs("DodoOfflineTts", "load", request).code)
  }
}
