/*
 * Loads the child items beneath one parent item of a dictionary. The direct path reads the
 * dictionary properties of the form field to decide whether rights checks are skipped, then asks
 * the IDictIO for the dictionary key for the children. The request path sends the same inputs to
 * DictService as command GetChildrenID, and dealWithResult turns the JSON array reply into
 * ItemData through ItemDataUtil.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOProxy;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import org.json.JSONArray;

final class DictGetChildrenAdapter extends ServiceAdapter {
	private MidDictTreeServiceProxy treeProxy;
	private String itemKey;
	private ItemData itemData;
	private int stateMask;
	private IItemFilter filter;
	private String formKey;
	private String fieldKey;

	DictGetChildrenAdapter(MidDictTreeServiceProxy midDictTreeProxy, String formKey, String fieldKey, String itemKey,
			ItemData item, int stateMask, IItemFilter filter) {
		super();
		this.treeProxy = midDictTreeProxy;
		this.formKey = formKey;
		this.fieldKey = fieldKey;
		this.itemKey = itemKey;
		this.itemData = item;
		this.stateMask = stateMask;
		this.filter = filter;
	}

	@Override
	public Object defaultProcess(DefaultContext _ctx) throws Throwable {
		// Rights are enforced by default, and only field metadata found for formKey and fieldKey
		// with ignoreRights set turns them off, so an unknown form or field keeps the check.
		boolean ignoreRights = false;
		MetaDictProperties metaDict = MetaUtil.getDictProperties(_ctx.getVE().getMetaFactory(), formKey, fieldKey);
		if (metaDict != null) {
			ignoreRights = metaDict.isIgnoreRights();
		}
			
		IDictIO dictIO = DictIOProxy.getInstance().createDictIO(_ctx.getVE(), this.itemKey);
		return dictIO.getChildren(_ctx, this.itemKey, this.itemData, this.stateMask, this.filter, ignoreRights);
	}

	@Override
	public StringHashMap<Object> getArguments() {
		StringHashMap<Object> argMap = new StringHashMap<>();
		argMap.put("service", "DictService");
		argMap.put("cmd", "GetChildrenID");
		argMap.put("itemData", this.itemData);
		argMap.put("stateMask", this.stateMask);
		argMap.put("filter", this.filter);
		argMap.put("formKey", this.formKey);
		argMap.put("fieldKey", this.fieldKey);
		argMap.put("itemKey", this.itemKey);
		return argMap;
	}

	@Override
	public Object dealWithResult(DefaultContext _ctx, Object result, Boolean clientCalc) throws Throwable {
		// A TRUE clientCalc returns the result as is; any other value, including null, casts it to
		// JSONArray.
		if (clientCalc == Boolean.TRUE) {
			return result;
		}
		
		JSONArray array = (JSONArray) result;
		return ItemDataUtil.getItemDatas(array);
	}
}
