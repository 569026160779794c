/*
 * Extracts a page's title, description and image URL from a parsed jsoup Document. Each getter
 * tries a fixed list of meta-tag selectors in order and keeps the first non-empty content. The
 * getters share only the selector arrays and can be called in any order. The title prefers the
 * page's own title element, and the image falls back to an img element in the body.
 */
package com.samsung.android.service.hermes.ui.data;

import html.MetaTags;

import android.text.TextUtils;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlMetaCollector implements IMetaCollector {

    /**
     * Selectors are tried in this order, and the first one whose content is non-empty wins.
     */
    private String[] mTitleKeyList = new String[]{"meta[name=title]", "meta[property=og:title]", "meta[name=twitter:title]"
    };

    private String[] mDescriptionList = new String[]{"meta[name=description]", "meta[property=og:description]", "meta[name=twitter:description]"
    };

    private String[] mImageUrlKeyList = new String[]{"meta[property=og:image]", "meta[property=og:image]", "meta[name=twitter:image]"};

    @Override
    public String getDescription(Document document) {
        /*get description list*/
        String descriptionInMeta = null;
        for (String i : mDescriptionList
        ) {
            descriptionInMeta = MetaTags.getMetaContent(document, i);
            // If every selector comes back empty, the value from the last selector is returned,
            // which may be empty or null.
            if (!TextUtils.isEmpty(descriptionInMeta)) {
                break;
            }
        }
        return descriptionInMeta;

    }

    @Override
    public String getImageUrl(Document document) {
        /*get image url list*/
        String imageUrlInMeta = null;
        for (String i : mImageUrlKeyList
        ) {
            imageUrlInMeta = MetaTags.getMetaContent(document, i);
            if (!TextUtils.isEmpty(imageUrlInMeta)) {
                break;
            }
        }
        // With no image in the meta tags, an img element from the body is used instead.
        if (TextUtils.isEmpty(imageUrlInMeta)) {
            Element body = document.body();
            if (body != null) {
                Elements elements = body.select("img");
                boolean isEmpty = elements.isEmpty();
                if (!isEmpty) {
                    // The index is one third of the count, rounded down, so it is always in range:
                    // 5 images give 5/3 = 1, the second image, and 1 or 2 images give 0.
                    int index = (elements.size() / 3);
                    // The src is returned as written in the page, so it may be relative; jsoup's
                    // attr gives an empty string when the attribute is absent.
                    imageUrlInMeta = elements.get(index).attr("src");
                }
            }
        }
        return imageUrlInMeta;
    }

    @Override
    public String getTitle(Document document) {
        /*get title list*/
        String titleInMeta = document.title();
        // The title element takes precedence, and the meta titles are consulted only when it is
        // empty.
        if (TextUtils.isEmpty(titleInMeta)) {
            for (String i : mTitleKeyList
            ) {
                titleInMeta = MetaTags.getMetaContent(document, i);

                if (!TextUtils.isEmpty(titleInMeta)) {
                    break;
                }
            }
        }
        return titleInMeta;

    }
}
