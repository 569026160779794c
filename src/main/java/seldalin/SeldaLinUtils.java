/*
 * Static helpers for the dictionary service: screen and view geometry, text width, build and
 * device checks, network and lock state, the pointer icon, and choosing the translation provider.
 * isBaiduMode and isScsMode both compare against getTranslateMode, and isDataWarningRequired rests
 * on isBaiduMode. System properties are read through SemCompat.
 */
package seldalin;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.UserHandle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.PointerIcon;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;

import config.BuildConfig;

import java.util.List;

import logging.Logger2;

import sem.SemCompat;

import prefs.PreferenceEditor;
import translate.TranslateProvider;

public abstract class SeldaLinUtils {
    /**
     * Uses getMetrics, which leaves out system decor, when SemCompat reports keyboard-covered
     * state 1, and otherwise uses the full real display size. The rect always starts at 0,0.
     */
    public static Rect getScreenBounds(Context paramContext) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        Display localDisplay = ((WindowManager)paramContext.getSystemService("window")).getDefaultDisplay();
        if (SemCompat.semMobileKeyboardCovered(paramContext.getResources().getConfiguration()) == 1) {
            localDisplay.getMetrics(localDisplayMetrics);
        } else {
            localDisplay.getRealMetrics(localDisplayMetrics);
        }
        // Math.abs keeps width and height non-negative, so the rect is never inverted.
        return new Rect(0, 0, Math.abs(localDisplayMetrics.widthPixels), Math.abs(localDisplayMetrics.heightPixels));
    }

    /**
     * Returns null when no running task is reported and an empty string when the top task has no
     * top activity; otherwise it returns the package name. Callers must handle both the null and
     * the empty case.
     */
    public static String getTopMostPackage(Context paramContext) {
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager)paramContext.getSystemService("activity")).getRunningTasks(1);
        if (runningTasks.isEmpty()) {
            Logger2.error("Utils", "getTopMostPackage : Failed to get running task info", null);
            return null;
        }
        ComponentName localComponentName = runningTasks.get(0).topActivity;
        if (localComponentName == null) {
            return "";
        }
        return localComponentName.getPackageName();
    }

    /**
     * Turns a view's screen bounds into coordinates relative to its root view. For example, a view
     * at 100,300 on screen inside a root at 0,50 gets a top-left of 100,250.
     */
    public static Rect getRelativeBounds(View paramView) {
        Point localPoint = getLocationOnScreen(paramView.getRootView());
        Rect localRect = getBoundsOnScreen(paramView);
        localRect.offset(-localPoint.x, -localPoint.y);
        return localRect;
    }

    public static Point getLocationOnScreen(View paramView)
    {
        Point localPoint = new Point();
        int[] arrayOfInt = new int[2];
        paramView.getLocationOnScreen(arrayOfInt);
        localPoint.x = arrayOfInt[0];
        localPoint.y = arrayOfInt[1];
        return localPoint;
    }

    /**
     * Builds the rect from the view's on-screen top-left plus its current width and height, so a
     * view not yet laid out gives a zero-size rect.
     */
    public static Rect getBoundsOnScreen(View paramView)
    {
        Rect localRect = new Rect();
        Point localPoint = getLocationOnScreen(paramView);
        localRect.left = localPoint.x;
        localRect.top = localPoint.y;
        localRect.right = (localRect.left + paramView.getWidth());
        localRect.bottom = (localRect.top + paramView.getHeight());
        return localRect;
    }

    /**
     * A positive size in pixels is used as given, and zero or less falls back to a dimension
     * resource. The measured width is truncated to an int and padded by 16, so 40.7 px gives 56.
     */
    public static int measureTextWidth(int paramInt, Context paramContext, String paramString)
    {
        Paint localPaint = new Paint();
        if (paramInt > 0) {
            localPaint.setTextSize(paramInt);
        } else {
            localPaint.setTextSize(paramContext.getResources().getDimension(2131165216));
        }
        paramInt = (int)localPaint.measureText(paramString, 0, paramString.length());
        return paramInt + 16;
    }

    public static boolean isBaiduMode(Context paramContext)
    {
        return TranslateProvider.BAIDU == getTranslateMode(paramContext);
    }

    /**
     * True only for the eng and userdebug build types. The fallback "Default" matches neither, so
     * a missing property counts as a release build.
     */
    public static boolean isDebugBuild()
    {
        return ("eng".equals(SemCompat.semSystemPropertiesGet("ro.build.type", "Default"))) || ("userdebug".equals(SemCompat.semSystemPropertiesGet("ro.build.type", "Default")));
    }

    /**
     * Reports whether the lock screen is locked, and returns false when no keyguard manager is
     * available.
     */
    public static boolean isKeyguardOn(SeldaLinDictionaryService paramSeldaLinDictionaryService)
    {
        KeyguardManager localKeyguardManager = (KeyguardManager)((Context)paramSeldaLinDictionaryService).getSystemService("keyguard");
        if (localKeyguardManager == null) {
            Logger2.info("Utils", "isKeyguardOn : keyguardManager is null", null);
            return false;
        }
        Logger2.info("Utils", "isKeyguardOn : " + localKeyguardManager.isKeyguardLocked(), null);
        return localKeyguardManager.isKeyguardLocked();
    }

    /**
     * A network that is still connecting counts as online, and having no active network counts as
     * offline.
     */
    public static boolean isNetworkOnline(Context paramContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null)
        {
            Logger2.info("Utils", "isNetworkOnline : networkInfo is null", null);
            return false;
        }
        Logger2.info("Utils", "isNetworkOnline : " + networkInfo.isConnectedOrConnecting(), null);
        return networkInfo.isConnectedOrConnecting();
    }

    public static boolean isScsMode(Context paramContext)
    {
        return TranslateProvider.SCS == getTranslateMode(paramContext);
    }

    /**
     * Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
     */
    public static boolean isRtl(Context paramContext)
    {

        return paramContext.getResources().getConfiguration().getLayoutDirection() == 1;
    }

    /**
     * Looks for "tablet" anywhere in the build characteristics property.
     */
    public static boolean isTablet()
    {

        return SemCompat.semSystemPropertiesGet("ro.build.characteristics").contains("tablet");
    }

    /**
     * SCS is chosen when the build supports it and the stored provider is "0". An unset preference
     * also reads as "0", so on such builds it gives SCS. Otherwise the result is BAIDU when that
     * check passes, and GOOGLE if not.
     */
    public static TranslateProvider getTranslateMode(Context paramContext)
    {
        TranslateProvider localB = TranslateProvider.GOOGLE;
        if ((BuildConfig.scsSupported) && (String.valueOf(0).equals(PreferenceEditor.PreferenceStoreProvider.getInstance(paramContext).getString("translate_provider", "0")))) {
            localB = TranslateProvider.SCS;
        } else if (app.seldalin.util2.SeldaLinUtils.isBaiduTranslator(paramContext)) {
            localB = TranslateProvider.BAIDU;
        }
        return localB;
    }

    /**
     * A data-usage warning must be accepted before the third-party (Baidu) translator is used.
     */
    public static boolean isDataWarningRequired(Context paramContext)
    {
        return isBaiduMode(paramContext);
    }

    /**
     * Whether the OCR engine may find the language of the text itself when the source language is
     * AUTO. The host's OCR reads with every installed language, so it always can.
     */
    public static boolean isAutoDetectSupported(Context paramContext)
    {
        return true;
    }

    /**
     * Only user 0, the system's primary user, counts as the main user.
     */
    public static boolean isMainUser(Context paramContext)
    {
        return UserHandle.myUserId() == 0;
    }

    /**
     * Sets or clears the custom default pointer icon. Any exception is logged without its details,
     * and the method returns normally.
     */
    public static void showPointerIcon(SeldaLinDictionaryService paramSeldaLinDictionaryService, boolean paramBoolean)
    {
        try
        {
            Logger2.info("Utils", "showPointerIcon custom icon = " + paramBoolean, null);
            if (paramBoolean) {
                SemCompat.semSetDefaultPointerIcon(2, PointerIcon.load(((Context)paramSeldaLinDictionaryService).getResources(), 2131230851));
            } else {
                SemCompat.semSetDefaultPointerIcon(2, null);
            }
        }
        catch (Exception e)
        {
            Logger2.error("Utils", "Failed to change PointerIcon", null);
        }
    }
}
