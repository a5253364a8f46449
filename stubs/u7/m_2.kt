// Expo's Promise under the short name the tree uses; b(list) resolves with the list.
package u7

interface m_2 : expo.modules.kotlin.Promise {
  fun b(value: Collection<*>) = resolve(value)
}
