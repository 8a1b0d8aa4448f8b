/*
 * Finds a single dictionary item whose given field matches a value, optionally under a root item
 * and limited by a filter and state mask. The direct path resolves the form field's ignoreRights
 * setting and passes it with the other inputs to IDictIO.locate. The request path sends the same
 * inputs to DictService as command Locate, and dealWithResult wraps the returned JSON object in an
 * ItemData.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOProxy;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import org.json.JSONObject;

final class DictLocateAdapter extends ServiceAdapter {
	private MidDictCacheProxy cacheProxy;
	private String itemKey;
	private String field;
	private Object value;
	private IItemFilter filter;
	private int stateMask;
	private String formKey;
	private String fieldKey;
	private ItemData root;

	DictLocateAdapter(MidDictCacheProxy midDictCacheProxy, String formKey, String fieldKey, String itemKey,
			String field, Object value, IItemFilter filter, ItemData root, int stateMask) {
		super();
		this.cacheProxy = midDictCacheProxy;
		this.formKey = formKey;
		this.fieldKey = fieldKey;
		this.itemKey = itemKey;
		this.field = field;
		this.value = value;
		this.filter = filter;
		this.root = root;
		this.stateMask = stateMask;
	}

	@Override
	public Object defaultProcess(DefaultContext _ctx) throws Throwable {
		// Rights stay enforced unless properties for fieldKey on formKey exist and say to ignore
		// them.
		boolean ignoreRights = false;
		MetaDictProperties metaDict = MetaUtil.getDictProperties(_ctx.getVE().getMetaFactory(), formKey, fieldKey);
		if (metaDict != null) {
			ignoreRights = metaDict.isIgnoreRights();
		}		
		IDictIO dictIO = DictIOProxy.getInstance().createDictIO(_ctx.getVE(), this.itemKey);
		return dictIO.locate(_ctx, this.itemKey, this.field, this.value, this.filter, this.root, this.stateMask, ignoreRights);
	}

	@Override
	public Object dealWithResult(DefaultContext _ctx, Object result, Boolean clientCalc) throws Throwable {
		// A TRUE clientCalc passes the result through without conversion.
		if (clientCalc == Boolean.TRUE) {
			return result;
		}

		JSONObject itemObject = (JSONObject) result;
		ItemData item = null;
		// A null object means no match and yields null, not an empty ItemData.
		if (itemObject != null) {
			item = new ItemData(itemObject);
		}
		return item;
	}

	@Override
	public StringHashMap<Object> getArguments() {
		StringHashMap<Object> argMap = new StringHashMap<>();
		argMap.put("service", "DictService");
		argMap.put("cmd", "Locate");
		argMap.put("itemKey", this.itemKey);
		argMap.put("field", this.field);
		argMap.put("value", this.value);
		argMap.put("filter", this.filter);
		argMap.put("root", this.root);
		argMap.put("stateMask", this.stateMask);
		argMap.put("formKey", this.formKey);
		argMap.put("fieldKey", this.fieldKey);
		return argMap;
	}
}
