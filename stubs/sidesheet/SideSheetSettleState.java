// Library type TaskRunner's merged kinds cast to (AndroidX fragment and customview, Material, React Native, expo-notifications); no job runs those kinds.
package sidesheet;

public class SideSheetSettleState { public boolean settling; public Object sheet; public int targetState; public void settle(int state) {} }
