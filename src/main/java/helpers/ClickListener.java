package helpers;

import android.view.View;

/**
 * Base of the screens' click handlers; subclasses override onClick.
 */
public abstract class ClickListener implements View.OnClickListener {
}
