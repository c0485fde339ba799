/*
 * Drives the volumes tab of MainActivity, started through AppRun. A seek bar change sets its
 * stream and its text, and the tone spinners list the default tones and a picked tone. A volume
 * key refreshes the ringer bar, and the gift view follows ad loading. The rating dialog counts
 * starts and stores the user's answer in the apprater preferences. AudioManager, RingtoneManager
 * and MediaPlayer are Robolectric's shadows, so levels and tones are set directly in them before
 * the screen reads them.
 */
package com.evvelor.ideos.amgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VolumesTest {

	private final AppRun app = new AppRun();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void draggingASeekBarSetsItsStreamAndText() {
		MainActivity activity = app.start();
		SeekBar media = activity.findViewById(R.id.msbMedia);
		// Calling the listener directly with fromUser true acts as a drag; music's maximum of 15
		// gives the text 9/15.
		VolumeFragment.getInstance().onProgressChanged(media, 9, true);
		assertEquals(9, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("9/15", text(activity, R.id.mtxtMedia));
		assertEquals(9, media.getProgress());
	}

	@Test
	public void spinnersShowTheDefaultTonesAndAPickedToneGoesOnTop() {
		Context context = RuntimeEnvironment.getApplication();
		String[] names = { "Cesium", "Oxygen", "Tinkerbell" };
		int[] types = { RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_RINGTONE,
				RingtoneManager.TYPE_NOTIFICATION };
		for (int i = 0; i < types.length; i++) {
			// Each tone gets a content URI under the media store's internal audio path, ending in
			// its title.
			Uri tone = tone(context, names[i]);
			RingtoneManager.setActualDefaultRingtoneUri(context, types[i], tone);
			// ShadowMediaPlayer needs media info for every URI it is given, so the default URI of
			// each type gets some too.
			playable(context, RingtoneManager.getDefaultUri(types[i]));
		}
		MainActivity activity = app.start();
		Spinner ringer = activity.findViewById(R.id.msringer);
		// Position 0 of each spinner is the title of the current default tone.
		assertEquals("Cesium", ((Spinner) activity.findViewById(R.id.msalarm)).getItemAtPosition(0));
		assertEquals("Oxygen", ringer.getItemAtPosition(0));
		assertEquals("Tinkerbell", ((Spinner) activity.findViewById(R.id.msalert)).getItemAtPosition(0));

		long now = SystemClock.uptimeMillis();
		// An ACTION_UP touch on the ringer spinner opens the system tone picker instead of the
		// drop-down.
		ringer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
		assertEquals(RingtoneManager.TYPE_RINGTONE,
				picker.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
		Uri picked = tone(context, "Titania");
		playable(context, picked);
		// receiveResult hands the picked URI back to the activity, as the picker would.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
		// The picked tone goes on top and the former default moves to position 1.
		assertEquals("Titania", ringer.getItemAtPosition(0));
		assertEquals("Oxygen", ringer.getItemAtPosition(1));
	}

	private static Uri tone(Context context, String name) {
		Uri uri = Uri.parse("content://media/internal/audio/media/" + name);
		playable(context, uri);
		return uri;
	}

	private static void playable(Context context, Uri uri) {
		// One second long, prepared with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void volumeKeyRefreshesTheRingerBar() {
		MainActivity activity = app.start();
		audio().setStreamVolume(AudioManager.STREAM_RING, 3, 0);
		// The ringer is already at 3 when the key is handled, so the refresh reads 3 of its
		// maximum of 7.
		activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals("3/7", text(activity, R.id.mtxtRinger));
		assertEquals(3, ((SeekBar) activity.findViewById(R.id.msbRinger)).getProgress());
	}

	@Test
	public void giftShowsWhenAnAdLoadsAndHidesWhenItsAdCloses() {
		MainActivity activity = app.start();
		View gift = activity.findViewById(R.id.vs_interstitial_ad);
		assertEquals(View.VISIBLE, gift.getVisibility());
		gift.performClick(); // shows the loaded ad, which closes
		assertEquals(View.GONE, gift.getVisibility());
		AppRun.idle();
		assertEquals(View.GONE, gift.getVisibility());

		// Made visible by hand so it can be clicked again while no ad is loaded.
		gift.setVisibility(View.VISIBLE);
		gift.performClick(); // no ad loaded: one is requested and the gift hides until it loads
		assertEquals(View.GONE, gift.getVisibility());
		AppRun.idle();
		assertEquals(View.VISIBLE, gift.getVisibility());
	}

	@Test
	public void ratingAnswersSetTheCount() {
		SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
		// Starting from 299, one start brings the count to 300 and shows no dialog yet; a start at
		// 300 shows the rating dialog.
		rater.edit().putLong("count", 299).commit();
		app.start();
		assertEquals(300, rater.getLong("count", 0));
		assertNull(ShadowDialog.getLatestDialog());

		MainActivity activity = app.reopen();
		AppRun.press("It's Good!");
		// "It's Good!" resets the count to 0, "It's Bad!" sets it to -10, and "It's Excellent!"
		// leads to a second dialog whose "Yes!" opens the market page.
		assertEquals(0, rater.getLong("count", -1));

		rater.edit().putLong("count", 300).commit();
		app.reopen();
		AppRun.press("It's Bad!");
		assertEquals(-10, rater.getLong("count", 0));

		rater.edit().putLong("count", 300).commit();
		activity = app.reopen();
		AppRun.press("It's Excellent!");
		AppRun.press("Yes!");
		assertEquals("market://details?id=com.evvelor.ideos.amgr",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Clears the dialogs recorded so far, so the null below shows that the last reopen showed
		// no dialog after "Yes!".
		ShadowDialog.reset();
		app.reopen();
		assertNull(ShadowDialog.getLatestDialog());
	}

	private static AudioManager audio() {
		return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
