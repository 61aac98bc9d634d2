/*
 * Shared base for fragments hosted by MainActivity, generic over the ViewModel type that a
 * subclass names through getViewModelClass. Once the view exists, onViewCreated gets that
 * ViewModel from the hosting activity and reports the fragment's class name to MainActivity. It
 * then calls setUpViews followed by observeData, so both hooks can already use viewModel. The
 * other public helpers pass errors, task results, toasts and chosen items on to MainActivity, and
 * they do nothing while the fragment has no activity. onDestroy lets subclasses drop their
 * adapter.
 */
package lm.clock.widget.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import lm.clock.widget.R;
import lm.clock.widget.activities.MainActivity;

import enums.WidgetKey;

import items.HistoryItem;

import com.google.android.gms.tasks.Task;

import helpers.DebugLogger;
import helpers.WidgetStore;

abstract class BaseFragment<M extends ViewModel> extends Fragment {
    /**
     * Null until onViewCreated, and still null if there was no activity then or getViewModelClass
     * returned null; this is why subclasses check it before each use.
     */
    M viewModel;

    protected abstract void setUpViews();
    protected abstract void releaseAdapter();
    protected abstract Class<M> getViewModelClass();

    public void handleThrowable(Throwable throwable) {
        if (getActivity() == null) {
            return;
        }
        // Only a non-null throwable whose message passes WidgetStore.isValid reaches
        // MainActivity.onCallFailure; anything else is dropped silently.
        if (throwable != null && WidgetStore.getInstance().isValid(throwable.getMessage())) {
            ((MainActivity) getActivity()).onCallFailure(throwable);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            Class<M> viewModelClass = getViewModelClass();
            if (viewModelClass != null) {
                // Scoped to the activity, so every fragment of that activity that asks for this
                // class gets one shared instance that outlives this fragment.
                viewModel = new ViewModelProvider(getActivity()).get(viewModelClass);
            }
        } else {
            DebugLogger.getInstance().log("My ViewModel null!");
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).logItemSelected(this.getClass().getSimpleName());
        }
        // setUpViews must run after viewModel is assigned and before observeData, because
        // subclasses start loading there and observe the result next.
        setUpViews();
        observeData();
    }

    protected abstract void observeData();

    public void handleTaskResult(Task<Boolean> task) {
        // A successful task carries no exception and returns here, so MainActivity only sees
        // failed fetches.
        if (task == null || task.getException() == null || getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).handleFetchResult(task);
    }

    public void showItemDialog(String imageUrl, @Nullable WidgetKey widgetKey) {
        if (getActivity() == null || widgetKey == null) {
            return;
        }
        HistoryItem historyItem = new HistoryItem();
        historyItem.link = imageUrl;
        historyItem.layout = widgetKey.getLayout();
        ((MainActivity) getActivity()).updateViewModel(historyItem);
    }

    @Override
    public void onDestroy() {
        DebugLogger.getInstance().log("Destroy Fragment: " + this.getClass().getSimpleName());
        // Subclasses release their adapter before the framework teardown in super.onDestroy runs.
        releaseAdapter();
        super.onDestroy();
    }

    public void showToast(@Nullable String message) {
        if (getActivity() == null) {
            return;
        }
        // A message that fails WidgetStore.isValid is replaced by the generic
        // please-open-the-app-again string, so a toast is always shown while attached.
        String text = WidgetStore.getInstance().isValid(message) ? message : getString(R.string.str_please_open_app_again);
        ((MainActivity) getActivity()).showToast(text);
    }

    public void handleExceptionMessage(Exception throwable) {
        if (getActivity() == null) {
            return;
        }
        if (throwable != null && WidgetStore.getInstance().isValid(throwable.getMessage())) {
            showToast(throwable.getMessage());
        }
    }
}
