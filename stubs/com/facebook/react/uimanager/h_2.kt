// Stand-in for React Native's JS touch dispatcher; the tree only looks its handler up by reflection.
package com.facebook.react.uimanager

class h_2
