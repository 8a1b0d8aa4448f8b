/*
 * Returns the children of a dictionary entry by passing the dictionary key, parent entry, filter,
 * state mask and form and field keys to a tree service proxy built for the context. The fields
 * come from dealArguments or the setters; doCmd only forwards them.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.dict.DictTreeServiceProxyFactory;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import org.json.JSONObject;

public class GetChildrenIDCmd extends DefaultServiceCmd {
	private String itemKey = null;

	private ItemData itemData = null;

	/**
	 * 7 is also the default dealArguments uses when stateMask is absent.
	 */
	private int stateMask = 7;

	private IItemFilter itemFilter = null;

	private String formKey = null;

	private String fieldKey = null;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetChildrenIDCmd();
	}

	@Override
	public String getCmd() {
		return "GetChildrenID"; 
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setItemData(ItemData itemData) {
		this.itemData = itemData;
	}

	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}

	public void setFilter(IItemFilter itemFilter) {
		this.itemFilter = itemFilter;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		// The argument is cast directly, so a non-String itemKey throws ClassCastException.
		this.itemKey = (String) args.get("itemKey");

		try {
			// Any failure reading itemData, checked or not, reaches the caller wrapped in a
			// RuntimeException.
			this.itemData = ItemDataUtil.getItemData(args.get("itemData"));
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}

		this.stateMask = args.get("stateMask") == null ? 7 : TypeConvertor.toInteger(args.get("stateMask"));
		Object filter = args.get("filter");
		// A BaseItemFilter is kept as is; other non-null values are parsed from JSON text into a
		// new BaseItemFilter, and absence leaves itemFilter null.
		if (filter instanceof BaseItemFilter) {
			this.itemFilter = (BaseItemFilter) filter;
		} else if (filter != null) {
			String filterJson = TypeConvertor.toString(filter);
			this.itemFilter = new BaseItemFilter();
			itemFilter.fromJSON(new JSONObject(filterJson));
		}

		// Absent keys stay null rather than being converted, and the proxy receives them as null.
		this.formKey = args.get("formKey") == null ? null : TypeConvertor.toString(args.get("formKey"));
		this.fieldKey = args.get("fieldKey") == null ? null : TypeConvertor.toString(args.get("fieldKey"));

	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The proxy's result is returned unchanged, with nothing wrapped or filtered here.
		return DictTreeServiceProxyFactory.getInstance().newProxy(context)
					.getChildren(itemKey, itemData, itemFilter, stateMask, formKey, fieldKey);

	}
}
