/*
 * Collects standalone top-level helpers, compiled into one Java class under the name set by the
 * file annotation, and sharing no state. Several look up platform members by name through
 * reflection: a static asInterface method, the ServiceManager getService method, and a TextView
 * button-shape setter. The asInterface and setter lookups log or skip a missing member, while the
 * getService and unbox lookups throw. Other helpers convert between Kotlin and Java class objects
 * and between primitive and wrapper classes, read receiver types from reflection descriptors,
 * choose an installed TTS engine, broadcast usage-log data to a fixed package, and toggle the
 * keep-screen-on window flag.
 */
@file:JvmName("SeldaLinUtils")

package app.seldalin.util

import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import app.ui.SupportedLanguageRepository
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService
import java.lang.annotation.Annotation
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import logging.Logger2
import reflection.ReflectionUtils
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.KClass

fun getSpenGestureService(binder: IBinder?): SupportedLanguageRepository {
    val paramTypes = arrayOf<Class<*>>(IBinder::class.java)
    val args = arrayOf<Any?>(binder)
    var service: Any? = null
    // Looks up a method named asInterface that takes one IBinder; a null result is only logged,
    // and the repository is still returned below.
    val method = LocaleUtils.findMethod("asInterface", paramTypes)
    if (method == null) {
        Logger2.info("ClassReflectorUtils", "method is null", null)
    } else {
        try {
            // The null receiver makes this a static call. If it throws either exception, the
            // failure is only logged and service stays null.
            val result = method.invoke(null, *args)
            Logger2.info("ClassReflectorUtils", method.name + " is called", null)
            service = result
        } catch (invocationTargetException: InvocationTargetException) {
            Logger2.info("ClassReflectorUtils", method.name + " invoke InvocationTargetException", null)
        } catch (illegalAccessException: IllegalAccessException) {
            Logger2.info("ClassReflectorUtils", method.name + " invoke IllegalAccessException", null)
        }
    }
    // The repository is built whether or not the call succeeded, so callers get languages equal to
    // the returned interface object or to null.
    val repository = SupportedLanguageRepository(0)
    LocaleUtils.loadClass("com.samsung.android.content.smartclip.ISpenGestureService")
    repository.languages = service
    return repository
}

// Tests the bit at [index] in an array of packed 32-bit words.
fun isBitSet(arr: IntArray, index: Int): Boolean {
    // Word index is index / 32 and bit position is index mod 32; for example, index 37 reads word
    // 1 and tests mask 1 shl 5 = 32.
    return (arr[index shr 5] and (1 shl (index and 0x1f))) != 0
}

fun Annotation.getAnnotationClass(): KClass<*> =
        annotationType().toKClass()

fun getPropertyType(descriptor: CallableMemberDescriptor): KotlinType? {
    val extensionReceiver = descriptor.extensionReceiverParameter
    val dispatchReceiver = descriptor.dispatchReceiverParameter

    // The extension receiver takes priority; a dispatch receiver's own type is used only for a
    // ConstructorDescriptor, otherwise the type comes from the containing ClassDescriptor.
    return if (extensionReceiver != null) {
        extensionReceiver.type
    } else if (dispatchReceiver != null) {
        if (descriptor is ConstructorDescriptor) {
            dispatchReceiver.type
        } else {
            val containingDeclaration = descriptor.containingDeclaration
            if (containingDeclaration is ClassDescriptor) {
                // With no extension receiver and a non-constructor member, the type comes from the
                // enclosing class's default type rather than from the receiver parameter itself.
                containingDeclaration.defaultType
            } else {
                null
            }
        }
    } else {
        null
    }
}

fun KClass<*>.toJavaClass(): Class<*> = this.java

fun KClass<*>.toWrapperClass() : Class<*> {
    val clazz = this.java

    // Reference classes such as String are returned unchanged; only primitive classes are mapped
    // to their boxed form.
    if (!clazz.isPrimitive) {
        return clazz
    }

    var resultClazz : Class<*> = clazz

    // For example, Int::class.java is the primitive int, so it maps to java.lang.Integer; a
    // primitive name not listed keeps the original class.
    when (clazz.name) {
        "boolean" -> { resultClazz = Boolean::class.javaObjectType }
        "byte"    -> { resultClazz = Byte::class.javaObjectType }
        "char"    -> { resultClazz = Char::class.javaObjectType }
        "double"  -> { resultClazz = Double::class.javaObjectType }
        "float"   -> { resultClazz = Float::class.javaObjectType }
        "int"     -> { resultClazz = Int::class.javaObjectType }
        "long"    -> { resultClazz = Long::class.javaObjectType }
        "short"   -> { resultClazz = Short::class.javaObjectType }
        "void"    -> { resultClazz = Void::class.javaObjectType }
    }

    return resultClazz
}

