/*
 * Gives ViewPager pages a parallax effect while they scroll. For each page whose position lies
 * between -1 and 1, it looks up by id either the volume screen's seven title rows or the profile
 * screen's list. It then shifts those views horizontally in proportion to the scroll position.
 * Pages further off-screen get zero alpha. The view fields hold only the latest lookup and are
 * overwritten on every call.
 */
package com.evvelor.ideos.amgr.utils;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evvelor.ideos.amgr.R;

public class AMPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;
    private final String TAG = "AMPT";

    private LinearLayout ll_alarm_one = null;
    private LinearLayout ll_alarm_two = null;
    private LinearLayout ll_media = null;
    private LinearLayout ll_ringer = null;
    private LinearLayout ll_alert = null;
    private LinearLayout ll_system = null;
    private LinearLayout ll_voice_call = null;
    private ListView lv_profiles = null;

    @Override
    public void transformPage(View view, float position) {

        Log.i(TAG, "View String: " + view.toString() + ", View ID:" + String.valueOf(view.getId()));

        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        // position is the page's offset from the centred page, measured in page widths: 0 means
        // centred, -1 one page to the left and 1 one page to the right.
        if (position < -1)
        {
            // This page is way off-screen to the left.
            view.setAlpha(0);
        }
        else if (position <= 1)
        {
            // Shift the page's titles or list relative to the page for a parallax effect
            if(view.getId() == R.id.mrl_volume_screen)
            {
                ll_alarm_one = (LinearLayout) view.findViewById(R.id.mll_alarm_title_one);
                ll_alarm_two = (LinearLayout) view.findViewById(R.id.mll_alarm_title_two);
                ll_media = (LinearLayout) view.findViewById(R.id.mll_media_title);
                ll_ringer = (LinearLayout) view.findViewById(R.id.mll_ringer_title);
                ll_alert = (LinearLayout) view.findViewById(R.id.mll_alert_title);
                ll_system = (LinearLayout) view.findViewById(R.id.mll_system_title);
                ll_voice_call = (LinearLayout) view.findViewById(R.id.mll_voice_call_title);

                // Titles move against the scroll at half the page width: for a width of 1080 and a
                // position of 0.5, pageWidth/2 is 540 by integer division, so each title shifts by
                // -270 pixels.
                ll_alarm_one.setTranslationX(-position * (pageWidth/2));
                ll_alarm_two.setTranslationX(-position * (pageWidth/2));
                ll_media.setTranslationX(-position * (pageWidth/2));
                ll_ringer.setTranslationX(-position * (pageWidth/2));
                ll_alert.setTranslationX(-position * (pageWidth/2));
                ll_system.setTranslationX(-position * (pageWidth/2));
                ll_voice_call.setTranslationX(-position * (pageWidth/2));
            }
            else if(view.getId() == R.id.mrl_profile_screen)
            {
                lv_profiles = (ListView) view.findViewById(R.id.pslistview);
                // The list moves in the scroll direction by a full page width, so at position 0.5
                // on a 1080-pixel page it sits 540 pixels to the right within the page.
                lv_profiles.setTranslationX((pageWidth/1) * position);
            }
        }
        else
        {
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
