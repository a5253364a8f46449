package C6;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.bookkeeping.BookkeepingNotificationModule;
import app.overlay.FloatingOverlayController;
import dodo.pdf.PdfRendererModule;
import expo.modules.dodospeech.DodoOfflineTtsModule;
import expo.modules.dodospeech.DodoSpeechModule;
import expo.modules.core.interfaces.Package;
import app.print.bridge.PrintModule;
import filesystem.bridge.FileSystemModule;
import expo.modules.kotlin.ModulesProvider;
import expo.modules.kotlin.modules.Module;

/** The app's Expo package and module list, as Expo's autolinking generates it. */
public class c_2 implements ModulesProvider {
  public static List<Package> getPackageList() {
    return Collections.emptyList();
  }

  @Override
  public List<Class<? extends Module>> getModulesList() {
    return Arrays.<Class<? extends Module>>asList(PdfRendererModule.class, BookkeepingNotificationModule.class, FloatingOverlayController.class,
        FileSystemModule.class, DodoSpeechModule.class, DodoOfflineTtsModule.class,
        PrintModule.class, K8.f_2.class);
  }
}
