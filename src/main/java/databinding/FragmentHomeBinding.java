/*
 * Gives typed access to the home screen's views. inflate builds the layout and hands its root to
 * bind. bind finds the menu, search and store buttons and the recycler view by id, and the private
 * constructor keeps them in final fields. Callers use the public fields instead of calling
 * findViewById themselves, and return getRoot() as the fragment's view. A layout that lacks any of
 * the four ids fails inside bind, so a binding that exists never holds a null view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import lm.clock.widget.R;

/**
 * View binding for res/layout/fragment_home.xml, written in the form of a generated one.
 */
public final class FragmentHomeBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button menuButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Button searchButton;

    @NonNull
    public final Button storeButton;

    private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button menuButton,
            @NonNull RecyclerView recyclerView,
            @NonNull Button searchButton,
            @NonNull Button storeButton) {
        this.rootView = rootView;
        this.menuButton = menuButton;
        this.recyclerView = recyclerView;
        this.searchButton = searchButton;
        this.storeButton = storeButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false makes the call return the layout's own root rather
        // than the parent, and bind needs that root. The root is then added by hand when asked.
        // parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException when a view the binding needs is missing from rootView.
     */
    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so when a lookup returns null the break leaves id naming
        // that view. For example, a layout without searchButton passes two checks, stops at the
        // third, and reports searchButton.
        missingId: {
            id = R.id.menuButton;
            Button menuButton = rootView.findViewById(id);
            if (menuButton == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.searchButton;
            Button searchButton = rootView.findViewById(id);
            if (searchButton == null) {
                break missingId;
            }

            id = R.id.storeButton;
            Button storeButton = rootView.findViewById(id);
            if (storeButton == null) {
                break missingId;
            }

            // The layout's root must itself be a ConstraintLayout, or this cast throws
            // ClassCastException.
            return new FragmentHomeBinding((ConstraintLayout) rootView,
                    menuButton, recyclerView, searchButton, storeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
