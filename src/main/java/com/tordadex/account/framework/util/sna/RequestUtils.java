package com.tordadex.account.framework.util.sna;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Title: RequestUtils<br>
 * Description: 读写当前请求的 cookie，请求和应答由 RequestContextHolder 取得<br>
 *
 */
public class RequestUtils {

	/**
	 * 取当前请求中指定名称的 cookie
	 * @param name cookie 名称
	 * @return cookie，没有时返回 null
	 */
	public Cookie getCookie(String name) {
		HttpServletRequest request = getAttributes().getRequest();
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (cookie.getName().equals(name)) {
					return cookie;
				}
			}
		}
		return null;
	}

	/**
	 * 向当前应答写入 cookie（path 为 /）
	 * @param name cookie 名称
	 * @param value 值
	 * @param maxAge 有效秒数，0 为删除
	 */
	public void setCookie(String name, String value, int maxAge) {
		Cookie cookie = new Cookie(name, value);
		cookie.setMaxAge(maxAge);
		cookie.setPath("/");
		getAttributes().getResponse().addCookie(cookie);
	}

	private ServletRequestAttributes getAttributes() {
		return (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
	}
}
