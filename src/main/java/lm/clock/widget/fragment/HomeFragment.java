/*
 * Shows a three-column grid of widget entries and sends taps to the menu, search, store and widget
 * download screens. setUpViews starts a Firebase Remote Config fetch. On success, the widget list
 * is loaded from WidgetRepository and hashed into loadedListKey, and it goes to the view model
 * only when that hash differs from currentListKey. The view model's observer converts the list
 * into DownloadItems with layout keys, submits them to the adapter, then records the hash in
 * currentListKey. Back presses are counted in backPressCount and gated by an exit dialog;
 * releaseAdapter resets the count, loadedListKey and the adapter.
 */
package lm.clock.widget.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.fragment.NavHostFragment;

import adapters.WidgetAdapter;

import repository.WidgetRepository;

import java.util.ArrayList;
import java.util.List;

import lm.clock.widget.R;
import lm.clock.widget.activities.MainActivity;
import lm.clock.widget.utils.GridLayoutManagerWrapper;

import databinding.FragmentHomeBinding;

import enums.WidgetKey;

import callbacks.DataCallback;

import items.DownloadItem;

import com.google.android.gms.tasks.Task;

import model.WidgetItem;

import helpers.ClickListener;
import helpers.ListHasher;
import helpers.Prefs;
import helpers.RateHelper;

import viewmodel.HomeViewModel;

public class HomeFragment extends BaseFragment<HomeViewModel> {
    FragmentHomeBinding binding;
    /**
     * Counts back presses; handleBackPress finishes the activity once it exceeds 1, and declining
     * in the exit dialog sets it to -1.
     */
    private int backPressCount = 0;
    /**
     * Hash of the list last returned by WidgetRepository; starts at -2 so it differs from
     * currentListKey's starting -1 before any load.
     */
    private int loadedListKey = -2;
    /**
     * Hash of the list last delivered by the view model observer; compared with loadedListKey to
     * skip updates for an unchanged list.
     */
    private int currentListKey = -1;
    private WidgetAdapter adapter;
    /**
     * Index into WidgetKey.values() that convertWidgets resets at the start of each call.
     */
    int cursor;

