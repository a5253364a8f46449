// Stand-in for a library's lazily made map.
package app.tasks

class MapSource(val loader: () -> Any?)
