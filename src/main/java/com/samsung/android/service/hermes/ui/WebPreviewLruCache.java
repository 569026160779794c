/*
 * Process-wide singleton cache of web previews keyed by page URL, weighted by bitmap bytes so that
 * 5242880 bytes (5 MiB) of images fit before least-recently-used entries are evicted.
 */
package com.samsung.android.service.hermes.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

public class WebPreviewLruCache {
    private static final int CACHE_SIZE = 5242880;
    static WebPreviewLruCache _this = new WebPreviewLruCache();
    LruCache<String, WebPreviewTickerView.PreviewData> mImageCache = new LruCache<String, WebPreviewTickerView.PreviewData>(CACHE_SIZE) {
        @Override
        public int sizeOf(String key, WebPreviewTickerView.PreviewData value) {
            // Entries without a bitmap weigh 0, so text-only previews never count toward the
            // limit.
            if (value.bitmap != null) {
                return value.bitmap.getByteCount();
            }
            return 0;
        }
    };

    public static WebPreviewLruCache getInstance() {
        return _this;
    }

    public void putPreviewData(String url, WebPreviewTickerView.PreviewData data) {
        // Null URLs are dropped because LruCache rejects null keys.
        synchronized (_this.mImageCache) {
            if (url != null) {
                _this.mImageCache.put(url, data);
            }
        }
    }
}
