/*
 * Applies profiles by clicking rows of the profile list and checks the result in four places: the
 * shadow AudioManager, the volume texts, the rows' marks and the stored active flags. AppRun's
 * reopen keeps the fragments' static instances, while start clears them first, so the tests cover
 * both ways the app can come back. choose idles the looper after each click, so the profile task's
 * result reaches the screen before the assertions run.
 */
package com.evvelor.ideos.amgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvelor.ideos.amgr.adv.db.ProfileDAO;
import com.evvelor.ideos.amgr.profiles.ListViewItem;
import com.evvelor.ideos.amgr.profiles.OnProfileChangeAsyncTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

	private final AppRun app = new AppRun();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void choosingAProfileAppliesItAndItStaysActiveWhenTheAppOpensAgain() {
		MainActivity activity = app.start();
		// Row 1 is LOUD, the second default profile; applying it sets music to 15 of 15 and voice
		// call to 5 of 7.
		choose(activity, 1);
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("15/15", ((TextView) activity.findViewById(R.id.mtxtMedia)).getText().toString());
		assertEquals("5/7", ((TextView) activity.findViewById(R.id.mtxtVoiceCall)).getText().toString());
		assertActive(activity, 1, "LOUD");
		assertFalse(row(activity, 0).isSelected());
		// Applying showed the loaded ad, and its close hid the gift.
		assertEquals(View.GONE, activity.findViewById(R.id.vs_interstitial_ad).getVisibility());

		// Chosen again, and the app opened again in the same process, it stays active and marked.
		choose(activity, 1);
		assertActive(activity, 1, "LOUD");
		activity = app.reopen();
		assertActive(activity, 1, "LOUD");

		// The music stream is changed outside the app before a fresh start, to check that the
		// start brings it back to LOUD's 15.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		activity = app.start();
		assertTrue(row(activity, 1).isSelected());
		ListView list = activity.findViewById(R.id.pslistview);
		// A row view built by the adapter shows the check mark of the active profile as visible.
		View mark = list.getAdapter().getView(1, null, list).findViewById(R.id.pliCheckbox);
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Switching to MUTE sets music to 0 and clears LOUD's stored flag and mark.
		choose(activity, 0);
		assertEquals("0/15", ((TextView) activity.findViewById(R.id.mtxtMedia)).getText().toString());
		assertFalse(row(activity, 1).isSelected());
		assertTrue(new ProfileDAO(activity).getProfileByName("MUTE").getState());
		assertFalse(new ProfileDAO(activity).getProfileByName("LOUD").getState());
	}

	@Test
	public void aTaskWithNoNameKeepsTheActiveProfileAndALaterVolumeChangeClearsIt() {
		MainActivity activity = app.start();
		choose(activity, 1);
		// A task built with no profile name and run to its end changes neither the mark nor the
		// stored state.
		new OnProfileChangeAsyncTask(activity).execute();
		AppRun.idle();
		assertActive(activity, 1, "LOUD");
		SeekBar alarm = activity.findViewById(R.id.msbAlarm);
		// A bar change reported as coming from the user clears LOUD's stored active flag.
		VolumeFragment.getInstance().onProgressChanged(alarm, 2, true);
		assertFalse(new ProfileDAO(activity).getProfileByName("LOUD").getState());
	}

	private static void choose(MainActivity activity, int position) {
		ListView list = activity.findViewById(R.id.pslistview);
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getItemIdAtPosition(position));
		AppRun.idle();
	}

	private static void assertActive(MainActivity activity, int position, String name) {
		assertTrue(row(activity, position).isSelected());
		// Checks both the list row and the database, since either one could disagree with the
		// other.
		assertTrue(new ProfileDAO(activity).getProfileByName(name).getState());
	}

	private static ListViewItem row(MainActivity activity, int position) {
		return (ListViewItem) ((ListView) activity.findViewById(R.id.pslistview)).getItemAtPosition(position);
	}
}
