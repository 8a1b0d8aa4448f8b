package com.vellelia.yes.common.async;

/**
 * 异步处理任务统一接口，实现里面的方法，任务就会被持续处理。
 */
public interface IAsyncDo {

	/**
	 * 异步执行任务-持续执行的方法
	 */
	void doAsync() throws Throwable;
	
	/**
	 * 检查任务是否完成，返回true表示已经到达运行目标，不用再运行了
	 */
	boolean checkAsync();

}
