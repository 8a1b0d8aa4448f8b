package com.vellelia.yigo.mid.base;

/**
 * Handles one kind of service event.
 */
public interface EventHandler<T extends IServiceEvent> {

	/**
	 * 事件处理器
	 * @param event 服务器事件
	 * @throws Throwable
	 */

	void handle(T event) throws Throwable;

}
