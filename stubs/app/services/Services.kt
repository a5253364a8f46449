// Stand-ins for an Expo service module and its client.
package app.services

class ServiceModule(@JvmField val appContext: Any)

class ServiceClient(val appContext: Any)
