// Stand-in for React Native's EventDispatcher; b() dispatches an event.
package com.facebook.react.uimanager.events

interface EventDispatcher {
  fun b(event: Any)
}
