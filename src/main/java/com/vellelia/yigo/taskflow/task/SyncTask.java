package com.vellelia.yigo.taskflow.task;

import com.vellelia.yigo.taskflow.context.TaskFlowContext;

/**
 * A task whose work is done when get returns; the flow goes straight on to the next nodes, so
 * there is no answer to wait for.
 */
public abstract class SyncTask extends AbstractTask {

	@Override
	public boolean isAsync() {
		// The flow goes on once get returns and never waits for doCallback.
		return false;
	}

	@Override
	public void doCallback(TaskFlowContext context, Object feedback) throws Throwable {
		// finished in get: no answer comes back
	}
}
