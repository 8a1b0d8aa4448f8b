package com.vellelia.yigo.taskflow.common.exception;

import com.vellelia.yigo.common.exception.CoreException;

/**
 * Error of a task flow; the code tells which (3: the task to resume does not exist).
 */
public class TaskFlowError extends CoreException {

	private static final long serialVersionUID = 1L;

	public static final int TASK_ID_NOT_EXIST = 3;

	/**
	 * The code goes to CoreException unchanged; TASK_ID_NOT_EXIST is the only code defined here.
	 */
	public TaskFlowError(int code, String message) {
		super(code, message);
	}
}
