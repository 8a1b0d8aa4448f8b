package com.vellelia.yigo.mid.hook;

import com.vellelia.yigo.mid.base.BaseContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the registered hooks around a context's commit, close and rollback: every hook's pre step
 * in the order added, then the context's own step, then every hook's post step. A hook that
 * throws stops the rest, and the context's own step too when it is a pre step.
 */
public class ContextHookProvider {

	/**
	 * Not synchronized, so every hook should be added before any context commits, closes or rolls
	 * back.
	 */
	private List<IContextHook> hooks = new ArrayList<IContextHook>();

	public void addContextHook(IContextHook hook) {
		this.hooks.add(hook);
	}

	/**
	 * If a post step throws, the commit has already happened and the remaining hooks' post steps
	 * do not run.
	 */
	public void doCommitProcess(BaseContext context, IContextHookCallback callback) throws Throwable {
		for (IContextHook hook : this.hooks) {
			hook.commitPreProcess(context);
		}
		// If the callback throws, no post step runs.
		callback.callback();
		for (IContextHook hook : this.hooks) {
			hook.commitPostProcess(context);
		}
	}

	public void doCloseProcess(BaseContext context, IContextHookCallback callback) throws Throwable {
		for (IContextHook hook : this.hooks) {
			hook.closePreProcess(context);
		}
		callback.callback();
		for (IContextHook hook : this.hooks) {
			hook.closePostProcess(context);
		}
	}

	public void doRollbackProcess(BaseContext context, IContextHookCallback callback) throws Throwable {
		for (IContextHook hook : this.hooks) {
			hook.rollbackPreProcess(context);
		}
		callback.callback();
		for (IContextHook hook : this.hooks) {
			hook.rollbackPostProcess(context);
		}
	}
}
