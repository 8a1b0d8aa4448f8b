/*
 * A module plugin that, when constructed, installs the default flow factory and the default
 * executor proxy factory as global instances.
 */
package com.vellelia.yes.taskflow.register;

import com.vellelia.yes.mid.module.IModulePlugin;
import com.vellelia.yes.taskflow.base.DefaultTaskFlowFactory;
import com.vellelia.yes.taskflow.executor.proxy.DefaultExecutorProxyFactory;
import com.vellelia.yigo.taskflow.TaskFlowFactory;
import com.vellelia.yigo.taskflow.executor.proxy.ExecutorProxyFactory;

public class TaskFlowModulePlugin implements IModulePlugin {
	public TaskFlowModulePlugin() {
		this.init();
	}

	/**
	 * Both setters replace process-wide instances, so constructing this plugin overrides any
	 * factories set earlier.
	 */
	private void init() {
		TaskFlowFactory.setInstance(new DefaultTaskFlowFactory());

		ExecutorProxyFactory.setInstance(new DefaultExecutorProxyFactory());
	}
}
