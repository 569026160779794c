/*
 * Writes log lines through Logger2. On eng or userdebug builds they go out as plain text; on other
 * builds they go out AES-encrypted and Base64-encoded under a fixed key built once when the class
 * loads. On non-debug builds, null or empty messages are dropped, and a crypto failure is logged
 * as an error in place of the message.
 */
package seldalin;

import android.util.Base64;

import logging.Logger2;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;


public abstract class LogEncryptUtils {

    public static final SecretKeySpec secretKey;
    static {
            byte[] b = "REPLACE_WITH_KEY".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(b, "this as java.lang.String).getBytes(charset)");
            secretKey = new SecretKeySpec(b, "AES");
    }

    /**
     * The debug check comes first, so a debug build logs even a null or empty message.
     */
    public static final void encryptLog(String tag, String log) {
        if (SeldaLinUtils.isDebugBuild()) {
            Logger2.info("LogEncryptUtils", tag + ": " + log, null);
        } else if (log == null || log.length() == 0) {
            return;
        } else {
            try {
                Cipher cipher = null;
                try {
                    cipher = Cipher.getInstance("AES");
                    // Mode 1 is Cipher.ENCRYPT_MODE. A new cipher is created and initialised on
                    // every call.
                    cipher.init(1, secretKey);
                } catch(Exception e) {
                    Logger2.error("LogEncryptUtils", "getCipher : " + e, null);
                    cipher = null;
                }
                if(cipher != null) {
                        byte[] bytes = log.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                        // Flag 0 is Base64.DEFAULT, which breaks the output into lines of 76
                        // characters.
                        Logger2.info("LogEncryptUtils", tag + ": " + Base64.encodeToString(cipher.doFinal(bytes), 0), null);
                }
            } catch(Exception e) {
                Logger2.logError("encrypt : ", e, "LogEncryptUtils", null);
            }
        }
    }

}
