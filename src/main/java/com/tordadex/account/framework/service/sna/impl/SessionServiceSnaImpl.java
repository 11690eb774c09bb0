/*
 * Backs the session contract with a MemSession store, keyed by the session id read from the cookie
 * named by HPConstants.session_key_flag_of_cookie. Each method reads that cookie through
 * RequestUtils and passes its value to memSession.init. Only then does it delegate, so the
 * following call targets that id. Without the cookie, writes and removals are skipped without
 * notice and reads return null.
 */
package com.tordadex.account.framework.service.sna.impl;

import com.tordadex.account.framework.service.sna.SessionService;
import com.tordadex.account.framework.util.HPConstants;
import com.tordadex.account.framework.util.sna.MemSession;
import com.tordadex.account.framework.util.sna.RequestUtils;

import javax.servlet.http.Cookie;

import org.springframework.beans.factory.annotation.Autowired;

public class SessionServiceSnaImpl implements SessionService {
	@Autowired
	private RequestUtils requestUtils;

	@Autowired
	private MemSession memSession;

	public MemSession getMemSession() {
		return memSession;
	}

	public void setMemSession(MemSession memSession) {
		this.memSession = memSession;
	}

	public RequestUtils getRequestUtils() {
		return requestUtils;
	}

	public void setRequestUtils(RequestUtils requestUtils) {
		this.requestUtils = requestUtils;
	}

	@Override
	public void setAttribute(String key, Object obj) {
		Cookie cookie = requestUtils.getCookie(HPConstants.session_key_flag_of_cookie);
		if (cookie != null) {
			String sid = cookie.getValue();
			memSession.init(sid);
			memSession.setAttribute(key, obj);
		}

	}

	@Override
	public Object getAttribute(String key) {
		Cookie cookie = requestUtils.getCookie(HPConstants.session_key_flag_of_cookie);
		if (cookie != null) {
			String sid = cookie.getValue();
			memSession.init(sid);
			return memSession.getAttribute(key);
		}
		// With no cookie there is no session id to look up.
		return null;
	}

	@Override
	public void removeAttribute(String key) {
		Cookie cookie = requestUtils.getCookie(HPConstants.session_key_flag_of_cookie);
		if (cookie != null) {
			String sid = cookie.getValue();
			memSession.init(sid);
			memSession.removeAttribute(key);

		}

	}

	@Override
	public void invalidate() {
		Cookie cookie = requestUtils.getCookie(HPConstants.session_key_flag_of_cookie);
		if (cookie != null) {
			String sid = cookie.getValue();
			memSession.init(sid);
			memSession.invalidate();
			// Rewrites the id cookie with an empty value, so later requests no longer carry the id
			// of the invalidated store.
			requestUtils.setCookie(HPConstants.session_key_flag_of_cookie, "", 0);
		}

	}

}
