/*
 * Tests of HtmlPageBuilder: how parse splits a monograph page into a title and titled sections,
 * how render joins the sections again, and how wrapHtml picks a stylesheet.
 */
package html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Pair;
import models.ContentModel;
import org.junit.Test;

/** The section rules the content list and the content view rest on. */
public class HtmlPageBuilderTest {
    private static final HtmlPageBuilder BUILDER = HtmlPageBuilder.INSTANCE;
    /**
     * The page has a MonTitle div followed by three blocks. The first is titled Alpha, with a
     * generator footer and a barcode span. The second has no absTitle. The third is titled Beta,
     * with a footer that does not name the generator.
     */
    private static final String PAGE = "<html><body><div id=\"monographie\"><div class=\"MonTitle\">Med <b>5</b></div>"
            + "<div><p class=\"absTitle\">Alpha</p><p>a</p><p class=\"footer\">by cpp2sqlite</p><span class=\"barcode\">768</span></div>"
            + "<div><p>no title</p></div>"
            + "<div><p class=\"absTitle\">Beta</p><p class=\"footer\">kept</p></div></div></body></html>";

    @Test
    public void parseKeepsTitledBlocksAndDropsGeneratorFootersForGermanAndFrench() {
        ContentModel de = BUILDER.parse(PAGE, "de");
        assertEquals("Med <b>5</b>", de.getTitle());
        // The untitled block is dropped, so only Alpha and Beta remain as section titles.
        assertEquals(Arrays.asList("Alpha", "Beta"), de.getContent().getFirst());
        String alpha = de.getContent().getSecond().get(0);
        assertTrue(alpha.contains("<p>a</p>"));
        // For "de", the footer naming cpp2sqlite and the barcode span are removed from Alpha,
        // while Beta's other footer stays.
        assertFalse(alpha.contains("cpp2sqlite"));
        assertFalse(alpha.contains("768"));
        assertTrue(de.getContent().getSecond().get(1).contains("kept"));
        assertEquals(2, BUILDER.parse(PAGE, "fr").getContent().getSecond().size());
        assertFalse(BUILDER.parse(PAGE, "fr").getContent().getSecond().get(0).contains("cpp2sqlite"));

        // For "en", the generator footer is kept.
        assertTrue(BUILDER.parse(PAGE, "en").getContent().getSecond().get(0).contains("cpp2sqlite"));
        // Without a MonTitle div, the title is the empty string.
        assertEquals("", BUILDER.parse(PAGE.replace("MonTitle", "other"), "de").getTitle());
    }

    @Test
    public void renderSkipsTheFullDocumentEntry() {
        // The first pair entry ("all" with "FULL") stands for the whole document.
        ContentModel model = new ContentModel("Med", new Pair<>(new ArrayList<>(Arrays.asList("all", "A", "B")),
                new ArrayList<>(Arrays.asList("FULL", "<p>a</p>", "<p>b</p>"))), null);
        String html = BUILDER.render(model);
        // Render puts the title in a section1 div and appends the remaining sections' HTML in
        // order, leaving out entry 0.
        assertTrue(html.startsWith("<div class=\"MonTitle\" id=\"section1\">\n     Med"));
        assertTrue(html.endsWith("<p>a</p><p>b</p>"));
        assertFalse(html.contains("FULL"));
    }

    @Test
    public void wrapHtmlPicksTheLanguagesStylesheet() {
        String page = BUILDER.wrapHtml("<p>x</p>", "de", false);
        assertTrue(page.contains("<p>x</p>"));
        // German and French share style_de_fr.css. Every other language, Italian included, falls
        // back to style_en.css, and a true third argument picks the _black variant.
        assertTrue(page.contains("href=\"style_de_fr.css\""));
        assertTrue(BUILDER.wrapHtml("", "fr", true).contains("href=\"style_de_fr_black.css\""));
        assertTrue(BUILDER.wrapHtml("", "en", false).contains("href=\"style_en.css\""));
        assertTrue(BUILDER.wrapHtml("", "it", true).contains("href=\"style_en_black.css\""));
    }
}
