/*
 * Looks up one dictionary item by a field value through the context's dictionary cache, and hides
 * that item when the caller has no rights on it. Arguments arrive either through the setters or
 * through dealArguments, which reads them from the request parameter map. doCmd passes every field
 * to the cache lookup in one call, so all fields must be set before it runs. The result is the
 * found Item or null.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import org.json.JSONObject;

public class Locate2Cmd extends DefaultServiceCmd {
	
	private String itemKey = null;
	
	private String queryField = null;
	
	private String fieldValue = null;
	
	private IItemFilter itemFilter = null;
	
	private ItemData root = null;
	
	private int stateMask = 0x7;
	
	private String formKey = null;
	
	private String fieldKey = null;
	
	private int formState = 0;

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setFilter(IItemFilter filter){
	    this.itemFilter = filter;
	}
	
	public void setRoot(ItemData root){
		this.root = root;
	}
	
	public void setStateMask(int stateMask){
		this.stateMask = stateMask;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public void setQueryField(String queryField) {
		this.queryField = queryField;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new Locate2Cmd();
	}

	@Override
	public String getCmd() {
		return "Locate2";
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		Item item = null;
		// All nine fields go to the cache lookup as they stand, including null keys or a null
		// filter.
		item = context.getVE().getDictCache().locate(itemKey, queryField, fieldValue, itemFilter, root, 
				stateMask, formKey, fieldKey, formState);

		if(item != null){
			// 无字典权限时传回null，要求前台处理
			if(!RightsProviderFactory.getInstance().newRightsProvider(context).getDictRights(itemKey).hasRights(item.getID())){
				item = null;
			}
		}
		return item;
	}
	
	@Override
	public void dealArguments(DefaultContext context,StringHashMap<Object> paraMap) throws Throwable {
		itemKey = (String)paraMap.get("itemKey");
		queryField = (String) paraMap.get("field");
		fieldValue = (String) paraMap.get("fieldValue");
	
		root = ItemDataUtil.getItemData(paraMap.get("root"));
			
		// A missing stateMask or formState falls back to 0x7 or 0, the same values the fields
		// start with.
		stateMask = (paraMap.get("stateMask") == null)?0x7:TypeConvertor.toInteger(paraMap.get("stateMask"));
		formState = (paraMap.get("formState") == null)?0:TypeConvertor.toInteger(paraMap.get("formState"));
		// The filter may come as a ready BaseItemFilter object, or as any value whose string form
		// is filter JSON, which is parsed into a new BaseItemFilter. When the parameter is absent,
		// itemFilter keeps its current value.
		Object filterObject = paraMap.get("filter");
		if(filterObject instanceof BaseItemFilter){
			this.itemFilter = (BaseItemFilter)filterObject;
		}else if(filterObject != null){
			String json = TypeConvertor.toString(filterObject);
			this.itemFilter = new BaseItemFilter();
			this.itemFilter.fromJSON(new JSONObject(json));
		}
		
		formKey = (paraMap.get("formKey") == null)?null:TypeConvertor.toString(paraMap.get("formKey"));
		fieldKey = (paraMap.get("fieldKey") == null)?null:TypeConvertor.toString(paraMap.get("fieldKey"));
	}
}
