/*
 * Binds the activity_main layout. inflate inflates it with no parent and passes the root to bind.
 * bind finds the ad container and the download section by id, and wraps the download section in
 * its own LayoutDownloadBinding. Fields are final, so a binding always holds the views found when
 * it was made.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import lm.clock.widget.R;

/**
 * View binding for res/layout/activity_main.xml, written in the form of a generated one.
 */
public final class ActivityMainBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final LayoutDownloadBinding downloadLayout;

    private ActivityMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout adContainer,
            @NonNull LayoutDownloadBinding downloadLayout) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.downloadLayout = downloadLayout;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is not attached to anything; the caller has to attach
        // getRoot itself, for example as the activity's content view.
        View root = inflater.inflate(R.layout.activity_main, null, false);
        return bind(root);
    }

    /**
     * Throws NullPointerException when a view the binding needs is missing from rootView.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the missing
        // view's id, so the single throw below names the first view that was not found.
        missingId: {
            id = R.id.adContainer;
            FrameLayout adContainer = rootView.findViewById(id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.downloadLayout;
            View downloadLayout = rootView.findViewById(id);
            if (downloadLayout == null) {
                break missingId;
            }
            // The nested bind checks the download section's own views and throws the same way if
            // one of them is missing.
            LayoutDownloadBinding binding_downloadLayout = LayoutDownloadBinding.bind(downloadLayout);

            // The cast requires the root to be a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new ActivityMainBinding((ConstraintLayout) rootView, adContainer, binding_downloadLayout);
        }
        // Turns the numeric id into its resource name, so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
