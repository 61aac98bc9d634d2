/*
 * Gives typed access to the menu screen's views: the back, feedback, history and rate buttons, the
 * header layout and the version text. inflate builds the layout and passes its root to bind, which
 * looks up each view by id in a fixed order and hands them to the private constructor. The fields
 * are final and never null once built, because bind throws before constructing when any view is
 * missing. getRoot returns the LinearLayout to use as the fragment's view.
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

import lm.clock.widget.R;

/**
 * View binding for res/layout/fragment_menu.xml, written in the form of a generated one.
 */
public final class FragmentMenuBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button backButton;

    @NonNull
    public final Button feedbackButton;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final Button historyButton;

    @NonNull
    public final Button rateButton;

    @NonNull
    public final TextView versionText;

    private FragmentMenuBinding(@NonNull LinearLayout rootView,
            @NonNull Button backButton,
            @NonNull Button feedbackButton,
            @NonNull LinearLayout headerLayout,
            @NonNull Button historyButton,
            @NonNull Button rateButton,
            @NonNull TextView versionText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.feedbackButton = feedbackButton;
        this.headerLayout = headerLayout;
        this.historyButton = historyButton;
        this.rateButton = rateButton;
        this.versionText = versionText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated unattached so the inflater returns it and not the parent. It is
        // added afterwards only when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException when a view the binding needs is missing from rootView.
     */
    @NonNull
    public static FragmentMenuBinding bind(@NonNull View rootView) {
        int id;
        // The checks run in the field order, and each stores its id first. The first view that is
        // missing, say rateButton in a layout that has the other five, is the one named in the
        // exception.
        missingId: {
            id = R.id.backButton;
            Button backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.feedbackButton;
            Button feedbackButton = rootView.findViewById(id);
            if (feedbackButton == null) {
                break missingId;
            }

            id = R.id.headerLayout;
            // findViewById infers its return type from this variable, so a view with this id that
            // is not a LinearLayout throws ClassCastException here rather than being reported as
            // missing.
            LinearLayout headerLayout = rootView.findViewById(id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.historyButton;
            Button historyButton = rootView.findViewById(id);
            if (historyButton == null) {
                break missingId;
            }

            id = R.id.rateButton;
            Button rateButton = rootView.findViewById(id);
            if (rateButton == null) {
                break missingId;
            }

            id = R.id.versionText;
            TextView versionText = rootView.findViewById(id);
            if (versionText == null) {
                break missingId;
            }

            // The root passed in must be a LinearLayout, which is also the type getRoot returns.
            return new FragmentMenuBinding((LinearLayout) rootView,
                    backButton, feedbackButton, headerLayout, historyButton, rateButton, versionText);
        }
        // getResourceName turns the numeric id back into its package:type/name form, so the
        // message names the view instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
