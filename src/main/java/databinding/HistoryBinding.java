/*
 * Gives typed access to the history screen's views: back and clear buttons, title and subtitle
 * texts, the list, and container. inflate builds the layout and passes its root to bind. bind
 * finds the buttons, list and texts by id and throws on the first that is missing. container is
 * the root itself rather than a looked-up child, so getRoot() and container are the same
 * LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;

import lm.clock.widget.R;

/**
 * View binding for res/layout/history.xml, written in the form of a generated one.
 */
public final class HistoryBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button backButton;

    @NonNull
    public final Button clearButton;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    private HistoryBinding(@NonNull LinearLayout rootView,
            @NonNull Button backButton,
            @NonNull Button clearButton,
            @NonNull LinearLayout container,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView subtitleView,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.clearButton = clearButton;
        this.container = container;
        this.recyclerView = recyclerView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated without attaching so the call yields its root. It is added to
        // parent by hand only when attachToParent is true, and parent must be non-null then.
        View root = inflater.inflate(R.layout.history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException when a view the binding needs is missing from rootView.
     */
    @NonNull
    public static HistoryBinding bind(@NonNull View rootView) {
        int id;
        // Each check records its id before looking it up. If clearButton is missing, the block
        // stops at the second check and the exception names clearButton, even when later views are
        // missing too.
        missingId: {
            id = R.id.backButton;
            Button backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.clearButton;
            Button clearButton = rootView.findViewById(id);
            if (clearButton == null) {
                break missingId;
            }

            // container reuses the root view cast to LinearLayout, so no id is looked up or
            // checked for it.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.subtitleView;
            TextView subtitleView = rootView.findViewById(id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.titleView;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            // The root is passed twice, as rootView and as container, and must be a LinearLayout
            // for both casts.
            return new HistoryBinding((LinearLayout) rootView,
                    backButton, clearButton, container, recyclerView, subtitleView, titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
