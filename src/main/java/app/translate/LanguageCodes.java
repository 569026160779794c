package app.translate;

import app.locale.LanguageId;
import p3.Preconditions;
import collections.Lists;
import java.util.Iterator;
import java.util.List;
import tuples.ValuePair;

public abstract class LanguageCodes {
   /**
    * Each element is a ValuePair of an on-device code string and its LanguageId. The casts in
    * fromOnDeviceCode depend on this, so any other element type fails there with a
    * ClassCastException.
    */
   public static final List supportedLanguages;

   // Maps an on-device language code to its language id, or UNDEFINED when the code is unknown.
   public static LanguageId fromOnDeviceCode(String onDeviceCode) {
      Preconditions.checkNotNullParameter(onDeviceCode, "onDeviceCode");
      Iterator iterator = supportedLanguages.iterator();

      while(true) {
         Object match;
         if (iterator.hasNext()) {
            Object candidate = iterator.next();
            // The first exact match in list order wins, so an earlier duplicate code would hide a
            // later one. "de" never matches "dexa", because suffixed codes are separate keys.
            if (!Preconditions.areEqual(((ValuePair)candidate).first, onDeviceCode)) {
               continue;
            }

            match = candidate;
         } else {
            match = null;
         }

         // The loop never runs to the end: each pass either skips a non-matching entry or returns.
         // So this is a find-first with null meaning no entry.
         ValuePair entry = (ValuePair)match;
         LanguageId languageId;
         if (entry != null) {
            languageId = (LanguageId)entry.second;
            // An entry whose id is null also falls through to UNDEFINED, so callers never get null
            // back.
            if (languageId != null) {
               return languageId;
            }
         }

         languageId = LanguageId.UNDEFINED;
         return languageId;
      }
   }

