// Stand-in for the legacy React context's creation parameters.
package startup

class ContextParams(@JvmField val executorFactory: Any)
