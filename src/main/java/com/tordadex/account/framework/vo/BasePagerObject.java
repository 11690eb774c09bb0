/*
 * Plain bean holding a sort field, a sort direction and a list of query conditions for a paged
 * list request.
 */
package com.tordadex.account.framework.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: BasePagerObject<br>
 * Description: 列表分页查询的排序与查询条件<br>
 *
 */
public class BasePagerObject {
	/** 排序字段 */
	private String sortdatafield;

	/** 排序方式：asc 或 desc */
	private String sortorder;

	/** 查询条件 */
	private List<Condition> condition = new ArrayList<Condition>();

	public String getSortdatafield() {
		return sortdatafield;
	}

	public void setSortdatafield(String sortdatafield) {
		this.sortdatafield = sortdatafield;
	}

	public String getSortorder() {
		return sortorder;
	}

	public void setSortorder(String sortorder) {
		this.sortorder = sortorder;
	}

	public List<Condition> getCondition() {
		return condition;
	}

	/**
	 * Replaces the list as given. Passing null makes getCondition return null instead of the empty
	 * default list.
	 */
	public void setCondition(List<Condition> condition) {
		this.condition = condition;
	}
}
