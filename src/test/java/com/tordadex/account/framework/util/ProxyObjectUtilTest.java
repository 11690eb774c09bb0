/*
 * Checks that ProxyObjectUtil wraps entities so that an uninitialised Hibernate collection reads
 * as null while plain values pass through, and that Jackson serialises such a wrapper to the
 * entity's own properties only.
 */
package com.tordadex.account.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.hibernate.collection.internal.PersistentBag;
import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.tordadex.account.framework.model.Account;

public class ProxyObjectUtilTest {

	private static Account account(String name, List<String> roles) {
		Account account = new Account();
		account.setName(name);
		account.setRoles(roles);
		return account;
	}

	@Test
	public void unloadedLazyValuesReadNull() throws Exception {
		// A PersistentBag created without a session is not initialised, so the wrapper returns
		// null for roles.
		Account proxy = ProxyObjectUtil.getProxyObject(account("alice", new PersistentBag()));
		assertEquals("alice", proxy.getName());
		assertNull(proxy.getRoles());
		// A null entity gives a null result.
		assertNull(ProxyObjectUtil.getProxyObject(null));

		String json = new ObjectMapper().writeValueAsString(proxy);
		assertEquals("{\"name\":\"alice\",\"roles\":null}", json);
		// No callbacks property appears, so the proxy's own handler fields stay out of the JSON.
		assertFalse(json.contains("callbacks"));

		// getPorxyList wraps each element; a normal list such as carol's roles still reads back
		// with the same values.
		List<Account> list = ProxyObjectUtil.getPorxyList(Arrays.asList(account("bob", new PersistentBag()),
				account("carol", Arrays.asList("admin"))));
		assertEquals("bob", list.get(0).getName());
		assertNull(list.get(0).getRoles());
		assertEquals(Arrays.asList("admin"), list.get(1).getRoles());
	}
}
