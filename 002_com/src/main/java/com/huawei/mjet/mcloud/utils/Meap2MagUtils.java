/*
 * Rewrites service URLs from the "/m/Service/" and "/m/uniportal/service/" forms into the
 * "/mcloud/mag/" and "/mcloud/umag/" proxy forms, and decides whether the request needs a cookie,
 * returning both in a Mag. converseMeapUrl2Mag passes proxy, upgrade and unrelated URLs through
 * unchanged. For other URLs it swaps the prefix and picks a proxy servlet path through
 * processServlet or processFreeServlet. It then strips the "service=" and "method=postMap&"
 * markers and turns the first parameter separator into a path separator. The two helpers choose
 * download, upload, image or text proxies from marker parameters that they remove.
 */
package com.huawei.mjet.mcloud.utils;

import com.huawei.mjet.mcloud.model.Mag;

/**
 * Meap转Mag模版工具
 * 
 */
public class Meap2MagUtils {
	
	private static String MEAP_UNIPROTAL = "/m/uniportal/service/";
	private static String MEAP_LOGIN = "/m/Service/";
	private static String MAG_UNIPROTAL = "/mcloud/umag/";
	private static String MAG_LOGIN = "/mcloud/mag/";
	private static String MEAP_SERVLET = "/MEAPRESTServlet?";
	private static String MEAP_FREE_SERVLET = "/MEAPRESTFreeServlet?";
	private static String MAG_SERVLET_TEXT = "/ProxyForText/";
	private static String MAG_SERVLET_FREE_TEXT = "/FreeProxyForText/";
	private static String MAG_SERVLET_IMAGE = "/ProxyForImage/";
	private static String MAG_SERVLET_DOWNLOAD_APK = "/fg/ProxyForDownLoad/";
	private static String MAG_SERVLET_FREE_DOWNLOAD_APK = "/fg/FreeProxyForDownLoad/";
	private static String MAG_SERVLET_DOWNLOAD = "/ProxyForDownLoad/";
	private static String MAG_SERVLET_FREE_DOWNLOAD = "/FreeProxyForDownLoad/";
	private static String MAG_SERVLET_FREE_IMAGE = "/FreeProxyForImage/";
	private static String MAG_SERVLET_UPLOAD = "/ProxyForUpload/";
	private static String MAG_SERVLET_FREE_UPLOAD = "/FreeProxyForUpload/";
	/**
	 * Marker meaning the call needs no login; it is removed from the URL and selects the Free
	 * proxy variants with no cookie.
	 */
	private static String MEAP_LOGIN_CHECK = "&meapLoginCheck=false";
	private static String MEAP_TYPE_DOWNLOAD = "&method=getStream";
	private static String MEAP_TYPE_POSTMAP = "method=postMap&";
	private static String MEAP_TYPE_UPLOAD = "&upLoad=true";
	private static String MEAP_SUFFIX = ".apk";
	private static String MEAP_SERVICE = "service=";
	private static String UPGRADE_DECOUPLING = "mstore/rest/file/";
	private static String KEY_CLIENT_DOWNLOAD_SERVLET = "/ClientDownloadServlet?";
	
	/**
	 * Targets for "/ClientDownloadServlet?" requests: the login form maps to the mag path here and
	 * the uniportal form to the umag path below, both without a cookie.
	 */
	private static String MAG_UNIPROTAL_NO_DOWNLOAD = "/mcloud/mag/fg/FreeProxyForDownLoad/mjet_adapter_versionServlet/";
	private static String MAG_UNIPROTAL_DOWNLOAD = "/mcloud/umag/fg/FreeProxyForDownLoad/mjet_adapter_versionServlet/";
	
