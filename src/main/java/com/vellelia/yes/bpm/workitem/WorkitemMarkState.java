/*
 * Workitem mark codes, each paired with its display string. Apart from NONE (0), every code is a
 * distinct power of two from 1 to 64, so each occupies its own bit. OR-ing them gives unique
 * values, for example PAUSE | TRANSIT = 17.
 */
package com.vellelia.yes.bpm.workitem;

public class WorkitemMarkState {
	/**
	 * 默认状态
	 */
	public static final int NONE = 0;

	public static final String STR_NONE = "None";

	/**
	 * 暂停状态
	 */
	public static final int PAUSE = 1;

	public static final String STR_PAUSE = "Pause";

	/**
	 * 结束状态
	 */
	public static final int END = 2;

	public static final String STR_END = "End";

	/**
	 * Excluded状态
	 */
	public static final int EXCLUDED = 4;

	public static final String STR_EXCLUDED = "Excluded";

	/**
	 * Worktree状态
	 */
	public static final int WORKTREE = 8;

	public static final String STR_WORKTREE = "Worktree";

	/**
	 * Transit状态
	 */
	public static final int TRANSIT = 16;

	public static final String STR_TRANSIT = "Transit";

	/**
	 * Return状态 审批退回，发起人重新填写时，状态为Return
	 */
	public static final int RETURN = 32;

	public static final String STR_RETURN = "Return";

	/**
	 * 辅助审批的批注工作项标记
	 */
	public static final int ASSISTANCE = 64;

	public static final String STR_ASSISTANCE = "Assistance";

}
