/*
 * Backs the session contract with the servlet container's HttpSession for the request bound to the
 * current thread by Spring's RequestContextHolder. Each call looks the request up afresh. On a
 * thread with no bound request, getRequestAttributes returns null and the call fails.
 */
package com.tordadex.account.framework.service.sna.impl;

import com.tordadex.account.framework.service.sna.SessionService;

import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class SessionServiceSaImpl implements SessionService {

	@Override
	public void setAttribute(String key, Object obj) {
		((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest().getSession().setAttribute(key, obj);
	}

	@Override
	public Object getAttribute(String key) {
		return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest().getSession().getAttribute(key);

	}

	@Override
	public void removeAttribute(String key) {
		((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest().getSession().removeAttribute(key);
	}

	@Override
	public void invalidate() {
		// getSession() with no argument creates a session when none exists, so invalidating may
		// first create one.
		HttpSession session = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest().getSession();
		session.invalidate();
	}

}
