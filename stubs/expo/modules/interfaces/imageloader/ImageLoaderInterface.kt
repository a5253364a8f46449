// Stand-in for Expo's image loader interface.
package expo.modules.interfaces.imageloader

import java.util.concurrent.Future

interface ImageLoaderInterface {
  /** Loads the image at the URL for display. */
  fun b(url: String): Future<*>
}
