/*
 * Drives both SessionService implementations through mock requests bound to RequestContextHolder.
 * SessionServiceSnaImpl keeps data in a MemSession keyed by the session_key cookie, which it reads
 * through RequestUtils; SessionServiceSaImpl reads and writes the container's HttpSession. Each
 * group of calls is preceded by binding a new request, because the services reach the request
 * through the holder, and the @After method unbinds it so that no request leaks into later tests.
 */
package com.tordadex.account.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.servlet.http.Cookie;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.tordadex.account.framework.service.sna.SessionService;
import com.tordadex.account.framework.service.sna.impl.SessionServiceSaImpl;
import com.tordadex.account.framework.service.sna.impl.SessionServiceSnaImpl;
import com.tordadex.account.framework.util.sna.MemSession;
import com.tordadex.account.framework.util.sna.RequestUtils;

public class SessionServiceTest {

	/** binds a new request, with the session_key cookie when sid is given, as RequestContextFilter does */
	private static MockHttpServletResponse request(String sid) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		if (sid != null) {
			request.setCookies(new Cookie("session_key", sid));
		}
		return bind(request);
	}

	/**
	 * Wraps the pair in ServletRequestAttributes, the type that RequestUtils casts the holder's
	 * attributes to.
	 */
	private static MockHttpServletResponse bind(MockHttpServletRequest request) {
		MockHttpServletResponse response = new MockHttpServletResponse();
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request, response));
		return response;
	}

	@After
	public void unbind() {
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	public void snaSessionFollowsTheCookie() {
		// Dependencies are set by hand; the service needs both to read the cookie and to store
		// data.
		SessionServiceSnaImpl service = new SessionServiceSnaImpl();
		service.setRequestUtils(new RequestUtils());
		service.setMemSession(new MemSession());

		request("A");
		service.setAttribute("user", "alice");
		service.setAttribute("role", "admin");
		// A later request carrying the same cookie sees values stored earlier, so the data lives
		// in MemSession and not in the request.
		request("A");
		assertEquals("alice", service.getAttribute("user"));
		// A different cookie value sees a separate, empty store.
		request("B");
		assertNull(service.getAttribute("user"));
		request("A");
		service.removeAttribute("user");
		assertNull(service.getAttribute("user"));

		// With no cookie, setAttribute stores nothing that can be read back: bob is found neither
		// now nor under cookie A.
		request(null);
		service.setAttribute("user", "bob");
		assertNull(service.getAttribute("user"));
		request("A");
		assertNull(service.getAttribute("user"));

		// invalidate writes a session_key cookie with an empty value and maxAge 0 to the response,
		// and drops the stored data, so role is gone on the next request with A.
		MockHttpServletResponse response = request("A");
		service.invalidate();
		Cookie cleared = response.getCookie("session_key");
		assertEquals(0, cleared.getMaxAge());
		assertEquals("", cleared.getValue());
		request("A");
		assertNull(service.getAttribute("role"));
	}

	@Test
	public void saSessionUsesTheHttpSession() {
		// No setters are needed here, because this implementation uses the bound request's
		// HttpSession.
		SessionService service = new SessionServiceSaImpl();
		MockHttpServletRequest request = new MockHttpServletRequest();
		MockHttpSession session = new MockHttpSession();
		request.setSession(session);
		bind(request);
		service.setAttribute("user", "alice");
		assertEquals("alice", session.getAttribute("user"));
		assertEquals("alice", service.getAttribute("user"));
		service.removeAttribute("user");
		assertNull(service.getAttribute("user"));
		service.invalidate();
		assertTrue(session.isInvalid());
	}
}
