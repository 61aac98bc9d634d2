/*
 * Shows the entries of one album as a three-column grid of widget previews and opens the widget
 * download screen for a tapped entry. onCreateView inflates the binding and prepares the
 * RecyclerView, reading the album id, title and page from the arguments. The base onViewCreated
 * then runs setUpViews, which starts a Firebase Remote Config fetch and sets the title, and
 * observeData, which observes the album LiveData. A successful fetch clears Prefs and calls
 * AlbumLoader. Loaded data goes to AlbumViewModel only when its hash differs from the last
 * observed one, and the observer turns it into DownloadItems for the adapter.
 */
package lm.clock.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import adapters.WidgetAdapter;

import repository.AlbumLoader;

import java.util.ArrayList;
import java.util.List;

import lm.clock.widget.R;
import lm.clock.widget.activities.MainActivity;
import lm.clock.widget.utils.GridLayoutManagerWrapper;

import databinding.DetailAlbumBinding;

import enums.WidgetKey;

import callbacks.DataCallback;

import items.DownloadItem;

import com.google.android.gms.tasks.Task;

import model.AlbumEntry;
import model.AlbumGroup;

import helpers.ClickListener;
import helpers.ListHasher;
import helpers.Prefs;

import builder.WidgetTemplateBuilder;

import viewmodel.AlbumViewModel;

public class DetailAlbumFragment extends BaseFragment<AlbumViewModel> {
    DetailAlbumBinding binding;
    /**
     * Index into WidgetKey.values() used by buildItems; it is reset at the start of each
     * buildItems call.
     */
    int position;
    private String albumId;
    private String albumTitle;
    private int page;
    private WidgetAdapter adapter;

    /**
     * Runs from onCreateView, before setUpViews reads albumTitle and observeData reads albumId and
     * page; without arguments the id and title become empty and page becomes -1.
     */
    private void readArguments() {
        if (getArguments() != null) {
            albumTitle = getArguments().getString("titleAlbum");
            page = getArguments().getInt("page");
            albumId = getArguments().getString("idAlbum");
        } else {
            albumId = "";
            albumTitle = "";
            page = -1;
        }
    }

    private void setupRecycler() {
        if (binding == null) {
            return;
        }
        applyTopPadding();
        readArguments();
        // The adapter survives view re-creation and is released only in onDestroy, so a new view
        // reuses the items already loaded.
        adapter = adapter == null ? new WidgetAdapter() : adapter;
        RecyclerView.LayoutManager layoutManager = new GridLayoutManagerWrapper(binding.recyclerView.getContext(), 3);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        setupListeners();
    }

    private void onRemoteConfigFetched(@NonNull Task<Boolean> task) {
        if (task.isSuccessful()) {
            // Prefs is cleared before loadAlbumData, which reads the region from Prefs.
            Prefs.getInstance().clear();
            loadAlbumData();
        } else {
            // A failed fetch never loads album data; handleTaskResult forwards it to MainActivity
            // only if it carries an exception.
            handleTaskResult(task);
        }
    }

    private void onItemSelected(@Nullable DownloadItem item) {
        if (item != null) {
            openWidgetDownload(item);
        }
    }

    private void onAlbumsLoaded(@Nullable List<AlbumGroup> data) {
        // The hash is recorded even for null or empty data, so a later load hashing the same is
        // not forwarded by loadAlbumData.
        this.currentHash = ListHasher.getInstance().hash(data);
        if (data == null || data.isEmpty()) {
            return;
        }
        updateItems(data);
    }

