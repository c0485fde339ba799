package com.evvelor.ideos.amgr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/**
 * Starts MainActivity as the launcher does, in a fresh process: the fragments' static instances
 * are cleared (a test's JVM keeps them), background tasks run to their end and the main looper
 * is idled, so ads load and task results arrive.
 */
public class AppRun {

	private ActivityController<MainActivity> controller;

	public MainActivity start() {
		clear(VolumeFragment.class);
		clear(ProfileFragment.class);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return reopen();
	}

	/** Closes the running activity, if any, and opens MainActivity again in the same process. */
	public MainActivity reopen() {
		close();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller.get();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void close() {
		if (controller != null) {
			controller.pause().stop().destroy();
			controller = null;
			idle();
		}
	}

	private static void clear(Class<?> owner) {
		try {
			Field field = owner.getDeclaredField("mInstance");
			field.setAccessible(true);
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
