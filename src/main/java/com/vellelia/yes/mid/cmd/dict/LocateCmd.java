/*
 * Finds one dictionary item whose given field holds a given value and returns it only if the
 * caller has rights to it. dealArguments fills the search parameters from the request map, or
 * callers can use the setters instead. doCmd passes the parameters to the dictionary cache's
 * locate and then checks rights on the item found.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import org.json.JSONObject;

public class LocateCmd extends DefaultServiceCmd {
	private String itemKey = null;
	/**
	 * Kept as an Object, not converted to text, so the cache receives the value with its original
	 * type.
	 */
	private Object value = null;
	/**
	 * Name of the dictionary field that is compared with value.
	 */
	private String field = null;
	private IItemFilter itemFilter = null;
	private ItemData root = null;
	private int stateMask = 0x07;//所有状态的可见项
	private String formKey = null;
	private String fieldKey = null;
	
	public LocateCmd() {
	}

	/**
	 * @param itemKey the itemKey to set
	 */
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * @param field the field to set
	 */
	public void setField(String field) {
		this.field = field;
	}
	
	/**
	 * 查询时附加过滤条件
	 * 
	 * @param filter
	 */
	public void setFilter(IItemFilter filter) {
		this.itemFilter = filter;
	}
	
	/**
	 * @param root
	 */
	public void setRoot(ItemData root) {
		this.root = root;
	}
	
	/**
	 * <p>遍历查找时，匹配哪些项，缺省为可见项与禁用项</p>
	 * @param stateMask 选择哪些项参与选择, 缺省是可见项与禁用项
	 */
	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}
	
	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}
	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LocateCmd();
	}

	@Override
	public String getCmd() {
		return "Locate";
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The cache applies the filter, root and state mask. Rights are loaded afterwards, and
		// only when an item was found.
		Item item = context.getVE().getDictCache().locate(this.itemKey, this.field, this.value, this.itemFilter, this.root, this.stateMask,
				this.formKey, this.fieldKey);
		if (item != null) {
			DictRights rights = RightsProviderFactory.getInstance().newRightsProvider(context).getDictRights(this.itemKey);
			// An item without rights is reported as null, the same as not found, so callers cannot
			// tell the two cases apart.
			return rights.hasRights(item.getID()) ? item : null;
		}
		// Reached only when item is null.
		return item;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> _param) throws Throwable {
		this.itemKey = (String) _param.get("itemKey");
		// itemKey and field are cast directly, so they must arrive as String or null, or a
		// ClassCastException is thrown.
		this.field = (String) _param.get("field");
		this.value = _param.get("value");
		this.root = ItemDataUtil.getItemData(_param.get("root"));
		// A missing stateMask keeps the default 0x07.
		this.stateMask = _param.get("stateMask") == null ? 0x07 : TypeConvertor.toInteger(_param.get("stateMask"));
		Object param;
		// A BaseItemFilter is used as is. Any other non-null value is parsed as JSON object text.
		if( (param = _param.get("filter")) instanceof BaseItemFilter) {
			this.itemFilter = (BaseItemFilter) param;
		}
		else if( param != null){
			String str = TypeConvertor.toString(param);
			this.itemFilter = new BaseItemFilter();
			this.itemFilter.fromJSON(new JSONObject(str));
		}
		// Absent form and field keys stay null.
		this.formKey = _param.get("formKey") == null ? null : TypeConvertor.toString(_param.get("formKey"));
		this.fieldKey = _param.get("fieldKey") == null ? null : TypeConvertor.toString(_param.get("fieldKey"));
	}
}
