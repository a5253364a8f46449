// Stand-in for an Expo module's base as an app-context owner.
package app.modules;

public class ModuleBase {
  private final AppContextBinder appContext;

  public ModuleBase(AppContextBinder appContext) {
    this.appContext = appContext;
  }

  public AppContextBinder getAppContext() {
    return appContext;
  }
}
