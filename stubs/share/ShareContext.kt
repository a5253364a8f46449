// expo-sharing's context parameter: a Context.
package share

typealias ShareContext = android.content.Context
