/*
 * Keeps one process-wide Room database and declares the four DAO accessors that the generated
 * subclass implements. getInstance builds it on first use from the application context, then
 * returns that same object.
 */
package lm.clock.widget.data.room_sqlite;

import android.content.Context;

import data.album.AlbumDao;
import data.album.HistoryDao;
import data.album.ImageDao;
import data.album.StoreAlbumDao;

import helpers.WidgetStore;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class MyRoomDatabase extends RoomDatabase {

    private static MyRoomDatabase instance;

    // Lazily creates the single database instance; stays null while no context is given
    static synchronized MyRoomDatabase getInstance(final Context context) {

        if (instance == null) {

            synchronized (MyRoomDatabase.class) {

                if (instance == null && context != null) {

                    Context appContext = context.getApplicationContext();

                    // Dots are removed first, so transform receives lmclockwidget. The file name
                    // is its result plus _V8_0.
                    String baseName = "lm.clock.widget".replace(".", "");
                    String namePrefix = WidgetStore.getInstance().transform(baseName);

                    // No migrations are added, so a schema version change drops and recreates
                    // every table and loses stored rows.
                    instance = Room.databaseBuilder(appContext, MyRoomDatabase.class, namePrefix + "_V8_0")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract StoreAlbumDao storeAlbumDao();

    public abstract AlbumDao albumDao();

    public abstract HistoryDao historyDao();

    public abstract ImageDao imageDao();
}
