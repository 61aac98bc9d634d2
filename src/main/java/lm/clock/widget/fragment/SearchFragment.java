/*
 * Searches store albums by title. After a Firebase Remote Config fetch succeeds, albums are loaded
 * from AlbumRepository and pushed to the view model only when their hash differs from currentHash;
 * the observer caches them in allItems and refilters if a query is active. filterItems matches the
 * query case-insensitively against each title as built by WidgetTemplateBuilder for the Prefs
 * locale, retrying with spaces removed when nothing matches, then hands the result to the
 * two-column grid. Four hash fields track loaded, cached, computed and applied lists so unchanged
 * results do not reset the adapter; releaseAdapter restores their starting values and drops both
 * lists.
 */
package lm.clock.widget.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import adapters.SearchAdapter;

import repository.AlbumRepository;

import java.util.ArrayList;
import java.util.List;

import lm.clock.widget.R;
import lm.clock.widget.activities.MainActivity;
import lm.clock.widget.utils.GridLayoutManagerWrapper;

import databinding.FragmentSearchBinding;

import callbacks.DataCallback;

import com.google.android.gms.tasks.Task;

import model.StoreAlbumModel;

import helpers.ClickListener;
import helpers.DebugLogger;
import helpers.KeyboardHelper;
import helpers.ListHasher;
import helpers.Prefs;
import helpers.WidgetStore;

import builder.WidgetTemplateBuilder;

import viewmodel.SearchViewModel;

public class SearchFragment extends BaseFragment<SearchViewModel> {
    FragmentSearchBinding binding;
    /**
     * Hash of the result list last handed to the adapter; starts at -2, unequal to resultHash's
     * starting -1.
     */
    private int appliedHash = -2;
    /**
     * Hash of the latest filter result; submitResults compares it with appliedHash.
     */
    private int resultHash = -1;
    /**
     * Hash of the list last returned by AlbumRepository.
     */
    private int loadedHash = -2;
    /**
     * Hash of the list last cached from the view model; a load with the same hash is not pushed
     * again.
     */
    private int currentHash = -1;
    private SearchAdapter adapter;
    /**
     * Reused by filterItems, which clears it on each call; releaseAdapter nulls it.
     */
    private List<StoreAlbumModel> filteredItems = new ArrayList<>();
    /**
     * Unfiltered albums from the latest non-empty view model update.
     */
    private List<StoreAlbumModel> allItems = new ArrayList<>();
    /**
     * Last text typed while the input was focused; releaseAdapter resets it to an empty string.
     */
    private String queryText = "";

