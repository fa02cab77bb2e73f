/*
 * Label with a private name and id plus public type and status codes; of the three constructors,
 * the empty and two-argument ones leave type and status at 0.
 */
package com.cytavo.official.bean;

public class PositionlableBean {
	private String name;
	private int id;
	public int type;
	public int status;

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public PositionlableBean() {
	}

	public PositionlableBean(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public PositionlableBean(String name, int id, int type, int status) {
		this.name = name;
		this.id = id;
		this.type = type;
		this.status = status;
	}
}
