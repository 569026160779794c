/*
 * Holds the source and target languages and the query for a translation result, and on request
 * turns them into a web translator address for the configured provider. updateTranslatorView maps
 * both languages to locale codes through MultiModeHolder and picks the base address and label by
 * translate mode. It then passes them, with the query, to the owner's picker. The language fields
 * are read at call time, so the result reflects whatever was last assigned.
 */
package app.ui2;

import seldalin.SeldaLinUtils;
import seldalin.LogEncryptUtils;
import android.content.Context;
import android.util.Base64;
import app.core.MultiModeHolder;
import app.locale.LanguageId;
import com.samsung.android.service.airviewdictionary.R;
import logging.Logger2;
import translate.TranslateProvider;

import java.nio.charset.StandardCharsets;

/**
 * Builds the translator link for the current query and hands it to the owner's picker; the owner
 * is the translate window's UI controller.
 */
public final class DictionaryResultViewModel extends androidx.databinding.BaseObservable {
    public final LanguageController owner;
    public LanguageId sourceLanguage;
    public LanguageId targetLanguage;
    public String query;
    public String detectedText;

    public DictionaryResultViewModel(LanguageController mainController) {
        // query and detectedText start empty, not null, so the query can be concatenated into an
        // address before any text arrives.
        query = "";
        detectedText = "";

        owner = mainController;
    }

    /**
     * Any translate mode other than the three handled ones throws NoWhenBranchMatchedException
     * instead of reaching the picker.
     */
    public final void updateTranslatorView() {
        final String selectedItem = query;
        LogEncryptUtils.encryptLog("showDetailedView", selectedItem);
        Context context = owner.service;

        MultiModeHolder holder = MultiModeHolder.getInstance(context);
        String fromLang = holder.getLocaleCode(sourceLanguage);
        String toLang = holder.getLocaleCode(targetLanguage);
        String url;
        androidx.picker.widget.LanguagePicker picker;

        String shortUrl;
        TranslateProvider mode;
        switch (mode = SeldaLinUtils.getTranslateMode(context)) {
            case SCS:
                Logger2.info("DictionaryResultViewModel", "setTranslator -> Scs", null);

	            // In SCS mode the picker receives an empty address and an empty label.
	            url = "";
                shortUrl = "";
                break;
            case GOOGLE:
                Logger2.info("DictionaryResultViewModel", "setTranslator -> TRANSLATOR_GOOGLE_API", null);
                url = "https://translate.google.com/#";
                url = url + fromLang + "/" + toLang + "/" + selectedItem;

	            shortUrl = context.getResources().getString(R.string.detailed_view_google_translation);
                break;
            case BAIDU:
                Logger2.info("DictionaryResultViewModel", "setTranslator -> TRANSLATOR_BAIDU_API", null);
                // This mode's base address is stored Base64-encoded and is decoded with NO_WRAP as
                // UTF-8, then extended in the same from/to/query form as the Google case.
                url = new String(Base64.decode("aHR0cHM6Ly9mYW55aS5iYWlkdS5jb20vIw==", 2), StandardCharsets.UTF_8);
                url = url + fromLang + "/" + toLang + "/" + selectedItem;

		        shortUrl = context.getResources().getString(R.string.detailed_view_baidu_translation);
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
	    // The query field, not detectedText, is passed alongside the address and label.
	    picker = owner.picker;
	    picker.showWebView(url, shortUrl, fromLang, toLang, query);
    }
}
