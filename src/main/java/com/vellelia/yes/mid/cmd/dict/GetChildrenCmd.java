/*
 * Fetches the child ItemData of a dictionary node through the tree service proxy and turns them
 * into full Item objects. It groups the children's OIDs by dictionary key, loads each group from
 * the dictionary cache in one call, sorts the group and appends it to the result. Items are sorted
 * within a group, but the groups follow HashMap iteration order.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.dict.DictTreeServiceProxyFactory;
import com.vellelia.yes.mid.dict.IDictTreeServiceProxy;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetChildrenCmd extends DefaultServiceCmd {

	private String itemKey = null;
	private ItemData itemData = null;
	private int stateMask = 7;
	private IItemFilter itemFilter = null;
	private String formKey = null;
	private String fieldKey = null;

	public IServiceCmd<DefaultContext> newInstance() {
		return new GetChildrenCmd();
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

	public void setFilter(IItemFilter filter) {
		this.itemFilter = filter;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		// The value is cast directly, so the item key must be a String or null.
		this.itemKey = (String) arguments.get("itemKey");
		try {
			// Failures while building the start node surface as a RuntimeException that wraps the
			// cause.
			this.itemData = ItemDataUtil.getItemData(arguments.get("itemData"));
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
		// The state mask defaults to 7 and the form and field keys default to null when absent.
		this.stateMask = arguments.get("stateMask") == null ? 7 : TypeConvertor.toInteger(arguments.get("stateMask"));
		Object filter = arguments.get("filter");

		if (filter instanceof BaseItemFilter) {
			itemFilter = (BaseItemFilter) filter;
		} else if (filter != null) {
			String strFilter = TypeConvertor.toString(filter);
			itemFilter = new BaseItemFilter();
			itemFilter.fromJSON(new JSONObject(strFilter));
		}
		this.formKey = arguments.get("formKey") == null ? null : TypeConvertor.toString(arguments.get("formKey"));
		this.fieldKey = arguments.get("fieldKey") == null ? null : TypeConvertor.toString(arguments.get("fieldKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IDictTreeServiceProxy dictTreeProxy = DictTreeServiceProxyFactory.getInstance().newProxy(context);
		List<ItemData> itemDatas = dictTreeProxy.getChildren(this.itemKey, this.itemData, this.itemFilter, this.stateMask, this.formKey, this.fieldKey);

		List<Item> items = new ArrayList<Item>();
		Map<String, List<Long>> map = new HashMap<String, List<Long>>();
		String key = null;
		long oid = 0;
		// Children may belong to different dictionaries. For example, (A,1), (B,5) and (A,3) group
		// into {A:[1,3], B:[5]}, which means two cache calls.
		for (ItemData child : itemDatas) {
			key = child.getItemKey();
			oid = child.getOID();
			if (!map.containsKey(key)) {
				map.put(key, new ArrayList<Long>());
			}
			map.get(key).add(oid);
		}
		List<Item> list = null;
		// HashMap iteration order is unspecified, so the order of the groups in the result is not
		// fixed.
		for (String k : map.keySet()) {
			list = context.getVE().getDictCache().getItems(k, map.get(k));
			// The loaded list is sorted in place before it is appended to the result.
			context.getVE().getDictCache().sortDictItem(k, list);
			items.addAll(list);
		}
		return items;
	}

	public String getCmd() {
		return "GetChildren";
	}
	
}
