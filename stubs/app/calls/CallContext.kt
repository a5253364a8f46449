// Expo's AppContext under the name the converters use.
package app.calls

typealias CallContext = expo.modules.kotlin.AppContext
