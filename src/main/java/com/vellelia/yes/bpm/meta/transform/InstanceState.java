/*
 * Instance state codes run from 0 through 4, one per constant, so an unknown state is any other
 * value.
 */
package com.vellelia.yes.bpm.meta.transform;

public class InstanceState {
	/**
	 * 会签
	 */
	public final static int SIGN = 0;

	/**
	 * 处理
	 */
	public final static int PROCESSING = 1;

	/**
	 * 完成
	 */
	public final static int END = 2;

	/**
	 * 终止
	 */
	public final static int KILLED = 3;

	/**
	 * 暂停
	 */
	public final static int PAUSE = 4;

}
