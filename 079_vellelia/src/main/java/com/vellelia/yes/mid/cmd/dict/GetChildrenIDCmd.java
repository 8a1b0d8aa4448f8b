/*
 * GetChildrenID command: it returns the children of one dictionary item as the IDictIO for that
 * dictionary reports them, using a state mask and an optional filter. When the form key and field
 * key lead to dictionary properties, those properties decide whether rights are ignored. doCmd
 * returns the IDictIO result unchanged, without converting it to JSON.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.dict.io.DictIOFactory;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import org.json.JSONObject;

public class GetChildrenIDCmd extends DefaultServiceCmd {

	private String itemKey = null;

	private ItemData itemData = null;

	/**
	 * The default 7 has bits 1, 2 and 4 all set, and it is used when stateMask is absent.
	 */
	private int stateMask = 7;

	private IItemFilter itemFilter = null;
	
	private String formKey = null;
	
	private String fieldKey = null;
	
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetChildrenIDCmd();
	}

	public void setItemKey(String dp) {
		this.itemKey = dp;
	}

	public void setItemData(ItemData itemData) {
		this.itemData = itemData;
	}

	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}

	public void setFilter(IItemFilter filter) {
		this.itemFilter = filter;
	}
	
	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}
	
	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		// This is a plain cast, so an itemKey parameter of any type other than String throws
		// ClassCastException here.
		this.itemKey = (String) params.get("itemKey");
		try {
			itemData = ItemDataUtil.getItemData(params.get("itemData"));
		} catch (Throwable e) {
			// A failure while decoding itemData is rethrown unchecked, so the mask, filter and
			// keys are never read.
			throw new RuntimeException(e);
		}

		this.stateMask = params.get("stateMask") == null ? 7 : TypeConvertor
				.toInteger(params.get("stateMask"));
		Object filter = params.get("filter");
		// A filter object is used as given; any other non-null value is read as JSON text and
		// parsed into a new BaseItemFilter.
		if(filter instanceof BaseItemFilter) {
			this.itemFilter = (BaseItemFilter)filter;
		}else if (filter != null) {
			String itemFilterStr = TypeConvertor.toString(filter);
			this.itemFilter = new BaseItemFilter();
			this.itemFilter.fromJSON(new JSONObject(itemFilterStr));
		}
		
		this.formKey = params.get("formKey") == null ? null : TypeConvertor.toString(params.get("formKey"));
		this.fieldKey = params.get("fieldKey") == null ? null : TypeConvertor.toString(params.get("fieldKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// Rights are honoured by default, and only a properties object that getDictProperties
		// actually returns can turn ignoreRights on.
		boolean ignoreRights = false;
		MetaDictProperties dictProperties = MetaUtil.getDictProperties(context.getVE().getMetaFactory(), formKey, fieldKey);
		if(dictProperties != null) {
			ignoreRights = dictProperties.isIgnoreRights();
		}
		return DictIOFactory.getInstance().createDictIO(context.getVE(), this.itemKey).getChildren(context,
				this.itemKey, this.itemData, this.stateMask, this.itemFilter, ignoreRights);
	}

	@Override
	public String getCmd() {
		return "GetChildrenID";
	}	
}
