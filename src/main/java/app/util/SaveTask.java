package app.util;

import app.overlay.ReceiptScheduler;

/** Saves a receipt scheduler's plans, keyed by the JSON they came in. */
public final class SaveTask implements Runnable {
    public final ReceiptScheduler scheduler;

    public SaveTask(ReceiptScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        if (scheduler.prefs != null && scheduler.currentKey != null) {
            scheduler.prefs.edit().putString("plans_json", scheduler.currentKey).apply();
        }
    }
}
