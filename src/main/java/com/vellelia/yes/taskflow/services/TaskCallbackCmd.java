/*
 * A service command that resumes flow execution for a task named by the caller. dealArguments
 * stores the taskId, and doCmd hands it to a new executor proxy with a judge value, then returns
 * null.
 */
package com.vellelia.yes.taskflow.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.taskflow.executor.proxy.FlowExecutorProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;

final class TaskCallbackCmd extends DefaultServiceCmd {
	private TaskFlowService service = null;

	private String taskId = null;

	TaskCallbackCmd(TaskFlowService service) {
		this.service = service;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new TaskCallbackCmd(this.service);
	}

	@Override
	public String getCmd() {
		return "TaskCallback";
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		DefaultContext defCtx = context;

		String taskId = this.taskId;
		// The judge value is fixed at "true"; only taskId comes from the request arguments.
		String judge = "true";

		FlowExecutorProxy tfExecProxy = new FlowExecutorProxy();
		tfExecProxy.exec(defCtx, taskId, judge);

		return null;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.taskId = TypeConvertor.toString(arguments.get("taskId"));
	}
}
