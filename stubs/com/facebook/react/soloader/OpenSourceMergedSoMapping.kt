// Stand-in for React Native's merged native-library mapping.
package com.facebook.react.soloader

/**
 * Maps no library names, unlike React Native's.
 */
object OpenSourceMergedSoMapping
