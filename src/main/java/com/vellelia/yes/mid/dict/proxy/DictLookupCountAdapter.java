/*
 * Counts how many dictionary items a field-and-value search would match, within an optional root
 * and filter, so callers can size paging before fetching rows. defaultProcess asks
 * DictIO.getLookupCount directly with a rights flag derived from the form and field keys.
 * getArguments describes the same count as a DictService LookupCount map, and dealWithResult
 * passes the count through as a Long.
 */
package com.vellelia.yes.mid.dict.proxy;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOFactory;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

final class DictLookupCountAdapter extends ServiceAdapter {
	private String formKey;
	private String fieldKey;
	private String itemKey;
	private String fields;
	private String value;
	private IItemFilter filter;
	private ItemData root;
	private int stateMask;
	private int startRow;
	private int lookupMode;
	private MidDictCacheProxy proxy;

	DictLookupCountAdapter(MidDictCacheProxy proxy, String formKey, String fieldKey, String itemKey, String fields,
			String value, IItemFilter filter, ItemData root, int stateMask, int startRow, int lookupMode) {
		super();
		this.proxy = proxy;
		this.formKey = formKey;
		this.fieldKey = fieldKey;
		this.itemKey = itemKey;
		this.fields = fields;
		this.value = value;
		this.filter = filter;
		this.root = root;
		this.stateMask = stateMask;
		this.startRow = startRow;
		this.lookupMode = lookupMode;
	}

	@Override
	public final Object defaultProcess(DefaultContext context) throws Throwable {
		boolean ignoreRights = DictCacheUtil.isIgnoreRights(context.getVE(), this.formKey, this.fieldKey);
		// The count uses the same fields, value, filter, root and state mask as a lookup, so it
		// matches the items a lookup with those values would page through.
		return DictIOFactory.getInstance().createDictIO(context.getVE(), this.itemKey).getLookupCount(context,
				this.itemKey, this.fields, this.value, this.filter, this.root, this.stateMask, ignoreRights,
				this.lookupMode);
	}

	@Override
	public final StringHashMap<Object> getArguments() {
		// No paging keys are put in this map; the count covers the whole matching set.
		StringHashMap<Object> map = new StringHashMap<>();
		map.put("service", "DictService");
		map.put("cmd", "LookupCount");
		map.put("itemKey", itemKey);
		map.put("fields", fields);
		map.put("value", this.value);
		map.put("filter", this.filter);
		map.put("root", this.root);
		map.put("stateMask", this.stateMask);
		map.put("formKey", this.formKey);
		map.put("fieldKey", this.fieldKey);
		return map;

	}

	@Override
	public final Object dealWithResult(DefaultContext context, Object result, Boolean raw) throws Throwable {
		if (raw == Boolean.TRUE) {
			return result;
		}
		// The cast checks the type only: null passes through as null, while an Integer or any
		// other non-Long result throws ClassCastException.
		return (Long) result;
	}

}
