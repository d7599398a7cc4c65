/*
 * Wraps android.util.Log with static methods for each level (v, d, i, w, e), each in a form using
 * the default TAG and a form taking its own tag, plus forms that pass a Throwable to Log with the
 * message. Every non-error method checks the isShowLog flag first, while the e methods always
 * write. Message-only calls go through buildMessage, which returns the text as is; the overloads
 * taking a message and a Throwable skip it.
 */
package cn.com.dorlavo.anaf.util;

import android.util.Log;

public class LogUtil {
    /**
     * Public and non-final, so callers can change the default tag at runtime, and later calls to
     * the default-tag forms use the new value.
     */
    public static String TAG = "LogUtil";
    /**
     * Setting this to false silences v, d, i and w output.
     */
    public static boolean isShowLog = true;

    public static void v(String msg) {
        if (isShowLog) {
            Log.v(TAG, buildMessage(msg));
        }
    }

    /**
     * Uses the caller's tag in place of TAG.
     */
    public static void v(String tag, String msg) {
        if (isShowLog) {
            Log.v(tag, buildMessage(msg));
        }
    }

    public static void v(String msg, Throwable throwable) {
        if (isShowLog) {
            Log.v(TAG, msg, throwable);
        }
    }

    public static void d(String msg) {
        if (isShowLog) {
            Log.d(TAG, buildMessage(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isShowLog) {
            Log.d(tag, buildMessage(msg));
        }
    }

    public static void d(String msg, Throwable throwable) {
        if (isShowLog) {
            Log.d(TAG, msg, throwable);
        }
    }

    public static void i(String msg) {
        if (isShowLog) {
            Log.i(TAG, buildMessage(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isShowLog) {
            Log.i(tag, buildMessage(msg));
        }
    }

    public static void i(String msg, Throwable throwable) {
        if (isShowLog) {
            Log.i(TAG, msg, throwable);
        }
    }

    // Error logs are always written, regardless of isShowLog
    public static void e(String msg) {
        Log.e(TAG, buildMessage(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, buildMessage(msg));
    }

    public static void w(String msg) {
        if (isShowLog) {
            Log.w(TAG, buildMessage(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isShowLog) {
            Log.w(tag, buildMessage(msg));
        }
    }

    public static void w(String msg, Throwable throwable) {
        if (isShowLog) {
            Log.w(TAG, msg, throwable);
        }

    }

    /**
     * Logs only the throwable under TAG, with no message text.
     */
    public static void w(Throwable throwable) {
        if (isShowLog) {
            Log.w(TAG, throwable);
        }
    }

    /**
     * Like the other e methods it ignores isShowLog, and Log prints the throwable's stack trace
     * after msg.
     */
    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }

    /**
     * Returns msg unchanged, so the message-only methods log exactly the text given.
     */
    private static String buildMessage(String msg) {
        return msg;
    }
}
