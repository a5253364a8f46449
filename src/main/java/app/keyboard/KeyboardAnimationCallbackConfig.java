/*
 * Config value whose only variable part is hasTranslucentNavigationBar. The other settings named
 * in toString are fixed constants, so equals compares just the flag and hashCode varies only with
 * it.
 */
package app.keyboard;

import util.HashUtil;

public final class KeyboardAnimationCallbackConfig {
    /**
     * Mutable, so changing it while the object serves as a hash key changes its hash.
     */
    public boolean hasTranslucentNavigationBar;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof KeyboardAnimationCallbackConfig) && this.hasTranslucentNavigationBar == ((KeyboardAnimationCallbackConfig) obj).hasTranslucentNavigationBar;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.hasTranslucentNavigationBar) + HashUtil.mixInt(1, HashUtil.mixInt(8, Integer.hashCode(519) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "KeyboardAnimationCallbackConfig(persistentInsetTypes=519, deferredInsetTypes=8, dispatchMode=1, hasTranslucentNavigationBar=" + this.hasTranslucentNavigationBar + ")";
    }
}
