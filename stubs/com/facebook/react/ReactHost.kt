// Stand-in for React Native's ReactHost: the host of the app's JavaScript and its native packages.
package com.facebook.react

interface ReactHost
