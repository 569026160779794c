/*
 * Defines an abstract date and time entity extractor whose companion object holds a factory and a
 * set of static helpers. createExtractor takes a language and a resource path, calls
 * listSupportedLanguages to scan the path for per-language rule files, and stores the result in
 * the shared supportedLanguages list. It then returns a Korean or Chinese extractor backed by a
 * native library, each with a generic ExtractorEuT fallback, or a plain ExtractorEuT for any other
 * listed language. The remaining helpers are independent of it: tag-prefixed logging, library path
 * candidates, file deletion, saving and downloading, SHA-256 hashing, theme attribute lookups,
 * screen-size ratios, and range and clamp checks.
 */
package app.exchange2

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent

import app.result.BasicEntityResult
import app.util.SystemSeparators

import com.samsung.android.intelligence.service.informationextraction.entity.ExtractorCn
import com.samsung.android.intelligence.service.informationextraction.entity.ExtractorEuT
import com.samsung.android.intelligence.service.informationextraction.entity.ExtractorKr
import com.samsung.android.service.airviewdictionary.ui.settings.TranslateSettingsActivity

import java.util.function.Function as Transform

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import logging.Logger2

import sem.SemCompat

/**
 * Subclasses must implement extract; the open hooks below default to false or do nothing, so a
 * subclass reports itself available or enabled only by overriding them.
 */
abstract class BasicEntityExtractor {

    /**
     * The date and time entities found in text, relative to now; null when the language is not
     * supported.
     */
    abstract fun extract(text: String, now: Date): BasicEntityResult?

    open fun isAvailable(): Boolean {
        return false
    }

    open fun onReset() {}

    open fun consumeKeyEvent(keyEvent: KeyEvent?): Boolean {
        return false
    }

    open fun isEnabled(): Boolean {
        return false
    }

    open fun isAnimating(): Boolean {
        return false
    }

