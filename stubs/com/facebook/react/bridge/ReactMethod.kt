// Stand-in for React Native's ReactMethod: marks a module method that JS may call.
package com.facebook.react.bridge

/**
 * Takes no isBlockingSynchronousMethod argument, unlike React Native's.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ReactMethod
