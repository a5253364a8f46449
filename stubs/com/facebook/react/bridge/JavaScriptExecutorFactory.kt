// Stand-in for React Native's JavaScriptExecutorFactory; this build has no JS engine.
package com.facebook.react.bridge

interface JavaScriptExecutorFactory {
  fun create(): Any
}
