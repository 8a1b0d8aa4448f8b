/*
 * Finds a single dictionary item whose named field matches a string value, within an optional root
 * and filter, under the Locate2 command. defaultProcess calls DictIO.locate2 directly with a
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

final class DictLocate2Adapter extends ServiceAdapter {
	private String formKey;
	private String fieldKey;
	private String itemKey;
	private String field;
	private String value;
	private IItemFilter filter;
	private ItemData root;
	private int stateMask;
	private int lookupMode;
	private MidDictCacheProxy proxy;

	DictLocate2Adapter(MidDictCacheProxy proxy, String formKey, String fieldKey, String itemKey, String field,
			String value, IItemFilter filter, ItemData root, int stateMask, int lookupMode) {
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
		// The DictIO is created on each call from the VE and itemKey, so the instance keeps no IO
		// object between calls.
		return DictIOFactory.getInstance().createDictIO(context.getVE(), this.itemKey).locate2(context, this.itemKey,
				this.field, this.value, this.filter, this.root, this.stateMask, ignoreRights);
	}

	@Override
	public final Object dealWithResult(DefaultContext context, Object result, Boolean raw) throws Throwable {
		if (raw == Boolean.TRUE) {
			return result;
		}
		// A null result means no match and yields null rather than an ItemData; any result that is
		// not a JSONObject fails this cast.
		JSONObject tempJson = (JSONObject) result;
		ItemData item = null;
		if (tempJson != null) {
			item = new ItemData(tempJson);
		}
		return item;
	}

	@Override
	public final StringHashMap<Object> getArguments() {
		StringHashMap<Object> map = new StringHashMap<>();
		// Apart from the command name, this map has the same keys as the Locate adapter's; here
		// value is always a String.
		map.put("service", "DictService");
		map.put("cmd", "Locate2");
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
