// Stand-in for React Native's default Fabric components registry; the renderer is not part of this build.
package com.facebook.react.defaults

import com.facebook.react.fabric.ComponentFactory

object DefaultComponentsRegistry {
  /**
   * Registers nothing here; React Native's hands the factory to its native registry.
   */
  @JvmStatic fun register(componentFactory: ComponentFactory) {}
}
