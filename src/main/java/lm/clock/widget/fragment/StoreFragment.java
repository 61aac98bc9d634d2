package lm.clock.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

import adapters.SearchAdapter;

import java.util.ArrayList;
import java.util.List;

import repository.AlbumRepository;

import lm.clock.widget.R;
import lm.clock.widget.activities.MainActivity;
import lm.clock.widget.utils.GridLayoutManagerWrapper;

import databinding.FragmentStoreBinding;

import callbacks.DataCallback;

import com.google.android.gms.tasks.Task;

import model.StoreAlbumModel;

import helpers.ClickListener;
import helpers.ListHasher;
import helpers.Prefs;

import viewmodel.StoreViewModel;

/**
 * Display store from internet.
 * */
public class StoreFragment extends BaseFragment<StoreViewModel> {

    FragmentStoreBinding binding;
    private SearchAdapter adapter;

    /**
     * The keys start at different values, -2 and -1, so before any load the list never counts as
     * unchanged. releaseAdapter restores the same pair.
     */
    private int lastListKey = -2;
    private int currentListKey = -1;

    private void onAlbumSelected(StoreAlbumModel item) {
        if (item != null) {
            navigateToAlbum(item);
        }
    }

    /**
     * Update UI based on new list of album item data.
     */
    private void onAlbumsChanged(List<StoreAlbumModel> albumList) {
        // refreshAlbums compares the key of the previous delivery with lastListKey, so
        // currentListKey must be updated only after it runs.
        refreshAlbums(albumList);
        currentListKey = ListHasher.getInstance().hash(albumList);
    }

