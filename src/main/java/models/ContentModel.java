/*
 * Holds a title, a pair of string lists and an optional error message, with value equality over
 * all three fields. The no-argument constructor goes through the mask constructor with every bit
 * set, so it yields an empty title, two new empty lists and a null error.
 */
package models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import kotlin.Pair;

public final class ContentModel {
    private final String title;
    private Pair<? extends ArrayList<String>, ? extends ArrayList<String>> content;
    private String error;

    public ContentModel() {
        // Mask 7 is 1|2|4, so all three null arguments are replaced by defaults before the
        // checking constructor runs.
        this(null, null, null, 7, null);
    }

    public final Pair<ArrayList<String>, ArrayList<String>> getContent() {
        return (Pair<ArrayList<String>, ArrayList<String>>) (Pair) content;
    }

    public final String getError() {
        return error;
    }

    public final String getTitle() {
        return title;
    }

    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof ContentModel) {
                ContentModel other = (ContentModel)object;
                if (Intrinsics.areEqual(title, other.title) && Intrinsics.areEqual(content, other.content) && Intrinsics.areEqual(error, other.error)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Title and content are rejected as null at construction, so only error needs a null
        // guard; each field is folded in as result times 31 plus its hash.
        int result = title.hashCode() * 31;
        result = (result + content.hashCode()) * 31;
        String error = this.error;
        return result + (error == null ? 0 : error.hashCode());
    }


    public String toString() {
        return "ContentModel(titleHtml=" + title + ", content=" + content + ", error=" + error + ")";
    }

    public ContentModel(String titleHtml, Pair<? extends ArrayList<String>,
            ? extends ArrayList<String>> content, String error) {
        // Error is not checked and may stay null, as the default path passes it.
        Intrinsics.checkNotNullParameter(titleHtml, "titleHtml");
        Intrinsics.checkNotNullParameter(content, "content");
        title = titleHtml;
        this.content = content;
        this.error = error;
    }

    // Arguments whose bit is set in mask are replaced by their defaults.
    public ContentModel(String title, Pair content, String error, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : title,
                (mask & 2) != 0 ? new Pair(new ArrayList(), new ArrayList()) : content,
                (mask & 4) != 0 ? null : error);
    }
}
