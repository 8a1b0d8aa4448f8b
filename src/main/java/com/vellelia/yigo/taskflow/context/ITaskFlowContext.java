package com.vellelia.yigo.taskflow.context;

import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.taskflow.ITaskFlow;

/**
 * What a task and the flow store see of the context a flow runs in.
 */
public interface ITaskFlowContext {

	public ITaskFlow getTaskFlow();

	/**
	 * TaskFlowContextFactory.create sets this once on each new context, right after building it.
	 */
	public void setTaskFlow(ITaskFlow taskFlow);

	public IDBManager getDBManager() throws Throwable;

	public IEval<?> getMidParser();
}
