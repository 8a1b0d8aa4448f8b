/*
 * Runnable that performs one preference save off the request thread, using a new DefaultContext
 * built on the source context's VE. It commits after a successful save and rolls back on any
 * failure. It closes the new context in a finally block and prints errors rather than rethrowing
 * them.
 */
package com.vellelia.yes.mid.cmd.form.preference;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.preference.IPreferenceIO;

/**
 * 界面配置数据保存的任务类，在异步线程中执行。
 */
final class PreferenceSaveTask implements Runnable {
	private DefaultContext sourceContext;
	private SavePreferenceCmd saveCmd;

	/**
	 * 生成一个后台保存任务，使用新的上下文保存配置数据
	 * 
	 * @param cmd
	 * @param context
	 */
	PreferenceSaveTask(SavePreferenceCmd cmd, DefaultContext context) {
		this.saveCmd = cmd;
		this.sourceContext = context;
	}

	@Override
	public final void run() {
		DefaultContext cloneContext = new DefaultContext(
				this.sourceContext.getVE());
		try {
			IPreferenceIO io = PreferenceIOFactory
					.getPreferenceIO(cloneContext);
			// formKey and data are read from the command at the moment the task runs, not when the
			// task is constructed.
			io.save(this.saveCmd.formKey, this.saveCmd.data, cloneContext);
			cloneContext.commit();
		} catch (Throwable e) {
			try {
				cloneContext.rollback();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			try {
				cloneContext.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
