/*
 * Response wrapper whose data holds a list of labels, each with an id, a name and a count.
 * AccostLabs and AccostLabsItem are inner, not static, classes, so each instance is tied to an
 * enclosing response object, and Java serialization of an item also writes that enclosing
 * response.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class AccostLabsResponseBean extends BaseResponse implements Serializable {
	
	private static final long serialVersionUID = 174309947948402008L;

	/**
	 * Package-private and null until set, either through setData or by whatever fills the
	 * response.
	 */
	AccostLabs data;
	
	public AccostLabs getData() {
		return data;
	}

	public void setData(AccostLabs data) {
		this.data = data;
	}

	/** 结果状态*/
	public enum result{
		SUCCESS,FAILED;
	}

	public class AccostLabs implements Serializable{
		
		private static final long serialVersionUID = 5512617903694311287L;
		
		public List<AccostLabsItem> getLabs() {
			return labs;
		}

		public void setLabs(List<AccostLabsItem> labs) {
			this.labs = labs;
		}

		List<AccostLabsItem> labs;
		
	}
	
	public class AccostLabsItem implements Serializable{
		
		private static final long serialVersionUID = -3144000815306628434L;
		
		/** 标签ID*/
		int labId;
		
		/** 标签名称*/
		String labName;
		
		/**
		 * A per-label count delivered with each item, stored as a plain int that defaults to 0
		 * when absent.
		 */
		int countOfExp;

		public int getCountOfExp() {
			return countOfExp;
		}

		public void setCountOfExp(int countOfExp) {
			this.countOfExp = countOfExp;
		}

		public String getLabName() {
			return labName;
		}

		public void setLabName(String labName) {
			this.labName = labName;
		}

		public int getLabId() {
			return labId;
		}

		public void setLabId(int labId) {
			this.labId = labId;
		}
	}
}
