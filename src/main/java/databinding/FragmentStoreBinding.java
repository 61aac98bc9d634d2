/*
 * Gives typed access to the store screen's views: a back button, the list and a title, plus
 * container. inflate creates the layout and hands its root to bind. bind finds the views by id and
 * throws before constructing if any is missing. container is not looked up; it is the root view
 * itself, so it and getRoot() refer to the same object.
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
 * View binding for res/layout/fragment_store.xml, written in the form of a generated one.
 */
public final class FragmentStoreBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button backButton;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView title;

    private FragmentStoreBinding(@NonNull LinearLayout rootView,
            @NonNull Button backButton,
            @NonNull LinearLayout container,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.container = container;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached so its own root comes back. It is attached to parent
        // afterwards only on request, and parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_store, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException when a view the binding needs is missing from rootView.
     */
    @NonNull
    public static FragmentStoreBinding bind(@NonNull View rootView) {
        int id;
        // The id of each view is stored before its lookup, so on a break it names the first view
        // that is absent, in the order backButton, recyclerView, title.
        missingId: {
            id = R.id.backButton;
            Button backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            // container is the root cast to LinearLayout, with no lookup, so it has no missing-id
            // check and cannot be null.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The same root object goes in as both rootView and container.
            return new FragmentStoreBinding((LinearLayout) rootView, backButton, container, recyclerView, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
