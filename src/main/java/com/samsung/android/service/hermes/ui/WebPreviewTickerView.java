/*
 * Shows a link preview for a URL. Construction checks that mobile or Wi-Fi is connected,
 * normalizes the URL scheme, shows a loading layout and starts a background task that reads the
 * page metadata and an optional image. The result is cached by page URL, then either a toast
 * reports an error or an empty page, or the image, title and description are filled in. Each
 * resize measures the URL layout, reports its size through the base callback and posts a runnable
 * that reveals the layout later; the task's completion removes any pending reveal first.
 */
package com.samsung.android.service.hermes.ui;

import logging.Logger2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.service.hermes.ui.data.MetaInfo;
import com.samsung.android.service.hermes.ui.data.PeekWeb;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;


public class WebPreviewTickerView extends BaseAppTickerView {
    private static final String HTTPS_HEADER = "https";
    private static final String HTTP_HEADER = "http";
    private static final String HTTP_HEADER_COLON = "http://";
    private static final String PAY_CHECK = "pay_check";
    private static final String SETTING_PEN_AIR_VIEW_EXTRA_KEY = "type";
    private static final String SETTING_PEN_AIR_VIEW_EXTRA_VALUE = "link_preview";
    private static final String SETTING_PEN_AIR_VIEW_HELP = "android.settings.PEN_AIR_VIEW_HELP_SETTINGS";
    private static final String TAG = "hermesservice";
    /**
     * Delay in milliseconds between a resize and revealing the URL layout.
     */
    private static int SHOW_INTERVAL = 300;
    Context mContext = null;
    private WebPreviewDownloadTask mDownloadTask = null;
    private RelativeLayout mUrlLayout = null;
    private LinearLayout mTitleDescriptionLayout = null;
    private ImageView mImageView = null;
    private TextView mTitleView = null;
    private TextView mDescriptionView = null;
    private RelativeLayout mLoading = null;
    /**
     * When true the loading indicator is placed with gravity 81, that is bottom and horizontally
     * centered.
     */
    private boolean mIsUpperSide = false;

    /**
     * doInBackground runs off the UI thread to read the page and fetch its image; onPostExecute
     * runs on the UI thread and swaps the loading layout for the result.
     */
    public class WebPreviewDownloadTask extends AsyncTask<String, Void, PreviewData> {
        private WebPreviewDownloadTask() {
        }

        /**
         * Returns a PreviewData holding the peek result; its bitmap stays null when there is no
         * image URL, the URL is malformed, or the download or decode fails.
         */
        public PreviewData doInBackground(String... params) {
            String url = params[0];
            MetaInfo info = new PeekWeb(url).peek();
            PreviewData previewData = new PreviewData();
            previewData.metaInfo = info;
            if (!TextUtils.isEmpty(info.mImageUrl)) {
                if (TextUtils.isEmpty(Uri.parse(info.mImageUrl).getScheme()) && !TextUtils.isEmpty(info.mRootUrl)) {
                    info.mImageUrl = info.mRootUrl + info.mImageUrl;
                }
                try {
                    URL imageUrl = new URL(info.mImageUrl);
                    try {
                        previewData.bitmap = makeBitmap(imageUrl);
                    } catch (Exception e) {
                        Logger2.logWithException("doInBackground : exception during download the image. e=", e, "hermesservice", e);
                        Bitmap bitmap = previewData.bitmap;
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        previewData.bitmap = null;
                    }
                } catch (MalformedURLException e2) {
                    Logger2.warn("hermesservice", "doInBackground : e=" + e2, null);
                }
            }
            return previewData;
        }

        public void onPostExecute(PreviewData previewData) {
            // Hides both layouts and removes any pending reveal from the loading-time resize, so
            // the URL layout reappears only if showResult resizes again.
            WebPreviewTickerView.this.mLoading.setVisibility(8);
            WebPreviewTickerView.this.mUrlLayout.setVisibility(8);
            WebPreviewTickerView.this.mUrlLayout.removeCallbacks(WebPreviewTickerView.this.mUrlLayoutShowListener);
            WebPreviewTickerView.this.showResult(previewData);
            super.onPostExecute(previewData);
        }

        /**
         * Returns null for a null URL, an I/O error, or a stream BitmapFactory cannot decode;
         * 3-second connect and read timeouts bound how long the background thread blocks.
         */
        private Bitmap makeBitmap(URL url) {
            Bitmap bitmap = null;
            if (url == null) {
                return null;
            }
            try {
                URLConnection connection = url.openConnection();
                if (connection != null) {
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    // try-with-resources closes the stream even when decoding throws.
                    try (InputStream inputStream = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                }
            } catch (IOException e) {
                Logger2.debug(WebPreviewTickerView.TAG, "makeBitmap : e=" + e, null);
            }
            return bitmap;
        }
    }

