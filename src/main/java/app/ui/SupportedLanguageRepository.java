/*
 * Holds the languages this app supports, built from a JSON array of EnvironmentSupportLanguage
 * entries and read back by id. updateLanguages is the only writer of languages: it parses,
 * filters, dedupes and maps the entries, then sets the field once at the end, so a failure at any
 * step leaves the previous value in place. findLanguage and getLanguageIds cast languages to
 * Iterable inside try blocks, so before a successful update they fall back to null and a default
 * IdList. A shared instance is created when the class loads.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import com.samsung.android.service.airviewdictionary.scs.data.EnvironmentSupportLanguage;

import com.google.gson.Gson;

import app.seldalin.util.LocaleUtils;

import app.locale.IdList;
import app.locale.LanguageId;

import app.translate.LanguageCodes;
import app.translate.SupportedLanguage;

import logging.Logger2;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * languages starts as a bare Object. A successful updateLanguages replaces it with a list of
 * SupportedLanguage.
 */
public final class SupportedLanguageRepository {

    /**
     * Shared instance; its no-arg constructor also creates the main-looper handler.
     */
    public static SupportedLanguageRepository instance = new SupportedLanguageRepository();

    /**
     * Also used as the lock in MessageCallback and as the receiver of the reflective call in
     * setHoverStayDetect.
     */
    public Object languages;

    public SupportedLanguageRepository() {
        this.languages = new Object();
        // The handler runs MessageCallback on the main thread; it is not kept in a field.
        Looper mainLooper = Looper.getMainLooper();
        new Handler(mainLooper, new MessageCallback(this));
    }

