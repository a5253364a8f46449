// Stand-in for emoji2's MetadataList: the FlatBuffer table it is read as.
package androidx.emoji2.text.flatbuffer

import java.nio.ByteBuffer

/**
 * Has no field readers, unlike emoji2's MetadataList.
 */
class MetadataList {
  var position = 0
    private set
  var buffer: ByteBuffer? = null
    private set

  fun __assign(position: Int, buffer: ByteBuffer): MetadataList {
    this.position = position
    this.buffer = buffer
    return this
  }
}
