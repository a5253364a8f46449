// Stand-ins for the typeface cache's key and value.
package app.cache

data class CacheKey(val id: String)

open class CacheValue : java.io.Closeable {
  override fun close() {}
}
