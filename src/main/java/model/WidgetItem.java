/*
 * A home-list widget holding an optional download link; equality goes through the nested Download,
 * so items compare by link.
 */
package model;

import java.util.Objects;

/**
 * One widget picture of the home list. Items without a download are not offered.
 */
public class WidgetItem {
    public Download download;

    public static class Download {
        public String link;

        @Override
        public boolean equals(Object o) {
            return o instanceof Download && Objects.equals(link, ((Download) o).link);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(link);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two items with no download are equal to each other and unequal to any item that has one.
        return o instanceof WidgetItem && Objects.equals(download, ((WidgetItem) o).download);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(download);
    }
}
