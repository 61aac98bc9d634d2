package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * The download screen keeps no data of its own.
 */
public class WidgetDownloadViewModel extends ViewModel {
}
