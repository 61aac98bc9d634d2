/*
 * Computes a content-based hash of a list, so screens can compare data cheaply.
 */
package helpers;

import java.util.List;

/**
 * Hashes a list by its content, so a screen can tell whether freshly loaded data differs from
 * what it shows. A null list hashes to 0.
 */
public class ListHasher {
    private static final ListHasher instance = new ListHasher();

    public static ListHasher getInstance() {
        return instance;
    }

    public int hash(List<?> list) {
        // List.hashCode depends on the elements and their order: equal lists give equal hashes,
        // but different lists may collide.
        return list == null ? 0 : list.hashCode();
    }
}
