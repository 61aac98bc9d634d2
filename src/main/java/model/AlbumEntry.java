/*
 * One picture link of an album group; entries with the same link, both null included, are equal.
 */
package model;

import java.util.Objects;

/**
 * One picture of an album group.
 */
public class AlbumEntry {
    public String link;

    @Override
    public boolean equals(Object o) {
        return o instanceof AlbumEntry && Objects.equals(link, ((AlbumEntry) o).link);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(link);
    }
}
