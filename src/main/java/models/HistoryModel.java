package models;

import g7.i_2;

public final class HistoryModel {
    @g5.c_2("name")
    private final String name;
    @g5.c_2("date")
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
                if (i_2.b(name, other.name) && i_2.b(date, other.date)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Uses name and date without null checks, relying on the constructor's checks.
        return name.hashCode() * 31 + date.hashCode();
    }

    public String toString() {
        return "HistoryModel(name=" + name + ", date=" + date + ")";
    }

    public HistoryModel(String name, String date) {
        // Both fields are checked here, but values set without this constructor can still be null,
        // which hashCode does not handle.
        i_2.f(name, "name");
        i_2.f(date, "date");
        this.name = name;
        this.date = date;
    }
}
