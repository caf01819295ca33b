/*
 * Robolectric tests of the About screen: reaching it from the main activity's drawer, the rows its
 * list shows, its fragment count after recreation, and where each row leads. Started activities
 * are never launched. Each intent is popped from the shadow activity with getNextStartedActivity
 * and checked, and where the next screen matters it is used to build that activity by hand.
 */
package me.app.chenym.cnode.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.main.about.AboutActivity;
import me.app.chenym.cnode.main.about.AboutFragment;
import me.app.chenym.cnode.main.about.CopyrightActivity;
import me.app.chenym.cnode.widget.webview.SimpleBackActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void drawerAboutItemOpensAboutWithItsRowsAndVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pages = (ViewPager) main.findViewById(R.id.main_container);
        // Asking the pager's adapter for item 1 checks that the About page sits second in the main
        // pager, without swiping to it.
        assertTrue(((Fragment) pages.getAdapter().instantiateItem(pages, 1)) instanceof AboutFragment);

        ((NavigationView) main.findViewById(R.id.drawer_navigation)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        // The drawer item's startActivity is only recorded, so the About activity is then built
        // from the very intent the drawer sent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) about.findViewById(R.id.fragment_about_recyclerview);
        assertEquals(3, rows.getAdapter().getItemCount());
        // The test expects each row to be a TextView itself, so the first child is cast directly
        // and must hold the licence label.
        assertEquals("开源许可", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("v 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void aboutHoldsOneFragmentAfterRecreation() {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        // recreate() destroys the activity and rebuilds it from its saved state. The count then
        // catches an AboutFragment added again beside the one the fragment manager restores.
        controller.recreate();
        int count = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof AboutFragment) count++;
        }
        assertEquals(1, count);
    }

    @Test
    public void rowsOpenLicencesCommunityPageAndFeedback() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) about.findViewById(R.id.fragment_about_recyclerview);

        // Each row's intent is popped before the next click, so every check reads the intent that
        // click produced rather than an earlier one still queued.
        rows.getChildAt(0).performClick();
        Intent licences = shadowOf(about).getNextStartedActivity();
        assertEquals(CopyrightActivity.class.getName(), licences.getComponent().getClassName());
        CopyrightActivity copyright = Robolectric.buildActivity(CopyrightActivity.class, licences).setup().get();
        assertEquals("版权信息", copyright.getTitle().toString());
        assertEquals("file:///android_asset/open_source.html",
                shadowOf((android.webkit.WebView) copyright.findViewById(R.id.web_browser_layout)).getLastLoadedUrl());

        rows.getChildAt(1).performClick();
        Intent community = shadowOf(about).getNextStartedActivity();
        assertEquals(SimpleBackActivity.class.getName(), community.getComponent().getClassName());
        assertEquals("https://cnodejs.org/about",
                community.getBundleExtra("BUNDLE_KEY_ARGS").getString("browser_url"));

        rows.getChildAt(2).performClick();
        // Idling the main looper first lets any posted work run, so a feedback dialog shown that
        // way is up before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
    }
}
