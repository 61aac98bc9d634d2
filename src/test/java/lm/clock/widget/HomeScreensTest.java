/*
 * Drives the home screen and what it opens. The widget grid must show nine items, keep its list
 * object when the same list loads again, and open menu, search and store. Tapping a widget must
 * record it in the history. The download screen must name the layout and start its download after
 * the interstitial, or not at all without a link. Back on home must ask before exiting. Download
 * and exit helpers reach the current screen's views and its exit dialog through the same
 * ScreenTestBase navigation the tests use.
 */
package lm.clock.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import enums.WidgetKey;
import helpers.Prefs;
import items.DownloadItem;
import items.HistoryItem;
import lm.clock.widget.fragment.DialogExitFragment;

/**
 * The home screen, opening a widget from it, the download screen and leaving the app.
 */
@RunWith(AppTestRunner.class)
public class HomeScreensTest extends ScreenTestBase {

    @Test
    public void homeShowsWidgetGridKeepsItForTheSameListAndOpensScreens() {
        List<DownloadItem> items = widgetsOf(9);
        assertEquals(3, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
        // Layouts cycle from KEY_6 down to KEY_1 and start again, so item i has layout 6 minus i
        // mod 6: item 6 wraps to KEY_6.
        WidgetKey[] layouts = {WidgetKey.KEY_6, WidgetKey.KEY_5, WidgetKey.KEY_4, WidgetKey.KEY_3, WidgetKey.KEY_2,
                WidgetKey.KEY_1, WidgetKey.KEY_6, WidgetKey.KEY_5, WidgetKey.KEY_4};
        for (int i = 0; i < 9; i++) {
            assertEquals(layouts[i], items.get(i).getKey());
            assertTrue(items.get(i).link.endsWith("/widget_" + (i + 1) + ".png"));
        }
        TextView name = grid().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name);
        // The first card's name comes from its layout, KEY_6, shown as "Clock Z6".
        assertEquals("Clock Z6", name.getText().toString());

        click(R.id.menuButton);
        assertEquals(R.id.menuFragment, where());
        // Navigating up from the menu must report success and return home.
        assertTrue(activity.onSupportNavigateUp());
        idle();
        assertEquals(R.id.homeFragment, where());
        // Home loads the same list again; the grid keeps the list it has.
        settle();
        // assertSame checks identity: the reload delivered an equal list, and the grid kept the
        // object it already had.
        assertSame(items, widgetsOf(9));

        click(R.id.searchButton);
        assertEquals(R.id.searchFragment, where());
        back();
        click(R.id.storeButton);
        assertEquals(R.id.storeFragment, where());
    }

    @Test
    public void tappingAWidgetOpensItsDownloadAndRecordsIt() {
        clearHistory();
        // Position 1 is the second item, so it opens KEY_5 with widget_2.png and records that pair
        // in the history.
        tap(1);

        assertEquals(R.id.widgetDownloadFragment, where());
        Bundle args = screen().getArguments();
        assertEquals(WidgetKey.KEY_5.getLayout(), args.getInt("enum_widget_layout"));
        String link = args.getString("link_img");
        assertTrue(link.endsWith("/widget_2.png"));
        HistoryItem seen = historyOf(1).get(0);
        assertEquals(link, seen.link);
        assertEquals(WidgetKey.KEY_5.getLayout(), seen.layout);
    }

    @Test
    public void downloadNamesTheLayoutAndStartsAfterTheInterstitial() {
        // Cleared first so the later check proves the download click set the key.
        Prefs.getInstance().setSelectedWidgetKey(null);
        // No such picture: the download starts and then fails, so it never completes here.
        openDownload(WidgetKey.KEY_3, TestSupport.DATA_KEY + "/img/missing.png");
        // The layout's display name, "Clock Z3", fills the title, description and button texts.
        String title = activity.getString(R.string.str_template_format, "Clock Z3");
        assertEquals(title, text(R.id.titleView));
        assertEquals(activity.getString(R.string.str_description_widget_format, "Clock Z3", "Clock Z3"),
                text(R.id.descriptionView));
        assertEquals(activity.getString(R.string.str_download_template_format, title), text(R.id.downloadButton));
        assertEquals(WidgetKey.KEY_3, widgetsOf(1).get(0).getKey());

        // The first request with a loaded interstitial reports an error instead of showing it,
        // which starts the download at once.
        click(R.id.downloadButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadProgress).getVisibility());
        // Pressing download stores the chosen layout's key before the download runs.
        assertEquals(WidgetKey.KEY_3, Prefs.getInstance().getSelectedWidgetKey());
        String downloading = activity.getString(R.string.str_downloading);
        TestSupport.waitFor(() -> downloading.equals(downloadText()));

        // The next request shows the ad; its end starts the download again.
        activity.setDownloadText("");
        click(R.id.downloadButton);
        TestSupport.waitFor(() -> downloading.equals(downloadText()));
    }

    @Test
    public void downloadWithoutLinkStartsNothing() {
        Prefs.getInstance().setSelectedWidgetKey(null);
        // A null link makes pressing download do nothing: no progress, no stored key, no download
        // text.
        openDownload(WidgetKey.KEY_2, null);

        click(R.id.downloadButton);
        settle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.downloadProgress).getVisibility());
        assertNull(Prefs.getInstance().getSelectedWidgetKey());
        assertEquals("", downloadText());
    }

    @Test
    public void backOnHomeAsksBeforeExiting() {
        back();
        // No only closes the dialog; the activity keeps running.
        exitButton(R.id.btnNo).performClick();
        idle();
        assertNull(exitDialog());
        assertFalse(activity.isFinishing());

        back();
        TextView rate = exitDialog().requireView().findViewById(R.id.rateText);
        Spanned note = (Spanned) rate.getText();
        // The rate note's first clickable span opens the store page without closing the app.
        note.getSpans(0, note.length(), ClickableSpan.class)[0].onClick(rate);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=lm.clock.widget", store.getDataString());
        assertFalse(activity.isFinishing());

        // Yes finishes the activity.
        exitButton(R.id.btnYes).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    private void openDownload(WidgetKey key, String link) {
        Bundle args = new Bundle();
        args.putInt("enum_widget_layout", key.getLayout());
        args.putString("link_img", link);
        nav.navigate(R.id.action_homeFragment_to_widgetDownloadFragment, args);
        idle();
    }

    private String downloadText() {
        return ((TextView) activity.findViewById(R.id.downloadText)).getText().toString();
    }

    private DialogFragment exitDialog() {
        // The dialog is looked up in the current screen's child fragments by its class's simple
        // name; null means it is not showing.
        return (DialogFragment) screen().getChildFragmentManager()
                .findFragmentByTag(DialogExitFragment.class.getSimpleName());
    }

    private View exitButton(int id) {
        // Fails clearly when the dialog is missing, rather than with a null pointer on the view
        // lookup.
        assertNotNull(exitDialog());
        return exitDialog().requireView().findViewById(id);
    }
}
