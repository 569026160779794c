/*
 * Two static lookups on a parsed jsoup Document, with getRedirectUrl built on getMetaContent.
 */
package html;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.Locale;

/**
 * Meta tag lookups on a fetched page for the link preview.
 */
public final class MetaTags {
    private MetaTags() {
    }

    /**
     * The content attribute of the first element the selector matches, or null when none does.
     */
    public static String getMetaContent(Document document, String selector) {
        Element element = document.selectFirst(selector);
        return element != null ? element.attr("content") : null;
    }

    /**
     * The target of a meta refresh ("5; url=/next"), or null when the page has none.
     */
    public static String getRedirectUrl(Document document) {
        String content = getMetaContent(document, "meta[http-equiv=refresh]");
        if (content == null) {
            return null;
        }
        // The lowercase copy is used only to find the marker, so "URL=" matches too while the URL
        // itself keeps its case.
        int index = content.toLowerCase(Locale.ROOT).indexOf("url=");
        if (index < 0) {
            return null;
        }
        // One quote is stripped from each end: for "5; url='/next'" the text after the marker is
        // "'/next'", which becomes "/next".
        String url = content.substring(index + 4).trim().replaceAll("^['\"]|['\"]$", "");
        // An empty target after "url=" counts as no redirect.
        return url.isEmpty() ? null : url;
    }
}
