/*
 * Plain mutable holder for a page preview, filled in by PeekWeb.
 */
package com.samsung.android.service.hermes.ui.data;

public class MetaInfo {
    public String mTitle;
    public String mDescription;
    public String mUrl;
    public String mImageUrl;
    public String mRootUrl;

    /**
     * PeekWeb sets 404 on a socket timeout and 400 on other I/O or argument failures.
     */
    public int mExceptionCode = 0;  // ErroeCode 0 meams no-error

}
