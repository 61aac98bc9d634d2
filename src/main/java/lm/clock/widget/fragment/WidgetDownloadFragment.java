package lm.clock.widget.fragment;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import adapters.WidgetAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lm.clock.widget.R;
import lm.clock.widget.activities.MainActivity;
import lm.clock.widget.utils.GridLayoutManagerWrapper;

import databinding.FragmentWidgetDownloadBinding;

import enums.WidgetKey;

import callbacks.ResultCallback;

import items.DownloadItem;

import helpers.ClickListener;
import helpers.Prefs;
import helpers.WidgetStore;
import helpers.WidgetUpdater;

import builder.WidgetTemplateBuilder;

import viewmodel.WidgetDownloadViewModel;

/**
 * Shows one widget template and applies it to the widget after an interstitial ad.
 */
public class WidgetDownloadFragment extends BaseFragment<WidgetDownloadViewModel> {

    FragmentWidgetDownloadBinding binding;
    private WidgetAdapter adapter;
    private WidgetKey widgetKey;
    private String imageLink;
    /**
     * Holds the callback of the latest requestInterstitialAd call; ad outcomes are forwarded to
     * it and a newer request replaces it.
     */
    private ResultCallback<Boolean> resultCallback;
    private List<DownloadItem> items = null;

    /**
     * Forward the ad result to the pending callback.
     * @param success If the ad flow finished successfully
     * */
    private void onAdResult(final boolean success) {
        // An ad outcome that arrives with no pending callback is dropped.
        if (resultCallback != null) {
            resultCallback.onResult(success);
        }
    }

    /**
     * Submit download item if not null to adapter
     * */
    private void submitItems() {
        if (items != null && !items.isEmpty()) {
            if (adapter != null) {
                adapter.setItems(items);
            }
        }
    }

    /**
     * Handle download button click.
     */
    private void onDownloadClicked() {
        // This shows an interstitial ad. An ad error still starts the download; a false or null
        // result does not.
        requestInterstitialAd(new ResultCallback<Boolean>() {
            @Override
            public void onError(final String message) {
                // start download in case ad is not available
                startDownload();
            }

            @Override
            public void onResult(Boolean result) {
                if (result != null && result) {
                    // start download
                    startDownload();
                }
            }
        });
    }

    /**
     * Set click listener on download button and back button.
     */
    private void setupClickListeners() {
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

        // set click listener on download button
        binding.downloadButton.setOnClickListener(new ClickListener(){
            @Override
            public void onClick(View view) {
                onDownloadClicked();
            }
        });
    }

    /**
     * Show an interstitial ad and report its outcome to the given callback.
     * @param resultCallback Result listener.
     */
    private void requestInterstitialAd(final ResultCallback<Boolean> resultCallback) {
        if (getActivity() == null || resultCallback == null) {
            return;
        }

        // Stored before the ad is shown so its outcome can be routed back through onAdResult
        // and onAdError.
        this.resultCallback = resultCallback;
        final MainActivity mainActivity = (MainActivity) getActivity();

        // show interstitial ad
        mainActivity.showInterstitialAd(new ResultCallback<Boolean>() {
            @Override
            public void onError(String message) {
                onAdError(message);
            }

            @Override
            public void onResult(Boolean result) {
                onAdResult(result);
            }
        });
    }

    /**
     * Check and read argument passed from another fragment.
     * */
    private void readArguments() {
        int layoutId;
        if (getArguments() != null) {
            // getInt yields 0 when the key is absent; WidgetKey.fromId decides what that maps to.
            layoutId = getArguments().getInt("enum_widget_layout");
            widgetKey = WidgetKey.fromId(layoutId);
            imageLink = getArguments().getString("link_img");
        } else {
            // set default
            widgetKey = WidgetKey.KEY_1;
            // startDownload checks the link with WidgetStore before using it.
            imageLink = "";
        }
    }

    /**
     * Bind texts to UI
     * */
    private void bindTexts() {
        if (binding == null || widgetKey == null) {
            return;
        }

        String title = String.format(Locale.getDefault(), this.getString(R.string.str_template_format), widgetKey.getDisplayName());
        binding.titleView.setText(title);
        String text = String.format(Locale.getDefault(), this.getString(R.string.str_description_widget_format),
                widgetKey.getDisplayName(), widgetKey.getDisplayName());
        binding.descriptionView.setText(text);
        // Lets a long description scroll inside its own view.
        binding.descriptionView.setMovementMethod(new ScrollingMovementMethod());
        // The button text embeds the formatted title, not the raw name.
        text = String.format(Locale.getDefault(), this.getString(R.string.str_download_template_format),
                title);
        binding.downloadButton.setText(text);
    }

    /**
     * Set up view's data for fragment.
     */
    private void setupViews() {
        if (getActivity() == null) {
            return;
        }

        if (binding == null) {
            return;
        }

        // Arguments must be read first: bindTexts returns early while widgetKey is null, and
        // observeData builds its item from these fields.
        readArguments();
        applyTopMargin();

        ((MainActivity) getActivity()).setProgressVisible(false);

        if (adapter == null) {
            adapter = new WidgetAdapter();
        }

        // One column; the list only ever holds the single download item.
        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(binding.recyclerView.getContext(), 1);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        setupClickListeners();
        bindTexts();
    }

    /**
     * Forward an error to the pending callback.
     * */
    private void onAdError(String message) {
        if (resultCallback != null) {
            resultCallback.onError(message);
        }
    }

    /**
     * Apply inset for view
     */
    private void applyTopMargin() {
        if (getActivity() == null) {
            return;
        }

        if (binding == null) {
            return;
        }

        int topInset = ((MainActivity) getActivity()).getTopInset();
        if (binding.topLayout.getLayoutParams() != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.topLayout.getLayoutParams();
            layoutParams.topMargin = topInset;
            binding.topLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Nothing to fetch; the single item is built in observeData.
     */
    @Override
    protected void setUpViews() {

    }

    @Override
    protected void releaseAdapter() {
        if (items != null) {
            items.clear();
            items = null;
        }

        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    protected Class<WidgetDownloadViewModel> getViewModelClass() {
        return WidgetDownloadViewModel.class;
    }

    @Override
    protected void observeData() {
        // Built fresh from widgetKey and imageLink, which readArguments sets during
        // onCreateView.
        items = new ArrayList<>();
        DownloadItem downloadItem = new DownloadItem(widgetKey);
        downloadItem.link = imageLink;
        items.add(downloadItem);
        submitItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentWidgetDownloadBinding.inflate(inflater, container, false);
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Start downloading the widget layout. A progress bar is displayed on top while it runs.
     */
    void startDownload() {
        // All three must hold. Otherwise the click does nothing and the progress bar stays hidden.
        if (widgetKey != null && WidgetStore.getInstance().isValid(imageLink) && getActivity() != null) {
            // display progress bar on top when start loading.
            ((MainActivity) getActivity()).setProgressVisible(true);
            String downloadUrl = WidgetTemplateBuilder.getInstance().build(imageLink, Prefs.getInstance().getTemplate());
            // The chosen key is saved before the widget update is requested.
            Prefs.getInstance().setSelectedWidgetKey(widgetKey);
            WidgetUpdater.getInstance().update(getContext(), downloadUrl, widgetKey);
        }
    }
}
