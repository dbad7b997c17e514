/*
 * Holds a name and date pair, read by Gson from the JSON keys "name" and "date", compared by value
 * on both fields.
 */
package models;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryModel {
    @SerializedName("name")
    private final String name;
    @SerializedName("date")
    private final String date;

    public final String getDate() {
        return date;
    }

    public final String getName() {
        return name;
    }

    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof HistoryModel) {
                HistoryModel other = (HistoryModel)object;
                // Intrinsics.areEqual treats two nulls as equal and otherwise defers to equals.
                if (Intrinsics.areEqual(name, other.name) && Intrinsics.areEqual(date, other.date)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Neither field is null-guarded here because the constructor rejects null for both; the
        // result is the name hash times 31 plus the date hash.
        return name.hashCode() * 31 + date.hashCode();
    }

    public String toString() {
        return "HistoryModel(name=" + name + ", date=" + date + ")";
    }

    public HistoryModel(String name, String date) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(date, "date");
        this.name = name;
        this.date = date;
    }
}
