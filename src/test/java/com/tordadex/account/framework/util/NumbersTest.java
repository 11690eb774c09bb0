/*
 * Checks that IPUtil converts IPv4 text to a long and back, and checks NumberUtils' text
 * formatting.
 */
package com.tordadex.account.framework.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumbersTest {

	@Test
	public void ipNumbersRoundTrip() {
		// The octets weigh 16777216, 65536, 256 and 1: 4278190080 + 16646144 + 256 + 10 =
		// 4294836490, beyond int range, which is why a long holds it; blank input gives -1.
		assertEquals(4294836490L, IPUtil.ip2Int("255.254.1.10"));
		assertEquals("255.254.1.10", IPUtil.int2Ip(4294836490L));
		assertEquals("0.0.1.0", IPUtil.int2Ip(IPUtil.ip2Int("0.0.1.0")));
		assertEquals(-1, IPUtil.ip2Int(" "));
	}

	@Test
	public void numberText() {
		// precision groups thousands and rounds to three decimals, so 2.0006 becomes 2.001.
		assertEquals("1,234,567.890", NumberUtils.precision(1234567.89));
		assertEquals("2.001", NumberUtils.precision(2.0006));
		assertEquals("", NumberUtils.toString(null));
		assertEquals("12", NumberUtils.toString(12));
	}
}