    companion object {
        const val defaultFlag = 0

        /**
         * Rewritten by every createExtractor call that gets non-null arguments, so it holds the
         * languages of the last resource path scanned, not of all paths seen.
         */
        var supportedLanguages: ArrayList<String>? = null

        // Returns the last value reached when stepping from start towards end with the given step.
        fun adjustRangeEnd(
            start: Int,
            end: Int,
            step: Int
        ): Int {
            // The result starts at end and moves back towards start by the distance end lies past
            // the last step boundary; when start is already at or beyond end in the step's
            // direction, end is returned unchanged.
            var last = end
            if (step > 0) {
                if (start < end) {
                    // Both remainders are normalised into 0..step-1, because Kotlin's % keeps the
                    // sign of the dividend. Example: start 0, end 10, step 3 gives endMod 1,
                    // startMod 0, difference 1, so the result is 9, matching 0, 3, 6, 9.
                    val endRemainder = end % step
                    val endMod = if (endRemainder < 0) endRemainder + step else endRemainder
                    val startRemainder = start % step
                    val difference = (endMod - (if (startRemainder < 0) startRemainder + step else startRemainder)) % step
                    last -= if (difference < 0) difference + step else difference
                }
            } else {
                // Reached only when step is not positive, so this check fires only for a step of
                // zero.
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                if (start > end) {
                    // Mirrors the positive case with the step negated. Example: start 10, end 0,
                    // step -3 gives startMod 1, endMod 0, difference 1, so the result is 0 + 1 =
                    // 1, matching 10, 7, 4, 1.
                    val negativeStep = -step
                    val startRemainder = start % negativeStep
                    val startMod = if (startRemainder < 0) startRemainder + negativeStep else startRemainder
                    val endRemainder = end % negativeStep
                    val difference = (startMod - (if (endRemainder < 0) endRemainder + negativeStep else endRemainder)) % negativeStep
                    last += if (difference < 0) difference + negativeStep else difference
                }
            }
            return last
        }

        fun getLibraryCandidates(): Array<String> {
            val arrayList = ArrayList<String>()
            // System.mapLibraryName adds the platform prefix and suffix, so each candidate is lib,
            // an ABI and that file name, joined with SystemSeparators.fileSeparator.
            val mapLibraryName = System.mapLibraryName("SDKRecognitionText")
            val mode = SystemSeparators.mode
            // Mode 1 puts the device's 32-bit ABIs first and mode 2 its 64-bit ABIs, giving them
            // priority in the order. The full SUPPORTED_ABIS list is still appended afterwards, so
            // an ABI can appear twice.
            if (mode == 1) {
                val abis32 = Build.SUPPORTED_32_BIT_ABIS
                for (abi in abis32) {
                    arrayList.add("lib" + SystemSeparators.fileSeparator + abi + SystemSeparators.fileSeparator + mapLibraryName)
                }
            } else if (mode == 2) {
                val abis64 = Build.SUPPORTED_64_BIT_ABIS
                for (abi in abis64) {
                    arrayList.add("lib" + SystemSeparators.fileSeparator + abi + SystemSeparators.fileSeparator + mapLibraryName)
                }
            }
            val abis = Build.SUPPORTED_ABIS
            for (abi in abis) {
                arrayList.add("lib" + SystemSeparators.fileSeparator + abi + SystemSeparators.fileSeparator + mapLibraryName)
            }
            return arrayList.toTypedArray()
        }

        fun getTAG(tag: String?): String {
            // Any existing prefix is stripped before one is added, so "ScsApi@Foo" and "Foo" both
            // become "ScsApi@Foo", and a null tag becomes just the prefix.
            return "ScsApi@" + (tag?.replace("ScsApi@", "") ?: "")
        }

        @JvmStatic
        fun logInfo(
            tag: String?,
            message: String
        ) {
            Log.i(getTAG(tag), message)
        }

        fun logDebug(
            tag: String?,
            message: String
        ) {
            Log.d(getTAG(tag), message)
        }

        @JvmStatic
        fun logError(
            tag: String?,
            message: String
        ) {
            Log.e(getTAG(tag), message)
        }

        fun logWarning(tag: String?, message: String) {
            Log.w(getTAG(tag), message)
        }

        /**
         * Only direct children are deleted. File.delete does not remove a non-empty directory, so
         * a child directory that still holds files stays, and the parent's own delete then fails
         * and is logged as a warning.
         */
        fun deleteLibDirectory(file: File) {
            try {
                val listFiles = file.listFiles()
                if (listFiles != null) {
                    for (child in listFiles) {
                        if (!child.delete()) {
                            Log.e("a", "Failed to remove " + child.absolutePath)
                        }
                    }
                }
                if (!file.delete()) {
                    Log.w("a", "Failed to remove " + file.absolutePath)
                }
            } catch (e: Exception) {
                // Any exception, such as a SecurityException, is logged and swallowed, so callers
                // never see a failure.
                Log.e("a", "Failed to remove old libs, ", e)
            }
        }

        fun saveBytesToFile(
            context: Context,
            bytes: ByteArray,
            fileName: String?
        ) {
            var fileOutputStream: FileOutputStream? = null
            try {
                // MODE_PRIVATE replaces any existing file of that name in the app's private files
                // directory. An IOException is logged and not rethrown, so a failed write is
                // invisible to the caller.
                fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)
                fileOutputStream?.write(bytes)
            } catch (e: IOException) {
                Logger2.error("Connection", e.message, null)
            } finally {
                // The stream is closed in finally so it is released even when the write throws; a
                // failure on close is only logged.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close()
                    } catch (closeError: IOException) {
                        Logger2.info("Connection", "IOException : $closeError", null)
                    }
                }
            }
        }

        fun getSettingsRatio(
            translateSettingsActivity: TranslateSettingsActivity,
            resId: Int,
            mode: Int
        ): Float {
            val typedValue = TypedValue()
            translateSettingsActivity.resources.getValue(resId, typedValue, true)
            var ratio = typedValue.float
            val configuration = translateSettingsActivity.resources.configuration
            // Below the size thresholds, or on any screen narrower than 960dp that fails them, the
            // raw resource float is returned untouched.
            if ((configuration.smallestScreenWidthDp <= 411 || configuration.screenHeightDp < 411) && configuration.screenWidthDp < 960) {
                return ratio
            }
            val resources = translateSettingsActivity.resources
            val screenWidthDp = resources.configuration.screenWidthDp
            // The dimension is converted from pixels to dp by dividing by density, so it is in the
            // same unit as screenWidthDp.
            val dimension =
                resources.getDimension(2131166617) / resources.displayMetrics.density
            // For widths from 589 to 959dp, mode 1 grows the ratio and mode 2 gives a margin from
            // the same term; other modes keep the resource value. Example: dimension 24dp at width
            // 600dp gives 24 / 600 * 2 = 0.08, so mode 1 yields 0.94 and mode 2 yields (0.14 -
            // 0.08) / 2 = 0.03.
            if (screenWidthDp in 589..959) {
                if (mode == 1) {
                    ratio = (((dimension / screenWidthDp) * 2.0f) + 0.86f)
                } else if (mode != 2) {
                    return ratio
                } else {
                    ratio = (0.13999999f - ((dimension / screenWidthDp) * 2.0f)) / 2.0f
                }
            } else if (screenWidthDp < 960) {
                return ratio
            } else {
                // From 960dp up, f is a fraction of the width; mode 2 returns half of the
                // remainder, 1 - f. Example: dimension 24 at width 1200 gives f = 888 / 1200 =
                // 0.74, so mode 2 yields 0.13.
                val f = ((dimension * 2.0f) + 840.0f) / screenWidthDp
                if (mode != 2) {
                    ratio = f
                } else {
                    ratio = (1.0f - f) / 2.0f
                }
            }
            return ratio
        }

        @JvmStatic
        fun listSupportedLanguages(rscPath: String?): ArrayList<String> {
            val arrayList = ArrayList<String>()
            val file = File("$rscPath/tie_res_eut")
            if (!file.exists() || !file.isDirectory) {
                Log.i(
                    "BasicEntityExtractor",
                    "[getSupportedLanguages() failed] No resource directory in input rscPath \"$rscPath\""
                )
                return arrayList
            }
            val listFiles = file.listFiles()!!
            for (child in listFiles) {
                val name = child.name
                // Length over 10 ensures at least one character lies between the six-character
                // "rules-" prefix and the last four characters. Example: "rules-EN.txt" yields
                // "EN". Each code is added once, however many files share it.
                if (name.length > 10 && name.startsWith("rules-") && name.contains(".txt")) {
                    val substring = name.substring(6, name.length - 4)
                    if (!arrayList.contains(substring)) {
                        arrayList.add(substring)
                    }
                }
            }
            return arrayList
        }

        @JvmStatic
        fun createExtractor(
            language: String?,
            libPath: String?,
            rscPath: String?
        ): BasicEntityExtractor? {
            Log.i(
                "BasicEntityExtractor",
                "[createExtractor called] with language : $language, libPath : $libPath, rscPath : $rscPath"
            )
            // All three arguments must be non-null; otherwise nothing is scanned and
            // supportedLanguages keeps its old value.
            if (language == null || libPath == null || rscPath == null) {
                Log.i(
                    "BasicEntityExtractor",
                    "[createExtractor fail] one or more of the parameters is null. Return null for createExtractor"
                )
                return null
            }
            supportedLanguages = listSupportedLanguages(rscPath)
            // The code is uppercased with the default locale, so the check against the scanned
            // codes is case-insensitive on the caller's side only; the file names must already be
            // uppercase to match.
            val uppercase = language.uppercase(Locale.getDefault())
            val languages = supportedLanguages
            if (languages != null && languages.contains(uppercase)) {
                if (uppercase.compareTo("KO") == 0) {
                    val extractorKr = ExtractorKr()
                    // resourceDir stays null until System.loadLibrary returns. That call throws
                    // UnsatisfiedLinkError if the native library is missing, and the error
                    // propagates out of createExtractor.
                    extractorKr.resourceDir = null
                    Log.i("ExtractorKr", "ExtractorKr contructor started")
                    System.loadLibrary("ExtractorKr")
                    extractorKr.resourceDir = rscPath
                    // The fallback is a generic extractor built for the same language and resource
                    // path.
                    extractorKr.fallbackExtractor = ExtractorEuT(uppercase, rscPath)
                    Log.i("ExtractorKr", "ExtractorKr contructor ended")
                    return extractorKr
                }
                if (uppercase.compareTo("ZH") == 0) {
                    val extractorCn = ExtractorCn()
                    extractorCn.resourceDir = null
                    Log.i("ExtractorCn", "ExtractorCn contructor started")
                    System.loadLibrary("ExtractorCn")
                    extractorCn.resourceDir = rscPath
                    extractorCn.fallbackExtractor = ExtractorEuT(uppercase, rscPath)
                    Log.i("ExtractorCn", "ExtractorCn contructor ended")
                    return extractorCn
                }
                // Any supported language other than KO and ZH gets the generic extractor directly,
                // with no native library.
                return ExtractorEuT(uppercase, rscPath)
            }
            Log.i("BasicEntityExtractor", "[createExtractor fail] $uppercase is not supported langauges.")
            return null
        }

        fun isFromSource(event: MotionEvent, source: Int): Boolean {
            // True only when every bit of source is set in the event's source, so a combined mask
            // needs all of its bits present.
            return (event.source and source) == source
        }

        fun requireThemeAttribute(attr: Int, context: Context, componentName: String?): TypedValue {
            val typedValue: TypedValue? = resolveThemeAttribute(context, attr)
            if (typedValue != null) {
                return typedValue
            }
            // The message names the component and the attribute's resource name, so the missing
            // theme attribute can be identified from the exception alone.
            throw IllegalArgumentException(
                String.format(
                    "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                    componentName,
                    context.resources.getResourceName(attr)
                )
            )
        }

        fun isPopOver(configuration: Configuration): Boolean {
            return SemCompat.semIsPopOver(configuration)
        }

        fun resolveThemeAttribute(context: Context, attr: Int): TypedValue? {
            val typedValue = TypedValue()
            // The final true resolves references, so an attribute pointing to another resource
            // yields that resource's value.
            if (context.theme.resolveAttribute(attr, typedValue, true)) {
                return typedValue
            }
            return null
        }

        fun getBooleanThemeAttribute(context: Context, attr: Int, defaultValue: Boolean): Boolean {
            val resolved = resolveThemeAttribute(context, attr)
            // Only a value of boolean type is read; a resolved value of any other type falls back
            // to defaultValue, as does an unresolved one.
            return if (resolved != null && resolved.type == TypedValue.TYPE_INT_BOOLEAN) {
                resolved.data != 0
            } else defaultValue
        }

        fun clampInt(value: Int, min: Int, max: Int): Int {
            // min is checked first, so if min exceeds max, a value below min returns min and any
            // other value returns max.
            if (value < min) {
                return min
            }
            return if (value > max) max else value
        }

        fun clampFloat(value: Float, min: Float, max: Float): Float {
            if (value < min) {
                return min
            }
            return if (value > max) max else value
        }

        fun sha256Hex(data: String?): String? {
            if (data == null) return null
            return try {
                val digest = MessageDigest.getInstance("SHA-256")
                digest.update(data.toByteArray(StandardCharsets.UTF_8))
                val hashBytes = digest.digest()
                // BigInteger with signum 1 treats the digest as positive, and %064x pads with
                // leading zeros, so the result is always 64 hex characters.
                String.format(Locale.US, "%064x", BigInteger(1, hashBytes))
            } catch (e: NoSuchAlgorithmException) {
                Logger2.logError("Utils", "failed to hash : " + e.message, null)
                null
            }
        }

        /**
         * fromIndex is inclusive and toIndex exclusive. No bounds check is done here;
         * checkRangeBounds performs that check.
         */
        fun <T> clearRange(array: Array<T?>, fromIndex: Int, toIndex: Int) {
            for (index in fromIndex until toIndex) {
                array[index] = null
            }
        }

        fun addSuppressedException(throwable: Throwable, exception: Throwable) {
            // Throwable.addSuppressed throws IllegalArgumentException when a throwable is added to
            // itself, so identical references are skipped.
            if (throwable !== exception) {
                throwable.addSuppressed(exception)
            }
        }

        @Throws(IOException::class)
        fun appendValue(sb: StringBuilder, obj: Any?, transform: Transform<Any?, *>?) {
            if (transform != null) {
                // The transform's result must be a CharSequence or null, or the cast throws
                // ClassCastException. A null object or null result is appended by StringBuilder as
                // the text "null".
                sb.append(transform.apply(obj) as CharSequence?)
            } else if (obj == null || obj is CharSequence) {
                sb.append(obj as CharSequence?)
            } else if (obj is Char) {
                sb.append(obj)
            } else {
                sb.append(obj.toString())
            }
        }

        fun checkRangeBounds(fromIndex: Int, toIndex: Int, size: Int) {
            // Bounds are checked before order, so fromIndex -1 with toIndex -2 raises
            // IndexOutOfBoundsException rather than IllegalArgumentException.
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            } else if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun downloadFile(context: Context, url: String, fileName: String): String? {
            val httpURLConnection = URL(url).openConnection() as HttpURLConnection
            // Only the connect phase has a 6000 ms timeout; reads use the connection's default.
            httpURLConnection.connectTimeout = 6000
            httpURLConnection.requestMethod = "GET"
            // Any status other than 200 skips the body, disconnects and returns null. Errors from
            // opening the URL or connecting propagate as IOException.
            if (httpURLConnection.responseCode == HttpURLConnection.HTTP_OK) {
                Logger2.info("Connection", "connection successful", null)
                httpURLConnection.inputStream.use { inputStream ->
                    val buffer = ByteArray(100000)
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    while (true) {
                        val read = inputStream.read(buffer)
                        if (read != -1) {
                            byteArrayOutputStream.write(buffer, 0, read)
                        } else {
                            inputStream.close()
                            byteArrayOutputStream.close()
                            val byteArray = byteArrayOutputStream.toByteArray()
                            // The raw bytes are saved to the private file before the same bytes
                            // are decoded as UTF-8 and returned.
                            saveBytesToFile(context, byteArray, fileName)
                            return String(byteArray, StandardCharsets.UTF_8)
                        }
                    }
                }
            }
            httpURLConnection.disconnect()
            return null
        }

    }
}