fun KClass<*>.toPrimitiveClass() : Class<*>? {
    val clazz = this.java

    if (clazz.isPrimitive) {
        return clazz
    }

    // A non-primitive class that is not one of these wrappers yields null, so String::class
    // returns null, while Integer returns the primitive int class.
    return when (clazz.name) {
        "java.lang.Boolean"   -> Boolean::class.java
        "java.lang.Byte"      -> Byte::class.java
        "java.lang.Character" -> Char::class.java
        "java.lang.Double"    -> Double::class.java
        "java.lang.Float"     -> Float::class.java
        "java.lang.Integer"   -> Int::class.java
        "java.lang.Long"      -> Long::class.java
        "java.lang.Short"     -> Short::class.java
        "java.lang.Void"      -> Void.TYPE
        else -> null
    }
}

fun Class<*>.toKClass(): KClass<*> = this.kotlin

fun findTtsEnginePackage(context: Context): String? {
    // The engine list is read from a short-lived instance with no init listener, which is shut
    // down before the list is searched.
    val textToSpeech = TextToSpeech(context, null)
    val list = textToSpeech.getEngines()
    textToSpeech.shutdown()
    if (list == null) {
        return null
    }
    // Two separate passes set a preference: any name containing the first substring wins over
    // every name containing the second, whatever their order in the list.
    for (engineInfo in list) {
        val name = engineInfo.name!!
        if (name.contains("google")) {
            return name
        }
    }
    for (engineInfo1 in list) {
        val name = engineInfo1.name!!
        if (name.contains("samsung")) {
            return name
        }
    }
    // Reached only when neither substring matched; every engine name is logged before returning
    // null.
    Logger2.info("TtsUtils", "getTtsPackageName : There is no available TTS engine. cnt=" + list.size, null)
    for (engineInfo2 in list) {
        Logger2.logWithValue("getTtsPackageName : dump - ", engineInfo2.name, "TtsUtils", null)
    }
    return null
}

fun getUnboxMethod(jClass: Class<*>, descriptor: CallableMemberDescriptor): Method {
    try {
        // getDeclaredMethod searches only methods declared on jClass itself, not inherited ones,
        // for a no-argument method with this exact name.
        return jClass.getDeclaredMethod("unbox-impl")
    } catch (e: NoSuchMethodException) {
        // A missing unbox method becomes KotlinReflectionInternalError with the class and descriptor in the message.
        throw KotlinReflectionInternalError("No unbox method found in inline class: $jClass (calling $descriptor)")
    }

}

/**
 * Class.forName throws ClassNotFoundException if the class is absent, NoSuchMethodException is
 * thrown below when no overload fits, and invoke can throw the last two exceptions.
 */
@Throws(ClassNotFoundException::class, NoSuchMethodException::class, `InvocationTargetException`::class, `IllegalAccessException`::class)
fun callServiceManagerGetService(vararg args: Any?): Any? {
    // Resolve the class.
    val serviceManagerClass = Class.forName("android.os.ServiceManager")

    // Build the parameter type list.
    val paramTypes = arrayOfNulls<Class<*>>(args.size)
    for (i in args.indices) {
        // Check for primitives.
        val arg = args[i]
        // Boxed numbers, chars and booleans are mapped to primitive classes so that getMethod can
        // match signatures declared with primitives; an Int argument yields int.class.
        when (arg) {
            is Int -> paramTypes[i] = Int::class.java
            is Long -> paramTypes[i] = Long::class.java
            is Short -> paramTypes[i] = Short::class.java
            is Byte -> paramTypes[i] = Byte::class.java
            is Char -> paramTypes[i] = Char::class.java
            is Boolean -> paramTypes[i] = Boolean::class.java
            is Float -> paramTypes[i] = Float::class.java
            is Double -> paramTypes[i] = Double::class.java
            else -> paramTypes[i] = arg!!.javaClass
        }
    }

    // Resolve the method.
    var method: Method? = null
    try {
        // getMethod needs an exact match of public parameter types, so an argument whose class is
        // a subtype of the declared parameter fails here and falls through to the search.
        method = serviceManagerClass.getMethod("getService", *paramTypes)
    } catch (e: NoSuchMethodException) {
        // If we fail, search for a matching method.
        for (m in serviceManagerClass.methods) {
            // method holds each candidate while it is checked; the reset at the end of the loop
            // clears it unless the break below exits the loop with it still set.
            method = m
            if ("getService" == m.name) {
                val methodParamTypes = m.parameterTypes
                // Only getService overloads with the same argument count are checked.
                if (methodParamTypes.size == args.size) {
                    var bail = false
                    for (i in methodParamTypes.indices) {
                        // If a parameter type is primitive, we have to check it by name since
                        // we cannot tell which primitive type the boxed argument represents.
                        if (methodParamTypes[i].isPrimitive) {
                            // paramTypes already holds a primitive class for boxed arguments, so
                            // comparing names such as "int" checks the exact primitive kind.
                            if (methodParamTypes[i].name != paramTypes[i]!!.name) {
                                bail = true
                                break
                            }
                        } else {
                            // The parameter type is an object type.  If the argument is
                            // null-valued, just trust it matches.  Otherwise, make sure the
                            // the argument is an instance of the parameter type.
                            val arg = args[i]
                            // For example, a String argument matches a CharSequence or Object
                            // parameter, while a null argument matches any reference parameter.
                            if (arg != null && !methodParamTypes[i].isInstance(arg)) {
                                bail = true
                                break
                            }
                        }
                    }

                    // Conditions were satisfied.
                    if (!bail) {
                        break
                    }
                }
            }
            method = null
        }
    }

    // Reaching this with null means neither the exact lookup nor the scan found a usable overload.
    if (method == null) {
        throw NoSuchMethodException("Could not find " + serviceManagerClass.name + ".getService() method")
    }

    // Invoke the method.
    return method.invoke(null, *args)
}

