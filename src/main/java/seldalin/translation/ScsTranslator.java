/*
 * Translator engine backed by the on-device translation service, reached through a client built
 * from the dictionary service context. Language lists come from SupportedLanguageRepository, and
 * service calls run as coroutine tasks started with ScsTasks.launch, each paired with a callback.
 * translate() resolves language codes and, for AUTO, detects the source language first.
 * completeRequest() stores a result on the request, records its source language in MultiModeHolder
 * and notifies the handler.
 */
package seldalin.translation;

import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;

import java.util.ArrayList;
import java.util.Iterator;

import logging.Logger2;
import seldalin.LogEncryptUtils;
import app.translate.DownloadCallback;
import app.translate.SupportedLanguage;
import app.ui.SupportedLanguageRepository;
import app.core.MultiModeHolder;
import kotlin.jvm.internal.Intrinsics;
import translation.TranslatorEngine;

public final class ScsTranslator extends TranslatorEngine {

 public final SeldaLinDictionaryService context;

 public final app.translation.model.DirectionStatusConsumer downloadedLanguagesCallback;

 public final androidx.picker.widget.LanguagePicker client;

 public ScsTranslator(SeldaLinDictionaryService seldaLinDictionaryService, app.translation.model.DirectionStatusConsumer downloadedLanguagesCallback) {
  super();
  Intrinsics.checkNotNullParameter(seldaLinDictionaryService, "context");
  this.context = seldaLinDictionaryService;
  this.downloadedLanguagesCallback = downloadedLanguagesCallback;
  // The tasks cast this client's target field to NeuralTranslator before connecting.
  this.client = new androidx.picker.widget.LanguagePicker(seldaLinDictionaryService);
 }

 @Override
 public final app.locale.IdList getSupportedSourceLanguages() {
  // true selects the source list here and false the target list below.
  return SupportedLanguageRepository.instance.getLanguageIds(true);
 }

 @Override
 public final app.locale.IdList getSupportedTargetLanguages() {
  return SupportedLanguageRepository.instance.getLanguageIds(false);
 }

 @Override
 public final boolean checkDownloadedLanguageList(app.locale.LanguageId languageId) {
  Intrinsics.checkNotNullParameter(languageId, "languageId");
  Logger2.log("ScsTranslator", "checkDownloadedLanguageList", null);
  SupportedLanguage languageInfo = SupportedLanguageRepository.instance.findLanguage(languageId);
  if (languageInfo == null) {
   return false;
  }
  if (!languageInfo.downloaded) {
   return false;
  }
  // true is returned before the background refresh finishes; DownloadCallback gets the language,
  // selector 2 and this engine.
  DownloadCallback downloadCallback = new DownloadCallback(languageInfo, 2, this);
  ScsTasks.launch(new GetDownloadedLanguagesTask(this, null), downloadCallback);
  return true;
 }

 /**
  * A language is supported on the device when the repository has it and its pack is downloaded.
  */
 public final boolean isSupportedOnDevice(app.locale.LanguageId languageId) {
  SupportedLanguage languageInfo = SupportedLanguageRepository.instance.findLanguage(languageId);
  return languageInfo != null && languageInfo.downloaded;
 }

 @Override
 public final void translate(final TranslationRequest request, final store.TranslationDoneCallback resultHandler) {
  final app.locale.LanguageId sourceLang = request.sourceLanguage;
  // A missing language returns without calling any callback, so the caller gets no answer.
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
  // switchIndex is 1 only for LanguageId.AUTO, which maps to the code string AUTO instead of a
  // repository lookup.
  int switchIndex = sourceLang == app.locale.LanguageId.AUTO ? 1 : 0;
  String code = null;
  String sourceCode = null;
  SupportedLanguageRepository repository = SupportedLanguageRepository.instance;
  if (switchIndex == 1) {
      sourceCode = "AUTO";
  } else {
          SupportedLanguage sourceLang2 = repository.findLanguage(sourceLang);
          if (sourceLang2 != null) sourceCode = sourceLang2.code;
  }
  // Example: the source is found but the target is not, so code stays null and onTranslationFailed
  // goes to the request's own callback, not to resultHandler.
  SupportedLanguage targetLangObj = repository.findLanguage(targetLang);
  if (targetLangObj != null) code = targetLangObj.code;
  // If either code is not found, the request fails.
  if (sourceCode == null || code == null) {
   request.callback.onTranslationFailed(request);
   return;
  }
  // From here the text must be non-null; a null text throws only after both codes have resolved.
  Intrinsics.checkNotNull(str);
     
 final ScsTranslateCallback callback = new ScsTranslateCallback(code, this, str, request, resultHandler);
  // An automatic source language is detected in the background before translating.
  if ((sourceCode != null) && sourceCode.equals("AUTO"))
  {
   ScsTasks.launch(new DetectLanguageTask(this, str, null), callback);
  } else
  {
   // A known source code goes straight to the callback on the calling thread.
   callback.invoke(sourceCode);
  }
 }

 @Override
 public final void updateLanguageList() {
  ArrayList arrayList = new ArrayList<>();
  // DownloadCallback selector 1 receives this engine and a fresh empty list.
  DownloadCallback downloadCallback = new DownloadCallback(this, 1, arrayList);
  ScsTasks.launch(new GetDownloadedLanguagesTask(this, null), downloadCallback);
 }

 public final void completeRequest(String result, String sourceLang, TranslationRequest translationRequest, store.TranslationDoneCallback callback) {
  translationRequest.translatedText = result;
  // Linear search for the first language whose code equals sourceLang; with no match the holder is
  // left alone but onTranslated still runs.
  Iterable languages = (Iterable) SupportedLanguageRepository.instance.languages;
  Iterator iterator = languages.iterator();
  Object found;
  while (true) {
   if (!iterator.hasNext()) {
    found = null;
    break;
   }
   found = iterator.next();
   if (Intrinsics.areEqual(((SupportedLanguage) found).code, sourceLang)) {
    break;
   }
  }
  SupportedLanguage languageInfo = (SupportedLanguage) found;
  if (languageInfo != null) {
   MultiModeHolder orCreate = MultiModeHolder.getInstance(this.context);
   // Stores the matched languageId in the shared MultiModeHolder for this context.
   orCreate.tertiary = languageInfo.languageId;
  }
  callback.onTranslated(translationRequest);
 }
}
