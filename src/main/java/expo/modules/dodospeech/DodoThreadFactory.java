/*
 * Creates threads for executors, with the kind fixed at construction deciding how each thread is
 * built.
 */
package expo.modules.dodospeech;

import com.syvato.zhichao.AppBuildIdentityModule;

import expo.modules.notifications.ZhichaoNotificationDiagnostics;

import java.util.concurrent.ThreadFactory;

/** Thread factory selected by kind; kind 0 makes the low-priority offline TTS daemon thread. */
public final class DodoThreadFactory implements ThreadFactory {
	public final int kind;

public DodoThreadFactory(final int kind) {
		this.kind = kind;
	}

@Override
public final Thread newThread(
		final Runnable runnable) {
		switch (this.kind) {
			case 0: {
				final Thread thread = new Thread(runnable, "dodo-offline-tts");
				// Daemon status lets the process exit while synthesis is still running; priority 3
				// sits below the normal priority of 5.
				thread.setDaemon(true);
				thread.setPriority(3);
				return thread;
			}
			case 1:
				// Kind 1 and every other kind hand thread creation to other classes unchanged.
				return ZhichaoNotificationDiagnostics.b(runnable);
			default:
				return AppBuildIdentityModule.newProfilingThread(runnable);
		}
	}
}