    /**
     * Called from setupRecycler after inflation; does nothing once onDestroyView has cleared the
     * binding.
     */
    private void bindClickListeners() {
        if (binding == null) {
            return;
        }

        binding.menuButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View view) {
                openMenu();
            }
        });
        binding.searchButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        });
        binding.storeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View view) {
                openStore();
            }
        });
        // The adapter is created in setupRecycler, so item taps are wired only when this runs
        // after it.
        if (adapter != null) {
            adapter.setOnItemClickListener(item -> onWidgetSelected(item));
        }
    }

    /**
     * Replaces the adapter contents and hides the activity's progress indicator; a null list
     * leaves both untouched.
     */
    private void submitWidgets(List<DownloadItem> items) {
        if (items == null) {
            return;
        }
        if (adapter != null) {
            adapter.setItems(items);
        }
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).setProgressVisible(false);
    }

    /**
     * Starting from 0, the first back press makes the count 1, so nothing finishes and the
     * callback shows the exit dialog; confirming there makes it 2 and finishes the activity.
     */
    private void handleBackPress() {
        backPressCount++;
        if (backPressCount > 1) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * The adapter is built once and kept across view recreation until releaseAdapter nulls it;
     * only the layout manager and listeners are rebuilt per view.
     */
    private void setupRecycler() {
        if (binding == null) {
            return;
        }
        if (adapter == null) {
            adapter = new WidgetAdapter();
        }
        GridLayoutManagerWrapper manager = new GridLayoutManagerWrapper(binding.recyclerView.getContext(), 3);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(adapter);
        applyTopMargin();
        bindClickListeners();
    }

    /**
     * Caches the config in Prefs and only then loads widgets; a failed task goes to
     * handleTaskResult and no load starts.
     */
    private void onRemoteConfigFetched(@NonNull Task<Boolean> task) {
        if (task.isSuccessful()) {
            Prefs.getInstance().cacheRemoteConfig();
            fetchWidgets();
        } else {
            handleTaskResult(task);
        }
    }

    private void onWidgetSelected(DownloadItem item) {
        if (item != null) {
            openWidgetDownload(item);
        }
    }

    /**
     * updateWidgets runs before currentListKey is reassigned, so its comparison uses the hash of
     * the previously shown list, not of items.
     */
    private void onWidgetsChanged(List<WidgetItem> items) {
        updateWidgets(items);
        currentListKey = ListHasher.getInstance().hash(items);
    }

    /**
     * Passes the item's layout id and image link as navigation arguments, then shows the item
     * dialog; a navigation exception shows the "please open app again" toast and skips the dialog.
     */
    private void openWidgetDownload(DownloadItem item) {
        if (getActivity() instanceof MainActivity && item != null) {
            try {
                Bundle data = new Bundle();
                data.putInt("enum_widget_layout", item.getKey().getLayout());
                data.putString("link_img", item.link);
                NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_widgetDownloadFragment, data);
                showItemDialog(item.link, item.getKey());
            } catch (IllegalArgumentException | IllegalStateException e) {
                ((MainActivity) getActivity()).showToast(getString(R.string.str_please_open_app_again));
            }
        }
    }

    /**
     * Top margin is getTopInset() plus the dimen_10dp resource, e.g. an inset of 60 px and a
     * dimension of 30 px gives 90 px; skipped when the button has no layout params.
     */
    private void applyTopMargin() {
        if (getActivity() == null) {
            return;
        }
        if (binding == null) {
            return;
        }
        int topInset = ((MainActivity) getActivity()).getTopInset();
        if (binding.menuButton.getLayoutParams() != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.menuButton.getLayoutParams();
            params.topMargin = topInset + (int) binding.menuButton.getResources().getDimension(R.dimen.dimen_10dp);
            binding.menuButton.setLayoutParams(params);
        }
    }

    /**
     * An earlier exit dialog with the same tag is removed in the same transaction before the new
     * one is shown, and the transaction goes on the back stack.
     */
    private void showExitDialog() {
        final String tag = DialogExitFragment.class.getSimpleName();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment previous = getChildFragmentManager().findFragmentByTag(tag);
        if (previous != null) {
            ft.remove(previous);
        }
        ft.addToBackStack(null);
        DialogExitFragment dialog = new DialogExitFragment();
        dialog.setListener(new DialogExitFragment.ExitListener() {
            @Override
            public void onRate() {
                if (getActivity() != null) {
                    RateHelper.getInstance().rate(getActivity());
                }
            }

            @Override
            public void onConfirm(boolean confirmed) {
                // Results arriving after the activity is gone or finishing are ignored.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (confirmed) {
                    handleBackPress();
                } else {
                    // Declining resets the counter to -1 and closes the dialog if it is still
                    // showing.
                    backPressCount = -1;
                    if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onDismissed() {
                // A dismissal counts as another back press.
                handleBackPress();
            }
        });
        dialog.show(ft, tag);
    }

    /**
     * With an empty adapter the new list is always converted and submitted. Otherwise, when the
     * last shown hash equals the last loaded one and the new list is null, empty or the same size
     * as the current items, only the progress indicator is hidden; every other case rebuilds the
     * adapter contents.
     */
    private void updateWidgets(@Nullable List<WidgetItem> itemList) {
        if (adapter == null || adapter.getItems() == null) {
            return;
        }
        List<DownloadItem> currentItems = new ArrayList<>(adapter.getItems());
        if (currentItems.isEmpty()) {
            List<DownloadItem> converted = new ArrayList<>();
            convertWidgets(converted, itemList);
            submitWidgets(converted);
            return;
        }
        if (currentListKey == loadedListKey && (itemList == null || itemList.isEmpty() || itemList.size() == currentItems.size())) {
            if (getActivity() == null) {
                return;
            }
            ((MainActivity) getActivity()).setProgressVisible(false);
            return;
        }
        List<DownloadItem> converted = new ArrayList<>();
        convertWidgets(converted, itemList);
        submitWidgets(converted);
    }

    /**
     * Items without a download are skipped and use no key. With 3 keys and 4 downloadable items
     * the cursor runs 2, 1, 0, then wraps to 2. Null or empty input adds nothing to dataList.
     */
    private void convertWidgets(List<DownloadItem> dataList, List<WidgetItem> itemList) {
        if (dataList == null || itemList == null || itemList.isEmpty()) {
            return;
        }
        final WidgetKey[] keys = WidgetKey.values();
        // Layouts are assigned from the last key backwards, wrapping around.
        cursor = keys.length;
        for (WidgetItem item : itemList) {
            if (item.download != null) {
                cursor--;
                if (cursor < 0) {
                    cursor = keys.length - 1;
                }
                DownloadItem downloadItem = new DownloadItem(keys[cursor]);
                downloadItem.link = item.download.link;
                dataList.add(downloadItem);
            }
        }
    }

    /**
     * The progress indicator appears only while the adapter is empty, so a reload over existing
     * content shows none.
     */
    private void fetchWidgets() {
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).setProgressVisible(adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty());
        final String dataKey = Prefs.getInstance().getDataKey();
        WidgetRepository.load(getActivity(), dataKey, new DataCallback<List<WidgetItem>, Exception>() {
            @Override
            public void onFailure(Exception error) {
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity) getActivity()).setProgressVisible(false);
                handleThrowable(error);
            }

            @Override
            public void onSuccess(List<WidgetItem> widgetItems) {
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity) getActivity()).setProgressVisible(false);
                // Only a changed hash is pushed to the view model, so an identical reload does not
                // re-emit the list to the observer.
                loadedListKey = ListHasher.getInstance().hash(widgetItems);
                if (loadedListKey != currentListKey && viewModel != null) {
                    viewModel.setWidgets(widgetItems);
                }
            }
        });
    }

    private void fetchRemoteConfig() {
        // The complete listener fires on failure too, so a failed fetch reaches handleTaskResult.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(task -> onRemoteConfigFetched(task));
    }

    /**
     * Navigation exceptions become a toast instead of propagating; the same handling is used by
     * openSearch and openStore.
     */
    void openMenu() {
        try {
            NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_menuFragment);
        } catch (IllegalArgumentException | IllegalStateException e) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showToast(getString(R.string.str_please_open_app_again));
            }
        }
    }

    void openSearch() {
        try {
            NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_searchFragment);
        } catch (IllegalArgumentException | IllegalStateException e) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showToast(getString(R.string.str_please_open_app_again));
            }
        }
    }

    void openStore() {
        try {
            NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_storeFragment);
        } catch (IllegalArgumentException | IllegalStateException e) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showToast(getString(R.string.str_please_open_app_again));
            }
        }
    }

    @Override
    protected void setUpViews() {
        // Widget loading waits for the remote config fetch and starts only from its success path.
        fetchRemoteConfig();
    }

    @Override
    protected void releaseAdapter() {
        // Resets the back counter and loaded hash while currentListKey keeps its value; the
        // adapter is released and nulled so setupRecycler builds a new one.
        backPressCount = 0;
        loadedListKey = -2;
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    protected Class<HomeViewModel> getViewModelClass() {
        return HomeViewModel.class;
    }

    @Override
    protected void observeData() {
        if (viewModel != null) {
            // Observed with the view lifecycle, so updates stop when the view is destroyed.
            viewModel.getWidgets().observe(getViewLifecycleOwner(), widgets -> onWidgetsChanged(widgets));
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Enabled from the start; each back press reaching it is counted and then shows the exit
        // dialog. Registering with this fragment as owner removes it when the fragment is
        // destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress();
                showExitDialog();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        // setupRecycler reads the binding, so it must run after inflation.
        setupRecycler();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Clearing the binding drops the destroyed view; the adapter outlives it until
        // releaseAdapter.
        binding = null;
        super.onDestroyView();
    }
}