   static {
      // Keys are lowercase with no separator, for example "ptbr" or "zhtw". A caller passing
      // "pt-BR" finds no entry and gets UNDEFINED.
      ValuePair[] entries = new ValuePair[]{new ValuePair("af", LanguageId.SCS_AF), new ValuePair("ar", LanguageId.SCS_AR), new ValuePair("arxa", LanguageId.SCS_ARXA), new ValuePair("arxb", LanguageId.SCS_ARXB), new ValuePair("arxc", LanguageId.SCS_ARXC), new ValuePair("bg", LanguageId.SCS_BG), new ValuePair("bn", LanguageId.SCS_BN), new ValuePair("ca", LanguageId.SCS_CA), new ValuePair("cs", LanguageId.SCS_CS), new ValuePair("da", LanguageId.SCS_DA), new ValuePair("de", LanguageId.SCS_DE), new ValuePair("dexa", LanguageId.SCS_DEXA), new ValuePair("dexb", LanguageId.SCS_DEXB), new ValuePair("dexc", LanguageId.SCS_DEXC), new ValuePair("en", LanguageId.SCS_EN), new ValuePair("el", LanguageId.SCS_EL), new ValuePair("es", LanguageId.SCS_ES), new ValuePair("esmx", LanguageId.SCS_ESMX), new ValuePair("esus", LanguageId.SCS_ESUS), new ValuePair("esxa", LanguageId.SCS_ESXA), new ValuePair("esxb", LanguageId.SCS_ESXB), new ValuePair("esxc", LanguageId.SCS_ESXC), new ValuePair("et", LanguageId.SCS_ET), new ValuePair("eu", LanguageId.SCS_EU), new ValuePair("fi", LanguageId.SCS_FI), new ValuePair("fr", LanguageId.SCS_FR), new ValuePair("frca", LanguageId.SCS_FRCA), new ValuePair("frxa", LanguageId.SCS_FRXA), new ValuePair("frxb", LanguageId.SCS_FRXB), new ValuePair("frxc", LanguageId.SCS_FRXC), new ValuePair("ga", LanguageId.SCS_GA), new ValuePair("gl", LanguageId.SCS_GL), new ValuePair("gu", LanguageId.SCS_GU), new ValuePair("he", LanguageId.SCS_HE), new ValuePair("hi", LanguageId.SCS_HI), new ValuePair("hixa", LanguageId.SCS_HIXA), new ValuePair("hixb", LanguageId.SCS_HIXB), new ValuePair("hixc", LanguageId.SCS_HIXC), new ValuePair("hr", LanguageId.SCS_HR), new ValuePair("hu", LanguageId.SCS_HU), new ValuePair("hy", LanguageId.SCS_HY), new ValuePair("id", LanguageId.SCS_ID), new ValuePair("is", LanguageId.SCS_IS), new ValuePair("it", LanguageId.SCS_IT), new ValuePair("itxa", LanguageId.SCS_ITXA), new ValuePair("itxb", LanguageId.SCS_ITXB), new ValuePair("itxc", LanguageId.SCS_ITXC), new ValuePair("ja", LanguageId.SCS_JA), new ValuePair("jaxa", LanguageId.SCS_JAXA), new ValuePair("jaxb", LanguageId.SCS_JAXB), new ValuePair("jaxc", LanguageId.SCS_JAXC), new ValuePair("km", LanguageId.SCS_KM), new ValuePair("kn", LanguageId.SCS_KN), new ValuePair("ko", LanguageId.SCS_KO), new ValuePair("koxa", LanguageId.SCS_KOXA), new ValuePair("koxb", LanguageId.SCS_KOXB), new ValuePair("koxc", LanguageId.SCS_KOXC), new ValuePair("la", LanguageId.SCS_LA), new ValuePair("lo", LanguageId.SCS_LO), new ValuePair("lt", LanguageId.SCS_LT), new ValuePair("lv", LanguageId.SCS_LV), new ValuePair("mk", LanguageId.SCS_MK), new ValuePair("ml", LanguageId.SCS_ML), new ValuePair("mr", LanguageId.SCS_MR), new ValuePair("ms", LanguageId.SCS_MS), new ValuePair("nl", LanguageId.SCS_NL), new ValuePair("nlxa", LanguageId.SCS_NLXA), new ValuePair("no", LanguageId.SCS_NO), new ValuePair("noxa", LanguageId.SCS_NOXA), new ValuePair("pa", LanguageId.SCS_PA), new ValuePair("pl", LanguageId.SCS_PL), new ValuePair("pt", LanguageId.SCS_PT), new ValuePair("ptbr", LanguageId.SCS_PTBR), new ValuePair("ro", LanguageId.SCS_RO), new ValuePair("ru", LanguageId.SCS_RU), new ValuePair("sk", LanguageId.SCS_SK), new ValuePair("sl", LanguageId.SCS_SL), new ValuePair("sq", LanguageId.SCS_SQ), new ValuePair("sr", LanguageId.SCS_SR), new ValuePair("sv", LanguageId.SCS_SV), new ValuePair("ta", LanguageId.SCS_TA), new ValuePair("te", LanguageId.SCS_TE), new ValuePair("th", LanguageId.SCS_TH), new ValuePair("thxa", LanguageId.SCS_THXA), new ValuePair("thxb", LanguageId.SCS_THXB), new ValuePair("thxc", LanguageId.SCS_THXC), new ValuePair("tr", LanguageId.SCS_TR), new ValuePair("uk", LanguageId.SCS_UK), new ValuePair("uz", LanguageId.SCS_UZ), new ValuePair("vi", LanguageId.SCS_VI), new ValuePair("vixa", LanguageId.SCS_VIXA), new ValuePair("vixb", LanguageId.SCS_VIXB), new ValuePair("vixc", LanguageId.SCS_VIXC), new ValuePair("zh", LanguageId.SCS_ZH), new ValuePair("zhhk", LanguageId.SCS_ZHHK), new ValuePair("zhsg", LanguageId.SCS_ZHSG), new ValuePair("zhtw", LanguageId.SCS_ZHTW), new ValuePair("zhxa", LanguageId.SCS_ZHXA), new ValuePair("zhxb", LanguageId.SCS_ZHXB), new ValuePair("zhxc", LanguageId.SCS_ZHXC)};
      // This runs during class initialisation, before any call to fromOnDeviceCode can read the
      // list.
      supportedLanguages = Lists.asList(entries);
   }
}
