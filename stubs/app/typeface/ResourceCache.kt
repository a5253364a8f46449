// Stand-ins for a library's typeface cache and its backing store (no job here caches typefaces).
package app.typeface

import app.cache.CacheKey
import app.cache.CacheValue

class ResourceCache(@JvmField val backend: CacheBackend) {
  private val entries = HashMap<CacheKey, CacheValue>()

  fun put(key: CacheKey, value: CacheValue) {
    entries[key] = value
  }
}

interface CacheBackend {
  fun store(key: CacheKey, value: CacheValue)
}
