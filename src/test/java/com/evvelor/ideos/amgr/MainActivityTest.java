/*
 * Drives MainActivity through AppRun, so each test starts with the first run's results already
 * stored and with background task results delivered. The tests check the tabs, banner and menu,
 * the pager's offset of the volume titles, and the default MUTE and LOUD profiles written on first
 * run and reported on MainActivityBus. They also check the two preference dialogs, and the menu
 * items that start activities or show interstitial ads. The @After hook closes the activity, so
 * its lifecycle ends before the next test opens another.
 */
package com.evvelor.ideos.amgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evvelor.ideos.amgr.adv.db.ProfileDAO;
import com.evvelor.ideos.amgr.adv.db.VolumeDAO;
import com.evvelor.ideos.amgr.profiles.InsertDefaultProfilesAsyncTask;
import com.evvelor.ideos.amgr.profiles.Profile;
import com.evvelor.ideos.amgr.utils.MainActivityBus;
import com.evvelor.ideos.amgr.volumes.MyVolume;
import com.google.android.gms.ads.AdView;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final AppRun app = new AppRun();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void startsWithBothTabsTheBannerAndTheMenu() {
		MainActivity activity = app.start();
		TabPageIndicator tabs = activity.findViewById(R.id.tabIndicator);
		// The indicator's first child holds one TextView per tab, in pager order.
		android.view.ViewGroup strip = (android.view.ViewGroup) tabs.getChildAt(0);
		assertEquals("VOLUMES", ((TextView) strip.getChildAt(0)).getText().toString());
		assertEquals("PROFILES", ((TextView) strip.getChildAt(1)).getText().toString());
		assertTrue(activity.findViewById(R.id.ms_adView) instanceof AdView);
		assertNotNull(activity.findViewById(R.id.mrl_volume_screen));
		assertNotNull(activity.findViewById(R.id.mrl_profile_screen));
		Menu menu = AppRun.menu(activity);
		// The menu has five items; notification starts checked and launch unchecked, which matches
		// the preferences stored on first run.
		assertEquals(5, menu.size());
		assertTrue(menu.findItem(R.id.action_btn_notification).isChecked());
		assertFalse(menu.findItem(R.id.action_btn_launch).isChecked());
	}

	@Test
	public void turningToProfilesMovesTheVolumeTitlesByHalfAPage() {
		MainActivity activity = app.start();
		ViewPager pager = activity.findViewById(R.id.pager);
		// Passing false skips the scroll animation, so the pager lands on the profiles page at
		// once.
		pager.setCurrentItem(1, false);
		View volumes = activity.findViewById(R.id.mrl_volume_screen);
		// A zero width would make the half-width check below pass without proving anything.
		assertTrue(volumes.getWidth() > 0);
		// With the profiles page shown, the media title on the volume page is expected to be
		// shifted by half the page's width, within half a pixel. The profile list, on the current
		// page, is not shifted.
		assertEquals(volumes.getWidth() / 2, activity.findViewById(R.id.mll_media_title).getTranslationX(), 0.5f);
		assertEquals(0f, activity.findViewById(R.id.pslistview).getTranslationX(), 0.5f);
	}

	@Test
	public void firstRunStoresMuteAndLoudAndReportsToMainActivity() {
		MainActivity activity = app.start();
		SharedPreferences run = activity.getSharedPreferences("run", Context.MODE_PRIVATE);
		// Each getBoolean default is the opposite of the expected value, so an assertion fails if
		// its key was never written.
		assertFalse(run.getBoolean("firstrun", true));
		assertFalse(run.getBoolean("launch", true));
		assertTrue(run.getBoolean("notification", false));
		ArrayList<Profile> profiles = new ProfileDAO(activity).getAllProfiles();
		assertEquals(2, profiles.size());
		assertEquals("MUTE", profiles.get(0).getName());
		assertEquals("LOUD", profiles.get(1).getName());
		VolumeDAO volumes = new VolumeDAO(activity);
		for (MyVolume mute : volumes.getVolumesOfProfile(profiles.get(0).getId())) {
			assertEquals(0, mute.getVolume());
		}
		// LOUD has six volumes; the checks expect 15 at index 1 and 5 at index 5, in the order the
		// DAO returns them.
		List<MyVolume> loud = volumes.getVolumesOfProfile(profiles.get(1).getId());
		assertEquals(6, loud.size());
		assertEquals(15, loud.get(1).getVolume());
		assertEquals(5, loud.get(5).getVolume());
		// The result reached onDefaultProfilesInsertion, which unregistered the activity.
		assertThrows(IllegalArgumentException.class, () -> MainActivityBus.getInstance().unregister(activity));

		// Later starts insert nothing more.
		app.reopen();
		// reopen keeps the process, its database and its preferences, so the count would grow past
		// 2 if a later start inserted again.
		assertEquals(2, new ProfileDAO(activity).getAllProfiles().size());
	}

	@Test
	public void firstRunReportsFalseWhenAMaximumIsNoNumber() {
		// Every string resource of this context reads as "max", which is no number, so no maximum
		// volume can be parsed from it and the task is expected to post false.
		Context app = RuntimeEnvironment.getApplication();
		Resources real = app.getResources();
		Context noNumbers = new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
					@Override
					public String getString(int id) {
						return "max";
					}
				};
			}
		};
		List<Boolean> results = new ArrayList<>();
		// An anonymous subscriber collects what is posted; Otto delivers to it through the
		// @Subscribe method and its Boolean parameter type.
		Object main = new Object() {
			@Subscribe
			public void onDefaultProfilesInsertion(Boolean result) {
				results.add(result);
			}
		};
		MainActivityBus.getInstance().register(main);
		// Runs the task's background work on the calling thread; the idle that follows delivers
		// the task's result and its post on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		new InsertDefaultProfilesAsyncTask().execute(noNumbers);
		AppRun.idle();
		// The bus is static, so this subscriber is unregistered to keep it from catching posts
		// made by later tests.
		MainActivityBus.getInstance().unregister(main);
		// Comparing with List.of(false) also fails on a missing post or a doubled one.
		assertEquals(List.of(false), results);
	}

	@Test
	public void notificationAndLaunchDialogsStoreTheAnswerAndSetTheirItem() {
		MainActivity activity = app.start();
		Menu menu = AppRun.menu(activity);
		SharedPreferences run = activity.getSharedPreferences("run", Context.MODE_PRIVATE);

		// Each choice opens a dialog, and press clicks a button on the latest one, so both items
		// are turned off and on in turn and checked after each answer.
		AppRun.choose(activity, menu, R.id.action_btn_notification);
		AppRun.press("No, later!");
		assertFalse(run.getBoolean("notification", true));
		assertItem(menu.findItem(R.id.action_btn_notification), false);
		AppRun.choose(activity, menu, R.id.action_btn_notification);
		AppRun.press("Yes, enable!");
		assertTrue(run.getBoolean("notification", false));
		assertItem(menu.findItem(R.id.action_btn_notification), true);

		AppRun.choose(activity, menu, R.id.action_btn_launch);
		AppRun.press("Yes, launch app!");
		assertTrue(run.getBoolean("launch", false));
		assertItem(menu.findItem(R.id.action_btn_launch), true);
		AppRun.choose(activity, menu, R.id.action_btn_launch);
		AppRun.press("No, later!");
		assertFalse(run.getBoolean("launch", true));
		assertItem(menu.findItem(R.id.action_btn_launch), false);
	}

	private static void assertItem(MenuItem item, boolean checked) {
		assertEquals(checked, item.isChecked());
		// The resource id the icon was created from shows which of the two marks the item carries.
		assertEquals(checked ? R.drawable.profile_selected : R.drawable.profile_unselected,
				shadowOf(item.getIcon()).getCreatedFromResId());
	}

	@Test
	public void ourAppsOpensWhenTheShownAdClosesOrAtOnceWithoutAd() {
		MainActivity activity = app.start();
		Menu menu = AppRun.menu(activity);
		AppRun.choose(activity, menu, R.id.action_our_apps);
		// The ad loaded during start is shown and closed within this choice, and OurAppsActivity
		// is started on that close.
		assertEquals(OurAppsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The ad is used up: the screen opens at once, and a new ad is requested.
		AppRun.choose(activity, menu, R.id.action_our_apps);
		// getNextStartedActivity takes each intent off the queue, so this checks a second start,
		// not the first one again.
		assertEquals(OurAppsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reportAndUpgradeStartTheirIntents() {
		MainActivity activity = app.start();
		Menu menu = AppRun.menu(activity);
		AppRun.choose(activity, menu, R.id.action_report);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The report item wraps a mail intent in a chooser; the mail is read back from the
		// chooser's EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(activity.getString(R.string.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(activity.getString(R.string.app_name_for), mail.getStringExtra(Intent.EXTRA_SUBJECT));

		AppRun.choose(activity, menu, R.id.action_upgrade);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(activity.getString(R.string.am_mini), view.getDataString());
	}

	@Test
	public void everyThirdClosedAdOffersTheUpgrade() {
		MainActivity activity = app.start();
		Menu menu = AppRun.menu(activity);
		// Ad closes are counted alike, whether the ad was shown by a gift click or by a menu
		// choice.
		activity.findViewById(R.id.vs_interstitial_ad).performClick(); // first close
		AppRun.choose(activity, menu, R.id.action_our_apps); // second close
		// After two closes, no upgrade dialog has appeared yet.
		assertEquals(null, ShadowDialog.getLatestDialog());
		AppRun.choose(activity, menu, R.id.action_our_apps); // no ad: one is requested
		// Idling lets the requested ad load, so the next choice can show it.
		AppRun.idle();
		AppRun.choose(activity, menu, R.id.action_our_apps); // third close
		assertEquals("Remove Ads", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		// Clears the OurAppsActivity starts queued by the earlier choices, so the next started
		// activity is the one made by "Upgrade now".
		shadowOf(activity).clearNextStartedActivities();
		AppRun.press("Upgrade now");
		assertEquals(activity.getString(R.string.am_mini),
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
