/*
 * Wraps a LinkedList in a Spring ProxyFactory proxy that carries TimeHandler and then
 * ExceptionHandler. It captures each advice's log4j output to check what is logged, while the
 * call's result or exception still reaches the caller unchanged.
 */
package com.tordadex.account.framework.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;

import com.tordadex.account.framework.log.TimeHandler;

public class AdviceTest {

	/** log4j's output of the advice's logger, at DEBUG */
	private static StringWriter capture(Class<?> advice) {
		StringWriter out = new StringWriter();
		// The logger is looked up by the advice's class name, so the captured text holds only what
		// that advice logs under its own class name.
		Logger logger = Logger.getLogger(advice.getName());
		logger.setLevel(Level.DEBUG);
		logger.addAppender(new WriterAppender(new PatternLayout("%p %m%n"), out));
		return out;
	}

	private static Object advised(Object target) {
		// A ProxyFactory built on a target proxies that target's interfaces, so the proxy can be
		// cast to List or Deque but not to LinkedList.
		ProxyFactory factory = new ProxyFactory(target);
		// Advice added first runs outermost, so TimeHandler wraps ExceptionHandler.
		factory.addAdvice(new TimeHandler());
		factory.addAdvice(new ExceptionHandler());
		return factory.getProxy();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void exceptionReachesTheCallerAndIsLogged() {
		StringWriter log = capture(ExceptionHandler.class);
		LinkedList<String> target = new LinkedList<String>();
		target.add("a");
		List<String> list = (List<String>) advised(target);
		// The WARN line holds the method name, the arguments in brackets, the target's toString
		// and then the exception message.
		assertThrows(IndexOutOfBoundsException.class, () -> list.get(5));
		assertTrue(log.toString(), log.toString().startsWith("WARN Exception in running get by [5] on [a]: Index: 5"));

		// A call with no arguments logs "by Unknown" after the target instead of an argument list
		// before it.
		Deque<String> empty = (Deque<String>) advised(new LinkedList<String>());
		assertThrows(NoSuchElementException.class, () -> empty.getFirst());
		assertTrue(log.toString(), log.toString().contains(
				"WARN Exception in running getFirst on [] by Unknown: java.util.NoSuchElementException"));
		// The same failure also yields a DEBUG line, besides the WARN.
		assertTrue(log.toString(), log.toString().contains("DEBUG Exception in running getFirst"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void timeIsLoggedAndResultPassesThrough() {
		StringWriter log = capture(TimeHandler.class);
		List<String> list = (List<String>) advised(new LinkedList<String>());
		assertEquals(true, list.add("x"));
		// There are exactly two lines, entry with args and exit with elapsed milliseconds; the
		// message itself starts with a space, which gives two spaces after DEBUG.
		String[] lines = log.toString().split("\n");
		assertEquals(2, lines.length);
		assertTrue(lines[0], lines[0].matches("DEBUG  Enter method of .*\\.add\\(java.lang.Object\\), args :x"));
		assertTrue(lines[1], lines[1].matches("DEBUG  Exist method of .*\\.add\\(java.lang.Object\\), \\d+ ms is cost\\."));
	}
}