    /**
     * Album taps open the detail screen; the back button hides the keyboard before delegating back
     * to the activity.
     */
    private void bindClickListeners() {
        if (adapter != null) {
            adapter.setOnItemClickListener(item -> openAlbum(item));
        }
        if (binding == null) {
            return;
        }

        binding.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    KeyboardHelper.getInstance().hide(getActivity());
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private void bindEditorActionListener() {
        if (binding == null) {
            return;
        }
        // The search action listener is attached only when the view model exists.
        if (viewModel != null) {
            binding.searchInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        }
    }

    private void bindFocusListener() {
        if (binding == null) {
            return;
        }
        binding.searchInput.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
    }

    private void bindTextWatcher() {
        if (binding == null) {
            return;
        }
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits made while the field is focused trigger filtering, so text set while
                // it is unfocused does not.
                if (binding.searchInput.isFocused()) {
                    queryText = s.toString();
                    filterItems(queryText);
                }
            }
        });
    }

    /**
     * The adapter is replaced only when the result hash changed since the last applied list, e.g.
     * retyping a query that yields the same albums leaves it untouched; the progress indicator is
     * hidden either way.
     */
    private void submitResults(List<StoreAlbumModel> list) {
        if (list == null) {
            return;
        }
        if (resultHash != appliedHash) {
            if (adapter != null) {
                adapter.setItems(list);
            }
            appliedHash = resultHash;
        }
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).setProgressVisible(false);
    }

    /**
     * Keeps its own copy of the incoming list; null keeps the previous cache.
     */
    private void cacheItems(List<StoreAlbumModel> items) {
        if (items != null) {
            allItems = new ArrayList<>();
            allItems.addAll(items);
        }
    }

    /**
     * Sets up the two-column grid and all input listeners; the adapter survives view recreation
     * until releaseAdapter.
     */
    private void setupRecycler() {
        if (getActivity() == null) {
            return;
        }
        if (binding == null) {
            return;
        }
        applyTopPadding();
        if (adapter == null) {
            adapter = new SearchAdapter();
        }
        GridLayoutManagerWrapper manager = new GridLayoutManagerWrapper(binding.recyclerView.getContext(), 2);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(adapter);
        bindClickListeners();
        bindEditorActionListener();
        bindFocusListener();
        bindTextWatcher();
    }

    private void onRemoteConfigFetched(@NonNull Task<Boolean> task) {
        if (task.isSuccessful()) {
            Prefs.getInstance().cacheRemoteConfig();
            fetchItems();
        } else {
            handleTaskResult(task);
        }
    }

    /**
     * Hides the keyboard on any action; on the search action with a query present, the field loses
     * focus and the results are refreshed. Returning false leaves the event unconsumed.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (getActivity() != null) {
            KeyboardHelper.getInstance().hide(getActivity());
        }
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (WidgetStore.getInstance().hasQuery(queryText)) {
                binding.searchInput.setText(queryText);
                binding.searchInput.clearFocus();
                filterItems(queryText);
            }
        }
        return false;
    }

    /**
     * Gaining focus reruns the current query and shows the keyboard; losing focus does nothing.
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (viewModel != null && WidgetStore.getInstance().hasQuery(queryText)) {
                filterItems(queryText);
            }
            if (getActivity() != null) {
                KeyboardHelper.getInstance().show(getActivity());
            }
        }
    }

    /**
     * Incoming items are cached and hashed. While a query is active, the cache is then
     * refiltered.
     */
    private void onDataChanged(List<StoreAlbumModel> items) {
        // A null or empty update keeps the existing cache and hash but still refilters.
        if (items != null && !items.isEmpty()) {
            currentHash = ListHasher.getInstance().hash(items);
            cacheItems(items);
        }
        if (WidgetStore.getInstance().hasQuery(queryText)) {
            filterItems(queryText);
        }
    }

    /**
     * Passes album id, title and page as navigation arguments; a null item is ignored.
     */
    private void openAlbum(StoreAlbumModel item) {
        if (item != null) {
            try {
                Bundle data = new Bundle();
                data.putString("idAlbum", item.idAlbum);
                data.putString("titleAlbum", item.title);
                data.putInt("page", item.page);
                NavHostFragment.findNavController(this).navigate(R.id.action_searchFragment_to_detailAlbumFragment, data);
            } catch (IllegalArgumentException | IllegalStateException e) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showToast(getString(R.string.str_please_open_app_again));
                }
            }
        }
    }

    private void applyTopPadding() {
        if (getActivity() == null) {
            return;
        }
        if (binding == null) {
            return;
        }
        int topInset = ((MainActivity) getActivity()).getTopInset();
        binding.headerLayout.setPadding(0, topInset, 0, 0);
    }

    /**
     * The progress indicator is shown only when the adapter is empty.
     */
    private void fetchItems() {
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).setProgressVisible(adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty());
        final String dataKey = Prefs.getInstance().getDataKey();
        AlbumRepository.load(getActivity(), dataKey, new DataCallback<List<StoreAlbumModel>, Exception>() {
            @Override
            public void onFailure(Exception error) {
                // handleThrowable runs even after the activity is gone; handleExceptionMessage
                // runs only while it is present.
                handleThrowable(error);
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity) getActivity()).setProgressVisible(false);
                handleExceptionMessage(error);
            }

            @Override
            public void onSuccess(List<StoreAlbumModel> albumItems) {
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity) getActivity()).setProgressVisible(false);
                // A null or empty result shows a toast and leaves loadedHash and the view model
                // unchanged.
                if (albumItems == null || albumItems.isEmpty()) {
                    showToast(getString(R.string.str_data_empty));
                    return;
                }
                loadedHash = ListHasher.getInstance().hash(albumItems);
                if (viewModel != null && loadedHash != currentHash) {
                    viewModel.setItems(albumItems);
                }
            }
        });
    }

    private void fetchRemoteConfig() {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(task -> onRemoteConfigFetched(task));
    }

    /**
     * Rebuilds the visible list from allItems: with no query every cached album is shown,
     * otherwise titles rendered for the Prefs locale are compared in lower case. An empty result
     * is still submitted, then the "Not found!" toast is shown.
     */
    public void filterItems(String query) {
        if (adapter == null) {
            return;
        }
        if (filteredItems == null) {
            filteredItems = new ArrayList<>();
        }
        // When releaseAdapter has nulled the cache, the adapter's current items are used instead.
        if (allItems == null) {
            allItems = adapter.getItems();
        }
        DebugLogger.getInstance().log("mStrTextInput:" + queryText + "||" + query);
        filteredItems.clear();
        if (!WidgetStore.getInstance().hasQuery(query)) {
            filteredItems.addAll(allItems);
        } else {
            String lowerQuery = query.toLowerCase();
            boolean isSearchFound = false;
            for (StoreAlbumModel item : allItems) {
                if (WidgetTemplateBuilder.getInstance().build(item.title, Prefs.getInstance().getLocale()).toLowerCase().contains(lowerQuery)) {
                    filteredItems.add(item);
                    isSearchFound = true;
                }
            }
            // Fall back to matching with all spaces ignored.
            if (!isSearchFound) {
                for (StoreAlbumModel item : allItems) {
                    // For example, the query "night sky" fails the first pass against the title
                    // "Nightsky" but matches here as "nightsky".
                    String spacelessTitle = WidgetTemplateBuilder.getInstance().build(item.title, Prefs.getInstance().getLocale()).toLowerCase().replace(" ", "");
                    lowerQuery = lowerQuery.replace(" ", "");
                    if (spacelessTitle.contains(lowerQuery)) {
                        filteredItems.add(item);
                    }
                }
            }
        }
        // A separate list is hashed and submitted, so the list handed on is not the one the next
        // call clears.
        ArrayList<StoreAlbumModel> results = new ArrayList<>(filteredItems);
        resultHash = ListHasher.getInstance().hash(results);

        submitResults(results);
        if (filteredItems.isEmpty()) {
            showToast("Not found!");
        }
    }

    @Override
    protected void setUpViews() {
        // Album loading starts only from the remote config success path.
        fetchRemoteConfig();
    }

    @Override
    protected void releaseAdapter() {
        // Restores every hash to its starting value and nulls both lists; filterItems and
        // cacheItems rebuild them when used again.
        queryText = "";
        if (filteredItems != null) {
            filteredItems.clear();
        }
        if (allItems != null) {
            allItems.clear();
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        currentHash = -1;
        loadedHash = -2;
        resultHash = -1;
        appliedHash = -2;
        filteredItems = null;
        allItems = null;
    }

    @Override
    protected Class<SearchViewModel> getViewModelClass() {
        return SearchViewModel.class;
    }

    @Override
    protected void observeData() {
        if (viewModel != null) {
            // Observed with the view lifecycle, so updates stop when the view is destroyed.
            viewModel.getItems().observe(getViewLifecycleOwner(), items -> onDataChanged(items));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSearchBinding.inflate(inflater, container, false);
        // setupRecycler reads the binding, so it must run after inflation.
        setupRecycler();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Clearing the binding drops the destroyed view; the adapter and cached lists stay until
        // releaseAdapter.
        binding = null;
        super.onDestroyView();
    }
}
