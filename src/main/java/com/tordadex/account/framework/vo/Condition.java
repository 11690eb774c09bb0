package com.tordadex.account.framework.vo;

/**
 * Title: Condition<br>
 * Description: 列表查询的一个条件，由 HsqlUtil 组装成 HQL<br>
 *
 */
public class Condition {
	/** 属性路径，如 user.name */
	private String key;

	/** 操作：eq, like, in, gt, lt, ge, le, ne, between */
	private String action;

	/** 值；between 取前两个，in 取全部 */
	private String[] value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String[] getValue() {
		return value;
	}

	public void setValue(String[] value) {
		this.value = value;
	}
}
