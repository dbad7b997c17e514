/*
 * Holds a date and a base URL, mapped by Gson from the JSON keys "date" and "base_url", with value
 * equality over both. Unlike the other models, its constructor accepts null for either field.
 */
package models;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class KompendiumVersion {
    @SerializedName("date")
    private final String date;
    @SerializedName("base_url")
    private String baseUrl;

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final String getDate() {
        return date;
    }

    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof KompendiumVersion) {
                KompendiumVersion other = (KompendiumVersion)object;
                if (Intrinsics.areEqual(date, other.date) && Intrinsics.areEqual(baseUrl, other.baseUrl)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Each null field contributes 0, so a version with both fields null hashes to 0; otherwise
        // the value is dateHash times 31 plus baseUrlHash.
        int baseUrlHash = 0;
        String value = date;
        int dateHash;
        int result;
        if (value == null) {
            dateHash = 0;
        } else {
            dateHash = value.hashCode();
        }

        result = dateHash * 31;
        value = baseUrl;
        if (value != null) {
            baseUrlHash = value.hashCode();
        }

        return result + baseUrlHash;
    }


    public String toString() {
        return "KompendiumVersion(date=" + date + ", baseUrl=" + baseUrl + ")";
    }

    /**
     * No null checks, so both getters may return null.
     */
    public KompendiumVersion(String date, String baseUrl) {
        this.date = date;
        this.baseUrl = baseUrl;
    }
}
