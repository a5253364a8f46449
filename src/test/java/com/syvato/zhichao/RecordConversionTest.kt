package com.syvato.zhichao

import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.ModulesProvider
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import expo.modules.kotlin.records.Required
import expo.modules.location.records.GeofencingOptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A record with no generated descriptor: it converts through reflection. */
class Reminder : Record {
  @Field @Required var title: String = ""

  @Field(key = "minutes") var leadMinutes: Int = 0
}

/** A module whose functions take and give records, as the library modules' functions do. */
class RecordsModule : Module() {
  var lastReminder: Reminder? = null
  var lastGeofencing: GeofencingOptions? = null

  override fun definition() = ModuleDefinition {
    Name("Records")
    AsyncFunction("keepGeofencing") { options: GeofencingOptions -> lastGeofencing = options }
    AsyncFunction("echoGeofencing") { options: GeofencingOptions -> options }
    AsyncFunction("remind") { reminder: Reminder -> lastReminder = reminder }
  }
}

@RunWith(RobolectricTestRunner::class)
class RecordConversionTest {
  private val reactContext by lazy { ReactApplicationContext(RuntimeEnvironment.getApplication()) }
  private val context by lazy {
    AppContext(object : ModulesProvider {
      override fun getModulesList() = listOf(RecordsModule::class.java)
    }, reactContext)
  }

  private fun call(function: String, vararg args: Any?) = context.callAsJs("Records", function, *args)

  private val region = mapOf("identifier" to "home", "latitude" to 31.2, "longitude" to 121.5, "radius" to 150.0)

  private val module get() = context.registry.getValue("Records").first as RecordsModule

  @Test
  fun jsObjectBecomesRecordWithNestedList() {
    call("keepGeofencing", mapOf("regions" to listOf(region)))
    val home = module.lastGeofencing!!.regions.single()
    assertEquals("home", home.identifier)
    assertEquals(31.2, home.latitude, 0.0)
    assertEquals(121.5, home.longitude, 0.0)
    assertEquals(150.0, home.radius)
    assertEquals(null, home.notifyOnEnter)
  }

  @Test
  fun recordAnswerBecomesJsObject() {
    val answer = call("echoGeofencing", mapOf("regions" to listOf(region))).value as Map<*, *>
    val home = (answer["regions"] as List<*>).single() as Map<*, *>
    assertEquals(mapOf("identifier" to "home", "latitude" to 31.2, "longitude" to 121.5, "notifyOnEnter" to null,
      "notifyOnExit" to null, "radius" to 150.0, "state" to "UNKNOWN"), home)
  }

  @Test
  fun reflectedRecordTakesRenamedKeysAndRefusesMissingRequired() {
    call("remind", mapOf("title" to "喝水", "minutes" to 15.0))
    assertEquals("喝水", module.lastReminder!!.title)
    assertEquals(15, module.lastReminder!!.leadMinutes)

    assertEquals("ERR_FIELD_REQUIRED", call("remind", mapOf("minutes" to 15.0)).code)
  }

  @Test
  fun wrongValueTypeIsRefusedAsFieldCast() {
    val refused = call("echoGeofencing", mapOf("regions" to listOf(region + ("latitude" to "north"))))
    assertEquals("ERR_FIELD_CAST", refused.code)
  }
}
