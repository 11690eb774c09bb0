/*
 * Checks how InvokeFaultExceptionMapper turns exceptions into JSON responses: the status, the
 * UTF-8 JSON media type, errorCode, errorMsg, and a context string that begins with digits tied to
 * the local address set below.
 */
package com.tordadex.account.framework.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import javax.ws.rs.core.Response;

import net.sf.json.JSONObject;

import org.apache.shiro.authz.UnauthorizedException;
import org.junit.BeforeClass;
import org.junit.Test;

public class InvokeFaultExceptionMapperTest {

	/**
	 * Runs before any test builds a mapper, so that the mapper's class sees this address when it
	 * first loads.
	 */
	@BeforeClass
	public static void setLocalIp() {
		// read once, when the mapper's class loads
		System.setProperty("x.wa.ip.local", "127.0.12.34");
	}

	/**
	 * Asserts the status and the media type, then parses the response entity as a JSON object.
	 */
	private static JSONObject body(Response response, int status) {
		assertEquals(status, response.getStatus());
		assertEquals("application/json;charset=UTF-8", response.getMediaType().toString());
		return JSONObject.fromObject(response.getEntity());
	}

	@Test
	public void operationExceptionKeepsItsOwnJson() {
		InvokeFaultExceptionMapper mapper = new InvokeFaultExceptionMapper();
		// An OperationException keeps its own code and message, gains errorCtx2, and is still
		// answered with 500.
		JSONObject jo = body(mapper.toResponse(new OperationException("E1001", "余额不足")), 500);
		assertEquals("E1001", jo.getString("errorCode"));
		assertEquals("余额不足", jo.getString("errorMsg"));
		assertTrue(jo.getString("errorCtx2").matches("1234\\d:-\\d+"));
		// A null errorCode is reported in the body as code 500.
		assertEquals("500", body(mapper.toResponse(new OperationException(null, "failed")), 500).getString("errorCode"));
	}

	@Test
	public void unauthorizedAndUnhandledGetBuiltInMessages() {
		InvokeFaultExceptionMapper mapper = new InvokeFaultExceptionMapper();
		// UnauthorizedException maps to 403 with a fixed permission message; its own text, "no
		// role", is not shown.
		JSONObject jo = body(mapper.toResponse(new UnauthorizedException("no role")), 403);
		assertEquals("403", jo.getString("errorCode"));
		assertEquals("您没有操作此功能的权限！请联系管理员！", jo.getString("errorMsg"));
		assertTrue(jo.getString("errorCtx2").startsWith("1234"));

		// Any other exception gives 500 and a fixed retry message, with the context under errorCtx
		// rather than errorCtx2.
		jo = body(mapper.toResponse(new IllegalStateException("db down")), 500);
		assertEquals("500", jo.getString("errorCode"));
		assertEquals("哇哦，出错了，重试一下吧", jo.getString("errorMsg"));
		assertTrue(jo.getString("errorCtx").startsWith("1234"));
		assertFalse(jo.has("errorCtx2"));
	}
}
