/*
 * Callback for the start-up authentication form. It reads a Boolean result from the callback's
 * result array or from the form. On success it loads the system parameter tables, preloads
 * entities, and installs a SimpleWorkspace into the AppWorkspace with both timers started. On a
 * false result the process exits.
 */
package com.vellelia.yes.fxapp.main;

import com.vellelia.yes.fxapp.body.simple.SimpleWorkspace;
import com.vellelia.yigo.common.struct.syspara.ParaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormCallback;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

public class StartAuthCallback implements IFormCallback {

	/*
	 * 外部对象
	 */
	private AppWorkspace workspace = null;

	private MetaForm startForm = null;

	private IVEHost veHost = null;

	private FormSite formSite = null;

	public StartAuthCallback(IVEHost veHost, AppWorkspace workspace, MetaForm form, FormSite formSite) {
		this.veHost = veHost;
		this.workspace = workspace;
		this.startForm = form;
		this.formSite = formSite;
	}

	@Override
	public void doTask(IForm form, Object[] result) throws Throwable {
		Object authResult = null;

		// The first element of the result array wins, and the form's own result is used only when
		// the array is null or empty. A null result from both sources counts as success.
		if (result != null && result.length > 0) {
			authResult = result[0];
		} else if (form != null) {
			authResult = form.getResult();
		}

		boolean authOK = true;
		if (authResult != null) {
			// A non-null result that is not a Boolean fails this cast with ClassCastException.
			authOK = (Boolean) authResult;
		}

		if (authOK) {
			ParaTableCollection curSysParas = ServiceProxyFactory.getInstance().newProxy(veHost.getVE())
					.loadSysParaTables();
			ParaTableCollection.setInstance(curSysParas);
			veHost.getVE().getMetaFactory().preLoadEntity();
			createSimple();
		} else {
			System.exit(0);
		}

	}

	private void createSimple() throws Throwable {
		SimpleWorkspace simpleWorkspace = new SimpleWorkspace(this.workspace, this.veHost,
				this.workspace.getFormSite());

		workspace.setWorkspace(simpleWorkspace);
		workspace.addPane(null, simpleWorkspace, 0);
		workspace.startTimer();
		simpleWorkspace.startTimer(this.veHost, this.formSite);
	}
}