    /**
     * One download result: the page metadata plus an optional decoded image; also the value type
     * held in WebPreviewLruCache.
     */
    public static class PreviewData {
        Bitmap bitmap;
        MetaInfo metaInfo;
    }

    /**
     * The base constructor has already inflated the layout and stored the callback, so init can
     * find child views and cancelAddView reaches the callback.
     */
    public WebPreviewTickerView(Context context, String url, BaseAppTickerView.SmartTickerCallback tickerCallback, boolean isUpperSide) {
        super(context, tickerCallback);
        this.mContext = context;
        this.mIsUpperSide = isUpperSide;
        init(url);
    }

    private void init(String url) {
        // Every early exit below calls cancelAddView and starts no download task.
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService("connectivity");
        if (connectivityManager != null) {
            try {
                // Types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI; either one
                // being available and connected is enough to proceed.
                NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(0);
                NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(1);
                boolean connectedWifi = false;
                boolean connectedMobile = (mobNetInfo == null || !mobNetInfo.isAvailable() || !mobNetInfo.isConnected()) ? false : true;
                if (wifiNetInfo != null && wifiNetInfo.isAvailable() && wifiNetInfo.isConnected()) {
                    connectedWifi = true;
                }
                if (!connectedMobile && !connectedWifi) {
                    Logger2.warn("hermesservice", "init : network is not connected", null);
                    cancelAddView();
                    return;
                }
            } catch (Exception e) {
                Logger2.logWithException("isDataConnected : e=", e, "Network", null);
                Logger2.warn("hermesservice", "init : network is not connected", null);
                cancelAddView();
                return;
            }
            this.mUrlLayout = (RelativeLayout) findViewById(2131296942);
            this.mLoading = (RelativeLayout) findViewById(2131296563);
            this.mTitleDescriptionLayout = (LinearLayout) findViewById(2131296898);
            this.mImageView = (ImageView) findViewById(2131296558);
            this.mTitleView = (TextView) findViewById(2131296560);
            this.mDescriptionView = (TextView) findViewById(2131296557);
            if (url == null) {
                cancelAddView();
                return;
            }
            String url2 = modifyUrlScheme(url);
            Logger2.logWithValue("[WebPreview] request web preview = ", url2, "hermesservice", null);
            if (this.mIsUpperSide) {
                this.mLoading.setGravity(81);
            }
            this.mLoading.setVisibility(0);
            // Sizes the window to the URL layout while loading and schedules its reveal; if the
            // task finishes first, onPostExecute removes that reveal.
            resizeAndShow(0, 0);
            this.mDownloadTask = new WebPreviewDownloadTask();
            this.mDownloadTask.execute(url2);
        } else {
            Logger2.warn("hermesservice", "init : network is not connected", null);
            cancelAddView();
        }
    }

    private void showUrlLayoutDelayed() {
        Logger2.debug(TAG, "resizeAndShow : showing url layout", null);
        this.mUrlLayout.setVisibility(0);
    }

    private static String modifyUrlScheme(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return HTTP_HEADER_COLON + url;
        }
        String scheme = uri.getScheme();
        if (scheme == null || (!HTTP_HEADER.equalsIgnoreCase(scheme) && !HTTPS_HEADER.equalsIgnoreCase(scheme))) {
            return HTTP_HEADER_COLON + url;
        }
        return url;
    }

    /**
     * A zero width or height is replaced by the URL layout's measured size; measure(0, 0) passes
     * UNSPECIFIED specs, so the layout wraps its content. E.g. (0, 120) keeps height 120 and takes
     * the measured width. Does nothing before the URL layout is found, and each call posts another
     * reveal without removing earlier ones.
     */
    private void resizeAndShow(int w, int h) {
        RelativeLayout relativeLayout = this.mUrlLayout;
        if (relativeLayout != null) {
            relativeLayout.measure(0, 0);
            if (w == 0) {
                w = this.mUrlLayout.getMeasuredWidth();
            }
            if (h == 0) {
                h = this.mUrlLayout.getMeasuredHeight();
            }
            Logger2.debug(TAG, Logger2.formatPair(w, h, "resizeAndShow width = ", " height = "), null);
            resizeWindow(w, h);
            this.mUrlLayout.postDelayed(this.mUrlLayoutShowListener, (long) SHOW_INTERVAL);
        }
    }

