/*
 * Holds app-wide values behind one shared instance. The selected widget key is set and read
 * directly. The five config strings are each read lazily from FirebaseRemoteConfig on first use,
 * falling back to the value given to read when WidgetStore rejects the fetched string, and are
 * then cached until clear. cacheRemoteConfig resets the cache and reads all five at once, so the
 * values match one fetch. The config getters are synchronized on the instance, so a reader never
 * sees a value half way through a reset.
 */
package helpers;

import android.app.ActivityManager;
import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;
import java.util.Locale;

import enums.WidgetKey;

/**
 * The values the screens read: the widget key chosen for download and the data location,
 * locale, region, language and template taken from remote config. Config values are read once
 * and kept until clear(); where the config gives none, the device's locale is used.
 */
public class Prefs {
    private static final Prefs instance = new Prefs();

    /**
     * This field is neither synchronized nor reset by clear, so it keeps its value across config
     * refreshes.
     */
    private WidgetKey selectedWidgetKey;
    private String dataKey;
    private String locale;
    private String region;
    private String language;
    private String template;

    public static Prefs getInstance() {
        return instance;
    }

    /**
     * Returns true only when a running service's class name equals serviceClass's. A missing
     * ActivityManager or a null service list counts as not running.
     */
    public boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service, so a match is not missed because of a
        // short limit.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public WidgetKey getSelectedWidgetKey() {
        return selectedWidgetKey;
    }

    public void setSelectedWidgetKey(WidgetKey widgetKey) {
        selectedWidgetKey = widgetKey;
    }

    /**
     * Takes the values of a fetch that just succeeded.
     */
    public synchronized void cacheRemoteConfig() {
        // clear runs first, so each getter below finds null and reads the current config instead
        // of keeping a cached value.
        clear();
        getDataKey();
        getLocale();
        getRegion();
        getLanguage();
        getTemplate();
    }

    /**
     * Drops the config values, so each is read afresh on its next use.
     */
    public synchronized void clear() {
        dataKey = null;
        locale = null;
        region = null;
        language = null;
        template = null;
    }

    public synchronized String getDataKey() {
        // null means not yet read. read always returns a value from the config or its fallback, so
        // the field is read only once until the next clear.
        if (dataKey == null) {
            dataKey = read("data_key", "");
        }
        return dataKey;
    }

    public synchronized String getLocale() {
        if (locale == null) {
            locale = read("locale", Locale.getDefault().getLanguage());
        }
        return locale;
    }

    public synchronized String getRegion() {
        if (region == null) {
            region = read("region", Locale.getDefault().getCountry());
        }
        return region;
    }

    public synchronized String getLanguage() {
        if (language == null) {
            language = read("language", Locale.getDefault().getLanguage());
        }
        return language;
    }

    public synchronized String getTemplate() {
        if (template == null) {
            // When the config has no usable template, a lone %s is used instead.
            template = read("template", "%s");
        }
        return template;
    }

    private String read(String key, String fallback) {
        String value = FirebaseRemoteConfig.getInstance().getString(key);
        // The fetched string is kept only when WidgetStore.isValid accepts it. Otherwise the
        // fallback is used, which for locale, region and language is the device's locale.
        return WidgetStore.getInstance().isValid(value) ? value : fallback;
    }
}
