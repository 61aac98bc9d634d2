/*
 * Reads album lists as JSON arrays through WidgetRepository.fetch and maps them with one shared
 * parser: load reads albums.json under a given data key, loadAlbums the store file for a locale
 * under the key from Prefs.
 */
package repository;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import callbacks.DataCallback;
import helpers.Prefs;
import model.StoreAlbumModel;

/**
 * Loads album lists: all albums for search, and the store's albums for a locale.
 */
public class AlbumRepository {

    public static void load(Context context, String dataKey, DataCallback<List<StoreAlbumModel>, Exception> callback) {
        WidgetRepository.fetch(dataKey + "/albums.json", AlbumRepository::parseAlbums, callback);
    }

    public static void loadAlbums(Context context, String locale, DataCallback<List<StoreAlbumModel>, Exception> callback) {
        WidgetRepository.fetch(Prefs.getInstance().getDataKey() + "/store/" + locale + ".json", AlbumRepository::parseAlbums, callback);
    }

    private static List<StoreAlbumModel> parseAlbums(JSONArray array) throws JSONException {
        List<StoreAlbumModel> albums = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            StoreAlbumModel album = new StoreAlbumModel();
            // id_album and title are required: if either is missing, getString throws and the
            // whole list fails.
            album.idAlbum = object.getString("id_album");
            album.title = object.getString("title");
            // The rest are optional and default when missing: link_img to an empty string, the
            // numbers to 0 and has_limit to false.
            album.linkImg = object.optString("link_img");
            album.page = object.optInt("page");
            album.rank = object.optInt("rank");
            album.total = object.optInt("total");
            album.hasLimit = object.optBoolean("has_limit");
            albums.add(album);
        }
        return albums;
    }
}
