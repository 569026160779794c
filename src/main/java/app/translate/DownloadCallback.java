/*
 * The list of codes arrives as the invoke argument, and kind decides how owner and target are
 * cast. Each path sets the downloaded flag by testing membership in that list. Only the non-2 path
 * reads the repository's shared languages and calls back into the translator.
 */
package app.translate;

import app.locale.IdList;
import app.ui.SupportedLanguageRepository;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import logging.Logger2;
import seldalin.translation.ScsTranslator;

/**
 * Takes the codes of the downloaded languages. Kind 1 ((ScsTranslator, 1, ArrayList)) keeps them
 * in the list, marks each repository language downloaded or not and hands the downloaded ids to
 * the translator's consumer; kind 2 ((SupportedLanguage, 2, ScsTranslator)) marks one language.
 */
public final class DownloadCallback implements Function1 {
    public final Object owner;
    public final int kind;
    public final Object target;

    public DownloadCallback(Object owner, int kind, Object target) {
        this.owner = owner;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // contains compares with equals, so a code matches only when it is written in exactly the
        // same case and form.
        List codes = (List) obj;
        Logger2.log("ScsTranslator", "downloaded languages : " + codes, null);
        switch (this.kind) {
            case 2: {
                SupportedLanguage language = (SupportedLanguage) this.owner;
                language.downloaded = codes.contains(language.code);
                break;
            }
            // Every kind other than 2 takes this path, so owner must be an ScsTranslator and
            // target a List here, or the casts throw.
            default: {
                ((List) this.target).addAll(codes);
                IdList downloaded = new IdList();
                Object languages = SupportedLanguageRepository.instance.languages;
                // When languages is not a List (for example null), no flag changes, yet an empty
                // IdList is still passed on, so the consumer is called either way.
                if (languages instanceof List) {
                    for (Object item : (List) languages) {
                        // For example, codes ["en","ko"] over the languages en, fr and ko mark en
                        // and ko as downloaded and fr as not, and pass on those two ids.
                        SupportedLanguage language = (SupportedLanguage) item;
                        language.downloaded = codes.contains(language.code);
                        if (language.downloaded) {
                            downloaded.add(language.languageId);
                        }
                    }
                }
                ((ScsTranslator) this.owner).downloadedLanguagesCallback.accept(downloaded);
                break;
            }
        }
        // Unit.INSTANCE is the return value that Function1 callers from Kotlin expect.
        return Unit.INSTANCE;
    }
}
