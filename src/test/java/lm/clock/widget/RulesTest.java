package lm.clock.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import enums.WidgetKey;
import helpers.ListHasher;
import helpers.WidgetStore;
import model.AlbumEntry;
import model.AlbumGroup;
import model.StoreAlbumModel;
import model.WidgetItem;

/**
 * The small rules the screens rest on: layout ids, list hashes and the string checks.
 */
public class RulesTest {

    @Test
    public void widgetKeyRoundTripsThroughItsLayoutAndUnknownIdsGiveTheFirst() {
        for (WidgetKey key : WidgetKey.values()) {
            assertSame(key, WidgetKey.fromId(key.getLayout()));
        }
        assertSame(WidgetKey.KEY_1, WidgetKey.fromId(0));
    }

    @Test
    public void listHashFollowsContentNotInstances() {
        // Home, search and album pages each compare the hash of a fresh load with the shown list.
        assertHashes(Arrays.asList(widget("a"), widget("b")), Arrays.asList(widget("a"), widget("b")),
                Arrays.asList(widget("a"), widget("c")));
        assertHashes(Arrays.asList(album(1), album(2)), Arrays.asList(album(1), album(2)),
                Arrays.asList(album(1), album(3)));
        assertHashes(Arrays.asList(group("a", "b")), Arrays.asList(group("a", "b")), Arrays.asList(group("a", "c")));
    }

    @Test
    public void storeChecksTreatNullEmptyAndBlankAsMissing() {
        WidgetStore store = WidgetStore.getInstance();
        for (String missing : new String[]{null, ""}) {
            assertFalse(store.isNotEmpty(missing));
            assertFalse(store.isValid(missing));
            assertFalse(store.hasQuery(missing));
        }
        assertFalse(store.isValid("  "));
        assertFalse(store.hasQuery("  "));
        assertTrue(store.isNotEmpty("x"));
        assertTrue(store.isValid(" x "));
        assertTrue(store.hasQuery("x"));
    }

    private static void assertHashes(List<?> shown, List<?> same, List<?> changed) {
        ListHasher hasher = ListHasher.getInstance();
        assertEquals(hasher.hash(shown), hasher.hash(same));
        assertNotEquals(hasher.hash(shown), hasher.hash(changed));
    }

    private static WidgetItem widget(String link) {
        WidgetItem item = new WidgetItem();
        item.download = new WidgetItem.Download();
        item.download.link = link;
        return item;
    }

    private static StoreAlbumModel album(int rank) {
        StoreAlbumModel album = new StoreAlbumModel();
        album.idAlbum = "a";
        album.title = "Night";
        album.rank = rank;
        return album;
    }

    private static AlbumGroup group(String... links) {
        AlbumGroup group = new AlbumGroup();
        group.entries = new ArrayList<>();
        for (String link : links) {
            AlbumEntry entry = new AlbumEntry();
            entry.link = link;
            group.entries.add(entry);
        }
        return group;
    }
}
