// Stand-in for Expo's function queues: where a function body runs.
package expo.modules.kotlin.functions

enum class Queues { MAIN, DEFAULT }
