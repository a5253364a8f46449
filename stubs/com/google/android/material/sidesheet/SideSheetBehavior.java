// Library type TaskRunner's merged kinds cast to (AndroidX fragment and customview, Material, React Native, expo-notifications); no job runs those kinds.
package com.google.android.material.sidesheet;

public class SideSheetBehavior { public draghelper.DragHelper i; public int h; public void x(int state) {} }
