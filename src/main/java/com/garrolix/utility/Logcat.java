/*
 * Writes Android log messages under one fixed tag and puts the caller's class and method name in
 * front of each one. Each level method formats its message and then builds a CodeLocation from a
 * new stack trace, skipping three frames to reach the code that called Logcat. Constant flags in
 * CodeLocation.toString decide which parts of the location are printed. With the current values
 * the prefix looks like "[MainActivity.onCreate] ".
 */
package com.garrolix.utility;

import android.util.Log;

public final class Logcat {

    public static final String TAG = "AppUpdater";

    private static final boolean SHOW_CODE_LOCATION = true;
    private static final boolean SHOW_CODE_LOCATION_THREAD = false;
    private static final boolean SHOW_CODE_LOCATION_LINE = false;

    public static void d(String message, Object... args) {
        Log.d(TAG, getCodeLocation().toString() + formatMessage(message, args));
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, getCodeLocation().toString() + formatMessage(message, args));
    }

    public static void e(Throwable t, String message, Object... args) {
        Log.e(TAG, getCodeLocation().toString() + formatMessage(message, args), t);
    }

    public static void i(String message, Object... args) {
        Log.i(TAG, getCodeLocation().toString() + formatMessage(message, args));
    }

    public static void v(String message, Object... args) {
        Log.v(TAG, getCodeLocation().toString() + formatMessage(message, args));
    }

    public static void w(String message, Object... args) {
        Log.w(TAG, getCodeLocation().toString() + formatMessage(message, args));
    }


    /**
     * When no arguments are given the message is returned as is, so a '%' in it is not read as a
     * format sign. With arguments, String.format applies and a pattern that does not match them
     * throws.
     */
    private static String formatMessage(String message, Object... args) {
        if (args == null || args.length == 0) {
            return message;
        }

        return String.format(message, args);
    }

    private static CodeLocation getCodeLocation() {
        return getCodeLocation(3);
    }

    /**
     * Frame 0 of the new trace is this method, 1 is getCodeLocation(), 2 is the level method such
     * as d, and 3 is its caller. So a depth of 3 makes the copied array start at the calling code.
     */
    private static CodeLocation getCodeLocation(int parentDepth) {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        // The trace must hold more than parentDepth frames: with exactly parentDepth the array is
        // empty and CodeLocation fails reading element 0, and with fewer the length is negative.
        StackTraceElement[] temp = new StackTraceElement[stackTrace.length - parentDepth];
        System.arraycopy(stackTrace, parentDepth, temp, 0, temp.length);
        return new CodeLocation(temp);
    }

    private Logcat() {
        // Forbidden being instantiated.
    }

    private static class CodeLocation {
        StackTraceElement[] mStackTrace;

        final String mThread;
        final String mClassName;
        final String mMethod;
        final int mLineNumber;

        /**
         * Only element 0, the caller's frame, is read here. The thread name is that of the thread
         * doing the logging.
         */
        CodeLocation(StackTraceElement[] stackTraceElements) {
            mStackTrace = stackTraceElements;
            StackTraceElement element = stackTraceElements[0];
            mThread = Thread.currentThread().getName();
            String fqClassName = element.getClassName();
            // Drops the package, so "com.example.Foo" becomes "Foo". A name with no dot is kept
            // whole, because lastIndexOf returns -1 and substring(0) returns the full name.
            mClassName = fqClassName.substring(fqClassName.lastIndexOf('.') + 1);
            mMethod = element.getMethodName();
            mLineNumber = element.getLineNumber();
        }

        /**
         * With the thread flag on, the text would be "[main:Foo.bar] ", and with the line flag on,
         * "[Foo.bar():42] ".
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            if (SHOW_CODE_LOCATION) {
                sb.append('[');
                if (SHOW_CODE_LOCATION_THREAD) {
                    sb.append(mThread).append(':');
                }
                sb.append(mClassName).append('.').append(mMethod);
                if (SHOW_CODE_LOCATION_LINE) {
                    sb.append("():").append(mLineNumber);
                }
                sb.append("] ");
            }
            return sb.toString();
        }
    }
}