    /**
     * Caches every result with a non-empty page URL, error results included, then chooses one
     * outcome: a toast for code 400 or 404, a toast when there is no title, description or image,
     * or filling the views and resizing.
     */
    private void showResult(PreviewData data) {
        if (!TextUtils.isEmpty(data.metaInfo.mUrl)) {
            WebPreviewLruCache.getInstance().putPreviewData(data.metaInfo.mUrl, data);
        }
        MetaInfo metaInfo = data.metaInfo;
        int mExceptionCode = metaInfo.mExceptionCode;
        if (mExceptionCode == 400) {
            Toast.makeText(getContext(), getResources().getText(2131820625), 0).show();
        } else if (mExceptionCode == 404) {
            Toast.makeText(getContext(), getResources().getText(2131820624), 0).show();
        } else if (TextUtils.isEmpty(metaInfo.mTitle) && TextUtils.isEmpty(data.metaInfo.mDescription) && data.bitmap == null) {
            Toast.makeText(getContext(), getResources().getText(2131820632), 0).show();
            Logger2.debug(TAG, "Nothing to preview contents", null);
        } else {
            if (data.bitmap != null) {
                Logger2.debug(TAG, "link preview bitmap != null", null);
                this.mImageView.setVisibility(0);
                MetaInfo bitmapMetaInfo = data.metaInfo;
                // With an image but neither title nor description, the image is shown alone at a
                // fixed size from dimension resources and is not cropped to a circle.
                if (bitmapMetaInfo.mTitle == null && bitmapMetaInfo.mDescription == null) {
                    Logger2.debug(TAG, "Display only Image mode", null);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.mImageView.getLayoutParams();
                    layoutParams.width = (int) this.mContext.getResources().getDimension(2131165354);
                    layoutParams.height = (int) this.mContext.getResources().getDimension(2131165352);
                    this.mImageView.setLayoutParams(layoutParams);
                    this.mImageView.setImageBitmap(data.bitmap);
                } else {
                    // Otherwise the image is cropped to a circle and shown beside the text.
                    this.mImageView.setImageBitmap(getCircleBitmap(data.bitmap));
                    this.mTitleDescriptionLayout.setVisibility(0);
                    String title = data.metaInfo.mTitle;
                    if (title != null) {
                        this.mTitleView.setText(title);
                    } else {
                        this.mTitleView.setVisibility(8);
                    }
                    String description = data.metaInfo.mDescription;
                    if (description != null) {
                        this.mDescriptionView.setText(description);
                    } else {
                        this.mDescriptionView.setVisibility(8);
                    }
                }
            } else {
                Logger2.debug(TAG, "link preview bitmap == null", null);
                this.mTitleDescriptionLayout.setVisibility(0);
                String title = data.metaInfo.mTitle;
                if (title != null) {
                    this.mTitleView.setText(title);
                } else {
                    this.mTitleView.setVisibility(8);
                }
                String description = data.metaInfo.mDescription;
                if (description != null) {
                    this.mDescriptionView.setText(description);
                } else {
                    this.mDescriptionView.setVisibility(8);
                }
            }
            // Resizes to the filled content and schedules the reveal; the toast branches skip
            // this, so the URL layout stays hidden.
            resizeAndShow(0, 0);
        }
    }

    /**
     * Center-crops to a square on the shorter side, e.g. 300x200 gives 200x200, then fills an oval
     * as a mask and draws the crop with SRC_IN so only pixels inside the circle remain on a
     * transparent ARGB_8888 bitmap.
     */
    public static Bitmap getCircleBitmap(Bitmap b) {
        int width = b.getWidth();
        int height = b.getHeight();
        int dstSideSize = Math.min(width, height);
        Bitmap thumbDst = ThumbnailUtils.extractThumbnail(b, dstSideSize, dstSideSize);
        Bitmap output = Bitmap.createBitmap(thumbDst.getWidth(), thumbDst.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, thumbDst.getWidth(), thumbDst.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // Starts fully transparent so pixels outside the oval stay clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-65536);
        canvas.drawOval(rectF, paint);
        paint.setColor(-16776961);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(thumbDst, rect, rect, paint);
        return output;
    }

    /**
     * A single shared instance, so onPostExecute can remove the pending reveal with
     * removeCallbacks.
     */
    private Runnable mUrlLayoutShowListener = new Runnable() {
        public void run() {
            WebPreviewTickerView.this.showUrlLayoutDelayed();
        }
    };

    @Override
    public int getAppLayoutId() {
        return 2131492890;
    }

    @Override
    public void stop() {
        AsyncTask task = this.mDownloadTask;
        if (task != null) {
            task.cancel(true);
            Logger2.debug(TAG, "WebPreview Task Stopped!", null);
        }
    }
}
