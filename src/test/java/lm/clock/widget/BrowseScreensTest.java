/*
 * Drives the search, store, album, history and menu screens through ScreenTestBase helpers. Each
 * test navigates, idles the main looper and waits for grids to fill before reading titles, items
 * or navigation arguments. Album and history tests check both what the grid shows and what was
 * written to the history, clearing that history first because the database outlives a single test.
 * Dialog answers go through answer, which checks each button's label before pressing it, since
 * positive and negative buttons here carry No and Yes.
 */
package lm.clock.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import enums.WidgetKey;
import executor.TaskExecutor;
import items.DownloadItem;
import items.HistoryItem;
import lm.clock.widget.data.room_sqlite.WidgetRepository;
import model.StoreAlbumModel;
import viewmodel.SearchViewModel;

/**
 * The search, store, album, history and menu screens, reached from home.
 */
@RunWith(AppTestRunner.class)
public class BrowseScreensTest extends ScreenTestBase {

    @Test
    public void searchFiltersAlbumsByTitleAndOpensOne() {
        click(R.id.searchButton);
        // The provider is scoped to the activity, so this is the SearchViewModel instance the
        // search screen fills. Waiting on it shows the four albums have arrived before any query
        // is typed.
        LiveData<List<StoreAlbumModel>> loaded = new ViewModelProvider(activity).get(SearchViewModel.class).getItems();
        TestSupport.waitFor(() -> loaded.getValue() != null);
        assertEquals(4, loaded.getValue().size());

        EditText input = view(R.id.searchInput);
        assertTrue(input.requestFocus());
        // Matching ignores case: "niGHT" finds "Night Sky".
        assertEquals(Collections.singletonList("Night Sky"), search(input, "niGHT"));
        // Only the pass that ignores spaces finds these, in the title and in the query.
        assertEquals(Collections.singletonList("Dark Blue"), search(input, "darkblue"));
        assertEquals(Collections.singletonList("Dark Blue"), search(input, "dark  blue"));
        // A query matching nothing empties the grid and shows a "Not found!" toast.
        assertEquals(Collections.emptyList(), search(input, "zzz"));
        assertEquals("Not found!", ShadowToast.getTextOfLatestToast());

        search(input, "ocean");
        // The keyboard search action drops focus but keeps the current filter, so the one result
        // is still shown.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertFalse(input.isFocused());
        assertEquals(Collections.singletonList("Ocean"), albumsOf(1));

        tap(0);
        assertEquals(R.id.detailAlbumFragment, where());
        Bundle args = screen().getArguments();
        assertEquals("a4", args.getString("idAlbum"));
        assertEquals("Ocean", args.getString("titleAlbum"));
        // The arguments come from the tapped album: its id, title and page, here a4 and page 2.
        assertEquals(2, args.getInt("page"));
        back();
        assertEquals(R.id.searchFragment, where());
        click(R.id.backButton);
        assertEquals(R.id.homeFragment, where());
    }

    @Test
    public void searchTypedBeforeTheAlbumsArriveFindsThemOnceLoaded() {
        // Holds the loads back until the query is typed
        CountDownLatch typed = new CountDownLatch(1);
        // The blocking task goes to the executor before the search screen opens, so the loads
        // queued after it wait until the latch opens.
        new TaskExecutor().getExecutor().execute(() -> {
            try {
                typed.await();
            } catch (InterruptedException ignored) {
            }
        });
        try {
            click(R.id.searchButton);
            EditText input = view(R.id.searchInput);
            assertTrue(input.requestFocus());
            input.setText("ocean");
            idle();
        } finally {
            // Counted down in finally so a failed assertion never leaves the executor blocked for
            // later tests.
            typed.countDown();
        }
        // The query typed while the list was empty is applied once the albums arrive.
        assertEquals(Collections.singletonList("Ocean"), albumsOf(1));
    }

