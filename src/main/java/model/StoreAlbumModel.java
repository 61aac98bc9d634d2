/*
 * Plain album record whose equality and hash cover every field, so two parsed copies of the same
 * album compare equal.
 */
package model;

import java.util.Objects;

/**
 * An album of the store or the search list. A row of tableStoreAlbumModel; hasLimit splits the
 * rows into the limited and the unlimited set.
 */
public class StoreAlbumModel {
    public boolean hasLimit;
    public String idAlbum;
    public String linkImg;
    public int page;
    public int rank;
    public String title;
    public int total;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StoreAlbumModel)) {
            return false;
        }
        StoreAlbumModel other = (StoreAlbumModel) o;
        // Primitives are compared directly and the strings null-safely; hashCode below uses the
        // same seven fields, which keeps the two consistent for sets and maps.
        return hasLimit == other.hasLimit
                && page == other.page
                && rank == other.rank
                && total == other.total
                && Objects.equals(idAlbum, other.idAlbum)
                && Objects.equals(linkImg, other.linkImg)
                && Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hasLimit, idAlbum, linkImg, page, rank, title, total);
    }
}
