package cn.pelvenor.libs;

/**
 * 应用的一些配置信息
 */
public class AppConfig {
    /**
     * 调试日志的标签
     */
    public static final String DEBUG_TAG = "common";
    /**
     * 是否开启调试，栈追踪信息，异常信息等的打印
     */
    public static final boolean DEBUG_ENABLE = false;
}
