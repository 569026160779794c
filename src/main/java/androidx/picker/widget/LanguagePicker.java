/*
 * Bundles several small helpers into one class, where the int kind chosen at construction decides
 * what the untyped target field holds. Each method casts target to the type it needs: a language
 * controller, a hover monitor, a Lock, a reflective Constructor or Type, or a Map. A method called
 * on an instance whose target has another type fails with a ClassCastException. The constructors
 * are the only place where kind and target are paired.
 */
package androidx.picker.widget;







import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;



import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;
import com.samsung.android.service.airviewdictionary.widget.CommonTranslateDummyActivity;
import com.samsung.android.service.airviewdictionary.widget.WebViewDummyActivity;

import feature.FeatureConfig;


import hover.HoverMonitor;

import seldalin.LogEncryptUtils;
import seldalin.SeldaLinUtils;
import seldalin.hover.HoverEventRunnable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.locks.Lock;

import logging.Logger2;




import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.storage.SimpleLock;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;


import settings.SettingKey;

import app.ui2.LanguageController;




/**
 * One instance can serve as a Gson object constructor and as a Kotlin lock, but only the methods
 * that match its target work.
 */
public class LanguagePicker implements ObjectConstructor<Object>, SimpleLock {
    /**
     * Set once by a constructor. Only construct and toString branch on it.
     */
    public final int kind;
    /**
     * Not final, so code that uses the public field can swap the target after construction.
     */
    public Object target;

