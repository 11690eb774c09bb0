import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.DispatcherType;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

import org.apache.cxf.jaxrs.servlet.CXFNonSpringJaxrsServlet;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.web.filter.RequestContextFilter;

import com.tordadex.account.framework.exception.ExceptionHandler;
import com.tordadex.account.framework.exception.InvokeFaultExceptionMapper;
import com.tordadex.account.framework.exception.OperationException;
import com.tordadex.account.framework.log.TimeHandler;
import com.tordadex.account.framework.service.sna.impl.SessionServiceSnaImpl;
import com.tordadex.account.framework.util.sna.MemSession;
import com.tordadex.account.framework.util.sna.RequestUtils;

/**
 * Wires the framework into Jetty + CXF + Spring the way a service does: a session resource on
 * http://127.0.0.1:PORT/session, advised by TimeHandler and ExceptionHandler, faults mapped to JSON.
 */
public class SessionExample {

	/**
	 * JAX-RS annotations sit on the interface because the proxy built in main implements the
	 * interface, and CXF reads the resource paths from there.
	 */
	@Path("/session")
	public interface SessionResource {
		@PUT @Path("{key}") String put(@PathParam("key") String key, String value);
		@GET @Path("{key}") String get(@PathParam("key") String key);
		@DELETE String invalidate();
	}

	public static class SessionResourceImpl implements SessionResource {
		private final SessionServiceSnaImpl sessionService = new SessionServiceSnaImpl();

		public String put(String key, String value) {
			sessionService.setAttribute(key, value);
			return "stored " + key + "\n";
		}

		public String get(String key) {
			Object value = sessionService.getAttribute(key);
			// A missing key is reported by throwing rather than returning null, so GET
			// /session/foo for an unset key fails with code 1001.
			if (value == null) {
				throw new OperationException("1001", "no attribute: " + key);
			}
			return value + "\n";
		}

		public String invalidate() {
			sessionService.invalidate();
			return "invalidated\n";
		}
	}

	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		Logger.getRootLogger().setLevel(Level.WARN);
		Logger.getLogger(TimeHandler.class).setLevel(Level.DEBUG);
		System.setProperty("x.wa.ip.local", "127.0.0.1");
		SessionResourceImpl resource = new SessionResourceImpl();
		// Both collaborators must be set here before the server starts, since every resource call
		// goes through this service.
		resource.sessionService.setRequestUtils(new RequestUtils());
		resource.sessionService.setMemSession(new MemSession());
		ProxyFactory factory = new ProxyFactory(resource);
		// Advice added first wraps advice added later, so TimeHandler surrounds ExceptionHandler
		// on each resource call.
		factory.addAdvice(new TimeHandler());
		factory.addAdvice(new ExceptionHandler());
		// CXF gets the proxy, not the raw resource, so each call passes through the advices. The
		// mapper is registered beside it as a provider.
		Set<Object> singletons = new HashSet<Object>(Arrays.asList(
				factory.getProxy(SessionExample.class.getClassLoader()), new InvokeFaultExceptionMapper()));
		// An optional first argument sets the port, for example 9090, and 8080 is used without it.
		// A non-numeric value makes parseInt throw before anything starts.
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		ServletContextHandler context = new ServletContextHandler();
		// Binds each REQUEST dispatch to the thread through RequestContextHolder, which
		// RequestUtils reads.
		context.addFilter(new FilterHolder(new RequestContextFilter()), "/*", EnumSet.of(DispatcherType.REQUEST));
		context.addServlet(new ServletHolder(new CXFNonSpringJaxrsServlet(singletons)), "/*");
		server.setHandler(context);
		server.start();
		System.out.println("SessionExample listening on http://127.0.0.1:" + port + "/session");
		// Blocks the main thread until the server stops.
		server.join();
	}
}
