package app.overlay;

import expo.modules.floatingoverlay.DodoRhythmService;

/**
 * Hands a prompt to the rhythm service; all arguments are captured up front so
 * the call can run later from a queue.
 */
public final class ServiceCallTask implements Runnable {
  public final DodoRhythmService service;
  public final PromptSource state;
  public final String key;
  public final String label;
  public final String body;
  public final String action;
  public final String deepLink;
  public final String extra;

  public ServiceCallTask(
      DodoRhythmService service, PromptSource state, String key, String label, String body,
      String action, String deepLink, String extra) {
    this.service = service;
    this.state = state;
    this.key = key;
    this.label = label;
    this.body = body;
    this.action = action;
    this.deepLink = deepLink;
    this.extra = extra;
  }

  /**
   * Calls showPrompt with the values captured at construction. The fields are final, so later
   * reassignment by the caller does not reach this call.
   */
  @Override
  public void run() {
    service.showPrompt(state, key, label, body, action, deepLink, extra);
  }
}
