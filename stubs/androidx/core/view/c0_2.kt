// Stand-in for AndroidX's WindowInsetsAnimationCompat under the short name the tree uses.
package androidx.core.view

class c0_2
