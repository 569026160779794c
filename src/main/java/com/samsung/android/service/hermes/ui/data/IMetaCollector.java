package com.samsung.android.service.hermes.ui.data;

import org.jsoup.nodes.Document;

/**
 * Extracts preview fields from a parsed page. PeekWeb asks each collector in turn and keeps the
 * first non-empty answer.
 */
public interface IMetaCollector {
    /**
     *
     * @param document jsoup document object
     * @return description string
     */
    String getDescription(Document document);

    /**
     *
     * @param document jsoup document object
     * @return image url string
     */
    String getImageUrl(Document document);

    /**
     *
     * @param document jsoup document object
     * @return title string
     */
    String getTitle(Document document);

}