    private void openWidgetDownload(@Nullable DownloadItem item) {
        if (!(getActivity() instanceof MainActivity) || item == null) {
            return;
        }
        // findNavController throws IllegalStateException when no NavController is found, and
        // navigate throws IllegalArgumentException when the action is unknown from the current
        // destination, for example after a quick second tap; both end in a toast rather than a
        // crash.
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("enum_widget_layout", item.getKey().getLayout());
            bundle.putString("link_img", item.link);
            NavHostFragment.findNavController(this)
                .navigate(
                R.id.action_detailAlbumFragment_to_widgetDownloadFragment,
                bundle
            );
            // Reached only when navigate did not throw, so a failed navigation records no
            // HistoryItem.
            showItemDialog(item.link, item.getKey());
        } catch (IllegalArgumentException | IllegalStateException ignored) {
            ((MainActivity) getActivity()).showToast(getString(R.string.str_please_open_app_again));
        }
    }

    private void applyTopPadding() {
        if (getActivity() == null) {
            return;
        }
        if (binding == null) {
            return;
        }
        // The top inset from MainActivity becomes top padding, so the content starts below it.
        int top = ((MainActivity) getActivity()).getTopInset();
        binding.container.setPadding(0, top, 0, 0);
    }

    private void updateItems(@Nullable List<AlbumGroup> data) {
        if (adapter == null || adapter.getItems() == null) {
            return;
        }
        List<DownloadItem> currentItems = new ArrayList<>(adapter.getItems());
        // On the first fill the adapter is empty, so the built list is submitted without any
        // comparison.
        if (currentItems.isEmpty()) {
            List<DownloadItem> list = new ArrayList<>();
            buildItems(list, data);
            submitItems(list);
            return;
        }
        List<DownloadItem> list = new ArrayList<>();
        buildItems(list, data);
        // Entries that give the same items as those displayed are treated as unchanged and only
        // hide the progress indicator.
        if (data == null || data.isEmpty() || list.equals(currentItems)) {
            if (getActivity() == null) {
                return;
            }
            ((MainActivity) getActivity()).setProgressVisible(false);
            return;
        }
        submitItems(list);
    }

    // Assigns widget layouts to the entries by cycling backwards through all WidgetKey values.
    private void buildItems(@Nullable List<DownloadItem> items, @Nullable List<AlbumGroup> data) {
        if (items == null || data == null || data.isEmpty()) {
            return;
        }
        WidgetKey[] values = WidgetKey.values();
        // Starting at values.length gives the first entry the last key: with 4 keys the entries
        // get indices 3, 2, 1, 0, 3, and so on, and the count carries across groups instead of
        // restarting for each group.
        position = values.length;
        for (AlbumGroup group : data) {
            List<AlbumEntry> entries = group.entries;
            // A group with null entries is skipped and does not advance position.
            if (entries == null) {
                continue;
            }
            for (AlbumEntry entry : entries) {
                position--;
                if (position < 0) {
                    position = values.length - 1;
                }
                WidgetKey key = values[position];
                DownloadItem downloadItem = new DownloadItem(key);
                downloadItem.link = entry.link;
                items.add(downloadItem);
            }
        }
    }

    private void fetchRemoteConfig() {
        FirebaseRemoteConfig.getInstance()
            .fetchAndActivate()
            .addOnCompleteListener(task -> onRemoteConfigFetched(task));
    }

    private void loadAlbumData() {
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).setProgressVisible(adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty());
        String region = Prefs.getInstance().getRegion();
        AlbumLoader.load(
            getActivity(),
            region,
            page,
            new DataCallback<List<AlbumGroup>, Exception>() {
            @Override
            public void onFailure(@Nullable Exception error) {
                // The loader may answer after the fragment has detached, and then the result is
                // ignored.
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity) getActivity()).setProgressVisible(false);
                handleThrowable(error);
            }

            @Override
            public void onSuccess(@Nullable List<AlbumGroup> data) {
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity) getActivity()).setProgressVisible(false);
                if (data == null || data.isEmpty()) {
                    // An empty result only shows a toast and leaves the ViewModel untouched.
                    showToast(getString(R.string.str_data_empty));
                    return;
                }
                // Only pass the data on when it differs from what is already observed.
                newHash = ListHasher.getInstance().hash(data);
                // Equal hashes mean onAlbumsLoaded already recorded this data, so loadAlbums is
                // skipped and the grid stays as it is.
                if (currentHash == newHash) {
                    return;
                }
                if (viewModel != null) {
                    viewModel.loadAlbums(albumId, data);
                }
            }
        });
    }

    private void setupListeners() {
        if (adapter != null) {
            adapter.setOnItemClickListener(item -> onItemSelected(item));
        }
        if (binding == null) {
            return;
        }
        binding.backButton.setOnClickListener(
            new ClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        // The back button goes through the activity's normal back handling.
                        getActivity().onBackPressed();
                    }
                }
            }
        );
    }

    private void submitItems(@Nullable List<DownloadItem> items) {
        if (items == null) {
            return;
        }
        if (adapter != null) {
            adapter.setItems(items);
        }
        // Items are set even when detached; only hiding the progress indicator needs the activity.
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).setProgressVisible(false);
    }

    /**
     * The starting values differ so they cannot compare equal before any hash exists; newHash is
     * written only in loadAlbumData and currentHash only in onAlbumsLoaded.
     */
    private int newHash = -2;
    private int currentHash = -1;

    @Override
    protected void setUpViews() {
        if (binding == null) {
            return;
        }
        // Loading starts here, after onViewCreated has set viewModel, because onSuccess needs it
        // to forward the results.
        fetchRemoteConfig();
        String title = WidgetTemplateBuilder.getInstance().build(albumTitle, Prefs.getInstance().getLanguage());
        binding.titleView.setText(title);
    }

    @Override
    protected void releaseAdapter() {
        if (adapter != null) {
            // The adapter is dropped only when the fragment itself is destroyed, not when its view
            // is.
            adapter.release();
            adapter = null;
        }
    }

    @Override
    protected Class<AlbumViewModel> getViewModelClass() {
        return AlbumViewModel.class;
    }

    @Override
    protected void observeData() {
        if (viewModel != null) {
            // The view lifecycle owner removes this observer in onDestroyView and it is added
            // again when a new view is created.
            viewModel.getAlbums(albumId, page).observe(getViewLifecycleOwner(), list -> onAlbumsLoaded(list));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DetailAlbumBinding.inflate(inflater, container, false);
        // setupRecycler needs the binding, so it runs right after inflation.
        setupRecycler();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Cleared so the destroyed view is not kept; the helpers that touch the binding check it
        // for null first.
        binding = null;
        super.onDestroyView();
    }
}
