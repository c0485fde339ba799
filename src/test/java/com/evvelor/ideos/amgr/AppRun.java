package com.evvelor.ideos.amgr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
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

	/** Makes the options menu as the window does when the menu key opens it. */
	public static Menu menu(Activity activity) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	/** Chooses a menu item as the window does. */
	public static void choose(Activity activity, Menu menu, int id) {
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
	}

	/** Presses the button with this text on the dialog shown last, as a user would. */
	public static void press(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View child = buttons.getChildAt(i);
			if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
				child.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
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
