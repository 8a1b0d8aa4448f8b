/*
 * Runs a paged dictionary search that matches a value against one or more fields, within an
 * optional root and filter, and returns the matching items. defaultProcess calls DictIO.lookup
 * directly with a rights flag derived from the form and field keys. getArguments describes the
 * same search as a DictService Lookup map, and dealWithResult turns a JSONArray result into
 * ItemData objects. Its sibling count adapter takes the same search parameters.
 */
package com.vellelia.yes.mid.dict.proxy;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOFactory;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import org.json.JSONArray;

final class DictLookupAdapter extends ServiceAdapter {
	private String formKey;
	private String fieldKey;
	private String itemKey;
	private String fields;
	private String value;
	private IItemFilter filter;
	private ItemData root;
	/**
	 * formState is sent only in the argument map, while lookupMode is passed only to the direct
	 * lookup call.
	 */
	private int formState;
	private int stateMask;
	private int startRow;
	private int maxRows;
	private int lookupMode;
	private MidDictCacheProxy proxy;

	DictLookupAdapter(MidDictCacheProxy proxy, String formKey, String fieldKey, String itemKey, String fields,
			String value, IItemFilter filter, ItemData root, int formState, int stateMask, int startRow, int maxRows, int lookupMode) {
		super();
		this.proxy = proxy;
		this.formKey = formKey;
		this.fieldKey = fieldKey;
		this.itemKey = itemKey;
		this.fields = fields;
		this.value = value;
		this.filter = filter;
		this.root = root;
		this.formState = formState;
		this.stateMask = stateMask;
		this.startRow = startRow;
		this.maxRows = maxRows;
		this.lookupMode = lookupMode;
	}

	@Override
	public final Object defaultProcess(DefaultContext context) throws Throwable {
		boolean ignoreRights = DictCacheUtil.isIgnoreRights(context.getVE(), this.formKey, this.fieldKey);
		// Argument order matters here: startRow and maxRows come before the rights flag, and
		// lookupMode comes last.
		return DictIOFactory.getInstance().createDictIO(context.getVE(), this.itemKey).lookup(context, this.itemKey,
				this.fields, this.value, this.filter, this.root, this.stateMask, this.startRow,
				this.maxRows, ignoreRights, this.lookupMode);
	}

	@Override
	public final StringHashMap<Object> getArguments() {
		StringHashMap<Object> map = new StringHashMap<>();
		map.put("service", "DictService");
		map.put("cmd", "Lookup");
		map.put("itemKey", this.itemKey);
		map.put("fields", this.fields);
		map.put("value", this.value);
		map.put("filter", this.filter);
		map.put("root", this.root);
		map.put("stateMask", this.stateMask);
		// The paging window travels as plain ints, so the receiving side gets the same row bounds
		// as the direct call.
		map.put("startRow", this.startRow);
		map.put("maxRows", this.maxRows);
		map.put("formState", this.formState);
		map.put("formKey", this.formKey);
		map.put("fieldKey", this.fieldKey);
		return map;
	}

	@Override
	public final Object dealWithResult(DefaultContext context, Object result, Boolean raw) throws Throwable {
		// Only Boolean.TRUE skips conversion; otherwise the result must be a JSONArray, or the
		// cast throws ClassCastException.
		if (raw == Boolean.TRUE) {
			return result;
		}
		JSONArray array = (JSONArray) result;
		return ItemDataUtil.getItemDatas(array);
	}

}
