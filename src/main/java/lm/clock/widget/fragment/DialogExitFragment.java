/*
 * Confirmation dialog shown before leaving the app, with a clickable rate phrase and yes/no
 * buttons that report to an ExitListener. onCreate sets an untitled transparent style.
 * onCreateView inflates the binding, stops touches outside the dialog from closing it, and fills
 * in the texts and buttons. Every user action and the final dismissal go to the listener set
 * through setListener, and each is ignored while no listener is set.
 */
package lm.clock.widget.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

import lm.clock.widget.R;

import databinding.DialogExitBinding;

import helpers.ClickListener;
import helpers.WidgetStore;

public class DialogExitFragment extends DialogFragment {
    /**
     * Kept only in this field, not in arguments or saved state, so a re-created dialog has no
     * listener until setListener is called again.
     */
    private ExitListener listener;
    DialogExitBinding binding;

    void setListener(ExitListener listener) {
        this.listener = listener;
    }

    private void setupContent() {
        setupRateText();
        setupExitText();
    }

    private void setupRateText() {
        String rateUs = getString(R.string.str_rate_us);
        // The rate phrase is put into the format string, then found again in the result so that
        // only that phrase becomes clickable.
        String note = String.format(getString(R.string.str_please_leave_us_format_vv), rateUs);
        SpannableString spannableRate = new SpannableString(note);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                if (listener != null) {
                    listener.onRate();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // If the phrase fails validation or is missing from the formatted note, the text is shown
        // without a link; indexOf picks its first occurrence.
        if (
            WidgetStore.getInstance().isValid(rateUs)
            && WidgetStore.getInstance().isValid(note)
            && note.contains(rateUs)
        ) {
            spannableRate.setSpan(
            clickableSpan,
            note.indexOf(rateUs),
            note.indexOf(rateUs) + rateUs.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        if (binding == null) {
            return;
        }
        binding.rateText.setText(spannableRate);
        // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
        // highlight hides the pressed colour.
        binding.rateText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.rateText.setHighlightColor(Color.TRANSPARENT);
    }

    private void setupButtons() {
        if (binding == null) {
            return;
        }
        binding.btnNo.setOnClickListener(
            new ClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchNo();
                }
            }
        );
        binding.btnYes.setOnClickListener(
            new ClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchYes();
                }
            }
        );
    }

    private void setupExitText() {
        if (binding == null) {
            return;
        }
        String yes = getString(R.string.str_yes);
        // Formatted with the default locale; the yes label is placed in the text but gets no
        // clickable span.
        String exitText = String.format(Locale.getDefault(), getString(R.string.str_note_exit_format), yes);
        SpannableString spannableExit = new SpannableString(exitText);
        binding.exitText.setText(spannableExit);
        binding.exitText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.exitText.setHighlightColor(Color.TRANSPARENT);
    }

    void dispatchNo() {
        if (listener != null) {
            listener.onConfirm(false);
        }
    }

    void dispatchYes() {
        if (listener != null) {
            listener.onConfirm(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called before the dialog is created, which is why it runs in onCreate.
        setStyle(
            STYLE_NO_TITLE,
            R.style.transparent_alertDialog
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogExitBinding.inflate(inflater, container, false);
        // The dialog already exists by onCreateView, and touches outside it no longer dismiss it,
        // so the user has to pick a button.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        setupContent();
        setupButtons();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whatever caused it, after the framework has handled it.
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public interface ExitListener {
        /**
         * exitApp is true from the yes button and false from the no button.
         */
        void onConfirm(boolean exitApp);

        void onRate();

        void onDismissed();
    }
}
