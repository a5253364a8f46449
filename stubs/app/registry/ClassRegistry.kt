// Stand-in for a library's registry of classes.
package app.registry

class ClassRegistry {
  val registered: MutableSet<Class<*>> = mutableSetOf()
}
