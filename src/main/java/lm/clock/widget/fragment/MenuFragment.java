/*
 * Shows the app menu: a version label and buttons for feedback, rating, history and going back.
 * Feedback and rating each open a dialog through MainActivity and act only on a
 * KEY_NEGATIVE_BUTTON result. Feedback then composes an email to the address in Remote Config key
 * email_v1, and rating starts the RateHelper flow. The back button and header both forward to the
 * activity's back handling. The base class hooks are empty because this screen loads no data and
 * holds no adapter.
 */
package lm.clock.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import menu.MenuViewModel;

import java.util.Locale;

import lm.clock.widget.R;
import lm.clock.widget.activities.MainActivity;

import databinding.FragmentMenuBinding;

import enums.DialogResult;

import callbacks.ResultCallback;

import helpers.ClickListener;
import helpers.EmailIntentHelper;
import helpers.RateHelper;
import helpers.WidgetStore;

public class MenuFragment extends BaseFragment<MenuViewModel> {
    FragmentMenuBinding binding;

    /**
     * Called from setupViews right after inflation; both the back button and the header row run
     * goBack.
     */
    private void bindClickListeners() {
        if (binding == null) {
            return;
        }
        binding.feedbackButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View view) {
                openFeedback();
            }
        });
        binding.rateButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View view) {
                openRateDialog();
            }
        });
        binding.historyButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View view) {
                openHistory();
            }
        });
        binding.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        binding.headerLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }

    /**
     * Any other result, including null, is ignored, and onError does nothing.
     */
    private void openRateDialog() {
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).showRateDialog(new ResultCallback<DialogResult>() {
            @Override
            public void onResult(DialogResult result) {
                if (result == null) {
                    return;
                }
                if (result == DialogResult.KEY_NEGATIVE_BUTTON) {
                    if (getActivity() != null) {
                        RateHelper.getInstance().rate(getActivity());
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    /**
     * The subject fills str_email_subject_format with the app name and feedback strings, and the
     * body comes from WidgetStore; the first argument is passed as an empty string.
     */
    private void openFeedback() {
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).showFeedbackDialog(new ResultCallback<DialogResult>() {
            @Override
            public void onResult(DialogResult result) {
                if (result == null) {
                    return;
                }
                if (result == DialogResult.KEY_NEGATIVE_BUTTON) {
                    if (getActivity() != null) {
                        EmailIntentHelper.getInstance().sendEmail(getActivity(), "",
                                com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("email_v1"),
                                String.format(getString(R.string.str_email_subject_format), getString(R.string.app_mapp), getString(R.string.str_feedback)),
                                WidgetStore.getInstance().buildBody(getContext(), ""));
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    /**
     * Runs from onCreateView right after the binding is set, so only the activity is checked; the
     * label is "v" followed by the version name, e.g. "v1.4".
     */
    private void setupViews() {
        if (getActivity() == null) {
            return;
        }
        binding.versionText.setText(String.format(Locale.getDefault(), "v%s", WidgetStore.getInstance().getVersionName()));
        applyTopPadding();
        bindClickListeners();
    }

    /**
     * Moves the header below the activity's top inset, with the other padding sides set to 0.
     */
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

    @Override
    protected void setUpViews() {

    }

    @Override
    protected void releaseAdapter() {

    }

    @Override
    protected Class<MenuViewModel> getViewModelClass() {
        return MenuViewModel.class;
    }

    @Override
    protected void observeData() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMenuBinding.inflate(inflater, container, false);
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Clearing the binding releases the destroyed view; bindClickListeners and applyTopPadding
        // check it for null.
        binding = null;
        super.onDestroyView();
    }

    /**
     * Delegates to the activity's back handling rather than navigating directly.
     */
    void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Navigation exceptions show the "please open app again" toast instead of propagating.
     */
    void openHistory() {
        try {
            NavHostFragment.findNavController(this).navigate(R.id.action_menuFragment_to_historyFragment);
        } catch (IllegalArgumentException | IllegalStateException e) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showToast(getString(R.string.str_please_open_app_again));
            }
        }
    }
}