    @Test
    public void storeShowsTheLocaleAlbumsWithoutLimitAndOpensOne() {
        // Forget the albums an earlier test stored, so only this load can fill the screen.
        LiveData<List<StoreAlbumModel>> stored = new WidgetRepository(activity.getApplication()).getAlbums();
        // Observing forever keeps the LiveData active so its value follows the emptied table. The
        // wait makes sure the store screen cannot show a list stored earlier.
        new WidgetRepository(activity.getApplication()).replaceAlbums(Collections.emptyList());
        stored.observeForever(list -> { });
        TestSupport.waitFor(() -> stored.getValue() != null && stored.getValue().isEmpty());

        click(R.id.storeButton);
        List<String> titles = new ArrayList<>(albumsOf(3));
        // Sunset's position is taken before sorting, so the tap below hits the card that shows it.
        int sunset = titles.indexOf("Sunset");
        Collections.sort(titles);
        // The order is not checked, only that exactly these three albums show.
        assertEquals(Arrays.asList("Forest", "Midnight", "Sunset"), titles);

        tap(sunset);
        assertEquals(R.id.detailAlbumFragment, where());
        Bundle args = screen().getArguments();
        assertEquals("s2", args.getString("idAlbum"));
        assertEquals("Sunset", args.getString("titleAlbum"));
        assertEquals(3, args.getInt("page"));
    }

    @Test
    public void albumShowsEveryEntryAndRecordsTheOneOpened() {
        clearHistory();
        openAlbum(1);
        assertEquals("Night Sky", text(R.id.titleView));
        List<DownloadItem> items = widgetsOf(6);
        // Album entries take layouts from KEY_6 down to KEY_1 in order; entry i links to
        // widget_(i+1).png.
        WidgetKey[] layouts = {WidgetKey.KEY_6, WidgetKey.KEY_5, WidgetKey.KEY_4, WidgetKey.KEY_3, WidgetKey.KEY_2, WidgetKey.KEY_1};
        for (int i = 0; i < 6; i++) {
            assertEquals(layouts[i], items.get(i).getKey());
            assertTrue(items.get(i).link.endsWith("/widget_" + (i + 1) + ".png"));
        }

        // Position 4 is the fifth entry, so it opens with KEY_2's layout and is recorded in the
        // history with that same link and layout.
        tap(4);
        assertEquals(R.id.widgetDownloadFragment, where());
        assertEquals(WidgetKey.KEY_2.getLayout(), screen().getArguments().getInt("enum_widget_layout"));
        assertEquals(items.get(4).link, screen().getArguments().getString("link_img"));
        HistoryItem seen = historyOf(1).get(0);
        assertEquals(items.get(4).link, seen.link);
        assertEquals(WidgetKey.KEY_2.getLayout(), seen.layout);
    }

