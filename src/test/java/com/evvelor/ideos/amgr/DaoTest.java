/*
 * Exercises the three DAOs against Robolectric's SQLite through the test application context. Each
 * test first creates profiles with ProfileDAO, then ties volume or ringtone rows to a profile id,
 * reads them back, updates them and deletes them. Counts such as 2 assume a database that is empty
 * at the start of each test, which Robolectric gives each test with a fresh application. The
 * ringtone test also reads SQLiteDatabase's registry of open databases by reflection, to check
 * that listing leaves none open.
 */
package com.evvelor.ideos.amgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;

import com.evvelor.ideos.amgr.adv.db.ProfileDAO;
import com.evvelor.ideos.amgr.adv.db.RingtoneDAO;
import com.evvelor.ideos.amgr.adv.db.VolumeDAO;
import com.evvelor.ideos.amgr.profiles.Profile;
import com.evvelor.ideos.amgr.volumes.MyRingtone;
import com.evvelor.ideos.amgr.volumes.MyVolume;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void profilesAreCreatedReadUpdatedAndDeletedWithTheirVolumes() {
		ProfileDAO profiles = new ProfileDAO(context);
		Profile work = profiles.createProfile("WORK", true);
		Profile home = profiles.createProfile("HOME", false);
		assertEquals("WORK", profiles.getProfileById(work.getId()).getName());
		assertTrue(profiles.getProfileByName("WORK").getState());

		// resetProfileStates returns the number of rows it touched: both profiles, so 2, though
		// only WORK was active.
		assertEquals(2, profiles.resetProfileStates());
		assertFalse(profiles.getProfileById(work.getId()).getState());
		// Both update methods return the profile as stored after the change, so its state can be
		// checked on the result.
		assertTrue(profiles.updateProfileStateByName("HOME", true).getState());
		assertFalse(profiles.updateProfileStateById(home.getId(), false).getState());

		VolumeDAO volumes = new VolumeDAO(context);
		volumes.createVolume(AudioManager.STREAM_RING, 3, 7, work.getId());
		volumes.createVolume(AudioManager.STREAM_RING, 1, 7, home.getId());
		// Deleting WORK also removes its volume rows: the two volumes become one, and WORK's id
		// then yields an empty list.
		profiles.deleteProfile(work);
		assertEquals(1, profiles.getAllProfiles().size());
		assertEquals("HOME", profiles.getAllProfiles().get(0).getName());
		assertEquals(1, volumes.getAllVolumes().size());
		assertTrue(volumes.getVolumesOfProfile(work.getId()).isEmpty());
	}

	@Test
	public void volumesAreCreatedReadUpdatedAndDeleted() {
		Profile profile = new ProfileDAO(context).createProfile("WORK", false);
		VolumeDAO volumes = new VolumeDAO(context);
		MyVolume ring = volumes.createVolume(AudioManager.STREAM_RING, 3, 7, profile.getId());
		volumes.createVolume(AudioManager.STREAM_MUSIC, 9, 15, profile.getId());
		// createVolume returns the row with the level and maximum as given and with its owning
		// profile resolved, so the name can be read.
		assertEquals(3, ring.getVolume());
		assertEquals(7, ring.getMaxVolume());
		assertEquals("WORK", ring.getProfile().getName());
		assertEquals(2, volumes.getVolumesOfProfile(profile.getId()).size());

		// updateVolumeByType returns the number of changed rows: 1 for the ring stream the profile
		// has, 0 for the alarm stream it lacks. The maximum of 7 is left as it was.
		assertEquals(1, volumes.updateVolumeByType(AudioManager.STREAM_RING, 5, profile.getId()));
		assertEquals(0, volumes.updateVolumeByType(AudioManager.STREAM_ALARM, 5, profile.getId()));
		MyVolume updated = volumes.getVolumeByType(AudioManager.STREAM_RING, profile.getId());
		assertEquals(5, updated.getVolume());
		assertEquals(7, updated.getMaxVolume());

		volumes.deleteVolume(updated);
		assertEquals(1, volumes.getAllVolumes().size());
		assertEquals(AudioManager.STREAM_MUSIC, volumes.getAllVolumes().get(0).getType());
	}

	@Test
	public void ringtonesAreCreatedReadUpdatedAndDeleted() throws ReflectiveOperationException {
		Profile profile = new ProfileDAO(context).createProfile("WORK", false);
		RingtoneDAO ringtones = new RingtoneDAO(context);
		MyRingtone alarm = ringtones.createRingtone(AudioManager.STREAM_ALARM, 5, profile.getId());
		ringtones.createRingtone(AudioManager.STREAM_RING, 6, profile.getId());
		// The integer passed to createRingtone comes back as the name in text form, so 5 reads as
		// "5".
		assertEquals("5", alarm.getName());
		assertEquals("WORK", alarm.getProfile().getName());
		assertEquals(2, ringtones.getRingtonesOfProfile(profile.getId()).size());

		// Neither the update nor the lookup takes a profile id; both find the row by stream type
		// alone.
		assertEquals("Cesium", ringtones.updateRingtoneNameByType(AudioManager.STREAM_ALARM, "Cesium").getName());
		assertEquals("Cesium", ringtones.getRingtoneByType(AudioManager.STREAM_ALARM).getName());

		// Listing opens no database that it leaves open.
		int open = openDatabases();
		assertEquals(2, ringtones.getAllRingtones().size());
		// The check uses <= rather than ==, so a database closed in the meantime does not fail it.
		assertTrue(openDatabases() <= open);

		ringtones.deleteRingtone(alarm);
		assertEquals(1, ringtones.getAllRingtones().size());
		assertEquals("6", ringtones.getAllRingtones().get(0).getName());
		// Rows left by a deleted profile are still listed, with no profile.
		new ProfileDAO(context).deleteProfile(profile);
		assertNull(ringtones.getAllRingtones().get(0).getProfile());
	}

	/** The databases open in this process: SQLiteDatabase keeps each one until it is closed. */
	private static int openDatabases() throws ReflectiveOperationException {
		// sActiveDatabases is a private static map in the SQLiteDatabase class that Robolectric
		// runs, so it can only be read after setAccessible.
		Field active = SQLiteDatabase.class.getDeclaredField("sActiveDatabases");
		active.setAccessible(true);
		return ((Map<?, ?>) active.get(null)).size();
	}
}
