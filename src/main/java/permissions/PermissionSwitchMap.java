/*
 * Fills a lookup from GranularPermission ordinals to switch case numbers 1 to 3 once, when the
 * class loads.
 */
package permissions;

import expo.modules.medialibrary.next.permissions.enums.GranularPermission;

/** Maps each GranularPermission ordinal to its switch case number. */
public abstract class PermissionSwitchMap {
    /**
     * Indexed by ordinal; slots for constants other than AUDIO, PHOTO and VIDEO stay 0.
     */
    public static final int[] $SwitchMap$expo$modules$medialibrary$next$permissions$enums$GranularPermission;

    static {
        int[] cases = new int[GranularPermission.values().length];
        // Each assignment is guarded separately, so a constant missing at run time throws
        // NoSuchFieldError, which is caught, leaving its slot 0 while the rest still fill in.
        try {
            cases[GranularPermission.AUDIO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[GranularPermission.PHOTO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[GranularPermission.VIDEO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$expo$modules$medialibrary$next$permissions$enums$GranularPermission = cases;
    }
}
