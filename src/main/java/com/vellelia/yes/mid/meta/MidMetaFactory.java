/*
 * Extends the default metadata factory so that form, report and process-definition lookups can be
 * routed through an optional hook provider, and so that solution preloading follows the server
 * settings. While no provider is set, each overridden lookup goes straight to the superclass. Once
 * one is set, each lookup instead passes the provider three things and casts whatever it returns:
 * a callback that performs the superclass lookup, a category name ("Form", "Report" or "Process")
 * and the lookup arguments.
 */
package com.vellelia.yes.mid.meta;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.hook.IHookCallback;
import com.vellelia.yigo.meta.hook.MetaHookProvider;
import com.vellelia.yigo.meta.report.MetaReport;

public class MidMetaFactory extends DefaultMetaFactory {
	/**
	 * Null by default; while it is null every lookup bypasses hooks, and setHookProvider can
	 * change it at any time.
	 */
	private MetaHookProvider hookProvider;

	public MidMetaFactory(IMetaResolverFactory metaResolverFactory) {
		super(metaResolverFactory);
		this.hookProvider = null;
	}

	protected void preLoadSolution() throws Throwable {
		// Preloading everything is switched on only when hot deploy is supported and hot-deploy
		// testing is not allowed; otherwise preLoadAll keeps whatever value it already had.
		if (ServerSetting.getInstance().isSupportHotDeploy() && (!ServerSetting.getInstance().isAllowHotDeployTest())) {
			this.preLoadAll = true;
		}
		this.pluginsPath = CoreSetting.getInstance().getPluginsSourcePath();
	}

	public void setHookProvider(MetaHookProvider hookProvider) {
		this.hookProvider = hookProvider;
	}

	@Override
	public MetaForm getMetaForm(final String formKey) throws Throwable {
		if (this.hookProvider == null) {
			return super.getMetaForm(formKey);
		}
		return (MetaForm) this.hookProvider.doProcess(new IHookCallback<MetaForm>() {
			@Override
			public Object callback() throws Throwable {
				// The qualified MidMetaFactory.super is required here: a plain super call inside
				// the anonymous class would refer to the callback's own superclass, not the
				// factory's.
				return MidMetaFactory.super.getMetaForm(formKey);
			}
		}, "Form", new Object[] { formKey });
	}

	@Override
	public MetaReport getReport(final String reportKey, final String itemkey, final String subKey) throws Throwable {
		if (this.hookProvider == null) {
			return super.getReport(reportKey, itemkey, subKey);
		}
		return (MetaReport) this.hookProvider.doProcess(new IHookCallback<MetaReport>() {
			@Override
			public Object callback() throws Throwable {
				return MidMetaFactory.super.getReport(reportKey, itemkey, subKey);
			}
		}, "Report", new Object[] { reportKey, itemkey, subKey });
	}

	@Override
	public MetaProcess getProcessDefinationBy(final String processKey, final int version) throws Throwable {
		if (this.hookProvider == null) {
			return super.getProcessDefinationBy(processKey, version);
		}
		return (MetaProcess) this.hookProvider.doProcess(new IHookCallback<MetaProcess>() {
			@Override
			public Object callback() throws Throwable {
				return MidMetaFactory.super.getProcessDefinationBy(processKey, version);
			}
		}, "Process", new Object[] { processKey, version });
	}
}
