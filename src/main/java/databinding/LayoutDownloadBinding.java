/*
 * Gives typed access to a download progress layout: a progress bar and a text beside it. Only bind
 * is provided, so the caller must already hold an inflated instance of this layout, for example
 * one included in another screen, and pass its root. bind finds both views by id, throws if either
 * is missing, and builds the binding with the root cast to LinearLayout.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import lm.clock.widget.R;

/**
 * View binding for res/layout/layout_download.xml, written in the form of a generated one.
 */
public final class LayoutDownloadBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar downloadProgress;

    @NonNull
    public final TextView downloadText;

    private LayoutDownloadBinding(@NonNull LinearLayout rootView,
            @NonNull ProgressBar downloadProgress,
            @NonNull TextView downloadText) {
        this.rootView = rootView;
        this.downloadProgress = downloadProgress;
        this.downloadText = downloadText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Throws NullPointerException when a view the binding needs is missing from rootView.
     */
    @NonNull
    public static LayoutDownloadBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each of the two lookups, so a missing downloadText, with
        // downloadProgress present, is reported as downloadText.
        missingId: {
            id = R.id.downloadProgress;
            ProgressBar downloadProgress = rootView.findViewById(id);
            if (downloadProgress == null) {
                break missingId;
            }

            id = R.id.downloadText;
            TextView downloadText = rootView.findViewById(id);
            if (downloadText == null) {
                break missingId;
            }

            // The view passed to bind must be the LinearLayout root of this layout. Passing
            // another view type makes this cast throw.
            return new LayoutDownloadBinding((LinearLayout) rootView, downloadProgress, downloadText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
