/*
 * Starts OurAppsActivity directly and checks its list: two rows with their titles in capitals, and
 * a click on each row starting an activity whose data is that app's link string resource.
 */
package com.evvelor.ideos.amgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OurAppsActivityTest {

	@Test
	public void listsTwoAppsAndEachRowOpensItsLink() {
		OurAppsActivity activity = Robolectric.setupActivity(OurAppsActivity.class);
		ListView list = activity.findViewById(R.id.mlistview);
		assertEquals(2, list.getCount());
		String[] links = { activity.getString(R.string.financial_calcs),
				activity.getString(R.string.financial_calcs_pro) };
		String[] titles = { "FINANCIAL CALCULATORS", "FINANCIAL CALCULATORS PRO" };
		for (int i = 0; i < 2; i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.cliTitle)).getText().toString());
			// Both the position and the id are i; each click's intent is taken off the queue
			// before the next click is made.
			list.performItemClick(row, i, i);
			assertEquals(links[i], shadowOf(activity).getNextStartedActivity().getDataString());
		}
	}
}
