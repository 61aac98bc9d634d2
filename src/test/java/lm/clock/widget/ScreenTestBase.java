/*
 * Base for screen tests: each test starts MainActivity on the default config and waits until the
 * home grid holds 9 widgets. The helpers then act on whichever fragment is the nav host's current
 * destination, so their results follow navigation. Actions idle the main looper after they run,
 * and readers wait on item counts, so background loads finish before values are checked. History
 * is read through the activity-scoped HistoryViewModel that the screens share.
 */
package lm.clock.widget;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import adapters.SearchAdapter;
import adapters.WidgetAdapter;
import enums.WidgetKey;
import items.DownloadItem;
import items.HistoryItem;
import lm.clock.widget.activities.MainActivity;
import model.StoreAlbumModel;
import viewmodel.HistoryViewModel;

/**
 * Starts MainActivity on the data server's files, waits for the home grid, and reaches the
 * screens through the activity's NavHostFragment as a user would.
 */
abstract class ScreenTestBase {
    MainActivity activity;
    NavController nav;

    @Before
    public void startApp() throws IOException {
        // An empty extra string keeps the default region "US" and the data server's files.
        TestSupport.useRemoteConfig("");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The NavController comes from the fragment placed in nav_main_fragment; setup() has
        // already attached it.
        nav = host().getNavController();
        // The home grid loads after remote config is fetched, so config values are there too.
        widgetsOf(9);
    }

    NavHostFragment host() {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment);
    }

    /** The fragment of the current destination. */
    Fragment screen() {
        // NavHostFragment makes the current destination's fragment the primary navigation fragment
        // of its child manager.
        return host().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    int where() {
        return nav.getCurrentDestination().getId();
    }

    <T extends View> T view(int id) {
        // requireView throws if the current fragment has no view yet.
        return screen().requireView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Idling after the click lets posted work, such as a navigation it starts, finish before the
     * next check.
     */
    void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Going through the dispatcher lets fragment back callbacks and the NavController handle it as
     * a real back press would.
     */
    void back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    RecyclerView grid() {
        return view(R.id.recyclerView);
    }

    /** Taps the grid cell at the position. */
    void tap(int position) {
        // The holder is null if that position is not laid out, and the tap then throws.
        grid().findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The current screen's widget cells, once there are count of them. */
    List<DownloadItem> widgetsOf(int count) {
        TestSupport.waitFor(() -> grid().getAdapter().getItemCount() == count);
        // The cast throws if the current screen's grid uses another adapter.
        return ((WidgetAdapter) grid().getAdapter()).getItems();
    }

    /** The current screen's album titles, once there are count of them. */
    List<String> albumsOf(int count) {
        TestSupport.waitFor(() -> grid().getAdapter().getItemCount() == count);
        List<String> titles = new ArrayList<>();
        for (StoreAlbumModel album : ((SearchAdapter) grid().getAdapter()).getItems()) {
            titles.add(album.title);
        }
        return titles;
    }

    /** The history as the history screen's view model reads it, once it has size items. */
    List<HistoryItem> historyOf(int size) {
        LiveData<List<HistoryItem>> history = new ViewModelProvider(activity).get(HistoryViewModel.class).getHistory();
        // An observer keeps the LiveData active so it gets loaded; it is never removed and does
        // nothing.
        history.observeForever(list -> { });
        TestSupport.waitFor(() -> history.getValue() != null && history.getValue().size() == size);
        return history.getValue();
    }

    /** The database outlives a test, so tests that read history start from an empty one. */
    void clearHistory() {
        new ViewModelProvider(activity).get(HistoryViewModel.class).clearHistory();
        // Waits until the cleared history is seen as empty, so later counts start from zero.
        historyOf(0);
    }

    /** Records a picture as seen, as the screens do when one is opened. */
    void record(String link, WidgetKey key) {
        HistoryItem item = new HistoryItem();
        item.link = link;
        item.layout = key.getLayout();
        activity.updateViewModel(item);
    }

    static String picture(int n) {
        // For example, picture(3) is DATA_KEY + "/img/widget_3.png".
        return TestSupport.DATA_KEY + "/img/widget_" + n + ".png";
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background loads that change nothing visible run to their end. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        // The condition turns true only after 500 ms, and waitFor idles the main looper on every
        // pass until then.
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }
}