fun walkToRootView(ic: InputConnection?, editorInfo: EditorInfo?, view: TextView?) {
    if (ic != null && editorInfo!!.hintText == null) {
        var rootView = view!!.parent

        while (rootView is View) {
            rootView = rootView.parent
        }
    }
}

fun removeWhitespace(word: String): String {
    val strBuilder = StringBuilder()
    // Character.isWhitespace drops spaces, tabs and line breaks, so "a b\tc" becomes "abc"; a
    // no-break space is not whitespace by that test and is kept.
    for (c in word.toCharArray()) {
        if (!Character.isWhitespace(c)) {
            strBuilder.append(c)
        }
    }

    return strBuilder.toString()
}

fun setButtonShapeEnabled(view: TextView, enabled: Boolean) {
    val paramTypes = arrayOf<Class<*>>(java.lang.Boolean.TYPE)
    // The lookup asks for the one-boolean overload; if it is not found, the call is skipped
    // without any log.
    val method = ReflectionUtils.findMethod(TextView::class.java, "hidden_semSetButtonShapeEnabled", paramTypes)
    if (method != null) {
        ReflectionUtils.invokeMethod(view, method, enabled)
    }
}

fun setButtonShapeEnabledWithValue(view: TextView, enabled: Boolean, value: Int) {
    val paramTypes = arrayOf<Class<*>>(java.lang.Boolean.TYPE, java.lang.Integer.TYPE)
    // Same method name as above but with a (boolean, int) signature, so this finds a different
    // overload; it is likewise skipped when absent.
    val method = ReflectionUtils.findMethod(TextView::class.java, "hidden_semSetButtonShapeEnabled", paramTypes)
    if (method != null) {
        ReflectionUtils.invokeMethod(view, method, enabled, value)
    }
}

fun sendFeatureLog(context: Context, str: String?, extra: String?) {
    Logger2.debug("FeatureLogging", "General Log", null)
    val contentValues = ContentValues()
    contentValues.put("app_id", "com.samsung.android.service.airviewdictionary")
    contentValues.put("feature", str)
    // A null or empty extra is left out of the values entirely instead of being stored as empty.
    if (extra != null && !extra.isEmpty()) {
        contentValues.put("extra", extra)
    }
    val intent = Intent()
    intent.action = "com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY"
    intent.putExtra("data", contentValues)
    // Naming the package limits delivery to receivers in that package.
    intent.setPackage("com.samsung.android.providers.context")
    context.sendBroadcast(intent)
}

fun sendStatusLog(service: `SeldaLinDictionaryService`?, str: String?, extra: String?) {
    Logger2.debug("FeatureLogging", "Status Log", null)
    val contentValues = ContentValues()
    contentValues.put("app_id", "com.samsung.android.service.airviewdictionary")
    contentValues.put("feature", str)
    // Unlike the feature log, extra is always put here, even when it is null.
    contentValues.put("extra", extra)

    val intent = Intent()
    intent.action = "com.samsung.android.providers.context.log.action.REPORT_APP_STATUS_SURVEY"
    intent.putExtra("data", contentValues)
    intent.setPackage("com.samsung.android.providers.context")
    (service as Context).sendBroadcast(intent)
}

fun setKeepScreenOnFlag(context: SeldaLinDictionaryService?, window: Window?, flagEnable: Boolean) {
    Logger2.debug("CommonUtils", "setWindowKeepScreenOnFlag : " + flagEnable, null)
    // Both null checks return before any window attribute is touched, leaving the flag as it was.
    if (context == null) {
        Logger2.info("CommonUtils", "setWindowFlagEnable : context is null", null)
        return
    }
    if (window == null) {
        Logger2.info("CommonUtils", "setWindowFlagEnable : window is null", null)
        return
    }

    val layoutParams = window!!.getAttributes()
    if (flagEnable) {
        // Only the keep-screen-on bit changes: enabling ORs it in, and disabling ANDs with its
        // inverse, so every other flag set before the call stays set.
        layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
    } else {
        layoutParams.flags = layoutParams.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.inv()
    }
    window!!.setAttributes(layoutParams)
    val wm = (context as Context).getSystemService(Context.WINDOW_SERVICE) as WindowManager
    try {
        // updateViewLayout throws IllegalArgumentException when the decor view is not attached to
        // this window manager; that case is only logged, after the attributes have already been
        // set on the window.
        wm.updateViewLayout(window.getDecorView(), layoutParams)
    } catch (exception: IllegalArgumentException) {
        Logger2.info("CommonUtils", "setWindowFlagEnable : e = $exception", null)
    }

}


