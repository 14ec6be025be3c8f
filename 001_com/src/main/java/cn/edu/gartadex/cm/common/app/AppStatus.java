/*
 * Empty status type with no fields or methods, returned by AppContext.getAppStatus.
 */
package cn.edu.gartadex.cm.common.app;

public class AppStatus {
}
