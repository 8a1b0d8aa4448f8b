package com.vellelia.yes.bpm.engine.common;

/**
 * 流程实例同步状态.
 */
public class InstanceSyncState {
	/**
	 * 初始状态.
	 */
	public static final int SIGN = 1;

	/**
	 * 已同步.
	 */
	public static final int SYNC = 2;

	/**
	 * 该实例已经被抛弃.
	 */
	public static final int ABABDON = 3;
}
