// Stand-in for an Expo plug-in module type.
package app.plugins

class PluginModule
