// Expo's view prop definition under the name the tree uses: its lazily made converter.
package core

class ViewDefinition(@JvmField val converter: Lazy<Converter>) {
  interface Converter {
    fun prepare()

    fun convert(value: Any?, context: runtime.CallContext, strict: Boolean): Any?
  }
}
