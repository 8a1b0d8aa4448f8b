/*
 * Wraps a dictionary match-count request so that it either runs locally through the dictionary IO
 * or is sent to DictService under the command GetLookupCount. The constructor stores the arguments
 * once, and defaultProcess and getArguments read the same fields, so both paths see the same
 * itemKey, fields, value, filter, root and stateMask. dealWithResult turns a remote numeric result
 * into a long.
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

/**
 * Adapter for the LookupCount command: counts the items the Lookup command would match, with the
 * same rights rule.
 */
final class DictLookupCountAdapter extends ServiceAdapter {
	private MidDictCacheProxy cacheProxy;
	private String itemKey;
	private String fields;
	private String value;
	private IItemFilter filter;
	private int stateMask;
	private String formKey;
	private String fieldKey;
	private ItemData root;

	DictLookupCountAdapter(MidDictCacheProxy midDictCacheProxy, String formKey, String fieldKey, String itemKey,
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
		// With no dictionary properties for formKey and fieldKey, ignoreRights stays false and
		// rights are applied to the count.
		MetaDictProperties metaDict = MetaUtil.getDictProperties(_ctx.getVE().getMetaFactory(), formKey, fieldKey);
		if (metaDict != null) {
			ignoreRights = metaDict.isIgnoreRights();
		}
		IDictIO dictIO = DictIOProxy.getInstance().createDictIO(_ctx.getVE(), this.itemKey);
		return dictIO.getLookupCount(_ctx, this.itemKey, this.fields, this.value, this.filter, this.root, this.stateMask, ignoreRights, 0);
	}

	@Override
	public Object dealWithResult(DefaultContext _ctx, Object result, Boolean clientCalc) throws Throwable {
		if (clientCalc == Boolean.TRUE) {
			return result;
		}
		// Any Number is accepted and converted with longValue: an Integer 42 becomes 42L, and a
		// Double 42.9 becomes 42L because the fraction is dropped. A non-numeric result throws
		// ClassCastException.
		return ((Number) result).longValue();
	}

	@Override
	public StringHashMap<Object> getArguments() {
		StringHashMap<Object> argMap = new StringHashMap<>();
		argMap.put("service", "DictService");
		// No startRow or maxRows are sent, because a count needs no paging.
		argMap.put("cmd", "GetLookupCount");
		argMap.put("itemKey", this.itemKey);
		argMap.put("fields", this.fields);
		argMap.put("value", this.value);
		argMap.put("filter", this.filter);
		argMap.put("root", this.root);
		argMap.put("stateMask", this.stateMask);
		argMap.put("formKey", this.formKey);
		argMap.put("fieldKey", this.fieldKey);
		return argMap;
	}
}
