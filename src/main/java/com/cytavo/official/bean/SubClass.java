/*
 * Holds a name and an id; name is public, while id is private and read-only.
 */
package com.cytavo.official.bean;

public class SubClass {
	public String name;
	private int id;

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}
}