	/**
	 * 根据meap url地址解析出对应的/mcloud/mag/或/mcloud/umag/地址
	 * @param meapUrl
	 * 
	 * @return Mag
	 */
	public static Mag converseMeapUrl2Mag(String meapUrl) {
		// The Mag starts empty, and each branch sets both its url and its needCookie flag before
		// returning.
		Mag mag = new Mag();
		// 含mag或meap地址时，按地址类型转换并判断是否携带cookie
		if (meapUrl.contains(MAG_UNIPROTAL) || meapUrl.contains(MAG_LOGIN)
				|| meapUrl.contains(MEAP_UNIPROTAL)
				|| meapUrl.contains(MEAP_LOGIN)) {
			// Upgrade urls are kept unchanged, and as in the plain MAG branch below a "/FreeProxyFor"
			// path needs no cookie.
			if (meapUrl.contains(UPGRADE_DECOUPLING)) {
				mag.setUrl(meapUrl);
				if(meapUrl.contains("/FreeProxyFor")){
					mag.setNeedCookie(false);
				} else {
					mag.setNeedCookie(true);
				}
			} else {
				if (meapUrl.contains(MAG_UNIPROTAL)
						|| meapUrl.contains(MAG_LOGIN)) {
					// Already a proxy URL: only the cookie flag is derived, from whether the path
					// names a Free proxy.
					if (meapUrl.contains("FreeProxyFor")) {
						mag.setNeedCookie(false);
					} else {
						mag.setNeedCookie(true);
					}
					mag.setUrl(meapUrl);
				}
				else {
					String tmp = "";
					if (meapUrl.contains(MEAP_UNIPROTAL)) {
						// A client download request skips servlet processing entirely and returns
						// at once with the version servlet path, leaving its query untouched.
						if(meapUrl.contains(KEY_CLIENT_DOWNLOAD_SERVLET)){
							meapUrl = meapUrl.replace(MEAP_UNIPROTAL, MAG_UNIPROTAL_DOWNLOAD);
							mag.setUrl(meapUrl);
							mag.setNeedCookie(false);
							return mag;
						}
						tmp = meapUrl.replace(MEAP_UNIPROTAL, MAG_UNIPROTAL);
					} else {
						if(meapUrl.contains(KEY_CLIENT_DOWNLOAD_SERVLET)){
							meapUrl = meapUrl.replace(MEAP_LOGIN, MAG_UNIPROTAL_NO_DOWNLOAD);
							mag.setUrl(meapUrl);
							mag.setNeedCookie(false);
							return mag;
						}
						tmp = meapUrl.replace(MEAP_LOGIN, MAG_LOGIN);
					}
					// Presence of "/MEAPRESTServlet?" selects the login servlet family; any other
					// URL is treated as the free servlet form, which never needs a cookie.
					if (tmp.contains(MEAP_SERVLET)) {
						if (tmp.contains(MEAP_LOGIN_CHECK)) {
							tmp = tmp.replace(MEAP_LOGIN_CHECK, "");
							mag.setNeedCookie(false);
							tmp = processServlet(tmp, false);
						} else {
							mag.setNeedCookie(true);
							tmp = processServlet(tmp, true);
						}
					}else {
						mag.setNeedCookie(false);
						tmp = processFreeServlet(tmp);
					}
					tmp = tmp.replaceFirst(MEAP_SERVICE, "");
					if (tmp.contains(MEAP_TYPE_POSTMAP)) {
						tmp = tmp.replace(MEAP_TYPE_POSTMAP, "");
					}	
					
					// replaceFirst takes a regular expression, but "&/", "&" and "service=" hold
					// no metacharacters, so they match literally.
					if(tmp.contains("&/")) {
						tmp = tmp.replaceFirst("&/", "/");
					} else {
						int paramBegin = tmp.indexOf("?");
						int andPos = tmp.indexOf("&");
						// The first "&" becomes "/" only when no "?" is left or the "?" comes
						// after it, so a query that starts before the first "&" stays a query;
						// with no "&" at all the replacement finds nothing.
						if (paramBegin == -1 || paramBegin > andPos) {
							tmp = tmp.replaceFirst("&", "/");
						}
					}
					mag.setUrl(tmp);
				}
			}
		} else {
			// 不包含mag或meap地址，则直接使用原地址
			mag.setUrl(meapUrl);
			mag.setNeedCookie(false);
		}
		return mag;
	}
	
