package seldalin.translation;

import E4.D_2;
import E4.u_2;

import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;

import java.util.ArrayList;
import java.util.Iterator;

import language.LanguageInfo;
import logging.Logger2;
import seldalin.LogEncryptUtils;
import app.translate.DownloadCallback;
import app.translate.RepositoryHolder;
import app.core.MultiModeHolder;

/**
 * Translator backed by the client; language lists and codes come from the RepositoryHolder
 * repository.
 */
public final class ScsTranslator extends engine.FeatureFlags {

 public final SeldaLinDictionaryService context;

 public final app.translation.model.DirectionStatusConsumer scsUtil;

 public final androidx.picker.widget.a_2 client;

 public ScsTranslator(SeldaLinDictionaryService seldaLinDictionaryService, app.translation.model.DirectionStatusConsumer scsUtil) {
  super();
  p3.i_2.e(seldaLinDictionaryService, "context");
  this.context = seldaLinDictionaryService;
  this.scsUtil = scsUtil;
  this.client = new androidx.picker.widget.a_2(seldaLinDictionaryService);
 }

 @Override // engine.FeatureFlags
 public final app.locale.IdList getSupportedSourceLanguages() {
  // true selects the source list, false the target list.
  return RepositoryHolder.instance.getRepository().getLanguageIds(true);
 }

 @Override // engine.FeatureFlags
 public final app.locale.IdList getSupportedTargetLanguages() {
  return RepositoryHolder.instance.getRepository().getLanguageIds(false);
 }

 @Override // engine.FeatureFlags
 public final boolean checkDownloadedLanguageList(app.locale.LanguageId languageId) {
  p3.i_2.e(languageId, "languageId");
  Logger2.log("ScsTranslator", "checkDownloadedLanguageList", null);
  LanguageInfo languageInfo = RepositoryHolder.instance.getRepository().findLanguage(languageId);
  // An unknown or not yet downloaded language returns false; otherwise a refresh starts in the
  // background and true is returned without waiting.
  if (languageInfo == null) {
   return false;
  }
  if (!languageInfo.downloaded) {
   return false;
  }
  DownloadCallback downloadCallback = new DownloadCallback(languageInfo, 2, this);
  u_2.h(u_2.a(D_2.b), new Element2(this, downloadCallback, null));
  return true;
 }

 @Override // engine.FeatureFlags
 public final void requestTranslation(final TranslationRequest request, final handler.PreferenceStoreHolder resultHandler) {
  final app.locale.LanguageId sourceLang = request.sourceLanguage;
  // A request missing either language is dropped and resultHandler is never called.
  if (sourceLang == null) {
   return;
  }
  final app.locale.LanguageId targetLang = request.targetLanguage;
  if (targetLang == null) {
   return;
  }
  Logger2.log("ScsTranslator", "requestTranslation : " + sourceLang + ", " + targetLang, null);
  final String str = request.text;
  LogEncryptUtils.encryptLog("requestTranslation", str);
  // Switch case 1 sends the source as "AUTO"; every other source needs a repository entry.
  int switchIndex = SwitchMaps.$SwitchMap$app$locale$LanguageId[sourceLang.ordinal()];
  String code = null;
  String sourceCode = null;
  RepositoryHolder repositoryHolder = RepositoryHolder.instance;
  if (switchIndex == 1) {
      sourceCode = "AUTO";
  } else {
          LanguageInfo sourceLang2 = repositoryHolder.getRepository().findLanguage(sourceLang);
          if (sourceLang2 != null) sourceCode = sourceLang2.code;
  }
  LanguageInfo targetLangObj = repositoryHolder.getRepository().findLanguage(targetLang);
  if (targetLangObj != null) code = targetLangObj.code;
  // If either code is not found, the request is dropped without a result.
  if (sourceCode == null || code == null) return;
  p3.i_2.b(str);
     
 final ScsTranslateCallback callback = new ScsTranslateCallback(code, this, str, request, resultHandler);
  // An automatic source language is detected in the background before translating.
  if ((sourceCode != null) && sourceCode.equals("AUTO"))
  {
   // Detection and translation run in the background; this method returns at once.
   u_2.h(u_2.a(D_2.b), new DetectAndTranslateTask(this, str, callback, null));
  } else
  {
   // A known source translates directly with its code.
   callback.g(sourceCode);
  }
 }

 @Override // engine.FeatureFlags
 public final void updateLanguageList() {
  ArrayList arrayList = new ArrayList<>();
  // The callback fills arrayList in the background; this method does not wait for it.
  DownloadCallback downloadCallback = new DownloadCallback(this, 1, arrayList);
  u_2.h(u_2.a(D_2.b), new Element2(this, downloadCallback, null));
 }

 /**
  * Stores the result, copies tertiary from the language matching sourceLang into MultiModeHolder,
  * then always reports to the handler, even when no language matches.
  */
 public final void completeRequest(String result, String sourceLang, TranslationRequest translationRequest, handler.PreferenceStoreHolder preferenceStoreHolder) {
  translationRequest.translatedText = result;
  Iterable languages = (Iterable) RepositoryHolder.instance.getRepository().languages;
  Iterator iterator = languages.iterator();
  Object found;
  while (true) {
   if (!iterator.hasNext()) {
    found = null;
    break;
   }
   found = iterator.next();
   // The first language whose code matches sourceLang is used.
   if (p3.i_2.a(((LanguageInfo) found).code, sourceLang)) {
    break;
   }
  }
  LanguageInfo languageInfo = (LanguageInfo) found;
  if (languageInfo != null) {
   MultiModeHolder orCreate = MultiModeHolder.getInstance(this.context);
   orCreate.tertiary = languageInfo.tertiary;
  }
  preferenceStoreHolder.onResult(translationRequest);
 }
}
