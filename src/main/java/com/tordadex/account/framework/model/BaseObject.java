package com.tordadex.account.framework.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 需要序列化的 model 类的基类，要求子类实现 equals(Object o) 和 hashCode() 方法。
 */
@JsonIgnoreProperties({ "hibernateLazyInitializer", "callbacks", "handler" })
public abstract class BaseObject implements Serializable {
	private static final long serialVersionUID = 9008767366351399749L;

	/**
	 * Compares object equality.
	 *
	 * @param o object to compare to
	 * @return true/false based on equality tests
	 */
	public abstract boolean equals(Object o);

	/**
	 * When you override equals, you should override hashCode.
	 * 
	 * @return hashCode
	 */
	public abstract int hashCode();

}
