/*
 * Loads the document for a target form as an asynchronous form task, then resumes or terminates
 * the waiting script executor depending on the outcome. call does the work: it checks that the
 * form metadata has a data source, sets the filter map's operation type from the form type, and
 * stores the document fetched through a service proxy on the form. success resumes the executor
 * with true; failed terminates it with FALSE.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.task.async.AsyncFormTask;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

final class LoadDocumentTask extends AsyncFormTask {
	private IForm form;
	private ShowFormAsyncFunction outer;
	
	LoadDocumentTask (ShowFormAsyncFunction outer, IForm form, IExecutor executor, IForm currentForm) {
		super(form, executor);
		this.outer = outer;
		// The form passed as currentForm is used only to localize the missing-data-source message;
		// the load itself works on targetForm.
		this.form = currentForm;
	}

	@Override
	public final boolean call(Object param) throws Throwable {
		IImplForm implForm = (IImplForm) this.targetForm;
		MetaForm metaForm = implForm.getMetaForm();
		if (metaForm.getDataSource() == null)
			throw new MetaException(MetaException.NO_DATASOURCE_DEFINED, SimpleStringFormat.format(StringTable.getString(form, "", "NoDataSourceDefined"), new Object[] {implForm.getKey()}));
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(implForm.getVE());
		FilterMap filterMap = implForm.getFilterMap();
		// Form type 4 maps to filter type 2, which also requests document info; a non-standalone
		// form of that type returns here without loading, while every other form type loads with
		// filter type 1.
		int opType = metaForm.getFormType() == 4 ? 2 : 1;
		filterMap.setType(opType);
		if (opType == 2) {
			filterMap.setNeedDocInfo(true);
			if (!implForm.getImplParas().isStandalone())
				return true;
		}
		ConditionParas condParas = implForm.getCondParas();
		implForm.setDocument(proxy.loadByForm(implForm, metaForm, filterMap.getOID(), filterMap, condParas));
		return true;
	}

	@Override
	public void success() throws Throwable {
		executor.resume(true);
	}

	@Override
	public void failed() {
		executor.terminate(Boolean.FALSE, null);
	}

}
