/*
 * Keeps attribute maps in memory keyed by a session id that each thread selects with init. Later
 * calls on that thread use the map for that id.
 */
package com.tordadex.account.framework.util.sna;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Title: MemSession<br>
 * Description: 内存中的共享 session，按 session id 保存属性；init 为当前线程选定 session<br>
 *
 */
public class MemSession {

	/** session id -> 属性 */
	private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<String, Map<String, Object>>();

	/** 当前线程选定的 session id */
	private final ThreadLocal<String> currentSid = new ThreadLocal<String>();

	/**
	 * 为当前线程选定 session
	 * @param sid session id
	 */
	public void init(String sid) {
		// The id stays bound to the thread until the next init. Without one, lookups in the
		// ConcurrentHashMap throw NullPointerException on the null key.
		currentSid.set(sid);
	}

	public void setAttribute(String key, Object obj) {
		Map<String, Object> attributes = sessions.get(currentSid.get());
		if (attributes == null) {
			Map<String, Object> created = new ConcurrentHashMap<String, Object>();
			// If two threads create the same session at once, putIfAbsent keeps the first map and
			// the other thread's new map is discarded.
			attributes = sessions.putIfAbsent(currentSid.get(), created);
			if (attributes == null) {
				attributes = created;
			}
		}
		// A null obj throws here, because ConcurrentHashMap rejects null values. Use
		// removeAttribute instead.
		attributes.put(key, obj);
	}

	public Object getAttribute(String key) {
		Map<String, Object> attributes = sessions.get(currentSid.get());
		return attributes == null ? null : attributes.get(key);
	}

	public void removeAttribute(String key) {
		Map<String, Object> attributes = sessions.get(currentSid.get());
		if (attributes != null) {
			attributes.remove(key);
		}
	}

	/**
	 * 删除当前 session
	 */
	public void invalidate() {
		sessions.remove(currentSid.get());
	}
}
