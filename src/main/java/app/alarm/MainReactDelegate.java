/*
 * React activity delegate for the "main" component of MainActivity. Its constructor flag decides
 * what isFabricEnabled reports to React Native.
 */
package app.alarm;

import com.syvato.zhichao.MainActivity;

import com.facebook.react.ReactActivityDelegate;

public final class MainReactDelegate extends ReactActivityDelegate {
    public final boolean fabricEnabled;

    public MainReactDelegate(MainActivity activity, boolean fabricEnabled) {
        super(activity, "main");
        this.fabricEnabled = fabricEnabled;
    }

    @Override
    public boolean isFabricEnabled() {
        return fabricEnabled;
    }
}
