/*
 * Searches one dictionary for items whose listed fields match a text value and returns a page of
 * them. The direct path reads the field's ignoreRights setting and calls IDictIO.lookup with the
 * filter, root, state mask, startRow and maxRows. The request path ships the same values to
 * DictService as command Lookup, and dealWithResult turns the JSON array reply into ItemData
 * through ItemDataUtil.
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

final class DictLookupAdapter extends ServiceAdapter {
	private MidDictCacheProxy cacheProxy;
	private String itemKey;
	private String fields;
	private String value;
	private IItemFilter filter;
	private int stateMask;
	private int startRow;
	private int maxRows;
	private String formKey;
	private String fieldKey;
	private ItemData root;

	DictLookupAdapter(MidDictCacheProxy midDictCacheProxy, String formKey, String fieldKey, String itemKey,
			String fields, String value, IItemFilter filter, ItemData root, int stateMask, int startRow, int maxRows) {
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
		this.startRow = startRow;
		this.maxRows = maxRows;
	}

	@Override
	public Object defaultProcess(DefaultContext _ctx) throws Throwable {
		// This follows the same rights rule as the other field-bound adapters: only metadata that
		// is found and has ignoreRights set disables the check.
		boolean ignoreRights = false;
		MetaDictProperties metaDict = MetaUtil.getDictProperties(_ctx.getVE().getMetaFactory(), formKey, fieldKey);
		if (metaDict != null) {
			ignoreRights = metaDict.isIgnoreRights();
		}	
		IDictIO dictIO = DictIOProxy.getInstance().createDictIO(_ctx.getVE(), this.itemKey);
		// The trailing 0 is a fixed argument with no counterpart in getArguments, so callers
		// cannot vary it through this adapter.
		return dictIO.lookup(_ctx, this.itemKey, this.fields, this.value, this.filter, this.root, this.stateMask, this.startRow, this.maxRows, ignoreRights, 0);
	}

	@Override
	public StringHashMap<Object> getArguments() {
		StringHashMap<Object> argMap = new StringHashMap<>();
		argMap.put("service", "DictService");
		argMap.put("cmd", "Lookup");
		argMap.put("itemKey", this.itemKey);
		argMap.put("fields", this.fields);
		argMap.put("value", this.value);
		argMap.put("filter", this.filter);
		argMap.put("root", this.root);
		argMap.put("stateMask", this.stateMask);
		// startRow and maxRows are passed through unchanged, and this adapter does no paging of
		// its own.
		argMap.put("startRow", this.startRow);
		argMap.put("maxRows", this.maxRows);
		argMap.put("formKey", this.formKey);
		argMap.put("fieldKey", this.fieldKey);
		return argMap;
	}

	@Override
	public Object dealWithResult(DefaultContext _ctx, Object result, Boolean clientCalc) throws Throwable {
		// A TRUE clientCalc returns the result unconverted; otherwise it must be a JSONArray.
		if (clientCalc == Boolean.TRUE) {
			return result;
		}
		
		JSONArray itemArray = (JSONArray) result;
		return ItemDataUtil.getItemDatas(itemArray);
	}
}
