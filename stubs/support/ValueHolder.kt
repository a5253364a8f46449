// Stand-in for the record introspection runtime's class reference (pika's PType).
package support

class ValueHolder(@JvmField val jClass: Class<*>) {
  @JvmField var value: Any? = null
}
