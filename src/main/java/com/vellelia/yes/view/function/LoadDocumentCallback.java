/*
 * Task callback that loads a form's document and then displays it. call prepares the form's filter
 * map and fetches the document through the service proxy, using the form's filter and condition
 * parameters. It stores the document on the form and copies WorkitemInfo from it when the form has
 * none. success then calls showDocument, and failed does nothing.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.task.AbstractFormTaskCallback;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

final class LoadDocumentCallback extends AbstractFormTaskCallback {

	private LoadDocumentFunction owner;

	LoadDocumentCallback(LoadDocumentFunction function, IForm form) {
		super(form);
		this.owner = function;
	}

	public final boolean call(Object obj) throws Throwable {
		long ms = System.currentTimeMillis();
		final IImplForm form = (IImplForm) this.tgtForm;
		MetaForm metaForm = form.getMetaForm();
		// Loading needs a data source; without one a MetaException is thrown with the form key in
		// its message.
		if (metaForm.getDataSource() == null) {
			throw new MetaException(MetaException.NO_DATASOURCE_DEFINED, SimpleStringFormat.format(StringTable.getString(form, "", "NoDataSourceDefined"), new Object[] { form.getKey() }));
		}
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
		FilterMap filterMap = form.getFilterMap();
		// Form type 4 selects filter type 2 and asks for document info; every other form type uses
		// filter type 1.
		int t = metaForm.getFormType() == 4 ? 2 : 1;
		filterMap.setType(t);
		// The type is set before reset, so the reset applies to the newly chosen type.
		filterMap.reset();
		if (t == 2) {
			filterMap.setNeedDocInfo(true);
			if (!form.getImplParas().isStandalone()) { // 非单体详细表单不在此加载单据
				return true;
			}
		}
		final ConditionParas condParas = form.getCondParas();
		Document doc = proxy.loadByForm(form, metaForm, filterMap.getOID(), filterMap, condParas);
		form.setDocument(doc);
		// The form's own WorkitemInfo wins; the document's copy only fills an empty slot.
		if (form.getSysExpandValue("WorkitemInfo") == null) { // 表单尚无WorkitemInfo时取单据中的
			form.setSysExpandValue("WorkitemInfo", doc.getExpandData("WorkitemInfo"));
		}
		ms = System.currentTimeMillis() - ms;
		return true;
	}

	public final void success() throws Throwable {
		final IImplForm form = (IImplForm) super.tgtForm;
		form.showDocument();
	}

	public final void failed() {
	}
}
