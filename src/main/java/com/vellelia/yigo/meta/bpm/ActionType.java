/*
 * Groups constants for process actions, each with a display label, an English name and a numeric
 * code.
 */
package com.vellelia.yigo.meta.bpm;

public class ActionType {
	
	/**
	 * Each action has three constants with a shared suffix: the ACTION_ label, the STR_ name and
	 * the ACTION_N_ number. Keep all three in step when adding an action.
	 */
	public static final String ACTION_PAUSE = "暂停";
	public static final String STR_PAUSE = "Pause";
	public static final int ACTION_N_PAUSE = 0;

	public static final String ACTION_RESUME = "取消暂停";
	public static final String STR_RESUME = "Resume";
	public static final int ACTION_N_RESUME = 1;
	
	public static final String ACTION_RESTART = "重启";
	public static final String STR_RESTART = "Restart";
	public static final int ACTION_N_RESTART = 2;
	
	public static final String ACTION_KILL = "终止流程";
	public static final String STR_KILL = "Kill";
	public static final int ACTION_N_KILL = 3;
	
	public static final String ACTION_END = "结束流程";
	public static final String STR_END = "End";
	public static final int ACTION_N_END = 4;
	
	public static final String ACTION_REVIVE = "恢复流程";
	public static final String STR_REVIVE = "Revive";
	public static final int ACTION_N_REVIVE = 5;
	
	public static final String ACTION_RECALL = "召回流程";
	public static final String STR_RECALL = "Recall";
	/**
	 * The numeric codes run from 0 to 6 without gaps, in the order the actions are declared.
	 */
	public static final int ACTION_N_RECALL = 6;
}
