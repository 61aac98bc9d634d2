/*
 * Binds the dialog_exit layout. inflate inflates it against an optional parent, attaches it when
 * asked, and passes the root to bind. bind finds the two buttons and the two texts by id and
 * throws if any of them is missing. Fields are final, so a binding always holds the views found
 * when it was made, with the root LinearLayout as getRoot.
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
 * View binding for res/layout/dialog_exit.xml, written in the form of a generated one.
 */
public final class DialogExitBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnNo;

    @NonNull
    public final Button btnYes;

    @NonNull
    public final TextView exitText;

    @NonNull
    public final TextView rateText;

    private DialogExitBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnNo,
            @NonNull Button btnYes,
            @NonNull TextView exitText,
            @NonNull TextView rateText) {
        this.rootView = rootView;
        this.btnNo = btnNo;
        this.btnYes = btnYes;
        this.exitText = exitText;
        this.rateText = rateText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogExitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach set to false always returns the inflated root rather than the
        // parent, so bind gets the view it expects; the parent only supplies layout params.
        View root = inflater.inflate(R.layout.dialog_exit, parent, false);
        if (attachToParent) {
            // Attaching is done here instead of in inflate; a true attachToParent with a null
            // parent throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException when a view the binding needs is missing from rootView.
     */
    @NonNull
    public static DialogExitBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in the order btnNo, btnYes, exitText, rateText; a failed one breaks out
        // with id set to that view, so only the first missing view is reported.
        missingId: {
            id = R.id.btnNo;
            Button btnNo = rootView.findViewById(id);
            if (btnNo == null) {
                break missingId;
            }

            id = R.id.btnYes;
            Button btnYes = rootView.findViewById(id);
            if (btnYes == null) {
                break missingId;
            }

            id = R.id.exitText;
            TextView exitText = rootView.findViewById(id);
            if (exitText == null) {
                break missingId;
            }

            id = R.id.rateText;
            TextView rateText = rootView.findViewById(id);
            if (rateText == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root type throws
            // ClassCastException even when all four views were found.
            return new DialogExitBinding((LinearLayout) rootView, btnNo, btnYes, exitText, rateText);
        }
        // Turns the numeric id into its resource name, so the exception names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
