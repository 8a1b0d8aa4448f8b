/*
 * Finds a single dictionary item whose named field matches a value of any type, within an optional
 * root and filter, under the Locate command. defaultProcess calls DictIO.locate directly with a
 * rights flag derived from the form and field keys. getArguments describes the same request as a
 * DictService argument map, and dealWithResult wraps a JSONObject result in an ItemData.
 */
package com.vellelia.yes.mid.dict.proxy;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOFactory;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import org.json.JSONObject;

final class DictLocateAdapter extends ServiceAdapter {
	private String formKey;
	private String fieldKey;
	private String itemKey;
	private String field;
	/**
	 * Held as Object, so numbers or other typed keys reach locate and the argument map without
	 * conversion to text.
	 */
	private Object value;
	private IItemFilter filter;
	private ItemData root;
	private int stateMask;
	private int lookupMode;
	private MidDictCacheProxy proxy;

	DictLocateAdapter(MidDictCacheProxy proxy, String formKey, String fieldKey, String itemKey, String field,
			Object value, IItemFilter filter, ItemData root, int stateMask, int lookupMode) {
		super();
		this.proxy = proxy;
		this.formKey = formKey;
		this.fieldKey = fieldKey;
		this.itemKey = itemKey;
		this.field = field;
		this.value = value;
		this.filter = filter;
		this.root = root;
		this.stateMask = stateMask;
		this.lookupMode = lookupMode;
	}

	@Override
	public final Object defaultProcess(DefaultContext context) throws Throwable {
		boolean ignoreRights = DictCacheUtil.isIgnoreRights(context.getVE(), this.formKey, this.fieldKey);
		// Rights are resolved per call from formKey and fieldKey; the DictIO is created per call
		// from the VE and itemKey.
		return DictIOFactory.getInstance().createDictIO(context.getVE(), this.itemKey).locate(context, this.itemKey,
				this.field, this.value, this.filter, this.root, this.stateMask, ignoreRights);
	}

	@Override
	public final Object dealWithResult(DefaultContext context, Object result, Boolean raw) throws Throwable {
		// Raw mode returns the service result as is; null or false for raw means conversion is
		// wanted.
		if (raw == Boolean.TRUE) {
			return result;
		}
		JSONObject tempJson = (JSONObject) result;
		ItemData item = null;
		// No match comes back as null and is returned as null instead of an empty ItemData.
		if (tempJson != null) {
			item = new ItemData(tempJson);
		}
		return item;
	}

	@Override
	public final StringHashMap<Object> getArguments() {
		StringHashMap<Object> map = new StringHashMap<>();
		map.put("service", "DictService");
		map.put("cmd", "Locate");
		map.put("itemKey", itemKey);
		map.put("field", this.field);
		map.put("value", this.value);
		map.put("filter", this.filter);
		map.put("root", this.root);
		map.put("stateMask", this.stateMask);
		map.put("formKey", this.formKey);
		map.put("fieldKey", this.fieldKey);
		return map;
	}

}
