/*
 * Three ways to start a coroutine, each on a fresh CoroutineScope tied to no lifecycle. The first
 * runs task on the IO dispatcher and passes its value to callback on Main, and the second runs
 * TranslateTask.translate on IO with the new scope. The third runs task on Main. Each returns its
 * Job, which is the caller's only handle for cancelling.
 */
package seldalin.translation

import app.translate.TranslateTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Starts the on-device translator's client tasks: each runs in the background and hands its
 * result to a callback on the main thread, or runs on the main thread.
 */
object ScsTasks {
    @JvmStatic
    fun launch(task: suspend CoroutineScope.() -> Any?, callback: (Any?) -> Any?): Job =
        CoroutineScope(Dispatchers.Main).launch { callback(withContext(Dispatchers.IO, task)) }

    @JvmStatic
    fun launch(task: TranslateTask): Job = CoroutineScope(Dispatchers.IO).launch { task.translate(this) }

    @JvmStatic
    fun launchOnMain(task: suspend CoroutineScope.() -> Any?): Job = CoroutineScope(Dispatchers.Main).launch { task() }
}
