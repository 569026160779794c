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
    private val picker: LanguagePicker,
    private val sourceText: String,
    private val languageCode: String,
    private val packageName: String,
    private val service: SeldaLinDictionaryService,
    private val translator: TranslateFailureCallback,
    private val collector: TranslateCallback
) {
    suspend fun translate(scope: CoroutineScope) {
        val task = scope.async { OnDeviceTranslateWorker(picker, sourceText, languageCode, packageName, service, translator) }
        try {
            // The collector always runs on the main thread, whatever dispatcher the scope uses.
            withContext(Dispatchers.Main) {
                collector.invoke(task.await().value)
            }
        } catch (th: Throwable) {
            // Any throwable from the worker or the collector is logged here and not rethrown; the
            // request ends as failed.
            val exceptionMessage = th.message
            Logger2.log("SCS", "doTranslate - onFailure : $exceptionMessage", null)
            withContext(Dispatchers.Main) { collector.fail() }
        }
    }
}
