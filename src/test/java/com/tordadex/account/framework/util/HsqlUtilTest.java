/*
 * Builds BasePagerObject values from JSON through HsqlUtil.toPager and checks the HQL that
 * HsqlUtil produces. This covers search and count queries with escaped values written inline, the
 * refusal of condition keys, sort fields and sort orders outside the accepted forms,
 * named-parameter conditions with their parameter map, and a request encoding that can be
 * reversed.
 */
package com.tordadex.account.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import com.tordadex.account.framework.model.Account;
import com.tordadex.account.framework.vo.BasePagerObject;

public class HsqlUtilTest {

	/**
	 * The three conditions cover like with an embedded quote, between with two values, and in with
	 * several values.
	 */
	private static final String CONDITIONS = "[{\"key\":\"t.name\",\"action\":\"like\",\"value\":[\"O'Brien\"]},"
			+ "{\"key\":\"t.createDate\",\"action\":\"between\",\"value\":[\"2024-01-01\",\"2024-02-01\"]},"
			+ "{\"key\":\"t.status\",\"action\":\"in\",\"value\":[\"A\",\"B\"]}]";

	/**
	 * The like value is wrapped in % with its single quote doubled, between becomes >= and <=, and
	 * in quotes each value; every clause starts with "and", following WHERE 1=1.
	 */
	private static final String WHERE = "and t.name LIKE '%O''Brien%' and t.createDate>='2024-01-01' and t.createDate<='2024-02-01' "
			+ "and t.status IN ('A','B') ";

	/**
	 * Builds the pager JSON by concatenation, so the arguments must not contain double quotes.
	 */
	private static BasePagerObject pager(String sortField, String sortOrder, String conditions) {
		return HsqlUtil.toPager("{\"sortdatafield\":\"" + sortField + "\",\"sortorder\":\"" + sortOrder
				+ "\",\"pagesize\":10,\"condition\":" + conditions + "}");
	}

	@Test
	public void searchAndCountQueriesFromJsonPager() {
		BasePagerObject bso = pager("name", "desc", CONDITIONS);
		// The entity alias is t. Each name in the fetch list adds a left join fetch, the extra
		// clause comes after the conditions, and the sort field gets the alias as a prefix.
		assertEquals("FROM Account t left join fetch t.roles WHERE 1=1 " + WHERE + "and t.deleted = 0 ORDER BY t.name desc ",
				HsqlUtil.genSearchSql(bso, Account.class, Arrays.asList("roles"), "and t.deleted = 0"));
		// The count query has no alias, no fetch and no ORDER BY, but uses the same where text.
		assertEquals("SELECT count(id) FROM Account WHERE 1=1 " + WHERE, HsqlUtil.genCountSql(bso, Account.class));
		// With an empty sort and no conditions, ordering falls back to t.createDate; a null fetch
		// list leaves two spaces before WHERE.
		assertEquals("FROM Account t  WHERE 1=1 ORDER BY t.createDate ",
				HsqlUtil.genSearchSql(pager("", "", "[]"), Account.class, null));
	}

	@Test
	public void forbiddenKeysAndSortsAreRefused() {
		// A key carrying extra HQL after the path is refused, and so are a semicolon in the sort
		// field and the sort order "drop".
		assertThrows(RuntimeException.class, () -> HsqlUtil.genSearchSql(pager("name", "desc",
				"[{\"key\":\"t.name or 1=1\",\"action\":\"eq\",\"value\":[\"a\"]}]"), Account.class, null));
		assertThrows(RuntimeException.class, () -> HsqlUtil.genSearchSql(pager("name;delete", "", "[]"), Account.class, null));
		assertThrows(RuntimeException.class, () -> HsqlUtil.genSearchSql(pager("name", "drop", "[]"), Account.class, null));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void namedConditionsAndParameters() {
		BasePagerObject bso = pager("", "", "[{\"key\":\"t.name\",\"action\":\"eq\",\"value\":[\"a\"]},"
				+ "{\"key\":\"t.name\",\"action\":\"like\",\"value\":[\"b\"]},"
				+ "{\"key\":\"t.createDate\",\"action\":\"between\",\"value\":[\"2024-01-01\",\"2024-02-01\"]},"
				+ "{\"key\":\"t.status\",\"action\":\"in\",\"value\":[\"A\",\"B\"]}]");
		java.util.List<Object> named = HsqlUtil.getNamedConditionHqlStr(bso);
		// Parameter names replace the dot with two underscores. A repeated key gets a numeric
		// suffix, between uses Left and Right names, and in binds one list parameter.
		assertEquals(" and t.name = :t__name  and t.name LIKE :t__name1  and t.createDate>= :t__createDateLeft"
				+ " and t.createDate<=:t__createDateRight  and t.status IN (:t__status) ", named.get(0));
		Map<String, Object> params = (Map<String, Object>) named.get(1);
		assertEquals("a", params.get("t__name"));
		// For like, the % wildcards are carried in the bound value, not in the HQL.
		assertEquals("%b%", params.get("t__name1"));
		assertEquals("2024-01-01", params.get("t__createDateLeft"));
		assertEquals("2024-02-01", params.get("t__createDateRight"));
		assertEquals(Arrays.asList("A", "B"), params.get("t__status"));
		// An action outside the known set throws.
		assertThrows(RuntimeException.class, () -> HsqlUtil.getNamedConditionHqlStr(
				pager("", "", "[{\"key\":\"t.name\",\"action\":\"exists\",\"value\":[\"a\"]}]")));
	}

	@Test
	public void encodedRequestRoundTrips() {
		// Holds slash, plus and equals, which must not appear in the encoded form, as well as
		// non-ASCII text.
		String request = "{\"name\":\"张三/+=\"}";
		String encoded = HsqlUtil.EncodeRequest(request);
		assertEquals(false, encoded.matches(".*[/+=].*"));
		assertEquals(request, HsqlUtil.DecodeRequest(encoded));
	}
}
