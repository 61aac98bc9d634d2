/*
 * Gives typed access to the search screen's views: a back button, a header layout, the result list
 * and the text input. inflate builds the layout and passes its root to bind. bind finds the four
 * views by id, checking each in turn, and stores them through the private constructor. Every field
 * is non-null once the object exists. getRoot returns the LinearLayout root for the fragment to
 * show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import lm.clock.widget.R;

/**
 * View binding for res/layout/fragment_search.xml, written in the form of a generated one.
 */
public final class FragmentSearchBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button backButton;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final EditText searchInput;

    private FragmentSearchBinding(@NonNull LinearLayout rootView,
            @NonNull Button backButton,
            @NonNull LinearLayout headerLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull EditText searchInput) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.headerLayout = headerLayout;
        this.recyclerView = recyclerView;
        this.searchInput = searchInput;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation is always unattached so the returned view is the layout root. attachToParent
        // then decides whether it joins parent, which must be non-null in that case.
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException when a view the binding needs is missing from rootView.
     */
    @NonNull
    public static FragmentSearchBinding bind(@NonNull View rootView) {
        int id;
        // After a failed lookup, id still holds the id just tried, and the code after the block
        // reports it. With no searchInput, for example, all three earlier checks pass and
        // searchInput is named.
        missingId: {
            id = R.id.backButton;
            Button backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.headerLayout;
            LinearLayout headerLayout = rootView.findViewById(id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.searchInput;
            // The view with this id must be an EditText. Any other widget type fails here with
            // ClassCastException, not the missing-view error.
            EditText searchInput = rootView.findViewById(id);
            if (searchInput == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new FragmentSearchBinding((LinearLayout) rootView,
                    backButton, headerLayout, recyclerView, searchInput);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
