/*
 * Returns one page of candidate values for a search box. dealArguments fills value, providerKey
 * and formKey from the request map and converts startRow and maxRows through TypeConvertor. doCmd
 * loads the form metadata and the named provider definition, then builds the provider. Type 0 is a
 * DataObjectSearchProvider bound to the definition's data object, table and column keys; type 2 is
 * a class created by reflection from the name the definition gives. doCmd returns the provider's
 * lookup result for the value and paging numbers. The fields must be set before doCmd, which reads
 * only them.
 */
package com.vellelia.yes.mid.cmd.searchbox;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.scope.SearchBoxProviderUtils;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaSearchBoxProvider;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

public class LookupCmd extends DefaultServiceCmd {
	
	private String value  			= null;
	private String providerKey		= null;
	private String formKey			= null;
	/**
	 * Both paging values stay 0 until dealArguments or their setters change them.
	 */
	private int	   startRow			= 0;
	private int	   maxRows			= 0;	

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
	public void dealArguments(DefaultContext defaultcontext,
			StringHashMap<Object> stringhashmap) throws Throwable {
		this.value 			= (String) stringhashmap.get("value");	
		this.providerKey 	= (String) stringhashmap.get("providerKey");
		this.formKey 		= (String) stringhashmap.get("formKey");
		this.startRow 		= TypeConvertor.toInteger(stringhashmap.get("startRow"));
		this.maxRows 		= TypeConvertor.toInteger(stringhashmap.get("maxRows"));
	}
	
	@Override
	public Object doCmd(DefaultContext defaultcontext) throws Throwable {
		IMetaFactory factory = defaultcontext.getVE().getMetaFactory();
		MetaForm mform = factory.getMetaForm(this.formKey);
		
		MetaSearchBoxProvider mp =  SearchBoxProviderUtils.findSearchBoxProvider(factory, mform, this.providerKey);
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
		
		// startRow goes in as the provider's pageIndex. DataObjectSearchProvider uses it as the
		// start position and startRow + maxRows as the end, so startRow 20 and maxRows 10 give 20
		// and 30.
		return provider.lookup(defaultcontext, this.value, this.startRow, this.maxRows);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {		
		// Each instance keeps its own five argument fields, so a fresh one starts from null keys
		// and zero paging.
		return new LookupCmd();
	}

	@Override
	public String getCmd() {
		return "Lookup";
	}

}
