/*
 * Hides or shows the soft keyboard through the activity's InputMethodManager, using the focused
 * view's window.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for the activity's focused view.
 */
public class KeyboardHelper {
    private static final KeyboardHelper instance = new KeyboardHelper();

    public static KeyboardHelper getInstance() {
        return instance;
    }

    public void hide(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused, the decor view's window token is used, so hiding still works. A
        // null activity throws earlier, at getSystemService.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void show(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // show needs a focused view to type into, so with none it does nothing.
        View view = activity.getCurrentFocus();
        if (manager != null && view != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
