// Stand-in for React Native's JavaScriptModule marker: a JS module native code calls into.
package com.facebook.react.bridge

interface JavaScriptModule
