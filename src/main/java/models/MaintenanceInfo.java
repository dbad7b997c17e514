/*
 * Carries a maintenance notice: an id, app and database versions, a force-update flag and the
 * message in German, English and French. It is Parcelable, so writeToParcel and CREATOR move the
 * fields in the same order, with the boolean stored as an int. getLocalizedMessage picks one of
 * the three messages from the device's default language. The no-argument constructor produces
 * empty strings and false through the mask constructor.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class MaintenanceInfo implements Parcelable {
    private final String id;
    private final String appVersion;
    private final String dbVersion;
    private final boolean forceUpdate;
    private final String messageDe;
    private final String messageEn;
    private final String messageFr;
    /**
     * Android looks this field up by name to rebuild instances from a Parcel.
     */
    public static final Creator<MaintenanceInfo> CREATOR;


    public final String getAppVersion() {
        return appVersion;
    }

    public final String getDbVersion() {
        return dbVersion;
    }

    public final boolean isForceUpdate() {
        return forceUpdate;
    }

    public final String getId() {
        return id;
    }

    public int describeContents() {
        return 0;
    }

    public final String getLocalizedMessage() {
        // Only the language code is compared, so a region variant of German still selects the
        // German text; every language other than German or French falls back to English.
        String language = Locale.getDefault().getLanguage();
        String message;
        if (Intrinsics.areEqual(language, Locale.GERMAN.getLanguage())) {
            message = messageDe;
        } else if (Intrinsics.areEqual(language, Locale.FRENCH.getLanguage())) {
            message = messageFr;
        } else {
            message = messageEn;
        }

        return message;
    }

    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof MaintenanceInfo) {
                MaintenanceInfo other = (MaintenanceInfo)object;
                if (Intrinsics.areEqual(id, other.id) && Intrinsics.areEqual(appVersion, other.appVersion) && Intrinsics.areEqual(dbVersion, other.dbVersion) && forceUpdate == other.forceUpdate && Intrinsics.areEqual(messageDe, other.messageDe) && Intrinsics.areEqual(messageEn, other.messageEn) && Intrinsics.areEqual(messageFr, other.messageFr)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        int result = id.hashCode() * 31;
        result = (result + appVersion.hashCode()) * 31;
        result = (result + dbVersion.hashCode()) * 31;
        // The flag contributes 1 for true and 0 for false; all string fields are non-null by
        // construction, so no null guards are needed.
        int forceUpdateHash = forceUpdate ? 1 : 0;
        result = (result + forceUpdateHash) * 31;
        result = (result + messageDe.hashCode()) * 31;
        result = (result + messageEn.hashCode()) * 31;
        return result + messageFr.hashCode();
    }


    public String toString() {
        return "MaintenanceInfo(id=" + id + ", appVersion=" + appVersion + ", dbVersion=" + dbVersion + ", forceUpdate=" + forceUpdate + ", message_de=" + messageDe + ", message_en=" + messageEn + ", message_fr=" + messageFr + ")";
    }

    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Write order is the format: createFromParcel reads in exactly this sequence, so adding or
        // reordering a field must change both places.
        out.writeString(id);
        out.writeString(appVersion);
        out.writeString(dbVersion);
        // The flag travels as 1 or 0, and createFromParcel turns any non-zero value back into
        // true.
        out.writeInt(forceUpdate ? 1 : 0);
        out.writeString(messageDe);
        out.writeString(messageEn);
        out.writeString(messageFr);
    }

    public MaintenanceInfo(String id, String appVersion, String dbVersion, boolean forceUpdate, String messageDe, String messageEn, String messageFr) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        Intrinsics.checkNotNullParameter(dbVersion, "dbVersion");
        Intrinsics.checkNotNullParameter(messageDe, "message_de");
        Intrinsics.checkNotNullParameter(messageEn, "message_en");
        Intrinsics.checkNotNullParameter(messageFr, "message_fr");
        this.id = id;
        this.appVersion = appVersion;
        this.dbVersion = dbVersion;
        this.forceUpdate = forceUpdate;
        this.messageDe = messageDe;
        this.messageEn = messageEn;
        this.messageFr = messageFr;
    }

    // Arguments whose bit is set in mask are replaced by their defaults.
    public MaintenanceInfo(String id, String appVersion, String dbVersion, boolean forceUpdate, String messageDe, String messageEn, String messageFr, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2, 4, 16, 32 and 64 replace the strings with empty strings and bit 8 replaces
        // the flag with false; for example mask 9 resets only id and forceUpdate.
        this((mask & 1) != 0 ? "" : id,
                (mask & 2) != 0 ? "" : appVersion,
                (mask & 4) != 0 ? "" : dbVersion,
                (mask & 8) != 0 ? false : forceUpdate,
                (mask & 16) != 0 ? "" : messageDe,
                (mask & 32) != 0 ? "" : messageEn,
                (mask & 64) != 0 ? "" : messageFr);
    }

    public MaintenanceInfo() {
        // 127 sets all seven bits (1+2+4+8+16+32+64), so every null argument is swapped for a
        // default before the null checks run.
        this(null, null, null, false, null, null, null, 127, null);
    }



    static {
        CREATOR = new Creator<MaintenanceInfo>() {
            public MaintenanceInfo createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Java evaluates arguments left to right, so the reads follow the order used in
                // writeToParcel.
                return new MaintenanceInfo(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readString(), parcel.readString(), parcel.readString());
            }

            // Returns an array of nulls of the requested length for the framework to fill.
            public MaintenanceInfo[] newArray(int size) {
                return new MaintenanceInfo[size];
            }
        };
    }
}