    /**
     * Navigate to page displays album from item.
     * */
    private void navigateToAlbum(StoreAlbumModel item) {
        if (item != null) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("idAlbum", item.idAlbum);
                bundle.putString("titleAlbum", item.title);
                bundle.putInt("page", item.page);
                NavHostFragment.findNavController(this)
                        .navigate(R.id.action_storeFragment_to_detailAlbumFragment, bundle);
            } catch (IllegalArgumentException | IllegalStateException e) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showToast(getString(R.string.str_please_open_app_again));
                }
            }
        }
    }

    /**
     * Apply inset for view
     */
    private void applyTopInset() {
        if (getActivity() == null) {
            return;
        }

        if (binding == null) {
            return;
        }

        int topInset = ((MainActivity) getActivity()).getTopInset();
        binding.container.setPadding(0, topInset, 0, 0);
    }

    /**
     * Compare item data of album to data deliver from vm.
     * If the list key is unchanged and the adapter holds as many items, hide progress bar.
     * If not submit data to adapter.
     * @param list Album list from vm.
     */
    private void refreshAlbums(List<StoreAlbumModel> list) {
        // Without an adapter nothing happens, so a list delivered before setupViews or after
        // releaseAdapter is dropped.
        if (adapter != null && adapter.getItems() != null) {
            // The size check below works on a snapshot of the adapter's items.
            List<StoreAlbumModel> data = new ArrayList<>(adapter.getItems());
            if (data.isEmpty()) {
                submitAlbums(list);
            } else {
                // A resubmit is skipped when the previous delivery's key equals the key from the
                // last load and the incoming list is null, empty or as long as what is shown. For
                // example, equal keys with 12 items shown and 12 incoming only hide the progress
                // bar.
                if (currentListKey == lastListKey
                        && (list == null || list.isEmpty() || list.size() == data.size())) {
                    if (getActivity() == null) {
                        return;
                    }
                    ((MainActivity) getActivity()).setProgressVisible(false);
                } else {
                    submitAlbums(list);
                }
            }
        }
    }

    /**
     * On success, caches the fetched remote config values by
     * calling cacheRemoteConfig() on Prefs instance
     * so that they are ready to be used, then
     * loadStoreAlbums() method is called.
     * */
    private void onRemoteConfigFetched(Task<Boolean> task) {
        // On success the fetched values are cached before albums load. Otherwise the task goes to
        // handleTaskResult and no album request starts.
        if (task.isSuccessful()) {
            Prefs.getInstance().cacheRemoteConfig();
            loadStoreAlbums();
        } else {
            handleTaskResult(task);
        }
    }

    /**
     * Request data from WS.
     */
    private void loadStoreAlbums() {
        // The load runs only while attached; the progress bar is shown before the request and
        // hidden in both callbacks.
        if (getActivity() == null) {
            return;
        }

        ((MainActivity) getActivity()).setProgressVisible(true);
        String locale = Prefs.getInstance().getLocale();
        AlbumRepository.loadAlbums(getActivity(), locale, new DataCallback<List<StoreAlbumModel>, Exception>() {
            @Override
            public void onFailure(Exception throwable) {
                // The request can finish after the fragment detaches, so each callback re-checks
                // the activity before touching MainActivity.
                if (getActivity() == null) {
                    return;
                }

                ((MainActivity) getActivity()).setProgressVisible(false);
                handleThrowable(throwable);
            }

            @Override
            public void onSuccess(List<StoreAlbumModel> response) {
                if (getActivity() == null) {
                    return;
                }

                ((MainActivity) getActivity()).setProgressVisible(false);
                // The key is recorded even for a null or empty response, which then submits
                // nothing.
                lastListKey = ListHasher.getInstance().hash(response);
                if (response == null || response.isEmpty()) {
                    // no albums to submit
                    return;
                }

                lastListKey = ListHasher.getInstance().hash(response);
                // The view model is fed only when the fresh list hashes differently from the last
                // delivered one.
                if (lastListKey != currentListKey) {
                    // only update if something different
                    if (viewModel != null) {
                        viewModel.setAlbums(response);
                    }
                }
            }
        });
    }

    /**
     * Requests the remote configuration fetch.
     */
    private void fetchRemoteConfig() {
        // Albums load only after this fetch completes; errors go to handleTaskResult and no albums
        // are requested.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(task -> onRemoteConfigFetched(task));
    }

    /**
     * Set click listener on album item and back button.
     */
    private void setupListeners() {
        if (adapter != null) {
            adapter.setOnItemClickListener(item -> onAlbumSelected(item));
        }

        if (binding == null) {
            return;
        }

        // set click listener on back button
        binding.backButton.setOnClickListener(new ClickListener(){
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Submit list of album item if adapter is not null.
     * */
    private void submitAlbums(final List<StoreAlbumModel> data) {
        if (data == null) {
            return;
        }

        if (adapter != null) {
            adapter.setItems(data);
        }

        if (getActivity() == null) {
            return;
        }

        ((MainActivity) getActivity()).setProgressVisible(false);
    }

    /**
     * Set up view's data for fragment.
     */
    private void setupViews() {
        if (binding == null) {
            return;
        }

        applyTopInset();
        binding.title.setText(R.string.str_store);

        if (adapter == null) {
            // The adapter outlives view recreation and is rebuilt only after releaseAdapter clears
            // it.
            adapter = new SearchAdapter();
        }

        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(binding.recyclerView.getContext(), 2);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        setupListeners();
    }

    @Override
    protected void setUpViews() {
        // Data loading starts here; the views themselves are built in onCreateView.
        fetchRemoteConfig();
    }

    @Override
    protected void releaseAdapter() {
        // Restores the distinct starting pair so the next load is never taken for an unchanged
        // list.
        currentListKey = -1;
        lastListKey = -2;
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    protected Class<StoreViewModel> getViewModelClass() {
        return StoreViewModel.class;
    }

    @Override
    protected void observeData() {
        if (viewModel != null) {
            // Bound to the view lifecycle owner; each delivery refreshes the grid and then records
            // its key.
            viewModel.getAlbums().observe(getViewLifecycleOwner(), list -> onAlbumsChanged(list));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentStoreBinding.inflate(inflater, container, false);
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Every later binding use null-checks it, since it is cleared with the view.
        binding = null;
        super.onDestroyView();
    }
}
