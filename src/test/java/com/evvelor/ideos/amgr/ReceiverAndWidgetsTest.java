/*
 * Sends the platform's volume-change broadcast to the application and checks what the app's
 * receivers do with it. They start MainActivity in a new task when the launch preference is on,
 * post a notification when it is off, and refresh the bar images of the two home-screen widgets.
 * Widgets are created in ShadowAppWidgetManager, and their update broadcasts are handed to the
 * right provider by deliverWidgetUpdates. Every broadcast is followed by idling the main looper,
 * so the receivers have run before the assertions.
 */
package com.evvelor.ideos.amgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;

import com.evvelor.ideos.amgr.widget.AMWidgetLarge;
import com.evvelor.ideos.amgr.widget.AMWidgetNormal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ReceiverAndWidgetsTest {

	private final Application context = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

	private void volumeChanged(int stream, int previous, int now) {
		// The action and extras are spelled out as strings because the AudioManager constants for
		// them are hidden from apps.
		context.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
				.putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", stream)
				.putExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", previous)
				.putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", now));
		AppRun.idle();
	}

	private void launch(boolean on) {
		// commit rather than apply, so the value is written before the broadcast that reads it is
		// sent.
		context.getSharedPreferences("run", Context.MODE_PRIVATE).edit().putBoolean("launch", on).commit();
	}

	private Notification[] notifications() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications().toArray(new Notification[0]);
	}

	@Test
	public void ringerChangeOpensMainActivityWithLaunchOn() {
		launch(true);
		volumeChanged(AudioManager.STREAM_RING, 2, 3);
		Intent started = shadowOf(context).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// A receiver's context has no activity task of its own, so the start needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// With launch on, no notification is posted.
		assertEquals(0, notifications().length);

		// The same level, or another stream, opens nothing.
		volumeChanged(AudioManager.STREAM_RING, 3, 3);
		volumeChanged(AudioManager.STREAM_MUSIC, 2, 3);
		// The first start was already taken off the queue, so null here means neither broadcast
		// started anything.
		assertNull(shadowOf(context).getNextStartedActivity());
	}

	@Test
	public void volumeChangePostsTheNotificationWithLaunchOff() {
		launch(false);
		volumeChanged(AudioManager.STREAM_MUSIC, 2, 3);
		assertNull(shadowOf(context).getNextStartedActivity());
		Notification[] posted = notifications();
		assertEquals(1, posted.length);
		assertEquals(MainActivity.class.getName(),
				shadowOf(posted[0].contentIntent).getSavedIntent().getComponent().getClassName());

		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// With the notification preference off, a later change posts nothing; the cancelAll above
		// ensures the earlier notification is not counted.
		context.getSharedPreferences("run", Context.MODE_PRIVATE).edit().putBoolean("notification", false).commit();
		volumeChanged(AudioManager.STREAM_MUSIC, 3, 4);
		assertEquals(0, notifications().length);
	}

	@Test
	public void widgetsShowABarImagePerStreamAndFollowVolumeChanges() {
		int large = widgets.createWidget(AMWidgetLarge.class, R.layout.widget_large_layout);
		int normal = widgets.createWidget(AMWidgetNormal.class, R.layout.widget_normal_layout);
		// Fresh widgets show zero bars before any change is received.
		assertEquals(R.drawable.zero_bars, bars(large, R.id.wlMusic));
		assertEquals(R.drawable.zero_bars_small, bars(normal, R.id.wnlMusic));

		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
		audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0); // 14%
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 3, 0); // 42%
		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4, 0); // 57%
		audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 5, 0); // 71%
		launch(false);
		// A change on music refreshes the bars of every stream: music at 15 of 15 shows five bars,
		// ringer at 1 of 7 (14%) one bar, and system at 5 of 7 (71%) four bars.
		volumeChanged(AudioManager.STREAM_MUSIC, 0, 15);
		deliverWidgetUpdates();
		assertEquals(R.drawable.five_bars, bars(large, R.id.wlMusic));
		assertEquals(R.drawable.one_bars, bars(large, R.id.wlRinger));
		assertEquals(R.drawable.two_bars, bars(large, R.id.wlAlarm));
		assertEquals(R.drawable.three_bars, bars(large, R.id.wlAlert));
		assertEquals(R.drawable.four_bars, bars(large, R.id.wlSystem));
		assertEquals(R.drawable.five_bars_small, bars(normal, R.id.wnlMusic));
		assertEquals(R.drawable.one_bars_small, bars(normal, R.id.wnlRinger));

		// Clicking the normal widget's top layout starts MainActivity.
		widgets.getViewFor(normal).findViewById(R.id.wnlTopRL).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(context).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Robolectric hands an explicit broadcast to every receiver whose filter matches, so the widget
	 * updates sent so far are handed again to their own component only, as Android does.
	 */
	private void deliverWidgetUpdates() {
		for (Intent sent : shadowOf(context).getBroadcastIntents()) {
			// Intents with no component, such as the volume broadcast itself, get an empty name
			// and are skipped.
			String target = sent.getComponent() == null ? "" : sent.getComponent().getClassName();
			if (target.equals(AMWidgetLarge.class.getName())) {
				// A new provider instance is made for each intent, as the system makes one
				// receiver instance per broadcast.
				new AMWidgetLarge().onReceive(context, sent);
			} else if (target.equals(AMWidgetNormal.class.getName())) {
				new AMWidgetNormal().onReceive(context, sent);
			}
		}
	}

	private int bars(int widgetId, int imageId) {
		ImageView image = widgets.getViewFor(widgetId).findViewById(imageId);
		// The image's drawable records the resource it was created from, which names the bar image
		// shown.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void volumesTabRefreshesTheLargeWidgetsWhenItPauses() {
		int large = widgets.createWidget(AMWidgetLarge.class, R.layout.widget_large_layout);
		AppRun app = new AppRun();
		app.start();
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
		// Closing pauses the volumes tab, which is expected to send the large widget's update, so
		// the music level set after start shows as five bars.
		app.close();
		deliverWidgetUpdates();
		assertEquals(R.drawable.five_bars, bars(large, R.id.wlMusic));
	}
}
