package models;

import g7.g_2;
import g7.i_2;

import java.util.ArrayList;

import v6.m_2;

public final class ContentModel {
    private final String title;
    private m_2<? extends ArrayList<String>, ? extends ArrayList<String>> content;
    private String error;

    /**
     * Mask 7 sets all three default bits: empty title, two empty lists for content, null error.
     */
    public ContentModel() {
        this((String)null, (m_2)null, (String)null, 7, (g_2)null);
    }

    public final m_2<ArrayList<String>, ArrayList<String>> getContent() {
        // The double cast only changes the generic type; it is unchecked and nothing is copied.
        return (m_2<ArrayList<String>, ArrayList<String>>) (m_2) content;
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
                if (i_2.b(title, other.title) && i_2.b(content, other.content) && i_2.b(error, other.error)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Assumes title and content are non-null, which the checking constructor ensures; error
        // alone may be null.
        int result = title.hashCode() * 31;
        result = (result + content.hashCode()) * 31;
        String error = this.error;
        return result + (error == null ? 0 : error.hashCode());
    }


    public String toString() {
        return "ContentModel(titleHtml=" + title + ", content=" + content + ", error=" + error + ")";
    }

    public ContentModel(String titleHtml, m_2<? extends ArrayList<String>,
            ? extends ArrayList<String>> content, String error) {
        // title and content are rejected when null; error is left nullable.
        i_2.f(titleHtml, "titleHtml");
        i_2.f(content, "content");
        title = titleHtml;
        this.content = content;
        this.error = error;
    }

    // Arguments whose bit is set in mask are replaced by their defaults.
    public ContentModel(String title, m_2 content, String error, int mask, g_2 marker) {
        // Bit 1 is title, 2 is content, 4 is error; for example mask 5 keeps only the given
        // content.
        this((mask & 1) != 0 ? "" : title,
                (mask & 2) != 0 ? new m_2(new ArrayList(), new ArrayList()) : content,
                (mask & 4) != 0 ? null : error);
    }
}
