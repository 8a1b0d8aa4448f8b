package com.vellelia.yes.bpm.extend.serviceproxy;

import com.vellelia.yes.bpm.meta.transform.PPObject;

/**
 * The extended work item operations of the BPMExtend service: a task launched to other
 * participators, a work item transferred, endorsed or refused.
 */
public interface IBPMExtendServiceProxy {
	void launchTask(Long workitemID, String nodeKey, PPObject ppObject, String launchInfo, boolean hideActiveWorkitem)
			throws Throwable;

	/**
	 * auditResult and srcOperator are -1 when the view function was given no such argument.
	 */
	void transferTask(Long workitemID, Long operatorID, boolean createRecord, String userInfo, int auditResult,
			long srcOperator, int transferType) throws Throwable;

	void endorseTask(Long workitemID, Long operatorID, String launchInfo) throws Throwable;

	/**
	 * auditResult is -1 when the view function was given none.
	 */
	void refuseTask(long workitemID, int auditResult, String userInfo) throws Throwable;
}
