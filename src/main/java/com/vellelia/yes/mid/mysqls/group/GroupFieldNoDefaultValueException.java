/*
 * Unchecked exception carrying only a message, so callers need not declare it when thrown.
 */
package com.vellelia.yes.mid.mysqls.group;

/**
 * 基础资料情况下，找不到指定的Code，此时应该分配到默认的数据库中
 */
public class GroupFieldNoDefaultValueException extends RuntimeException {
	private static final long serialVersionUID = -8102180873316704587L;
	
	public GroupFieldNoDefaultValueException(String message) {
		super(message);
	}

}
