/*
 * Checks that ConfigParams serves typed values read from init.properties, with a fallback for each
 * type, and that RefreshAdaptor works out expiry from a load time and an interval in minutes.
 */
package com.tordadex.account.framework.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

import com.tordadex.account.framework.util.RefreshAdaptor;

public class ConfigParamsTest {

	@Test
	public void valuesFromInitPropertiesAndDefaults() {
		ConfigParams config = ConfigParams.getInstance();
		assertEquals("account", config.getString("app.name"));
		assertEquals("none", config.getString("app.missing", "none"));
		// With no default, a missing key reads as null for strings, 0 for ints and false for
		// booleans.
		assertNull(config.getString("app.missing"));
		assertEquals(12, config.getInt("app.size"));
		// app.bad falls back to the default 7, just as a missing key does.
		assertEquals(7, config.getInt("app.bad", 7));
		assertEquals(7, config.getInt("app.missing", 7));
		assertEquals(0, config.getInt("app.missing"));
		assertTrue(config.getBoolean("app.enabled"));
		assertTrue(config.getBoolean("app.flag", true));
		assertTrue(config.getBoolean("app.missing", true));
		assertFalse(config.getBoolean("app.missing"));
		// menu.check.interval=0: loaded once, never reloaded
		assertTrue(config == ConfigParams.getInstance());
	}

	@Test
	public void refreshExpiresAfterTheInterval() {
		RefreshAdaptor refresh = new RefreshAdaptor();
		// A new adaptor that has no load date counts as expired.
		assertTrue(refresh.isExpired(5));
		refresh.setLoadDate();
		// An interval of 0 never expires, which matches the menu.check.interval=0 case above.
		assertFalse(refresh.isExpired(0));
		assertFalse(refresh.isExpired(5));
		Calendar loaded = Calendar.getInstance();
		loaded.add(Calendar.MINUTE, -5);
		// With the load time five minutes back, the elapsed time equals interval 5, which counts
		// as expired; interval 6 is not yet reached.
		refresh.setLoadDate(loaded);
		assertTrue(refresh.isExpired(5));
		assertFalse(refresh.isExpired(6));
	}
}
