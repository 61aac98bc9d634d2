/*
 * Fetches one album page for a region from the data location in Prefs and turns each array element
 * into an AlbumGroup of picture links.
 */
package repository;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import callbacks.DataCallback;
import helpers.Prefs;
import model.AlbumEntry;
import model.AlbumGroup;

/**
 * Loads one page of an album's picture groups for a region.
 */
public class AlbumLoader {

    public static void load(Context context, String region, int page, DataCallback<List<AlbumGroup>, Exception> callback) {
        // The path is the data key, then /album/, the region and the page: region "us" and page 2
        // give <key>/album/us/2.json.
        String url = Prefs.getInstance().getDataKey() + "/album/" + region + "/" + page + ".json";
        WidgetRepository.fetch(url, array -> {
            List<AlbumGroup> groups = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Each element must hold an entries array and each entry a link string; a missing
                // one throws JSONException, which fetch passes to onFailure, so the whole page
                // fails.
                JSONArray entries = array.getJSONObject(i).getJSONArray("entries");
                AlbumGroup group = new AlbumGroup();
                group.entries = new ArrayList<>();
                for (int j = 0; j < entries.length(); j++) {
                    JSONObject entry = entries.getJSONObject(j);
                    AlbumEntry albumEntry = new AlbumEntry();
                    albumEntry.link = entry.getString("link");
                    group.entries.add(albumEntry);
                }
                groups.add(group);
            }
            return groups;
        }, callback);
    }
}