    @Test
    public void albumShowsChangedEntriesWhenReloaded() throws Exception {
        File data = Files.createTempDirectory("data").toFile();
        File page = new File(data, "album/US/1.json");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), ("[{\"entries\": [{\"link\": \"" + picture(1) + "\"}]}]").getBytes(StandardCharsets.UTF_8));
        // File.toURI ends a directory's URI with a slash, which the regex removes before the URI
        // is used as the data key.
        TestSupport.useRemoteConfig("\"data_key\": \"" + data.toURI().toString().replaceAll("/$", "") + "\"");
        openAlbum(1);
        // One group of one entry, so the grid holds exactly one item.
        assertEquals(picture(1), widgetsOf(1).get(0).link);

        // Still one group of one entry, with another picture; the album loads again on coming back
        Files.write(page.toPath(), ("[{\"entries\": [{\"link\": \"" + picture(2) + "\"}]}]").getBytes(StandardCharsets.UTF_8));
        // Leaving the album and returning makes it load again, and the wait ends only when the new
        // picture shows.
        tap(0);
        back();
        TestSupport.waitFor(() -> picture(2).equals(widgetsOf(1).get(0).link));
    }

    @Test
    public void emptyAlbumPageSaysDataEmpty() throws Exception {
        // Its album/US/1.json holds [].
        String empty = new File("src/test/resources/empty").getAbsoluteFile().toURI().toString().replaceAll("/$", "");
        // The data key points at a test resource folder whose album page is an empty array.
        TestSupport.useRemoteConfig("\"data_key\": \"" + empty + "\"");
        openAlbum(1);
        String dataEmpty = activity.getString(R.string.str_data_empty);
        TestSupport.waitFor(() -> dataEmpty.equals(ShadowToast.getTextOfLatestToast()));
        // An empty page leaves the grid empty and shows the data-empty toast instead of failing.
        assertEquals(0, grid().getAdapter().getItemCount());
    }

    @Test
    public void historyShowsNewestFirstAndOpensWithoutRecording() {
        clearHistory();
        record(picture(1), WidgetKey.KEY_1);
        // Waits for the first entry to be saved before recording the second, so the two are stored
        // in a known order.
        historyOf(1);
        record(picture(2), WidgetKey.KEY_2);
        historyOf(2);

        openHistory();
        List<DownloadItem> shown = widgetsOf(2);
        // The newest entry comes first: picture 2, then picture 1.
        assertEquals(picture(2), shown.get(0).link);
        assertEquals(picture(1), shown.get(1).link);

        // Opening from the history must not record again: after settling there are still two
        // entries in the same order.
        tap(1);
        assertEquals(R.id.widgetDownloadFragment, where());
        assertEquals(picture(1), screen().getArguments().getString("link_img"));
        assertEquals(shown.get(1).getKey().getLayout(), screen().getArguments().getInt("enum_widget_layout"));
        settle();
        List<HistoryItem> history = historyOf(2);
        assertEquals(picture(2), history.get(0).link);
        assertEquals(picture(1), history.get(1).link);
    }

    @Test
    public void clearingHistoryAsksFirst() {
        clearHistory();
        record(picture(3), WidgetKey.KEY_3);
        historyOf(1);
        openHistory();
        widgetsOf(1);
        // The subtitle stays hidden while the history has entries.
        assertEquals(View.INVISIBLE, view(R.id.subtitleView).getVisibility());

        // The dialog's positive button says No and only closes it.
        click(R.id.clearButton);
        AlertDialog dialog = answer(DialogInterface.BUTTON_POSITIVE, R.string.str_no);
        assertFalse(dialog.isShowing());
        settle();
        assertEquals(1, historyOf(1).size());
        // Answering No leaves both the stored history and the grid untouched.
        assertEquals(1, widgetsOf(1).size());

        click(R.id.clearButton);
        // Yes is on the negative button; it empties both, hides the clear button and shows the
        // subtitle.
        answer(DialogInterface.BUTTON_NEGATIVE, R.string.str_yes);
        widgetsOf(0);
        historyOf(0);
        assertEquals(View.VISIBLE, view(R.id.subtitleView).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.clearButton).getVisibility());
    }

    @Test
    public void menuShowsVersionAsksBeforeFeedbackAndRateAndGoesBack() throws Exception {
        click(R.id.menuButton);
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        // The version text is "v" followed by the package's versionName.
        assertEquals("v" + version, text(R.id.versionText));

        click(R.id.feedbackButton);
        // Feedback asks first: nothing starts until Yes is pressed, which then starts a mailto
        // SENDTO intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
        answer(DialogInterface.BUTTON_NEGATIVE, R.string.str_yes);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:feedback@example.com", email.getDataString());

        click(R.id.rateButton);
        // Answering No to rating starts nothing; Yes opens the app's store page.
        answer(DialogInterface.BUTTON_POSITIVE, R.string.str_no);
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(R.id.rateButton);
        answer(DialogInterface.BUTTON_NEGATIVE, R.string.str_yes);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=lm.clock.widget", store.getDataString());

        click(R.id.historyButton);
        assertEquals(R.id.historyFragment, where());
        back();
        click(R.id.backButton);
        assertEquals(R.id.homeFragment, where());
        click(R.id.menuButton);
        // Tapping the header from the menu also returns home.
        click(R.id.headerLayout);
        assertEquals(R.id.homeFragment, where());
    }

    private List<String> search(EditText input, String query) {
        input.setText(query);
        idle();
        // Reads every item the grid holds after filtering, so the list matches the count exactly.
        return albumsOf(grid().getAdapter().getItemCount());
    }

    private void openAlbum(int page) {
        Bundle args = new Bundle();
        // Always opens album a1 titled Night Sky; only the page varies.
        args.putString("idAlbum", "a1");
        args.putString("titleAlbum", "Night Sky");
        args.putInt("page", page);
        nav.navigate(R.id.detailAlbumFragment, args);
        idle();
    }

    private void openHistory() {
        click(R.id.menuButton);
        click(R.id.historyButton);
    }

    /** Presses the button of the dialog just shown, checking its label. */
    private AlertDialog answer(int button, int label) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Fails if the button's label is not the expected one, which catches swapped Yes and No
        // buttons.
        assertEquals(activity.getString(label), dialog.getButton(button).getText().toString());
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }
}
