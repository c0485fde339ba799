package com.evvelor.ideos.amgr;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.evvelor.ideos.amgr.profiles.ListViewItem;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and prints what its screen shows:
 * mvn -q test -Dtest=AppLauncher (plain mvn test skips it by its name).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() {
		// Keeps the print readable: the DAOs' unclosed databases are reported by the tests' runs.
		CloseGuard.setEnabled(false);
		AppRun app = new AppRun();
		MainActivity activity = app.start();
		ViewPager pager = activity.findViewById(R.id.pager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			System.out.println("Tab: " + pager.getAdapter().getPageTitle(i));
		}
		String[] names = { "Alarm", "Media", "Ringer", "Notification", "System", "Voice call" };
		int[] ids = { R.id.mtxtAlarm, R.id.mtxtMedia, R.id.mtxtRinger, R.id.mtxtAlert,
				R.id.mtxtSystem, R.id.mtxtVoiceCall };
		for (int i = 0; i < ids.length; i++) {
			System.out.println("Volume " + names[i] + ": "
					+ ((TextView) activity.findViewById(ids[i])).getText());
		}
		ListView profiles = activity.findViewById(R.id.pslistview);
		for (int i = 0; i < profiles.getCount(); i++) {
			ListViewItem row = (ListViewItem) profiles.getItemAtPosition(i);
			System.out.println("Profile: " + row.getTitle() + (row.isSelected() ? " (active)" : ""));
		}
		app.close();
	}
}
