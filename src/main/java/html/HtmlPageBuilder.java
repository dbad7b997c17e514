/*
 * Turns a raw HTML page into a ContentModel of section titles and section HTML, and builds page
 * HTML back from such a model. parse strips barcode elements, and for German and French also
 * strips some footers and section-id entries. It then keeps each body > div > div whose first
 * .absTitle has text. render drops the first kept section and prepends the title, and wrapHtml
 * embeds a section string in a full page whose stylesheet depends on language and night mode.
 */
package html;

import kotlin.jvm.internal.Intrinsics;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import org.jsoup.select.Elements;

import org.jsoup.Jsoup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

import kotlin.text.StringsKt;

import models.ContentModel;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

public final class HtmlPageBuilder {
    public static final HtmlPageBuilder INSTANCE = new HtmlPageBuilder();

    private HtmlPageBuilder() {
    }

    /**
     * Walks footers from last to first, detaching each one whose inner HTML contains "cpp2sqlite"
     * (case-sensitive); remove() leaves the footers list itself unchanged, so the indices stay
     * valid.
     */
    private final void removeFooters(Elements elements) {
        ArrayList footers = elements.select("p.footer");
        Intrinsics.checkNotNullExpressionValue(footers, "footers");
        int lastIndex = CollectionsKt.getLastIndex(footers);
        if (lastIndex >= 0) {
            while (true) {
                int i = lastIndex - 1;
                String html = ((Element) footers.get(lastIndex)).html();
                Intrinsics.checkNotNullExpressionValue(html, "footers[i].html()");
                if (StringsKt.contains(html, "cpp2sqlite", false)) {
                    ((Element) footers.get(lastIndex)).remove();
                }
                if (i < 0) {
                    break;
                }
                lastIndex = i;
            }
        }
    }

    private final void removeSectionLines(Elements elements) {
        // Matches ids such as "section4.2" or "Section1a3"; the matching entries are taken out of
        // the lines list, so the loop in parse never sees them.
        Elements select = elements.select("[id~=((s)|(S))(ection)\\d.\\d\\.*]");
        Intrinsics.checkNotNullExpressionValue(select, "lines.select(\"[id~=((s)|(S))(ection)\\\\d.\\\\d\\\\.*]\")");
        elements.removeAll(select);
    }

    private final void removeBarcodes(Document doc) {
        Iterable<Element> barcodes = doc.getElementsByClass("barcode");
        Intrinsics.checkNotNullExpressionValue(barcodes, "doc.getElementsByClass(\"barcode\")");
        for (Element element : barcodes) {
            element.remove();
        }
    }

    // Picks the stylesheet suffix for the given language.
    private final String localeSuffix(String lang, boolean isNightMode) {
        String suffix;
        // Switching on hashCode and then checking equals gives "de_fr" only for exactly "de" or
        // "fr"; any other string, even one with a colliding hash, gets "en", e.g. ("fr", true)
        // gives "de_fr_black".
        switch (lang.hashCode()) {
            case 3201:
                if (lang.equals("de")) {
                    suffix = "de_fr";
                    break;
                }
                suffix = "en";
                break;
            case 3241:
                lang.equals("en");
                suffix = "en";
                break;
            case 3276:
                if (lang.equals("fr")) {
                    suffix = "de_fr";
                    break;
                }
                suffix = "en";
                break;
            default:
                suffix = "en";
                break;
        }
        return isNightMode ? Intrinsics.stringPlus(suffix, "_black") : suffix;
    }

    public final String wrapHtml(String section, String lang, boolean isNightMode) {
        Intrinsics.checkNotNullParameter(section, "section");
        Intrinsics.checkNotNullParameter(lang, "lang");
        // %1$s is the section, inserted as given, and %2$s the suffix, so "de" in night mode links
        // style_de_fr_black.css.
        String format = String.format("<!DOCTYPE html>\n<html>\n   <head>\n       <meta charset=\"utf-8\">\n       <meta name=\"viewport\" content=\"width=device-width, height=device-height, initial-scale=1.0, minimum-scale=1.0\">\n       <link rel=\"stylesheet\" type=\"text/css\" href=\"style_%2$s.css\" />   </head>\n   <body>\n       <div id=\"monographie\">\n           <div class=\"paragraph\">\n               %1$s\n           </div>\n       </div>\n   </body>\n</html>", Arrays.copyOf(new Object[]{section, localeSuffix(lang, isNightMode)}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        return format;
    }

    public final String render(ContentModel model) {
        Intrinsics.checkNotNullParameter(model, "model");
        // Drops the first entry of the section-HTML list: with [a, b, c] the result is the title
        // div followed by b then c, and an empty list yields only the title div.
        Iterable pages = CollectionsKt.drop(CollectionsKt.toList((Iterable) model.getContent().getSecond()), 1);
        StringBuilder sb = new StringBuilder();
        String format = String.format("<div class=\"MonTitle\" id=\"section1\">\n     %1$s\n   </div><br/>\n", Arrays.copyOf(new Object[]{model.getTitle()}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        sb.append(format);
        Iterator it = pages.iterator();
        while (it.hasNext()) {
            sb.append((String) it.next());
        }
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "builder.toString()");
        return result;
    }

    public final ContentModel parse(String rawHtml, String lang) {
        Intrinsics.checkNotNullParameter(rawHtml, "rawHtml");
        Intrinsics.checkNotNullParameter(lang, "lang");
        // The first list collects section titles and the second the matching section HTML, always
        // added together so both stay in document order and equal in length.
        Pair pair = new Pair(new ArrayList(), new ArrayList());
        Document doc = Jsoup.parse(rawHtml);
        Intrinsics.checkNotNullExpressionValue(doc, "doc");
        // Barcodes are detached before lines are selected, so no kept section HTML contains them.
        removeBarcodes(doc);
        Elements select = doc.select("body > div > div");
        // Locale.GERMAN and Locale.FRENCH give "de" and "fr", so footer and section-id stripping
        // runs only for those two languages.
        if (Intrinsics.areEqual(lang, Locale.GERMAN.getLanguage()) || Intrinsics.areEqual(lang, Locale.FRENCH.getLanguage())) {
            Intrinsics.checkNotNullExpressionValue(select, "lines");
            removeFooters(select);
            removeSectionLines(select);
        }
        Intrinsics.checkNotNullExpressionValue(select, "lines");
        for (Element element : select) {
            Elements titles = element.getElementsByClass("absTitle");
            // hasText is true if any .absTitle in the element, itself included, has text, but the
            // inner check needs the first one to; an element whose first .absTitle is empty is
            // skipped even when a later one has text.
            if (titles.hasText()) {
                String text = titles.get(0).text();
                Element first = element.selectFirst(".absTitle");
                if (first.hasText()) {
                    ((ArrayList) pair.getFirst()).add(text);
                    ((ArrayList) pair.getSecond()).add(element.html());
                }
            }
        }
        Element monTitle = doc.selectFirst("div.MonTitle");
        String title;
        // Uses the inner HTML of the first div.MonTitle, or "" when there is none.
        if (monTitle == null || (title = monTitle.html()) == null) {
            title = "";
        }
        return new ContentModel(title, pair, null, 4, null);
    }
}
