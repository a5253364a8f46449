// Library type TaskRunner's merged kinds cast to (AndroidX fragment and customview, Material, React Native, expo-notifications); no job runs those kinds.
package endicon;

public class DropdownHelper { public android.widget.AutoCompleteTextView popup; public boolean lastPopupShowing; public void setPopupVisible(boolean visible) {} }
