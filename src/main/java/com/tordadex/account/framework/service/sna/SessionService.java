/*
 * Abstracts storing, reading, removing and invalidating per-user session attributes by string key.
 */
package com.tordadex.account.framework.service.sna;

public interface SessionService {
	public void setAttribute(String key, Object obj);

	public Object getAttribute(String key);

	public void removeAttribute(String key);

	public void invalidate();

}
