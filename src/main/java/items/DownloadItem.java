/*
 * Pairs a layout key with a picture link; items with the same key and link are equal.
 */
package items;

import java.util.Objects;

import enums.WidgetKey;

/**
 * One picture on a grid, with the widget layout it is offered for.
 */
public class DownloadItem {
    private final WidgetKey key;
    /**
     * Mutable and part of hashCode, so changing it while the item sits in a hash set or map loses
     * it there.
     */
    public String link;

    public DownloadItem(WidgetKey key) {
        this.key = key;
    }

    public WidgetKey getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadItem && key == ((DownloadItem) o).key
                && Objects.equals(link, ((DownloadItem) o).link);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, link);
    }
}
