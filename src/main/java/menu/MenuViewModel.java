package menu;

import androidx.lifecycle.ViewModel;

/**
 * The menu screen keeps no data of its own.
 */
public class MenuViewModel extends ViewModel {
}
