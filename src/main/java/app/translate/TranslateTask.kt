package app.translate

import androidx.picker.widget.LanguagePicker
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import logging.Logger2
import seldalin.translation.TranslateFailureCallback

class TranslateTask(
    private val client: LanguagePicker,
    private val sourceText: String,
    private val sourceLanguage: String,
    private val targetLanguage: String,
    private val service: SeldaLinDictionaryService,
    private val failureCallback: TranslateFailureCallback,
    private val resultCallback: TranslateCallback
) {
    suspend fun translate(scope: CoroutineScope) {
        val task = scope.async { OnDeviceTranslateWorker(client, sourceText, sourceLanguage, targetLanguage, service, failureCallback) }
        try {
            // The result callback always runs on the main thread, whatever dispatcher the scope
            // uses.
            withContext(Dispatchers.Main) {
                resultCallback.invoke(task.await().value)
            }
        } catch (th: Throwable) {
            // Any throwable from the worker or the result callback is logged here and not
            // rethrown; the request ends as failed.
            val exceptionMessage = th.message
            Logger2.log("SCS", "doTranslate - onFailure : $exceptionMessage", null)
            withContext(Dispatchers.Main) { resultCallback.fail() }
        }
    }
}
