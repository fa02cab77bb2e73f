/*
 * One ORMLite row in table WorkAndEdu that is also a BaseRequest and Serializable, so the same
 * object can be stored locally, sent as a request and passed through Java serialization. Work
 * columns (company, position, job kind) and education columns (school, college, major, degree)
 * share the one table, with dates held as longs.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable(tableName = "WorkAndEdu")
public class WorkAndEdu extends BaseRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField
	public long startDate;
	@DatabaseField
	public long endDate;
	@DatabaseField
	public int jobKind;
	@DatabaseField
	public String corpLogo;
	@DatabaseField
	public String corpName;
	@DatabaseField
	public String position;
	@DatabaseField
	public String schoolName;
	@DatabaseField
	public String majorName;
	@DatabaseField
	public String degreeName;
	@DatabaseField
	public int operationType;
	/**
	 * id is an ordinary column here, stored next to the separate educationId and workId columns.
	 */
	@DatabaseField
	public int id;
	@DatabaseField
	public int educationId;
	@DatabaseField
	public int workId;
	@DatabaseField
	public String descr;
	@DatabaseField
	public String jobKindName;
	@DatabaseField
	public String majorDesrc;
	@DatabaseField
	public int tagIndex;
	@DatabaseField
	public int degree;
	@DatabaseField
	public String college;
	@DatabaseField
	public String department;
	@DatabaseField
	public int major;
	@DatabaseField
	public int positionExperience;
	@DatabaseField
	public boolean sync2Resume;
}