    public SupportedLanguage findLanguage(LanguageId languageId) {
        Object obj;
        Intrinsics.checkNotNullParameter(languageId, "languageId");
        try {
            // Returns the first entry whose languageId is the same constant, or null when none
            // matches; while languages is still the initial Object the Iterable cast fails and the
            // catch also gives null.
            Iterator it = ((Iterable) this.languages).iterator();
            while (true) {
                if (!it.hasNext()) {
                    obj = null;
                    break;
                }
                obj = it.next();
                if (((SupportedLanguage) obj).languageId == languageId) {
                    break;
                }
            }
            return (SupportedLanguage) obj;
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * With z true, AUTO is put ahead of the stored ids, so stored ids X, Y yield AUTO, X, Y; with
     * z false only the stored ids come back, in stored order. Any failure, such as languages not
     * yet being a list, returns the IdList made by the no-arg constructor.
     */
    public IdList getLanguageIds(boolean z) {
        IdList idList = new IdList();
        IdList idList2;
        try {
            if (z) {
                LanguageId[] autoIds = {LanguageId.AUTO};
                List ids = new ArrayList(Arrays.asList(autoIds));
                Object obj = this.languages;
                // collectionSizeOrDefault uses the collection's size when it has one and 10
                // otherwise, only to presize the list.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) obj, 10));
                Iterator it = ((Iterable) obj).iterator();
                while (it.hasNext()) {
                    arrayList.add(((SupportedLanguage) it.next()).languageId);
                }
                ids.addAll(arrayList);
                idList2 = new IdList(ids);
            } else {
                Object obj2 = this.languages;
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) obj2, 10));
                Iterator it2 = ((Iterable) obj2).iterator();
                while (it2.hasNext()) {
                    arrayList2.add(((SupportedLanguage) it2.next()).languageId);
                }
                idList2 = new IdList(arrayList2);
            }
            return idList2;
        } catch (Throwable unused) {
            return idList;
        }
    }

    /**
     * Looks up setHoverStayDetectEnabled(boolean) through LocaleUtils and invokes it on the
     * languages object with z; when the lookup yields null it only logs.
     */
    public void setHoverStayDetect(boolean z) {
        Method findMethod = LocaleUtils.findMethod("setHoverStayDetectEnabled", new Class[]{Boolean.TYPE});
        if (findMethod == null) {
            Logger2.debug("ISpenGestureServiceReflection", "setHoverStayDetectEnabled method is NULL", null);
        } else {
            LocaleUtils.invokeMethod(this.languages, findMethod, new Object[]{Boolean.valueOf(z)});
        }
    }

    /**
     * Returns true only when str parsed and the stored list was replaced; every false path,
     * including errors caught below, leaves languages as it was.
     */
    public boolean updateLanguages(String str) {
        try {
            Object environmentSupportLanguageArr = new Gson().fromJson(str, EnvironmentSupportLanguage[].class);
            // Gson gives null for empty input, so this check throws and the catch turns it into
            // false.
            Intrinsics.checkNotNullExpressionValue(environmentSupportLanguageArr, "fromJson(...)");
            List asList = ArraysKt.asList((Object[]) environmentSupportLanguageArr);
            if (asList.isEmpty()) {
                Logger2.warn("SupportedLanguageRepository", "update: Fail, empty response from server");
                return false;
            }
            Iterator it = asList.iterator();
            int i = 0;
            while (it.hasNext()) {
                Object next = it.next();
                int i2 = i + 1;
                // Kotlin's indexed-loop guard: the index only goes negative after int overflow.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                EnvironmentSupportLanguage environmentSupportLanguage = (EnvironmentSupportLanguage) next;
                StringBuilder sb = new StringBuilder("update: allLanguage[");
                sb.append(i);
                sb.append("]: ");
                sb.append(environmentSupportLanguage);
                Logger2.debug("SupportedLanguageRepository", sb.toString(), null);
                i = i2;
            }
            ArrayList arrayList = new ArrayList();
            for (Object obj : asList) {
                EnvironmentSupportLanguage environmentSupportLanguage2 = (EnvironmentSupportLanguage) obj;
                // Only entries marked for the on-device dictionary and carrying an on-device code
                // go on.
                if (environmentSupportLanguage2.getOnDeviceDict() && environmentSupportLanguage2.getOnDeviceLangCode() != null) {
                    arrayList.add(obj);
                }
            }
            ArrayList arrayList2 = new ArrayList();
            HashSet hashSet = new HashSet();
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                Object next2 = it2.next();
                // HashSet.add is false for a code already seen, so the first entry per code wins:
                // codes x, x, y keep the first x and then y.
                if (hashSet.add(((EnvironmentSupportLanguage) next2).getOnDeviceLangCode())) {
                    arrayList2.add(next2);
                }
            }
            List onDeviceLanguages = CollectionsKt.toList(arrayList2);
            Iterator it3 = onDeviceLanguages.iterator();
            int i3 = 0;
            while (it3.hasNext()) {
                Object next3 = it3.next();
                int i4 = i3 + 1;
                if (i3 < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                EnvironmentSupportLanguage environmentSupportLanguage3 = (EnvironmentSupportLanguage) next3;
                StringBuilder sb2 = new StringBuilder("update: onDeviceLanguage[");
                sb2.append(i3);
                sb2.append("]: ");
                sb2.append(environmentSupportLanguage3);
                Logger2.debug("SupportedLanguageRepository", sb2.toString(), null);
                i3 = i4;
            }
            // This check comes before mapping, so a list whose codes all map to UNDEFINED is still
            // stored, empty, and true is returned.
            if (onDeviceLanguages.isEmpty()) {
                Logger2.warn("SupportedLanguageRepository", "update: Fail, no onDeviceLanguages from server");
                return false;
            }
            ArrayList arrayList3 = new ArrayList();
            Iterator it4 = onDeviceLanguages.iterator();
            while (it4.hasNext()) {
                EnvironmentSupportLanguage environmentSupportLanguage4 = (EnvironmentSupportLanguage) it4.next();
                String onDeviceLangCode = environmentSupportLanguage4.getOnDeviceLangCode();
                Intrinsics.checkNotNull(onDeviceLangCode);
                // The code "en" always gets showLocale false, whatever the entry says.
                boolean showLocale = onDeviceLangCode.equals("en") ? false : environmentSupportLanguage4.getShowLocale();
                LanguageId fromOnDeviceCode = LanguageCodes.fromOnDeviceCode(onDeviceLangCode);
                SupportedLanguage languageDictionary = null;
                // Codes with no language id (UNDEFINED) are dropped, so they never enter the
                // stored list.
                switch (fromOnDeviceCode) {
                    case UNDEFINED:
                        break;
                    default:
                        languageDictionary = new SupportedLanguage(onDeviceLangCode, environmentSupportLanguage4.getLanguageCode(), environmentSupportLanguage4.getTransPkgName(), showLocale, fromOnDeviceCode);
                        break;
                }
                if (languageDictionary != null) {
                    arrayList3.add(languageDictionary);
                }
            }
            Iterator it5 = arrayList3.iterator();
            int i5 = 0;
            while (it5.hasNext()) {
                Object next4 = it5.next();
                int i6 = i5 + 1;
                if (i5 < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                SupportedLanguage languageDictionary2 = (SupportedLanguage) next4;
                StringBuilder sb3 = new StringBuilder("update: supportedLanguageList[");
                sb3.append(i5);
                sb3.append("]: ");
                sb3.append(languageDictionary2);
                Logger2.info("SupportedLanguageRepository", sb3.toString());
                i5 = i6;
            }
            // Set only here, after every earlier step succeeded.
            this.languages = arrayList3;
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Leaves languages null, so findLanguage and getLanguageIds end in their catch blocks, and no
     * handler is created.
     */
    public SupportedLanguageRepository(int i) {}
}
