/*
 * A list of album entries; two groups are equal when their lists hold equal entries in the same
 * order, or both lists are null.
 */
package model;

import java.util.List;
import java.util.Objects;

/**
 * A group of pictures on one page of an album.
 */
public class AlbumGroup {
    public List<AlbumEntry> entries;

    @Override
    public boolean equals(Object o) {
        return o instanceof AlbumGroup && Objects.equals(entries, ((AlbumGroup) o).entries);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(entries);
    }
}
