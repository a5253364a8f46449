// Stand-ins for expo-media-library's records: the properties their descriptors read and write.
package expo.modules.medialibrary.next.objects.wrappers

enum class MediaType { AUDIO, IMAGE, VIDEO, UNKNOWN }
