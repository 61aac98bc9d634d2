/*
 * Gives typed access to the widget download screen's views: back and download buttons, title and
 * description texts, a top layout and the list. inflate builds the layout and passes the root to
 * bind. bind looks up all six views by id and passes them to the private constructor, so every
 * public field is set and non-null. A layout missing any of these ids throws from bind instead of
 * producing a partly filled binding. getRoot returns the ConstraintLayout root that the fragment
 * shows.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import lm.clock.widget.R;

/**
 * View binding for res/layout/fragment_widget_download.xml, written in the form of a generated one.
 */
public final class FragmentWidgetDownloadBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button backButton;

    @NonNull
    public final TextView descriptionView;

    @NonNull
    public final Button downloadButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final LinearLayout topLayout;

    private FragmentWidgetDownloadBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button backButton,
            @NonNull TextView descriptionView,
            @NonNull Button downloadButton,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView titleView,
            @NonNull LinearLayout topLayout) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.descriptionView = descriptionView;
        this.downloadButton = downloadButton;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
        this.topLayout = topLayout;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWidgetDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating unattached returns the layout root, which bind needs. The manual addView then
        // attaches it only when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_widget_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException when a view the binding needs is missing from rootView.
     */
    @NonNull
    public static FragmentWidgetDownloadBinding bind(@NonNull View rootView) {
        int id;
        // Six lookups run in field order, each setting id first. With downloadButton and
        // recyclerView both missing, the block leaves at the third check and only downloadButton
        // is reported, because the later checks never run.
        missingId: {
            id = R.id.backButton;
            Button backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.descriptionView;
            TextView descriptionView = rootView.findViewById(id);
            if (descriptionView == null) {
                break missingId;
            }

            id = R.id.downloadButton;
            Button downloadButton = rootView.findViewById(id);
            if (downloadButton == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.titleView;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.topLayout;
            // topLayout is found by its id like the other views, and it must be a LinearLayout or
            // the assignment throws ClassCastException.
            LinearLayout topLayout = rootView.findViewById(id);
            if (topLayout == null) {
                break missingId;
            }

            // This cast requires the layout's root to be a ConstraintLayout, the type getRoot
            // returns.
            return new FragmentWidgetDownloadBinding((ConstraintLayout) rootView,
                    backButton, descriptionView, downloadButton, recyclerView, titleView, topLayout);
        }
        // The id left by the failed check is turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
