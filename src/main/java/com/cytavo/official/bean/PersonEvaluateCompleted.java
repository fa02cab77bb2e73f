/*
 * Holder of relation, comment, expId, expType and invitationId.
 */
package com.cytavo.official.bean;

public class PersonEvaluateCompleted {
	public int relation;
	public String comment;
	public int expId;
	public int expType;
	public int invitationId;
}
