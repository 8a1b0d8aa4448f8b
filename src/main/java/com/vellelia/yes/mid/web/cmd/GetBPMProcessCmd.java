/*
 * Returns, as JSON, the workflow process definition bound to a form's data object, or null. The
 * form is read through the context's meta factory. The process lookups go through the factory of a
 * MidVEHost built on the same context: first the process map entry for the data object's related
 * object key, then the deployed process for that entry's process key.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetBPMProcessCmd extends DefaultServiceCmd {
	private String formKey = "";

	public void dealArguments(DefaultContext context,
			StringHashMap<Object> args) throws Throwable {
		// The cast needs a String value; any other type throws ClassCastException.
		this.formKey = ((String) args.get("formKey"));
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory mf = context.getVE().getMetaFactory();
		MetaForm form = mf.getMetaForm(this.formKey);

		// From here on, mf refers to the factory reached through MidVEHost, not the one that
		// loaded the form.
		mf = new MidVEHost(context).getVE().getMetaFactory();

		MetaProcessMap processInfo = mf.getMetaBPM()
				.getMetaProcessMapCollection()
				.getDataobjectMapInfo(
						form.getDataSource().getDataObject()
								.getRelateObjectKey());

		// Null comes back both when no mapping exists for the data object and when no deployed
		// process matches the mapped key.
		if (processInfo != null) {
			MetaProcess process = mf.getProcessDefinationByDeployKey(processInfo
					.getProcessKey());
			if (process != null) {
				return process.toJSON();
			}
		}

		return null;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new GetBPMProcessCmd();
	}

	public String getCmd() {
		return "GetBPMProcess";
	}

	public boolean getNeedServiceRight() {
		return true;
	}
}
