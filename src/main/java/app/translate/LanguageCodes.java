/*
 * Short on-device language code strings are paired with LanguageId values in a static table, and a
 * lookup resolves a code to its id by scanning that table in order. The static initializer builds
 * the list once when the class loads, so it is ready before the lookup can run, and the lookup
 * only reads it. A code with no entry yields LanguageId.UNDEFINED rather than null.
 */
package app.translate;

import app.locale.LanguageId;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public abstract class LanguageCodes {
   /**
    * Each element is a Pair of an on-device code string and its LanguageId. The casts in
    * fromOnDeviceCode depend on this, so any other element type fails there with a
    * ClassCastException.
    */
   public static final List supportedLanguages;

   // Maps an on-device language code to its language id, or UNDEFINED when the code is unknown.
   public static LanguageId fromOnDeviceCode(String onDeviceCode) {
      // Rejects a null code up front with Kotlin's null-parameter exception, so the equality test
      // below never compares against a null key.
      Intrinsics.checkNotNullParameter(onDeviceCode, "onDeviceCode");
      Iterator iterator = supportedLanguages.iterator();

      // The loop exists only to skip non-matching entries; once a match is found or the iterator
      // runs out, the body always returns, so it never makes a second pass.
      while(true) {
         Object match;
         if (iterator.hasNext()) {
            Object candidate = iterator.next();
            // areEqual compares with equals, so matching is exact and case-sensitive: "EN" or "en
            // " does not match "en". The scan is linear, so its cost grows with the table.
            if (!Intrinsics.areEqual(((Pair)candidate).getFirst(), onDeviceCode)) {
               continue;
            }

            // The first matching entry wins; if a code were listed twice, its later entries could
            // never be returned.
            match = candidate;
         } else {
            // A null match means no entry had this code, which falls through to the UNDEFINED
            // result below.
            match = null;
         }

         Pair entry = (Pair)match;
         LanguageId languageId;
         if (entry != null) {
            // A matching entry whose second element is null is not returned; it also falls through
            // to UNDEFINED, so callers never receive null.
            languageId = (LanguageId)entry.getSecond();
            if (languageId != null) {
               return languageId;
            }
         }

         // Example: "xx" matches no entry, so match is null, entry is null, and UNDEFINED is
         // returned.
         languageId = LanguageId.UNDEFINED;
         return languageId;
      }
   }

   static {
      // Each code is lowercase with no separator between parts, such as "ptbr" or "zhtw", so the
      // caller's string must use the same form to match. The array order here is the order in
      // which fromOnDeviceCode scans.
      Pair[] entries = new Pair[]{new Pair("af", LanguageId.SCS_AF), new Pair("ar", LanguageId.SCS_AR), new Pair("arxa", LanguageId.SCS_ARXA), new Pair("arxb", LanguageId.SCS_ARXB), new Pair("arxc", LanguageId.SCS_ARXC), new Pair("bg", LanguageId.SCS_BG), new Pair("bn", LanguageId.SCS_BN), new Pair("ca", LanguageId.SCS_CA), new Pair("cs", LanguageId.SCS_CS), new Pair("da", LanguageId.SCS_DA), new Pair("de", LanguageId.SCS_DE), new Pair("dexa", LanguageId.SCS_DEXA), new Pair("dexb", LanguageId.SCS_DEXB), new Pair("dexc", LanguageId.SCS_DEXC), new Pair("en", LanguageId.SCS_EN), new Pair("el", LanguageId.SCS_EL), new Pair("es", LanguageId.SCS_ES), new Pair("esmx", LanguageId.SCS_ESMX), new Pair("esus", LanguageId.SCS_ESUS), new Pair("esxa", LanguageId.SCS_ESXA), new Pair("esxb", LanguageId.SCS_ESXB), new Pair("esxc", LanguageId.SCS_ESXC), new Pair("et", LanguageId.SCS_ET), new Pair("eu", LanguageId.SCS_EU), new Pair("fi", LanguageId.SCS_FI), new Pair("fr", LanguageId.SCS_FR), new Pair("frca", LanguageId.SCS_FRCA), new Pair("frxa", LanguageId.SCS_FRXA), new Pair("frxb", LanguageId.SCS_FRXB), new Pair("frxc", LanguageId.SCS_FRXC), new Pair("ga", LanguageId.SCS_GA), new Pair("gl", LanguageId.SCS_GL), new Pair("gu", LanguageId.SCS_GU), new Pair("he", LanguageId.SCS_HE), new Pair("hi", LanguageId.SCS_HI), new Pair("hixa", LanguageId.SCS_HIXA), new Pair("hixb", LanguageId.SCS_HIXB), new Pair("hixc", LanguageId.SCS_HIXC), new Pair("hr", LanguageId.SCS_HR), new Pair("hu", LanguageId.SCS_HU), new Pair("hy", LanguageId.SCS_HY), new Pair("id", LanguageId.SCS_ID), new Pair("is", LanguageId.SCS_IS), new Pair("it", LanguageId.SCS_IT), new Pair("itxa", LanguageId.SCS_ITXA), new Pair("itxb", LanguageId.SCS_ITXB), new Pair("itxc", LanguageId.SCS_ITXC), new Pair("ja", LanguageId.SCS_JA), new Pair("jaxa", LanguageId.SCS_JAXA), new Pair("jaxb", LanguageId.SCS_JAXB), new Pair("jaxc", LanguageId.SCS_JAXC), new Pair("km", LanguageId.SCS_KM), new Pair("kn", LanguageId.SCS_KN), new Pair("ko", LanguageId.SCS_KO), new Pair("koxa", LanguageId.SCS_KOXA), new Pair("koxb", LanguageId.SCS_KOXB), new Pair("koxc", LanguageId.SCS_KOXC), new Pair("la", LanguageId.SCS_LA), new Pair("lo", LanguageId.SCS_LO), new Pair("lt", LanguageId.SCS_LT), new Pair("lv", LanguageId.SCS_LV), new Pair("mk", LanguageId.SCS_MK), new Pair("ml", LanguageId.SCS_ML), new Pair("mr", LanguageId.SCS_MR), new Pair("ms", LanguageId.SCS_MS), new Pair("nl", LanguageId.SCS_NL), new Pair("nlxa", LanguageId.SCS_NLXA), new Pair("no", LanguageId.SCS_NO), new Pair("noxa", LanguageId.SCS_NOXA), new Pair("pa", LanguageId.SCS_PA), new Pair("pl", LanguageId.SCS_PL), new Pair("pt", LanguageId.SCS_PT), new Pair("ptbr", LanguageId.SCS_PTBR), new Pair("ro", LanguageId.SCS_RO), new Pair("ru", LanguageId.SCS_RU), new Pair("sk", LanguageId.SCS_SK), new Pair("sl", LanguageId.SCS_SL), new Pair("sq", LanguageId.SCS_SQ), new Pair("sr", LanguageId.SCS_SR), new Pair("sv", LanguageId.SCS_SV), new Pair("ta", LanguageId.SCS_TA), new Pair("te", LanguageId.SCS_TE), new Pair("th", LanguageId.SCS_TH), new Pair("thxa", LanguageId.SCS_THXA), new Pair("thxb", LanguageId.SCS_THXB), new Pair("thxc", LanguageId.SCS_THXC), new Pair("tr", LanguageId.SCS_TR), new Pair("uk", LanguageId.SCS_UK), new Pair("uz", LanguageId.SCS_UZ), new Pair("vi", LanguageId.SCS_VI), new Pair("vixa", LanguageId.SCS_VIXA), new Pair("vixb", LanguageId.SCS_VIXB), new Pair("vixc", LanguageId.SCS_VIXC), new Pair("zh", LanguageId.SCS_ZH), new Pair("zhhk", LanguageId.SCS_ZHHK), new Pair("zhsg", LanguageId.SCS_ZHSG), new Pair("zhtw", LanguageId.SCS_ZHTW), new Pair("zhxa", LanguageId.SCS_ZHXA), new Pair("zhxb", LanguageId.SCS_ZHXB), new Pair("zhxc", LanguageId.SCS_ZHXC)};
      // Arrays.asList gives a fixed-size list backed by this array: add or remove throws
      // UnsupportedOperationException, while set would write through to the array.
      supportedLanguages = Arrays.asList(entries);
   }
}
