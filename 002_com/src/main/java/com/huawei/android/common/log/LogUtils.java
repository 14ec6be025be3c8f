package com.huawei.android.common.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * 提供和Log一样的接口,调用LogUtils.xxx即可<br>
 *
 */
public class LogUtils {
    private static final int CEILINGLOG = 2048;
    private static String sTag = "LogUtils";
    private static Boolean LOG_PRINT_TO_CONSOLE = true;
    private static LogLevel sLogLevel = LogLevel.VERBOSE;

    private LogUtils() {
    }

    public static void printConsoleOff() {
        if (LOG_PRINT_TO_CONSOLE) {
            LOG_PRINT_TO_CONSOLE = false;
        }
    }

    public static LogLevel getDebugLevel() {
        return sLogLevel;
    }

    public static void setLogLevel(LogLevel pLogLevel) {
        if (pLogLevel == null) {
            throw new IllegalArgumentException("pLogLevel must not be null!");
        }
        sLogLevel = pLogLevel;
    }

    /**
     * Sends a log message at the given level by forwarding it to the matching
     * level function.
     * 
     * @param pLogLevel
     *            determines which level function the message goes to
     * @param pTag
     *            represents the tag used for the log message
     * @param pMessage
     *            is the content of the log message
     * @param pThrowable
     *            an exception that this log message refers to
     */
    public static void log(LogLevel pLogLevel, String pTag, String pMessage, Throwable pThrowable) {
        // only log if the logging is not disabled
        if (pLogLevel != LogLevel.NONE) {
            if (pLogLevel == LogLevel.VERBOSE) {
                v(pTag, pMessage, pThrowable);
            } else if (pLogLevel == LogLevel.INFO) {
                i(pTag, pMessage, pThrowable);
            } else if (pLogLevel == LogLevel.DEBUG) {
                d(pTag, pMessage, pThrowable);
            } else if (pLogLevel == LogLevel.WARNING) {
                w(pTag, pMessage, pThrowable);
            } else if (pLogLevel == LogLevel.ERROR) {
                e(pTag, pMessage, pThrowable);
            }
        }
    }

    /**
     * Sends a {@link Log#VERBOSE} log message. This is just a commodity function
     * for {@link #v(String, String, Throwable)}, where the tag is the default
     * tag and throwable is set to <code>null</code>.
     * 
     * @param pMessage
     *            is the content of the log message.
     */
    public static void v(String pMessage) {
        v(sTag, pMessage, null);
    }

    public static void v(String pMessage, Throwable pThrowable) {
        v(sTag, pMessage, pThrowable);
    }

    /**
     * Sends a {@link Log#VERBOSE} log message. This is just a commodity function
     * for {@link #v(String, String, Throwable)}, where throwable is set to
     * <code>null</code>.
     * 
     * @param pTag
     *            represents the tag used for the log message
     * @param pMessage
     *            is the content of the log message
     */
    public static void v(String pTag, String pMessage) {
        v(pTag, pMessage, null);
    }

