/*
 * Builds HQL text for paged list and count queries from a BasePagerObject's conditions, sort field
 * and sort order, and also provides Base64 helpers for request strings. genSearchSql and
 * genCountSql start from "WHERE 1=1", let getConditionHqlStr append one "and ..." clause per
 * condition with the values quoted inline, and then append the caller's option fragments.
 * getNamedConditionHqlStr produces placeholders and a parameter map instead, and uses putParam to
 * keep the parameter names unique. Keys and sort fields are checked with isValidVariable first,
 * and the shared optMap turns action codes into operators.
 */
package com.tordadex.account.framework.util;

import com.tordadex.account.framework.vo.BasePagerObject;
import com.tordadex.account.framework.vo.Condition;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.net.util.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HsqlUtil {
	/**
	 * Maps condition action codes to HQL operators. "between" maps to an empty string because both
	 * between builders write ">=" and "<=" themselves.
	 */
	private static Map<String, String> optMap = initMap();

	private static final Logger logger = LoggerFactory.getLogger(HsqlUtil.class);

	/**
	 * Allows only letters, digits, underscore and dot, so a dotted path such as "t.name" passes
	 * while spaces, quotes or parentheses are rejected.
	 */
	private static Pattern fieldPattern = Pattern.compile("^[A-Za-z0-9_.]+$");

	private static Map<String, String> initMap() {

		// Assigns the static field directly and also returns the map, so the field initializer
		// ends up holding the same map.
		optMap = new HashMap<String, String>();
		optMap.put("eq", "=");
		optMap.put("like", "LIKE");
		optMap.put("in", "IN");
		optMap.put("gt", ">");
		optMap.put("lt", "<");
		optMap.put("ge", ">=");
		optMap.put("le", "<=");
		optMap.put("ne", "<>");
		optMap.put("between", "");
		return optMap;
	}

	private static String addSQ(String value) {

		// Wraps the escaped value in single quotes, e.g. O'Brien becomes 'O''Brien'.
		return new StringBuilder("'").append(escapeSQ(value)).append("'").toString();
	}

	// 转义单引号，防止拼接的字符串值破坏HQL语句
	private static String escapeSQ(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 返回列表查询语句
	 * 
	 * @param bso
	 * @param clazz
	 * @param option
	 * @return
	 */
	public static String genSearchSql(BasePagerObject bso, Class<?> clazz, List<String> joinStatement, String... option) {
		// Each join path becomes "left join fetch t.<path>". A null list gives no joins, and an
		// empty list leaves only a space that trim() removes.
		String joinStr = " ";
		if (joinStatement != null) {
			for (String str : joinStatement) {
				joinStr += "left join fetch t." + str + " ";
			}
		} else {
			joinStr = "";
		}
		// The entity name is the part of the class name after the last dot, e.g. com.x.User with
		// join roles gives "FROM User t left join fetch t.roles WHERE 1=1 ". The "1=1" lets every
		// later clause start with "and".
		StringBuilder sb = new StringBuilder("FROM " + clazz.getName().substring(clazz.getName().lastIndexOf(".") + 1)
				+ " t " + joinStr.trim() + " WHERE 1=1 ");
		if (option != null && "".equals(option)) {
			sb.append(option);
		}
		// The returned string is ignored because the conditions are appended into sb itself.
		getConditionHqlStr(bso, sb);
		// Options are raw HQL fragments appended after the conditions, each followed by a space,
		// so each one needs its own leading "and".
		if (option.length > 0) {
			for (int i = 0; i < option.length; i++) {
				sb.append(option[i] + " ");
			}
		}
		sb.append("ORDER BY ");
		if (null != bso.getSortdatafield() && !"".equals(bso.getSortdatafield())) {
			// The sort field goes into the query text unquoted, so it must match fieldPattern, and
			// the order must be blank, asc or desc, before either is appended.
			if (!HsqlUtil.isValidVariable(bso.getSortdatafield())) {
				String errorMsg = new StringBuilder("The sort field contains invalid character : ")
						.append(bso.getSortdatafield()).toString();
				logger.error(errorMsg);
				throw new RuntimeException(errorMsg);
			}
			if (!isValidSortOrder(bso.getSortorder())) {
				String errorMsg = new StringBuilder("Invalid sort order : ").append(bso.getSortorder()).toString();
				logger.error(errorMsg);
				throw new RuntimeException(errorMsg);
			}
			sb.append("t." + bso.getSortdatafield() + " " + bso.getSortorder() + " ");
		} else {
			// Without a sort field, rows are ordered by t.createDate with no explicit direction.
			sb.append("t.createDate ");
		}
		return sb.toString();
	}

	private static boolean isValidSortOrder(String order) {
		// A null or blank order counts as valid. Otherwise only asc or desc is accepted, in any
		// case and ignoring surrounding spaces.
		if (order == null || order.trim().length() == 0) {
			return true;
		}
		String o = order.trim();
		return "asc".equalsIgnoreCase(o) || "desc".equalsIgnoreCase(o);
	}

	/**
	 * 查询条件组装
	 * 
	 * @param bso
	 * @param sb
	 * @return
	 */
	public static String getConditionHqlStr(BasePagerObject bso, StringBuilder sb) {
		// 查询条件组装
		for (Condition con : bso.getCondition()) {
			try {
				// A condition with an empty value array adds nothing. The key is inserted
				// unquoted, so it is checked against fieldPattern first.
				if (con.getValue().length > 0) {
					if (!HsqlUtil.isValidVariable(con.getKey())) {
						String errorMsg = new StringBuilder("The condition key contains invalid character : ")
								.append(con.getKey()).toString();
						logger.error(errorMsg);
						throw new RuntimeException(errorMsg);
					}
					// Comparison actions use only the first value. An action code outside this
					// list and between/in falls through every branch and adds nothing, whereas
					// getNamedConditionHqlStr throws for it.
					if (con.getAction().equals("eq") || con.getAction().equals("like") || con.getAction().equals("gt")
							|| con.getAction().equals("lt") || con.getAction().equals("ge")
							|| con.getAction().equals("le") || con.getAction().equals("ne")) {
						if (con.getAction().equals("like")) {
							// For example, key name with value ab gives "and name LIKE '%ab%' ".
							sb.append(
									new StringBuilder("and ").append(con.getKey()).append(" ")
											.append(optMap.get(con.getAction())).append(" ").append("'%")
											.append(escapeSQ(con.getValue()[0])).append("%'").append(" ").toString());
						} else {
							sb.append(new StringBuilder("and ").append(con.getKey()).append(" ")
									.append(optMap.get(con.getAction())).append(" ").append(addSQ(con.getValue()[0]))
									.append(" ").toString());
						}
					} else {
						if (con.getAction().equals("between")) {
							// The first two values are inclusive bounds, e.g. key age with 1 and 9
							// gives "and age>='1' and age<='9' ".
							sb.append(new StringBuilder("and ").append(con.getKey()).append(">=")
									.append(addSQ(con.getValue()[0])).append(" and ").append(con.getKey()).append("<=")
									.append(addSQ(con.getValue()[1])).append(" ").toString());
						} else {
							if (con.getAction().equals("in")) {
								String valStr = "";
								for (int i = 0; i < con.getValue().length; i++) {
									// Each value is quoted and followed by a comma, and the
									// substring drops the final comma, so a and b give
									// "('a','b')". The outer length check guarantees at least one
									// value.
									valStr += addSQ(con.getValue()[i]) + ",";
								}
								valStr = valStr.substring(0, valStr.length() - 1);
								sb.append(new StringBuilder("and ").append(con.getKey()).append(" ")
										.append(optMap.get(con.getAction())).append(" ").append("(").append(valStr)
										.append(")").append(" ").toString());
							}
						}
					}
				}

			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	// 组装 sql 和 param
	public static List<Object> getNamedConditionHqlStr(BasePagerObject bso) {
		Map<String, Object> paramMap = new HashMap<String, Object>(); // 参数map
		StringBuilder sb = new StringBuilder();
		// 查询条件组装
		for (Condition con : bso.getCondition()) {
			// Builds the same clause shapes as getConditionHqlStr, but the values go into paramMap
			// under names from putParam, and the text holds only ":name" placeholders. Each
			// fragment starts with " and " so it can be appended after an existing WHERE.
			if (con.getValue().length > 0) {
				if (!HsqlUtil.isValidVariable(con.getKey())) {
					String errorMsg = new StringBuilder("The condition key contains invalid character : ")
							.append(con.getKey()).toString();
					logger.error(errorMsg);
					throw new RuntimeException(errorMsg);
				}
				// Here an unknown action code is rejected rather than skipped.
				if (!optMap.containsKey(con.getAction())) {
					String errorMsg = new StringBuilder("Invalid Condition : ").append(con.getAction()).toString();
					logger.error(errorMsg);
					throw new RuntimeException(errorMsg);
				}

				if (con.getAction().equals("eq") || con.getAction().equals("like") || con.getAction().equals("gt")
						|| con.getAction().equals("lt") || con.getAction().equals("ge") || con.getAction().equals("le")
						|| con.getAction().equals("ne")) {
					if (con.getAction().equals("like")) {
						String key = HsqlUtil.putParam(con.getKey(),
								new StringBuilder("%").append(con.getValue()[0]).append("%").toString(), paramMap);
						sb.append(new StringBuilder(" and ").append(con.getKey()).append(" ")
								.append(optMap.get(con.getAction())).append(" ").append(":").append(key).append(" ")
								.toString());
					} else {
						String key = HsqlUtil.putParam(con.getKey(), con.getValue()[0], paramMap);
						sb.append(new StringBuilder(" and ").append(con.getKey()).append(" ")
								.append(optMap.get(con.getAction())).append(" :").append(key).append(" ").toString());
					}
				} else {
					if (con.getAction().equals("between")) {
						// The bounds are bound under the key plus "Left" and "Right", e.g. a.b
						// gives a__bLeft and a__bRight.
						String key1 = HsqlUtil.putParam(new StringBuilder(String.valueOf(con.getKey())).append("Left").toString(),
								con.getValue()[0], paramMap);
						String key2 = HsqlUtil.putParam(new StringBuilder(String.valueOf(con.getKey())).append("Right").toString(),
								con.getValue()[1], paramMap);
						sb.append(new StringBuilder(" and ").append(con.getKey()).append(">= :").append(key1)
								.append(" and ").append(con.getKey()).append("<=:").append(key2).append(" ").toString());
					} else {
						if (con.getAction().equals("in")) {
							List<Object> paramList = new ArrayList<Object>();
							for (int i = 0; i < con.getValue().length; i++) {
								paramList.add(con.getValue()[i]);
							}
							// All values are bound as one List under a single parameter name
							// placed inside the parentheses.
							String key = HsqlUtil.putParam(con.getKey(), paramList, paramMap);
							sb.append(new StringBuilder(" and ").append(con.getKey()).append(" ")
									.append(optMap.get(con.getAction())).append(" ").append("(:").append(key)
									.append(") ").toString());
						}
					}
				}

			}
		}
		// Callers get a two-element list: index 0 holds the HQL fragment and index 1 holds the
		// name-to-value map.
		List<Object> resultList = new ArrayList<Object>();
		resultList.add(sb.toString());
		resultList.add(paramMap);
		return resultList;
	}

	/**
	 * 返回计算数量的SQL语句
	 * 
	 * @param bso
	 * @param clazz
	 * @param option
	 * @return
	 */
	public static String genCountSql(BasePagerObject bso, Class<?> clazz, String... option) {
		// Unlike genSearchSql, no alias t and no joins are declared here, so condition keys and
		// options are applied to the bare entity, and the count uses its id property.
		StringBuilder sb = new StringBuilder(
				"SELECT count(id) FROM " + clazz.getName().substring(clazz.getName().lastIndexOf(".") + 1) + " WHERE 1=1 ");
		if (option != null && "".equals(option)) {
			sb.append(option);
		}
		getConditionHqlStr(bso, sb);
		if (option.length > 0) {
			for (int i = 0; i < option.length; i++) {
				sb.append(option[i] + " ");
			}
		}

		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	public static BasePagerObject toPager(String query) {
		// Each element of the condition array is converted to Condition separately. That list is
		// then set on the bean built from the whole object, replacing whatever toBean placed
		// there.
		JSONObject page = JSONObject.fromObject(query);
		JSONArray conditions = (JSONArray) page.get("condition");
		List<Condition> conLst = new ArrayList<Condition>();
		for (Object object : conditions) {
			Condition con = (Condition) JSONObject.toBean((JSONObject)object,Condition.class);
			conLst.add(con);
		}
		BasePagerObject bso = (BasePagerObject) JSONObject.toBean(page, BasePagerObject.class);
		bso.setCondition(conLst);
		return bso;
	}

	public static String DecodeRequest(String request) {
		// Reverses EncodeRequest by turning _a, _b and _c back into /, + and = before Base64
		// decoding. Base64 text contains no underscores, so each token can only come from that
		// substitution.
		String ret = request.replace("_a", "/").replace("_b", "+").replace("_c", "=");
		try {
			// The decoded bytes are read as UTF-8, and the fallback uses the platform charset.
			ret = new String(Base64.decodeBase64(ret), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			ret = new String(Base64.decodeBase64(ret));
		}
		return ret;
	}

	public static String EncodeRequest(String request) {
		String ret = new String(Base64.encodeBase64(request.getBytes()));
		// getBytes() uses the platform charset. For example, "ab" encodes to "YWI=", which becomes
		// "YWI_c".
		ret = ret.replace("/", "_a").replace("+", "_b").replace("=", "_c");
		return ret;
	}

	/**
	 * 通过反射在类及其父类中查找字段
	 *
	 * @param clazz
	 * @param fieldName
	 * @return
	 * @throws NoSuchFieldException
	 */
	private static Field getField(Class clazz, String fieldName) throws NoSuchFieldException {
		try {
			// getDeclaredField sees only the class's own fields, so a miss recurses to the
			// superclass. Once the top of the chain is passed, the last NoSuchFieldException is
			// rethrown.
			return clazz.getDeclaredField(fieldName);
		} catch (NoSuchFieldException e) {
			Class superClass = clazz.getSuperclass();
			if (superClass == null) {
				throw e;
			} else {
				return getField(superClass, fieldName);
			}
		}
	}

	/**
	 * 检查变量是否合法
	 * 
	 * @param keys
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static boolean isValidVariable(String... keys) throws PatternSyntaxException {
		for (String s : keys) {
			// Null or empty keys are skipped, so a call whose keys are all null or empty returns
			// true. The first non-matching key returns false.
			if (s != null && s.length() > 0) {
				Matcher match = fieldPattern.matcher(s);
				if (!match.matches()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 加入新的HQL变量
	 * 
	 * @param key
	 * @param value
	 * @param param
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String putParam(String key, Object value, Map<String, Object> param) throws PatternSyntaxException {
		int keyIndex = 1;
		// Dots become double underscores so the name is a plain identifier, e.g. t.name gives
		// t__name.
		String newKey = key.replaceAll("\\.", "__");
		do {
			if (!param.containsKey(newKey)) {
				param.put(newKey, value);
				return newKey;
			}
			// On a clash, the counter is appended to the current candidate rather than to the
			// base, so names grow as t__name1, t__name12, t__name123.
			newKey = new StringBuilder(newKey).append(keyIndex).toString();
			keyIndex++;
		} while (keyIndex <= 100);
		String errorMsg = new StringBuilder("The key exists more than 100 times in the same SQL : ").append(key)
				.toString();
		logger.error(errorMsg);
		throw new RuntimeException(errorMsg);
	}
}
