/*
 * Wraps one Locate2 dictionary request so that it either runs locally through the dictionary IO in
 * defaultProcess or is sent as a DictService call built by getArguments. The constructor stores
 * every argument once, and all three methods read the same fields. When the result did not come
 * from the client, dealWithResult turns the returned JSON object into an ItemData.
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

/**
 * Adapter for the Locate2 command: finds a single item whose fields (one or more, separated as the
 * dictionary IO takes them) match the text value.
 */
final class DictLocate2Adapter extends ServiceAdapter {
	private MidDictCacheProxy cacheProxy;
	private String itemKey;
	private String fields;
	private String value;
	private IItemFilter filter;
	private int stateMask;
	private String formKey;
	private String fieldKey;
	private ItemData root;

	DictLocate2Adapter(MidDictCacheProxy midDictCacheProxy, String formKey, String fieldKey, String itemKey,
			String fields, String value, IItemFilter filter, ItemData root, int stateMask) {
		super();
		this.cacheProxy = midDictCacheProxy;
		this.formKey = formKey;
		this.fieldKey = fieldKey;
		this.itemKey = itemKey;
		this.fields = fields;
		this.value = value;
		this.filter = filter;
		this.root = root;
		this.stateMask = stateMask;
	}

	@Override
	public Object defaultProcess(DefaultContext _ctx) throws Throwable {
		boolean ignoreRights = false;
		// Rights stay checked unless the dictionary properties of this form field turn them off;
		// if formKey and fieldKey resolve to no properties, ignoreRights remains false.
		MetaDictProperties metaDict = MetaUtil.getDictProperties(_ctx.getVE().getMetaFactory(), formKey, fieldKey);
		if (metaDict != null) {
			ignoreRights = metaDict.isIgnoreRights();
		}
		// The IO implementation is chosen per itemKey on each call, and fields, value, filter,
		// root and stateMask are passed through unchanged.
		IDictIO dictIO = DictIOProxy.getInstance().createDictIO(_ctx.getVE(), this.itemKey);
		return dictIO.locate2(_ctx, this.itemKey, this.fields, this.value, this.filter, this.root, this.stateMask, ignoreRights);
	}

	@Override
	public Object dealWithResult(DefaultContext _ctx, Object result, Boolean clientCalc) throws Throwable {
		// Only a client-computed result is returned as is. Any other result, including one with a
		// null clientCalc, is cast to JSONObject, so a result of another type throws
		// ClassCastException.
		if (clientCalc == Boolean.TRUE) {
			return result;
		}
		JSONObject itemObject = (JSONObject) result;
		return itemObject == null ? null : new ItemData(itemObject);
	}

	@Override
	public StringHashMap<Object> getArguments() {
		StringHashMap<Object> argMap = new StringHashMap<>();
		argMap.put("service", "DictService");
		argMap.put("cmd", "Locate2");
		argMap.put("itemKey", this.itemKey);
		// These keys are "field" and "fieldValue", not the "fields" and "value" that the lookup
		// commands send.
		argMap.put("field", this.fields);
		argMap.put("fieldValue", this.value);
		argMap.put("filter", this.filter);
		argMap.put("root", this.root);
		argMap.put("stateMask", this.stateMask);
		argMap.put("formKey", this.formKey);
		argMap.put("fieldKey", this.fieldKey);
		return argMap;
	}
}