    /**
     * Sends a {@link Log#VERBOSE} log message. If a throwable is given, its
     * message is logged instead of pMessage.
     * 
     * @param pMessage
     *            is the content of the log message.
     * @param pThrowable
     *            an exception that this log message refers to.
     */
    public static void v(String pTag, String pMessage, Throwable pThrowable) {
        try {
            if (sLogLevel.isSameOrLessThan(LogLevel.VERBOSE)) {
                if (pThrowable == null) {
                    consoleLog('v', pTag, pMessage);
                    LogFile.getInstance().writeFile("v", pTag, pMessage);
                } else {
                    consoleLog('v', pTag, pThrowable.getMessage());
                    LogFile.getInstance().writeFile("v", pTag, pThrowable.getMessage());
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends a {@link Log#DEBUG} log message. This is just a commodity function
     * for {@link #d(String, String, Throwable)}, where the tag is the default
     * tag and throwable is set to <code>null</code>.
     * 
     * @param pMessage
     *            is the content of the log message.
     */
    public static void d(String pMessage) {
        d(sTag, pMessage, null);
    }

    public static void d(String pMessage, Throwable pThrowable) {
        d(sTag, pMessage, pThrowable);
    }

    /**
     * Sends a {@link Log#DEBUG} log message. This is just a commodity function
     * for {@link #d(String, String, Throwable)}, where throwable is set to
     * <code>null</code>.
     * 
     * @param pTag
     *            represents the tag used for the log message
     * @param pMessage
     *            is the content of the log message
     */
    public static void d(String pTag, String pMessage) {
        d(pTag, pMessage, null);
    }

    /**
     * Sends a {@link Log#DEBUG} log message. If a throwable is given, its
     * message is logged instead of pMessage.
     * 
     * @param pMessage
     *            is the content of the log message.
     * @param pThrowable
     *            an exception that this log message refers to.
     */
    public static void d(String pTag, String pMessage, Throwable pThrowable) {
        try {
            if (sLogLevel.isSameOrLessThan(LogLevel.DEBUG)) {
                if (pThrowable == null) {
                    consoleLog('d', pTag, pMessage);
                    LogFile.getInstance().writeFile("d", pTag, pMessage);
                } else {
                    consoleLog('d', pTag, pThrowable.getMessage());
                    LogFile.getInstance().writeFile("d", pTag, pThrowable.getMessage());
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends an {@link Log#INFO} log message. This is just a commodity function
     * for {@link #i(String, String, Throwable)}, where the tag is the default
     * tag and throwable is set to <code>null</code>.
     * 
     * @param pMessage
     *            is the content of the log message.
     */
    public static void i(String pMessage) {
        i(sTag, pMessage, null);
    }

    public static void i(String pMessage, Throwable pThrowable) {
        i(sTag, pMessage, pThrowable);
    }

    /**
     * Sends an {@link Log#INFO} log message. This is just a commodity function
     * for {@link #i(String, String, Throwable)}, where throwable is set to
     * <code>null</code>.
     * 
     * @param pTag
     *            represents the tag used for the log message
     * @param pMessage
     *            is the content of the log message
     */
    public static void i(String pTag, String pMessage) {
        i(pTag, pMessage, null);
    }

    /**
     * Sends an {@link Log#INFO} log message. If a throwable is given, its
     * message is logged instead of pMessage.
     * 
     * @param pMessage
     *            is the content of the log message.
     * @param pThrowable
     *            an exception that this log message refers to.
     */
    public static void i(String pTag, String pMessage, Throwable pThrowable) {
        try {
            if (sLogLevel.isSameOrLessThan(LogLevel.INFO)) {
                if (pThrowable == null) {
                    consoleLog('i', pTag, pMessage);
                    LogFile.getInstance().writeFile("i", pTag, pMessage);
                } else {
                    consoleLog('i', pTag, pThrowable.getMessage());
                    LogFile.getInstance().writeFile("i", pTag, pThrowable.getMessage());
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends a {@link Log#WARN} log message. This is just a commodity function
     * for {@link #w(String, String, Throwable)}, where the tag is the default
     * tag and throwable is set to <code>null</code>.
     * 
     * @param pMessage
     *            is the content of the log message.
     */
    public static void w(String pMessage) {
        w(sTag, pMessage, null);
    }

    public static void w(Throwable pThrowable) {
        w(sTag, pThrowable);
    }

    public static void w(String pMessage, Throwable pThrowable) {
        w(sTag, pMessage, pThrowable);
    }

    /**
     * Sends a {@link Log#WARN} log message. This is just a commodity function
     * for {@link #w(String, String, Throwable)}, where throwable is set to
     * <code>null</code>.
     * 
     * @param pTag
     *            represents the tag used for the log message
     * @param pMessage
     *            is the content of the log message
     */
    public static void w(String pTag, String pMessage) {
        w(pTag, pMessage, null);
    }

    /**
     * Sends a {@link Log#WARN} log message. If a throwable is given, its
     * message is logged instead of pMessage.
     * 
     * @param pMessage
     *            is the content of the log message.
     * @param pThrowable
     *            an exception that this log message refers to.
     */
    public static void w(String pTag, String pMessage, Throwable pThrowable) {
        try {
            if (sLogLevel.isSameOrLessThan(LogLevel.WARNING)) {
                if (pThrowable == null) {
                    consoleLog('w', pTag, pMessage);
                    LogFile.getInstance().writeFile("w", pTag, pMessage);
                } else {
                    consoleLog('w', pTag, pThrowable.getMessage());
                    LogFile.getInstance().writeFile("w", pTag, pThrowable.getMessage());
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends a {@link Log#ERROR} log message. This is just a commodity function
     * for {@link #e(String, String, Throwable)}, where the tag is the default
     * tag and throwable is set to <code>null</code>.
     * 
     * @param pMessage
     *            is the content of the log message.
     */
    public static void e(String pMessage) {
        e(sTag, pMessage, null);
    }

    public static void e(Throwable pThrowable) {
        e(sTag, pThrowable);
    }

    public static void e(String pMessage, Throwable pThrowable) {
        e(sTag, pMessage, pThrowable);
    }

    /**
     * Sends a {@link Log#ERROR} log message. This is just a commodity function
     * for {@link #e(String, String, Throwable)}, where throwable is set to
     * <code>null</code>.
     * 
     * @param pTag
     *            represents the tag used for the log message
     * @param pMessage
     *            is the content of the log message
     */
    public static void e(String pTag, String pMessage) {
        e(pTag, pMessage, null);
    }

    /**
     * Sends a {@link Log#ERROR} log message and, if given, the stack trace of
     * the throwable. Nothing is written to the log file for the default tag.
     * 
     * @param pMessage
     *            is the content of the log message.
     * @param pThrowable
     *            an exception that this log message refers to.
     */
    public static void e(String pTag, String pMessage, Throwable pThrowable) {
        // TODO 对于系统级日志，error一直走日志级别的话，可能日志会不连贯。换一种方法
        try {
            if (sLogLevel.isSameOrLessThan(LogLevel.ERROR)) {
                if (!TextUtils.isEmpty(pMessage)) {
                    consoleLog('e', pTag, pMessage);
                    if (!sTag.equals(pTag)) {
                        LogFile.getInstance().writeFile("e", pTag, pMessage);
                    }
                }
                if (pThrowable != null) {
                    Log.e(pTag, "", pThrowable);
                    if (!sTag.equals(pTag)) {
                        LogFile.getInstance().writeFileException(pTag, pThrowable);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private static void consoleLog(final char type, final String tag, final String text) {
        if (!LOG_PRINT_TO_CONSOLE)
            return;
        if (text == null)
            return;
        for (int i = 0; i < text.length(); i += CEILINGLOG) {
            String full;
            if (text.length() > i + CEILINGLOG) {
                full = text.substring(i, i + CEILINGLOG);
            } else {
                full = text.substring(i, text.length());
            }
            switch (type) {
            case 'v':
                Log.v(tag, full);
                break;
            case 'd':
                Log.d(tag, full);
                break;
            case 'i':
                Log.i(tag, full);
                break;
            case 'w':
                Log.w(tag, full);
                break;
            case 'e':
                Log.e(tag, full);
                break;
            }
        }
    }

    /**
     * The debug level defines, which log messages are recorded, depending on
     * the severity of the forwarded error.
     *
     */
    public enum LogLevel implements Comparable<LogLevel> {
        NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE;

        public boolean isSameOrLessThan(final LogLevel pLogLevel) {
            return (this.compareTo(pLogLevel) >= 0);
        }
    }

}
