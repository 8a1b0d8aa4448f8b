/*
 * Service command "Locate", which finds one dictionary item. dealArguments fills the fields from a
 * parameter map, or the setters fill them directly. doCmd then asks the dictionary IO created for
 * the item key to locate an item whose field matches the value, using the optional filter, root
 * and state mask. The located item is returned only if the VE's dictionary cache also yields an
 * entry for its key and OID under the same state mask. newInstance gives a fresh command, so each
 * call keeps its own argument state.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.dict.io.DictIOFactory;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;

import org.json.JSONObject;

public class LocateCmd extends DefaultServiceCmd {
	private String itemKey = null;
	private Object value = null;	
	private String field = null;	
	private IItemFilter itemFilter = null;	
	private ItemData root = null;	
	/**
	 * Defaults to 7, the same value dealArguments uses when no stateMask parameter is given.
	 */
	private int stateMask = 7;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LocateCmd();
	}
	
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setField(String field) {
		this.field = field;
	}

	public void setFilter(IItemFilter filter) {
		this.itemFilter = filter;
	}

	public void setRoot(ItemData root) {
		this.root = root;
	}

	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}

	@Override
	public String getCmd() {
		return "Locate";
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		BaseItem item = DictIOFactory.getInstance().createDictIO(context.getVE(), itemKey)
				.locate(context, itemKey, field, value, itemFilter, root, stateMask);
		if (item == null) {
			return null;
		}
		// 缓存中取不到符合状态的项时不返回
		Object realItem = context.getVE().getDictCache().getItem(item.getItemKey(), item.getOID(), stateMask);		
		// The cached object only decides whether a result is returned; the value handed back is
		// still the item from locate.
		return realItem == null ? null : item;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paraObj) throws Throwable {
		this.itemKey = (String) paraObj.get("itemKey");
		this.field = (String) paraObj.get("field");
		this.value = paraObj.get("value");
		this.root = ItemDataUtil.getItemData(paraObj.get("root"));
		// A present stateMask of any type goes through TypeConvertor.toInteger and is unboxed, so
		// "3" and 3 give the same mask.
		this.stateMask = paraObj.get("stateMask") == null ? 7 : TypeConvertor.toInteger(paraObj.get("stateMask")).intValue();
		// 过滤条件可以是过滤对象，也可以是JSON字符串
		Object obj = paraObj.get("filter");
		// A ready filter object is used as is and ends argument handling. Any other non-null value
		// is turned into a string and parsed as JSON object text, so a non-JSON string throws from
		// the JSONObject constructor.
		if (obj instanceof BaseItemFilter) {
			this.itemFilter = (BaseItemFilter) obj;
			return;
		}
		if (obj != null) {
			String strFilter = TypeConvertor.toString(obj);
			itemFilter = new BaseItemFilter();
			itemFilter.fromJSON(new JSONObject(strFilter));
		}		
	}
}
