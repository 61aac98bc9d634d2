package items;

import enums.WidgetKey;

/**
 * One picture on a grid, with the widget layout it is offered for.
 */
public class DownloadItem {
    private final WidgetKey key;
    public String link;

    public DownloadItem(WidgetKey key) {
        this.key = key;
    }

    public WidgetKey getKey() {
        return key;
    }
}
