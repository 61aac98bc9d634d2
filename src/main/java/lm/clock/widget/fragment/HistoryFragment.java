/*
 * Shows the images recorded in history as a three-column grid and lets the user open one in the
 * widget download screen or clear the whole history. onCreateView inflates the binding and runs
 * setupViews, which sets the texts, the grid, the item and back listeners and the clear button.
 * The base onViewCreated then calls observeData, which observes HistoryViewModel.getHistory. Each
 * emission is rebuilt into DownloadItems with widget layouts assigned in turn and replaces the
 * adapter's items, while the empty state switches the clear button and the subtitle.
 */
package lm.clock.widget.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import adapters.WidgetAdapter;

import java.util.ArrayList;
import java.util.List;

import lm.clock.widget.R;
import lm.clock.widget.activities.MainActivity;
import lm.clock.widget.utils.GridLayoutManagerWrapper;

import databinding.HistoryBinding;

import enums.WidgetKey;

import items.DownloadItem;

import items.HistoryItem;

import helpers.ClickListener;

import viewmodel.HistoryViewModel;

public class HistoryFragment extends BaseFragment<HistoryViewModel> {
    HistoryBinding binding;
    /**
     * Index into WidgetKey.values() used by buildItems; it is reset at the start of each call.
     */
    int position;
    private WidgetAdapter adapter;

    /**
     * The whole list is rebuilt on every emission with no comparison; a null or empty history
     * submits an empty list, which clears the grid.
     */
    private void submitHistory(@Nullable List<HistoryItem> data) {
        if (adapter == null || adapter.getItems() == null) {
            return;
        }
        List<DownloadItem> list = new ArrayList<>();
        buildItems(list, data);
        submitItems(list);
    }

    // Assigns widget layouts to the history entries by cycling backwards through all WidgetKey values.
    private void buildItems(@Nullable List<DownloadItem> items, @Nullable List<HistoryItem> data) {
        if (items == null || data == null || data.isEmpty()) {
            return;
        }
        WidgetKey[] values = WidgetKey.values();
        // Each call restarts from the last key: with 5 keys and 7 history items the items get
        // indices 4, 3, 2, 1, 0, 4, 3.
        position = values.length;
        for (HistoryItem historyItem : data) {
            position--;
            if (position < 0) {
                position = values.length - 1;
            }
            WidgetKey key = values[position];
            DownloadItem downloadItem = new DownloadItem(key);
            downloadItem.link = historyItem.link;
            items.add(downloadItem);
        }
    }

    private void setupClearButton() {
        if (binding == null) {
            return;
        }
        binding.clearButton.setOnClickListener(
            new ClickListener() {
                private void dismissDialog(
        @NonNull DialogInterface dialog,
        int which
    ) {
                    // The dismiss is skipped when the activity is gone or finishing.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    dialog.dismiss();
                }

                private void deleteAll(
        @NonNull DialogInterface dialog,
        int which
    ) {
                    // The grid is not touched here; it changes only through the getHistory
                    // observer.
                    if (viewModel != null) {
                        viewModel.clearHistory();
                    }
                }

                @Override
                public void onClick(View v) {
                    if (getActivity() == null) {
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.str_do_you_want_delete_all_history));
                    // The button labelled with str_no is registered as the positive button and
                    // only dismisses; the str_yes button, registered as negative, clears the
                    // history.
                    builder.setPositiveButton(
                    getString(R.string.str_no),
                    (dialog, which) -> dismissDialog(dialog, which)
                    );
                    builder.setNegativeButton(
                    getString(R.string.str_yes),
                    (dialog, which) -> deleteAll(dialog, which)
                    );
                    builder.show();
                }
            }
        );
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
    }

    private void setupViews() {
        if (binding == null) {
            return;
        }
        applyTopPadding();
        String title = getString(R.string.str_history);
        binding.titleView.setText(title);
        String subtitle = getString(R.string.str_seen_the_images_vvv);
        binding.subtitleView.setText(subtitle);
        binding.clearButton.setVisibility(View.VISIBLE);
        // The adapter survives view re-creation until onDestroy releases it.
        adapter = adapter == null ? new WidgetAdapter() : adapter;
        GridLayoutManager layoutManager = new GridLayoutManagerWrapper(binding.recyclerView.getContext(), 3);
        // Every cell spans one column, so each row holds up to three items.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        setupListeners();
        setupClearButton();
    }

    private void onItemSelected(@Nullable DownloadItem item) {
        if (item != null) {
            openWidgetDownload(item);
        }
    }

    private void onHistoryChanged(@Nullable List<HistoryItem> data) {
        submitHistory(data);
        // Runs after the items are submitted; null history counts as empty.
        setEmptyState((data == null || data.isEmpty()));
    }

    private void openWidgetDownload(@Nullable DownloadItem item) {
        if (!(getActivity() instanceof MainActivity) || item == null) {
            return;
        }
        // Unlike the album screen, no HistoryItem is recorded here. findNavController throws
        // IllegalStateException without a NavController, and navigate throws
        // IllegalArgumentException for an action unknown at the current destination; both end in a
        // toast.
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("enum_widget_layout", item.getKey().getLayout());
            bundle.putString("link_img", item.link);
            NavHostFragment.findNavController(this)
                .navigate(
                R.id.action_historyFragment_to_widgetDownloadFragment,
                bundle
            );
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
        int top = ((MainActivity) getActivity()).getTopInset();
        binding.container.setPadding(0, top, 0, 0);
    }

    private void setEmptyState(boolean isEmpty) {
        if (binding == null) {
            return;
        }
        // With history the clear button shows and the subtitle hides; with none the subtitle shows
        // instead. INVISIBLE keeps each view's space, so the layout does not shift.
        binding.clearButton.setVisibility(!isEmpty ? View.VISIBLE : View.INVISIBLE);
        binding.subtitleView.setVisibility(!isEmpty ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void setUpViews() {}

    @Override
    protected void releaseAdapter() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    protected Class<HistoryViewModel> getViewModelClass() {
        return HistoryViewModel.class;
    }

    @Override
    protected void observeData() {
        if (viewModel != null) {
            // The view lifecycle owner removes this observer in onDestroyView, so it never updates
            // a destroyed binding.
            viewModel.getHistory().observe(getViewLifecycleOwner(), list -> onHistoryChanged(list));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = HistoryBinding.inflate(inflater, container, false);
        setupViews();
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
