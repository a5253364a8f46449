// Stand-in for React Native's Fabric component factory; the renderer is not part of this build.
package com.facebook.react.fabric

class ComponentFactory
