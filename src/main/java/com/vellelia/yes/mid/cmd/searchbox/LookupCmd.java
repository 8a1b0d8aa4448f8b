/*
 * Handles a Lookup request, the paged counterpart of Locate. It reads an input value, a provider
 * key, a form key, startRow and maxRows. It resolves the form's search-box provider definition and
 * builds either a DataObjectSearchProvider (type 0) or the ISearchBoxProvider class named by the
 * definition (type 2). It returns the provider's lookup list as the command's result. The paging
 * values pass through unchanged, so their meaning is up to the provider.
 */
package com.vellelia.yes.mid.cmd.searchbox;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.scope.SearchBoxProviderUtils;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaSearchBoxProvider;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

public class LookupCmd extends DefaultServiceCmd {
	private String value = null;
	private String providerKey = null;
	private String formKey = null;
	private int startRow = 0;
	private int maxRows = 0;

	public void setValue(String value) {
		this.value = value;
	}

	public void setProviderKey(String providerKey) {
		this.providerKey = providerKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> _params) throws Throwable {
		// Value and keys are cast directly to String, and any other type raises
		// ClassCastException. The row values go through TypeConvertor instead.
		this.value = (String) _params.get("value");
		this.providerKey = (String) _params.get("providerKey");
		this.formKey = (String) _params.get("formKey");
		this.startRow = TypeConvertor.toInteger(_params.get("startRow"));
		this.maxRows = TypeConvertor.toInteger(_params.get("maxRows"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(this.formKey);
		MetaSearchBoxProvider myMetaSearchBoxProvider = SearchBoxProviderUtils.findSearchBoxProvider(metaFactory, metaForm,
				this.providerKey);
		ISearchBoxProvider providerInstance = null;
		// Only types 0 and 2 assign a provider instance.
		switch (myMetaSearchBoxProvider.getType()) {
		case 0: // data object provider
			// The data object provider turns the paging into the window startRow to startRow +
			// maxRows; for example, startRow 0 and maxRows 20 pass 0 and 20.
			providerInstance = new DataObjectSearchProvider();
			((DataObjectSearchProvider) providerInstance).setDataObjectKey(myMetaSearchBoxProvider.getDataObjectKey());
			((DataObjectSearchProvider) providerInstance).setTableKey(myMetaSearchBoxProvider.getTableKey());
			((DataObjectSearchProvider) providerInstance).setColumnKey(myMetaSearchBoxProvider.getColumnKey());
			break;
		case 2: { // custom implementation class
			String className = myMetaSearchBoxProvider.getImpl();
			// The cast requires the named class to implement ISearchBoxProvider; any other class
			// raises ClassCastException.
			providerInstance = (ISearchBoxProvider) ReflectHelper.newInstance(context.getVE(), className);
			break;
		}
		default:

		}
		return providerInstance.lookup(context, this.value, this.startRow, this.maxRows);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LookupCmd();
	}

	@Override
	public String getCmd() {
		return "Lookup";
	}
	
	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
