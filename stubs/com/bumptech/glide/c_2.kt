// The zip-entry decisions' base class under the short name the tree uses (the int is R8's
// merged-class id).
package com.bumptech.glide

open class c_2(@JvmField val id: Int)
