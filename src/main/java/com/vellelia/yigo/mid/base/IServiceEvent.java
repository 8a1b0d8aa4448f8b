package com.vellelia.yigo.mid.base;

/**
 * An event that a handler may mark as consumed.
 */
public interface IServiceEvent {

	/**
	 * 标记此事件被消耗
	 */

	void consume();

	/**
	 * 判断此事件是否被消耗
	 * 
	 * @return 事件是否已被消耗
	 */

	boolean isConsumed();

}
