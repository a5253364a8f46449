// Stand-ins for expo-location's records: the properties their descriptors read and write.
package expo.modules.location.records

class LocationTaskServiceOptions : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.location.bindings.LocationTaskServiceOptionsAccessor.locationTaskServiceOptionsDescriptor

  var notificationTitle: String? = null
  var notificationBody: String? = null
  var killServiceOnDestroy: Boolean? = null
  var notificationColor: String? = null
}

class HeadingEventResponse : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.location.bindings.HeadingEventResponseDescriptor.descriptor

  var watchId: Int? = null
  var heading: Heading? = null
}

class LocationResponse : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.location.bindings.LocationResponseAccessor.locationResponseDescriptor

  var coords: expo.modules.location.records.LocationObjectCoords? = null
  var timestamp: Double? = null
  var mocked: Boolean? = null

  constructor()

  /**
   * Only the time and the mock flag are copied and coords stays null, whereas expo-location's
   * constructor also fills coords from the same location.
   */
  constructor(location: android.location.Location) {
    timestamp = location.time.toDouble()
    mocked = location.isMock
  }
}

class LocationLastKnownOptions : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.location.bindings.LocationLastKnownOptionsDescriptor.descriptor

  var maxAge: Double? = null
  var requiredAccuracy: Double? = null
}

class LocationOptions : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.location.bindings.LocationOptionsDescriptor.descriptor

  var accuracy: Int = 0
  var distanceInterval: Int? = null
  var mayShowUserSettingsDialog: Boolean = false
  var timeInterval: Long? = null
}

class GeofencingOptions : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.location.bindings.GeofencingOptionsDescriptor.descriptor

  var regions: List<expo.modules.location.records.Region> = emptyList()
}

class PermissionDetailsLocationAndroid : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.location.bindings.PermissionDetailsLocationAndroidAccessor.permissionDetailsLocationAndroidDescriptor

  var accuracy: String = ""
}

class LocationObjectCoords : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.location.bindings.LocationObjectCoordsDescriptor.descriptor

  var latitude: Double? = null
  var longitude: Double? = null
  var altitude: Double? = null
  var accuracy: Double? = null
  var altitudeAccuracy: Double? = null
  var heading: Double? = null
  var speed: Double? = null
}

class MotionActivityObjectRecord : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.location.bindings.MotionActivityObjectRecordAccessor.motionActivityObjectRecordDescriptor

  var activities: expo.modules.location.records.MotionActivitiesRecord = expo.modules.location.records.MotionActivitiesRecord()
  var timestamp: Double = 0.0
}

class MotionActivityStateRecord : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.location.bindings.MotionActivityStateRecordAccessor.motionActivityStateRecordDescriptor

  var detected: Boolean = false
  var confidence: expo.modules.location.records.MotionActivityConfidence = expo.modules.location.records.MotionActivityConfidence.LOW
}

class MotionActivitiesRecord : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.location.bindings.MotionActivitiesRecordAccessor.motionActivitiesRecordDescriptor

  var automotive: expo.modules.location.records.MotionActivityStateRecord = expo.modules.location.records.MotionActivityStateRecord()
  var cycling: expo.modules.location.records.MotionActivityStateRecord = expo.modules.location.records.MotionActivityStateRecord()
  var running: expo.modules.location.records.MotionActivityStateRecord = expo.modules.location.records.MotionActivityStateRecord()
  var walking: expo.modules.location.records.MotionActivityStateRecord = expo.modules.location.records.MotionActivityStateRecord()
  var stationary: expo.modules.location.records.MotionActivityStateRecord = expo.modules.location.records.MotionActivityStateRecord()
  var unknown: expo.modules.location.records.MotionActivityStateRecord = expo.modules.location.records.MotionActivityStateRecord()
}

class PermissionRequestResponse : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.location.bindings.PermissionRequestResponseAccessor.permissionRequestResponseDescriptor

  var canAskAgain: Boolean? = null
  var expires: String? = null
  var granted: Boolean = false
  var status: String? = null
  var android: expo.modules.location.records.PermissionDetailsLocationAndroid? = null
}

class GeocodeResponse : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.location.bindings.GeocodeResponseDescriptor.descriptor

  var latitude: Double = 0.0
  var longitude: Double = 0.0
  var accuracy: Float? = null
  var altitude: Double? = null
}

class LocationProviderStatus : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.location.bindings.LocationProviderStatusDescriptor.descriptor

  var backgroundModeEnabled: Boolean? = null
  var gpsAvailable: Boolean? = null
  var networkAvailable: Boolean? = null
  var locationServicesEnabled: Boolean = false
  var passiveAvailable: Boolean? = null
}

class Region : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.location.bindings.RegionBinding.descriptor

  var identifier: String? = null
  var latitude: Double = 0.0
  var longitude: Double = 0.0
  var notifyOnEnter: Boolean? = null
  var notifyOnExit: Boolean? = null
  var radius: Double? = null
  var state: expo.modules.location.records.GeofencingRegionState = expo.modules.location.records.GeofencingRegionState.UNKNOWN
}

class ReverseGeocodeLocation : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.location.bindings.ReverseGeocodeLocationBinding.descriptor

  var latitude: Double = 0.0
  var longitude: Double = 0.0
  var accuracy: Float? = null
  var altitude: Double? = null
}

class ReverseGeocodeResponse : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.location.bindings.ReverseGeocodeResponseBinding.descriptor

  var city: String? = null
  var district: String? = null
  var streetNumber: String? = null
  var street: String? = null
  var region: String? = null
  var subregion: String? = null
  var country: String? = null
  var postalCode: String? = null
  var name: String? = null
  var isoCountryCode: String = ""
  var timezone: String? = null
  var formattedAddress: String? = null
}

/**
 * Empty here, while expo-location's heading record carries the true and magnetic heading and their
 * accuracy.
 */
class Heading : expo.modules.kotlin.records.Record

enum class MotionActivityConfidence { LOW, MEDIUM, HIGH }

enum class GeofencingRegionState { UNKNOWN, INSIDE, OUTSIDE }
