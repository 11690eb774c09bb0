/*
 * An entity used by the tests, holding a name and a list of roles. Equality and the hash code use
 * only the name.
 */
package com.tordadex.account.framework.model;

import java.util.List;

/**
 * An entity of the tests, with a plain property and a lazy collection.
 */
public class Account extends BaseObject {
	private static final long serialVersionUID = 1L;

	private String name;

	private List<String> roles;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getRoles() {
		return roles;
	}

	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	@Override
	public boolean equals(Object o) {
		// String.valueOf lets a null name be compared and hashed without a null check.
		return o instanceof Account && String.valueOf(name).equals(String.valueOf(((Account) o).getName()));
	}

	@Override
	public int hashCode() {
		return String.valueOf(name).hashCode();
	}
}
