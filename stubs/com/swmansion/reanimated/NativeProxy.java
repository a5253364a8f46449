// Library type app/view/DispatchFunction2's merged kind 3 names (reanimated); no job runs it.
package com.swmansion.reanimated;

public class NativeProxy {
    public static Object d(NativeProxy proxy, Integer viewTag, com.facebook.react.bridge.JavaOnlyMap props) { return null; }
}
