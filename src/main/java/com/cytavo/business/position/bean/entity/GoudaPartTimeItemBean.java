/*
 * Serializable value holder for a pair of ints, DAY and TIME, that compares by value: two
 * instances with the same pair are equal and hash alike, so duplicates collapse in hash-based sets
 * and maps.
 */
package com.cytavo.business.position.bean.entity;

import java.io.Serializable;

public class GoudaPartTimeItemBean implements Serializable {
	private static final long serialVersionUID = -6372921622239703008L;
	private int DAY;
	private int TIME;

	public int getDAY() {
		return DAY;
	}

	public void setDAY(int DAY) {
		this.DAY = DAY;
	}

	public int getTIME() {
		return TIME;
	}

	public void setTIME(int TIME) {
		this.TIME = TIME;
	}

	@Override
	public int hashCode() {
		// Standard 31-multiplier hash, e.g. DAY=1, TIME=2 gives 31*1+1=32, then 31*32+2=994.
		final int prime = 31;
		int result = 1;
		result = prime * result + DAY;
		result = prime * result + TIME;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so an instance of a subclass never equals an instance of this class
		// even with the same fields.
		if (getClass() != obj.getClass())
			return false;
		GoudaPartTimeItemBean other = (GoudaPartTimeItemBean) obj;
		if (DAY != other.DAY)
			return false;
		if (TIME != other.TIME)
			return false;
		return true;
	}


}
