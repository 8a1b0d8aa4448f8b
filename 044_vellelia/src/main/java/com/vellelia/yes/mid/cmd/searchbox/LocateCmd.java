/*
 * Resolves one typed search-box value to a stored key. dealArguments copies value, providerKey and
 * formKey from the request map into fields. doCmd then loads the form's metadata, finds the named
 * search-box provider definition through SearchBoxProviderUtils, builds an ISearchBoxProvider for
 * it and returns that provider's locate result. Type 0 gets a DataObjectSearchProvider set up with
 * the definition's data object, table and column keys; type 2 gets the class named by the
 * definition, created by reflection. The fields must be filled, by dealArguments or the setters,
 * before doCmd runs, because doCmd reads only them.
 */
package com.vellelia.yes.mid.cmd.searchbox;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.scope.SearchBoxProviderUtils;
import com.vellelia.yigo.meta.commondef.MetaSearchBoxProvider;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

public class LocateCmd extends DefaultServiceCmd {
	
	private String value  			= null;
	private String providerKey		= null;
	private String formKey			= null;
	
	public void setValue(String value) {
		this.value = value;
	}

	public void setProviderKey(String providerKey) {
		this.providerKey = providerKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	@Override
	public void dealArguments(DefaultContext defaultcontext,
			StringHashMap<Object> stringhashmap) throws Throwable {
		// The casts expect string entries; a key missing from the map leaves its field null.
		this.value 			= (String) stringhashmap.get("value");	
		this.providerKey	= (String) stringhashmap.get("providerKey");
		this.formKey		= (String) stringhashmap.get("formKey");
	}

	@Override
	public Object doCmd(DefaultContext defaultcontext) throws Throwable {		
		IMetaFactory factory = defaultcontext.getVE().getMetaFactory();
		MetaForm mform = factory.getMetaForm(this.formKey);
		
		MetaSearchBoxProvider mp = SearchBoxProviderUtils.findSearchBoxProvider(factory, mform, this.providerKey);
		int datatype = mp.getType();
		
		ISearchBoxProvider provider = null;
		switch (datatype) {
			case 0: // data object provider
				provider = new DataObjectSearchProvider();
				((DataObjectSearchProvider)provider).setDataObjectKey(mp.getDataObjectKey());
				((DataObjectSearchProvider)provider).setTableKey(mp.getTableKey());
				((DataObjectSearchProvider)provider).setColumnKey(mp.getColumnKey());
				break;
			case 2: // custom implementation class
				provider = (ISearchBoxProvider)ReflectUtil.newInstance(mp.getImpl());
				break;
			default: break;
		}
		
		return provider.locate(defaultcontext, this.value);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {		
		return new LocateCmd();
	}

	@Override
	public String getCmd() {
		// This returns the command name for locate requests.
		return "Locate";
	}

}