	/**
	 * Maps "/MEAPRESTServlet?" to a proxy path; needCookie picks the cookie proxies or their Free
	 * counterparts, which follow the same download, upload, image and text choice.
	 */
	private static String processServlet(String tmp, boolean needCookie){
		String result = "";
		if(needCookie){
			// The getStream marker is removed before the ".apk" test, so
			// "x/a.apk&method=getStream" counts as an APK and goes to the "/fg/" download proxy.
			if (tmp.contains(MEAP_TYPE_DOWNLOAD)) {
				tmp = tmp.replace(MEAP_TYPE_DOWNLOAD, "");
				if(tmp.endsWith(MEAP_SUFFIX)) {
					result = tmp.replace(MEAP_SERVLET, MAG_SERVLET_DOWNLOAD_APK);
				} else if(tmp.contains("/downLoad/")){
					result = tmp.replace(MEAP_SERVLET, MAG_SERVLET_DOWNLOAD);
				} else {
					// A stream request that is neither an APK nor under "/downLoad/" is taken as
					// an image.
					result = tmp.replace(MEAP_SERVLET, MAG_SERVLET_IMAGE);
				}
			} else if (tmp.contains(MEAP_TYPE_UPLOAD)) {
				tmp = tmp.replace(MEAP_TYPE_UPLOAD, "");
				result = tmp.replace(MEAP_SERVLET, MAG_SERVLET_UPLOAD);
			} else {
				result = tmp.replace(MEAP_SERVLET, MAG_SERVLET_TEXT);
			}
		}else{
			if (tmp.contains(MEAP_TYPE_DOWNLOAD)) {
				tmp = tmp.replace(MEAP_TYPE_DOWNLOAD, "");
				if(tmp.endsWith(MEAP_SUFFIX)) {
					result = tmp.replace(MEAP_SERVLET, MAG_SERVLET_FREE_DOWNLOAD_APK);
				} else if(tmp.contains("/downLoad/")){
					result = tmp.replace(MEAP_SERVLET, MAG_SERVLET_FREE_DOWNLOAD);
				} else {
					result = tmp.replace(MEAP_SERVLET, MAG_SERVLET_FREE_IMAGE);
				}
			} else if (tmp.contains(MEAP_TYPE_UPLOAD)){
				tmp = tmp.replace(MEAP_TYPE_UPLOAD, "");
				result = tmp.replace(MEAP_SERVLET, MAG_SERVLET_FREE_UPLOAD);
			} else {
				result = tmp.replace(MEAP_SERVLET, MAG_SERVLET_FREE_TEXT);
			}	
		}
		return result;
	}

	/**
	 * Same choices as the cookie-free half of processServlet, but for the "/MEAPRESTFreeServlet?"
	 * segment; if that segment is absent, replace changes nothing, and the result differs from the
	 * input only by the removed markers.
	 */
	private static String processFreeServlet(String tmp) {
		String result = "";
		if (tmp.contains(MEAP_TYPE_DOWNLOAD)) {
			tmp = tmp.replace(MEAP_TYPE_DOWNLOAD, "");
			if (tmp.endsWith(MEAP_SUFFIX)) {
				result = tmp.replace(MEAP_FREE_SERVLET, MAG_SERVLET_FREE_DOWNLOAD_APK);
			} else if (tmp.contains("/downLoad/")) {
				result = tmp.replace(MEAP_FREE_SERVLET, MAG_SERVLET_FREE_DOWNLOAD);
			} else {
				result = tmp.replace(MEAP_FREE_SERVLET, MAG_SERVLET_FREE_IMAGE);
			}
		} else if (tmp.contains(MEAP_TYPE_UPLOAD)) {
			tmp = tmp.replace(MEAP_TYPE_UPLOAD, "");
			result = tmp.replace(MEAP_FREE_SERVLET, MAG_SERVLET_FREE_UPLOAD);
		} else {
			result = tmp.replace(MEAP_FREE_SERVLET, MAG_SERVLET_FREE_TEXT);
		}
		return result;
	}

}
