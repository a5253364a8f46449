// Stand-in for androidx.window's platform adapter interface.
package converters

interface PlatformAdapter
