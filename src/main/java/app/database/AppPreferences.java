/*
 * Process-wide singleton over one private SharedPreferences file. The file is opened lazily from
 * the first Context passed in and cached in a static field. Base URL, language and version are
 * also exposed as LiveData, which is created once from the stored value and updated only through
 * the matching setters. The file also holds a message id, a history JSON string, a last-update
 * timestamp and the terms and onboarding flags.
 */
package app.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kotlin.text.StringsKt;

public final class AppPreferences {
    private static MutableLiveData<String> baseUrlLive;
    private static MutableLiveData<String> languageLive;
    /**
     * The file is resolved from the first Context seen; Contexts passed to later calls are only
     * used if this is still null.
     */
    private static SharedPreferences preferences;
    private static MutableLiveData<String> versionLive;
    public static final AppPreferences INSTANCE = new AppPreferences();

    private AppPreferences() {
    }

    private final SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("settings_kompendium", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public final LiveData<String> getBaseUrl(Context context) {
        if (baseUrlLive == null) {
            // The stored value is read only when the LiveData is first created, so a later write
            // that bypasses setBaseUrl is not seen by observers.
            baseUrlLive = new MutableLiveData<>(getPreferences(context).getString("set_base_url", ""));
        }
        return baseUrlLive;
    }

    public final String getLanguage(Context context) {
        return getPreferences(context).getString("set_lang", "de");
    }

    public final LiveData<String> getLanguageLive(Context context) {
        if (languageLive == null) {
            languageLive = new MutableLiveData<>(getPreferences(context).getString("set_lang", "de"));
        }
        return languageLive;
    }

    public final String getLastDataUpdate(Context context) {
        String string = getPreferences(context).getString("last_data_update", "-");
        // The null check means callers always get a non-null string, with "-" when nothing usable
        // is stored.
        return string != null ? string : "-";
    }

    public final String getMessageId(Context context) {
        String string = getPreferences(context).getString("msg_id", "");
        return string != null ? string : "";
    }

    public final LiveData<String> getVersionLive(Context context) {
        if (versionLive == null) {
            versionLive = new MutableLiveData<>(getPreferences(context).getString("set_version", ""));
        }
        return versionLive;
    }

    public final void setBaseUrl(Context context, String baseUrl) {
        // getBaseUrl runs first, so baseUrlLive is never null when it is set below.
        if (!StringsKt.equals(getBaseUrl(context).getValue(), baseUrl, false)) {
            getPreferences(context).edit().putString("set_base_url", baseUrl).apply();
            baseUrlLive.setValue(baseUrl);
        }
    }

    public final void setLanguage(Context context, String lang) {
        // Unlike setBaseUrl and setVersion, this always writes and always notifies, even when the
        // language is unchanged.
        getPreferences(context).edit().putString("set_lang", lang).apply();
        // getLanguageLive runs first, so languageLive is never null when it is set below.
        getLanguageLive(context);
        languageLive.setValue(lang);
    }

    public final void setMessageId(Context context, String msgId) {
        getPreferences(context).edit().putString("msg_id", msgId).apply();
    }

    public final void setTermsAccepted(boolean accepted, Context context) {
        // The two flags are kept opposite to each other, so accepting the terms (true) stores
        // onboarding as false. isOnboarding returns true until a value has been stored.
        getPreferences(context).edit().putBoolean("set_terms", accepted).apply();
        getPreferences(context).edit().putBoolean("set_onboarding", !accepted).apply();
    }

    public final void setVersion(Context context, String version) {
        // getVersionLive runs first, so versionLive is never null when it is set below.
        if (!StringsKt.equals(getVersionLive(context).getValue(), version, false)) {
            getPreferences(context).edit().putString("set_version", version).apply();
            versionLive.setValue(version);
        }
    }

    @SuppressLint({"ApplySharedPref"})
    public final void saveHistory(Context context, String historyJson) {
        // commit writes synchronously and returns only after the write. Every other setter here
        // uses the asynchronous apply.
        getPreferences(context).edit().putString("set_history", historyJson).commit();
    }

    public final String getHistory(Context context) {
        // When no history has been saved, the default "[]" is an empty JSON array.
        return getPreferences(context).getString("set_history", "[]");
    }

    public final String saveLastDataUpdate(Context context) {
        Calendar calendar = Calendar.getInstance();
        // The current time is formatted as day.month.year hours:minutes on a 24-hour clock, using
        // the default locale and time zone. The same string is stored and returned.
        String format = new SimpleDateFormat("dd.MM.yyyy HH:mm").format(calendar.getTime());
        getPreferences(context).edit().putString("last_data_update", format).apply();
        return format;
    }

    public final boolean isOnboarding(Context context) {
        return getPreferences(context).getBoolean("set_onboarding", true);
    }
}
