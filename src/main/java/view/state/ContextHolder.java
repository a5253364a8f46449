/*
 * Wraps one ReceiptScheduler in a final field set by the constructor.
 */
package view.state;

public final class ContextHolder {
  public final ReceiptScheduler context;

  public ContextHolder(ReceiptScheduler context) {
    this.context = context;
  }
}