    /**
     * Stores both values as given, with no check that target fits kind.
     */
    public LanguagePicker(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 8 leaves target null, and kind 18 gets a fixed SettingKey array. Every other value gets
     * an empty Stack, so new LanguagePicker(3) holds a Stack.
     */
    public LanguagePicker(int kind) {
        this.kind = kind;
        switch (kind) {
            case 8:
                return;
            case 18:
                // Each entry pairs an int with a settings name, and the last name is the same
                // setting that isTalkBackEnabled reads.
                this.target = new SettingKey[]{new SettingKey(1, "finger_magnifier"), new SettingKey(2, "accessibility_display_magnification_enabled"), new SettingKey(2, "accessibility_display_magnification_navbar_enabled"), new SettingKey(2, "enabled_accessibility_services")};
                return;
            default:
                this.target = new Stack();
                return;
        }
    }

    /**
     * The Kotlin intrinsic throws on a null lock before anything is stored, so kind 17 always
     * holds a non-null Lock.
     */
    public LanguagePicker(Lock lock) {
        this.kind = 17;
        Intrinsics.checkNotNullParameter(lock, "lock");
        this.target = lock;
    }

    /**
     * Kind 9 holds a translator built from the service, after the same null check.
     */
    public LanguagePicker(SeldaLinDictionaryService seldaLinDictionaryService) {
        this.kind = 9;
        Intrinsics.checkNotNullParameter(seldaLinDictionaryService, "context");
        this.target = new com.samsung.android.sdk.scs.ai.translation.NeuralTranslator(seldaLinDictionaryService);
    }

    /**
     * The setting is read as one string. A match is a plain substring test against either of two
     * component names, and a null setting counts as no match.
     */
    public static boolean isTalkBackEnabled(SeldaLinDictionaryService seldaLinDictionaryService) {
        String enabledServices = Settings.Secure.getString(seldaLinDictionaryService.getContentResolver(), "enabled_accessibility_services");
        return (enabledServices != null && enabledServices.contains("com.samsung.android.accessibility.talkback/com.samsung.android.marvin.talkback.TalkBackService")) || ((enabledServices = Settings.Secure.getString(seldaLinDictionaryService.getContentResolver(), "enabled_accessibility_services")) != null && enabledServices.contains("com.google.android.marvin.talkback/com.google.android.marvin.talkback.TalkBackService"));
    }

    /**
     * The target must be a LanguageController. The shown translation is dismissed before any
     * activity is launched. On-device (SCS) results go to the interpreter, others to the web view,
     * and only the web-view path sets the web-view flag.
     */
    public void showWebView(String url, String title, String sourceLanguage, String targetLanguage, String content) {
        Logger2.debug("UiController", "onShowWebView", null);
        LanguageController controller = (LanguageController) this.target;
        if (!SeldaLinUtils.isScsMode(controller.context)) {
            Logger2.debug("UiController", "setWebViewVisibility : visibility : true", null);
            controller.webViewVisible = true;
        }
        controller.dismiss();
        // The feature log is sent only when survey mode is on and the controller has a context.
        boolean loggingEnabled = FeatureConfig.surveyMode;
        Context context = controller.context;
        if (loggingEnabled && context != null) {
            app.seldalin.util.SeldaLinUtils.sendFeatureLog(context, "ADDI", null);
        }
        if (SeldaLinUtils.isScsMode(context)) {
            Logger2.info("UiController", "CommonTranslateDummyActivity : sourceLanguage - " + sourceLanguage + ", targetLanguage - " + targetLanguage);
            // The content is logged only through the encrypting logger, while the language codes
            // go to the plain log.
            LogEncryptUtils.encryptLog("onShowWebView", content);
            Intent intent = new Intent(context, CommonTranslateDummyActivity.class);
            intent.putExtra("content", content);
            intent.putExtra("source_language_code", sourceLanguage);
            intent.putExtra("target_language_code", targetLanguage);
            // NEW_TASK is required when starting an activity from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            // This branch passes only the URL and title, so the language and content arguments are
            // ignored here.
            Intent intent2 = new Intent(context, WebViewDummyActivity.class);
            intent2.putExtra("URL", url);
            intent2.putExtra("browserTitle", title);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only this launch catches ActivityNotFoundException and logs it. A failed launch in
            // the other branch propagates to the caller.
            try {
                context.startActivity(intent2);
            } catch (ActivityNotFoundException e) {
                Logger2.error("UiController", "onShowWebView : Failed to launch activity. e=" + e, e);
            }
        }
    }

    /**
     * The runnable gets this picker and the three ints unchanged, and runs later on the thread of
     * the monitor's handler rather than inside this call.
     */
    public void postHoverEvent(int first, int second, int third) {
        ((HoverMonitor) this.target).handler.post(new HoverEventRunnable(this, first, second, third));
    }

    /**
     * Delegates to the Lock stored by the kind 17 constructor. Calls must pair with lock as that
     * Lock requires.
     */
    @Override
    public void unlock() {
        ((Lock) this.target).unlock();
    }

    @Override
    public Object construct() {
        // Kind 21 expects a Constructor. Every other kind treats target as a Type and builds an
        // EnumSet.
        switch (this.kind) {
            case 21:
                Constructor ref = (Constructor) this.target;
                try {
                    return ref.newInstance(new Object[0]);
                } catch (InstantiationException exc) {
                    throw new RuntimeException("Failed to invoke " + ref + " with no args", exc);
                } catch (InvocationTargetException exc) {
                    // The target exception is unwrapped, so the cause is the exception thrown by
                    // the constructor itself.
                    throw new RuntimeException("Failed to invoke " + ref + " with no args", exc.getTargetException());
                } catch (IllegalAccessException exc) {
                    throw new AssertionError(exc);
                }
            default:
                Type type = (Type) this.target;
                // For a type EnumSet<Color>, the argument Color.class is a Class and yields an
                // empty EnumSet of Color. The raw EnumSet.class is not parameterized and throws.
                if (!(type instanceof ParameterizedType)) {
                    throw new JsonIOException("Invalid EnumSet type: " + type.toString());
                }
                Type argType = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A wildcard or type variable as the argument is not a Class, so it is rejected
                // the same way.
                if (!(argType instanceof Class)) {
                    throw new JsonIOException("Invalid EnumSet type: " + type.toString());
                }
                return EnumSet.noneOf((Class) argType);
        }
    }

    @Override
    public void lock() {
        ((Lock) this.target).lock();
    }

    @Override
    public String toString() {
        // Kind 23 expects a Map and prints its entries. Other kinds fall back to Object's
        // class-name-and-hash form.
        switch (this.kind) {
            case 23:
                return ((Map) this.target).toString();
            default:
                return super.toString();
        }
    }
}
