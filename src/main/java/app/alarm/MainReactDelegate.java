package app.alarm;

import com.syvato.zhichao.MainActivity;

import o2.k_2;

public final class MainReactDelegate extends k_2 {
    public final boolean fabricEnabled;

    /**
     * Registers under component name "main". The Fabric flag is fixed at construction.
     */
    public MainReactDelegate(MainActivity activity, boolean fabricEnabled) {
        super(activity, "main");
        this.fabricEnabled = fabricEnabled;
    }

    @Override
    public boolean isFabricEnabled() {
        return fabricEnabled;
    }
}
