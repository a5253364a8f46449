// Stand-in for React Native's RootView: the root of a React surface
package com.facebook.react.uimanager;

public interface RootView {
    void a(android.view.View child, android.view.MotionEvent event);

    void c(android.view.View child, android.view.MotionEvent event);
}
