/*
 * Fetches a web page with jsoup and follows redirects itself, both HTTP Location headers and
 * in-page redirect URLs found by MetaTags. Cookies from each response are sent with the next
 * request. It then runs the collectors over the most recently parsed document to fill a MetaInfo.
 * Failures are caught and recorded as an error code, and the MetaInfo is still returned with
 * whatever was gathered. Blank fields are turned into null at the end.
 */
package com.samsung.android.service.hermes.ui.data;

import logging.Logger2;

import html.MetaTags;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Map;


import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class PeekWeb {
    private static final String TAG = "PeekWeb";
    /**
     * The body is cut at 262144 bytes, so meta tags past that point are never seen.
     */
    private static final int MAX_BODY_SIZE = 1024 * 256;
    private static final String USER_AGENT = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
    private final String mUrl;
    /**
     * Collectors are consulted in list order, and the constructor adds only HtmlMetaCollector.
     */
    private final ArrayList<IMetaCollector> mCollectorList = new ArrayList<IMetaCollector>();
    /**
     * jsoup takes this in milliseconds, and it applies to each request on its own.
     */
    private static final int PEEK_CONNECTION_TIMEOUT = 3000;

    public PeekWeb(String url) {
        mUrl = url;
        mCollectorList.add(new HtmlMetaCollector());
    }

    public MetaInfo peek() {
        long startTime = System.currentTimeMillis();
        Document document = null;
        MetaInfo metaInfo = new MetaInfo();
        try {
            String url = mUrl;
            Map<String, String> cookies = null;
            int redirectCount = 0;

            // Each pass makes one request, and the loop continues while a next URL exists and
            // redirectCount <= 3, so there are at most 4 requests.
            do {
                redirectCount++;
                Logger2.log(TAG, "peek : [WebPreview] in peek() count = " + redirectCount, null);

                // The current URL's scheme and authority are kept to rebuild redirect targets that
                // have no host.
                Uri safeUri = Uri.parse(url);
                // Host and port, so host-less redirects and images stay on the page's server.
                String domain = safeUri.getEncodedAuthority();
                String scheme = safeUri.getScheme();

                // With automatic redirects off, the Location header reaches this loop, which can
                // resolve relative targets and carry cookies itself.
                Connection connection = Jsoup.connect(url)
                        .header("Host", domain)
                        .header("Accept-Encoding", "gzip,deflate,sdch")
                        .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
                        .followRedirects(false)
                        .timeout(PEEK_CONNECTION_TIMEOUT)
                        .maxBodySize(MAX_BODY_SIZE)
                        .userAgent(USER_AGENT);
                if (cookies != null) {
                    connection = connection.cookies(cookies);
                }

                Connection.Response response = connection.execute();
                Logger2.log(TAG, "peek : status code =" + response.statusCode() + " / " + response.statusMessage(), null);
                Logger2.log(TAG, "peek : charset = " + response.charset(), null);
                String location = response.header("location");
                // The next request gets only the cookies from this response; they replace the
                // earlier ones rather than being merged.
                cookies = response.cookies();
                // With no Location header, the body is parsed and MetaTags looks for a redirect
                // URL inside the page; a null result ends the loop.
                if (location == null) {
                    document = response.parse();

                    url = MetaTags.getRedirectUrl(document);
                    if (url != null) {
                        if (Uri.parse(url).getHost() == null) {
                            url = new Uri.Builder().scheme(scheme).encodedAuthority(domain).encodedPath(url).build().toString();
                        }
                    }
                } else {
                    if (Uri.parse(location).getHost() == null) {
                        url = new Uri.Builder().scheme(scheme).encodedAuthority(domain).encodedPath(location).build().toString();
                    } else {
                        url = location;
                    }
                }

                if (metaInfo.mRootUrl != null) {
                    metaInfo.mRootUrl = null;
                }
                if (scheme != null && domain != null) {
                    metaInfo.mRootUrl = new Uri.Builder().scheme(scheme).encodedAuthority(domain).build().toString();
                }

            }
            while (url != null && redirectCount <= 3);
        } catch (SocketTimeoutException e) {
            // A page parsed on an earlier pass is still kept in document and is used below.
            Logger2.log(TAG, "peek : e=" + e, e);
            metaInfo.mExceptionCode = 404;
        } catch (IllegalArgumentException | IOException e) {
            Logger2.log(TAG, "peek : e=" + e, e);
            metaInfo.mExceptionCode = 400;
        }

        String title = null;
        String description = null;
        String imageUrl = null;

        // This is always the constructor's URL, not the final redirect target.
        metaInfo.mUrl = mUrl;
        // With no parsed document, title, description and image stay null.
        if (document != null) {
            /*get title list*/
            for (IMetaCollector i : mCollectorList
            ) {
                // Each field takes the first non-empty result across the collectors; if all are
                // empty, the last collector's value is kept.
                title = i.getTitle(document);
                if (!TextUtils.isEmpty(title)) {
                    break;
                }
            }
            metaInfo.mTitle = title;

            /*get description list*/
            for (IMetaCollector i : mCollectorList
            ) {
                description = i.getDescription(document);
                Logger2.log(TAG, "in description = " + description, null);
                if (!TextUtils.isEmpty(description)) {
                    break;
                }
            }
            Logger2.logValue("out description = ", description, TAG, null);
            metaInfo.mDescription = description;

            /*get image url list*/
            for (IMetaCollector i : mCollectorList
            ) {
                imageUrl = i.getImageUrl(document);
                if (!TextUtils.isEmpty(imageUrl)) {
                    break;
                }
            }
            // The elapsed time covers every request plus extraction, measured from the start of
            // peek.
            Logger2.log(TAG, "[WebPreview] fetched time = " + (System.currentTimeMillis() - startTime), null);
            metaInfo.mImageUrl = imageUrl;
        }

        // Whitespace-only values become null, so "  " trims to "" and is cleared, and callers need
        // only a null check.
        if (metaInfo.mTitle != null && TextUtils.isEmpty(metaInfo.mTitle.trim())) {
            metaInfo.mTitle = null;
        }
        if (metaInfo.mDescription != null && TextUtils.isEmpty(metaInfo.mDescription.trim())) {
            metaInfo.mDescription = null;
        }
        if (metaInfo.mUrl != null && TextUtils.isEmpty(metaInfo.mUrl.trim())) {
            metaInfo.mUrl = null;
        }
        if (metaInfo.mImageUrl != null && TextUtils.isEmpty(metaInfo.mImageUrl.trim())) {
            metaInfo.mImageUrl = null;
        }

        Logger2.log(TAG, "peek : metaInfo title = " + metaInfo.mTitle, null);
        Logger2.log(TAG, "peek : metaInfo image url = " + metaInfo.mImageUrl, null);
        Logger2.log(TAG, "peek : metaInfo desc = " + metaInfo.mDescription, null);
        // The MetaInfo is returned even on failure, and mExceptionCode tells the caller whether
        // one occurred.
        return metaInfo;
    }
}
