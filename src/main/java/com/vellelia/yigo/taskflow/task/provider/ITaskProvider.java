package com.vellelia.yigo.taskflow.task.provider;

/**
 * Gives rows of task names followed by the task prototype they stand for.
 */
public interface ITaskProvider {

	/**
	 * In each row the names come first and the prototype comes last.
	 */
	public Object[][] getImplTable();
}
