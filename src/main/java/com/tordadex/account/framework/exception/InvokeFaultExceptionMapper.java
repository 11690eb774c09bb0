/*
 * Turns any exception reaching the JAX-RS layer into a JSON error response that carries a trace
 * ID, the same ID written with the stack trace to the error log, so a user-reported ID can be
 * matched to the log. The static block fixes a per-node IP fragment and loads user messages once,
 * at class load, from /conf/conf_sys.properties, falling back to built-in defaults. toResponse
 * takes the CXF exchange's logging ID, or a local counter when that is absent, builds the trace
 * ID, then picks status and body by exception type.
 */
package com.tordadex.account.framework.exception;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import net.sf.json.JSONObject;

import org.apache.cxf.interceptor.LoggingMessage;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.PhaseInterceptorChain;
import org.apache.shiro.authz.UnauthorizedException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

public class InvokeFaultExceptionMapper implements ExceptionMapper<Throwable> {	
	private final static Logger logger = LoggerFactory.getLogger(InvokeFaultExceptionMapper.class);
	//local IP
	private static final String LOCAL_IP_FLAG;
	/**
	 * Shared by all requests; it counts down from 0, so fallback request flags are -1, -2 and so
	 * on.
	 */
	private static final AtomicLong reqCount = new AtomicLong(0);
	//msg to user
	private static String MSG_500;
	private static String MSG_403;
	
	static {
		String localIP = getLocalIP();
		String[] ips = localIP.split("\\.");
		LOCAL_IP_FLAG = new StringBuilder(ips[2]).append(ips[3]).toString();
		
		//message to user
		Properties sysConfig = null;
		try { 
			Resource res = new ClassPathResource("/conf/conf_sys.properties");
			sysConfig = PropertiesLoaderUtils.loadProperties(res);
		}catch(Exception ex) {
			logger.error("failed to read sys config", ex);
		}
		if(sysConfig != null) {
			String s = sysConfig.getProperty("sys.msg.exception.unhandled");
			// A missing or blank value falls back to the built-in text; otherwise the trimmed
			// value is stored.
			if(s == null || (s = s.trim()).isEmpty()) {
				MSG_500 = "哇哦，出错了，重试一下吧";
			}else {
				MSG_500 = s;
			}
			
			s = sysConfig.getProperty("sys.msg.exception.unauthorized");
			if(s == null || (s = s.trim()).isEmpty()) {
				MSG_403 = "您没有操作此功能的权限！请联系管理员！";
			}else {
				MSG_403 = s;
			}
		}else {
			// The file could not be read, so both messages use the built-in texts.
			MSG_500 = "哇哦，出错了，重试一下吧";
			MSG_403 = "您没有操作此功能的权限！请联系管理员！";
		}
	}
	
	@Override
	public Response toResponse(Throwable throwable) {
		//get trace
		Message cxfMsg = PhaseInterceptorChain.getCurrentMessage();
        // The current message is null when no CXF interceptor chain is active on this thread; the
        // ID is the exchange entry under LoggingMessage.ID_KEY.
        String id = cxfMsg == null ? null : (String) cxfMsg.getExchange().get(LoggingMessage.ID_KEY);
        if(id == null || id.trim().isEmpty()) {
        	id = reqCount.decrementAndGet() + "";
        }
        String traceId = getTraceID(id);
		
		logger.error("failed processing request of trace id:" + traceId, throwable);
		
		Response.ResponseBuilder rb = null;       
		// The exception's own JSON becomes the body, with errorCode defaulting to "500" and the
		// trace added as errorCtx2; the HTTP status is 500 whatever errorCode holds.
		if(throwable instanceof OperationException) {
			JSONObject jo = ((OperationException)throwable).getJson();
			//系统错误编号
			String ec = jo.getString("errorCode");
			if(ec == null || ec.trim().isEmpty()) {
				ec = "500";
				jo.put("errorCode", ec);
			}
			
			jo.put("errorCtx2", traceId);//trace

	        rb = Response.status(Response.Status.INTERNAL_SERVER_ERROR);
	        rb.type("application/json;charset=UTF-8");
			rb.entity(jo.toString());
		}else if(throwable instanceof UnauthorizedException) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("errorCode", "403");
			map.put("errorMsg", MSG_403);
			map.put("errorCtx2", traceId);//trace
			JSONObject resJo = JSONObject.fromObject(map);
			
			rb = Response.status(Response.Status.FORBIDDEN);
			rb.type("application/json;charset=UTF-8");
			rb.entity(resJo.toString());
		}else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("errorCode", "500");
			map.put("errorMsg", MSG_500);
			map.put("errorCtx", traceId);//trace
			JSONObject resJo = JSONObject.fromObject(map);
			
			rb = Response.status(Response.Status.INTERNAL_SERVER_ERROR);
			rb.type("application/json;charset=UTF-8");
			rb.entity(resJo.toString());
		}
		return rb.build();
	}
	
	public static String getTraceID(String requestFlag) {
		StringBuilder sb = new StringBuilder();
		Date now = new Date();
		sb.append(LOCAL_IP_FLAG).append(now.getDate()%10).append(":").append(requestFlag);

		return sb.toString();
	}
	
	/**
     * Get local IP.
     * @return IP address of this node.
     */
    private static String getLocalIP() {
		//using System property
		String ip = System.getProperty("x.wa.ip.local");
		// A non-blank x.wa.ip.local system property takes precedence over host lookup.
		if(ip != null && !(ip = ip.trim()).isEmpty()) { return ip; }
		
		//using InetAddress
    	try { 
    		ip = InetAddress.getLocalHost().getHostAddress();
    		return ip;
    	}catch(UnknownHostException e) {
    		logger.error("failed to get local IP, use 127.0.0.1 instead", e);
    		return "127.0.0.1";
    	}
    }
}
