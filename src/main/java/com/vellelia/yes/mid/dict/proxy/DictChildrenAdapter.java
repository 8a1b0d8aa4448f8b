/*
 * Fetches the child items of one dictionary item, either directly through a DictIO built from the
 * context's VE and the item key, or described as a DictService GetChildrenID argument map. A
 * JSONArray result is turned into ItemData objects unless the caller asks for the raw value. Each
 * instance holds one request's parameters, fixed when it is constructed.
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

final class DictChildrenAdapter extends ServiceAdapter {
	private String formKey;
	private String fieldKey;
	private String itemKey;
	private int expandDepth;
	private ItemData itemData;
	private int stateMask;
	private IItemFilter filter;
	private MidDictTreeServiceProxy proxy;

	DictChildrenAdapter(MidDictTreeServiceProxy proxy, String formKey, String fieldKey, String itemKey,
			int expandDepth, ItemData itemData, int stateMask, IItemFilter filter) {
		super();
		this.proxy = proxy;
		this.formKey = formKey;
		this.fieldKey = fieldKey;
		this.itemKey = itemKey;
		this.expandDepth = expandDepth;
		this.itemData = itemData;
		this.stateMask = stateMask;
		this.filter = filter;
	}

	@Override
	public final Object defaultProcess(DefaultContext context) throws Throwable {
		// The rights flag is worked out on every call from the form and field keys, then passed as
		// the last argument to getChildren.
		boolean ignoreRights = DictCacheUtil.isIgnoreRights(context.getVE(), this.formKey, this.fieldKey);
		return DictIOFactory.getInstance().createDictIO(context.getVE(), this.itemKey).getChildren(context,
				this.itemKey, this.itemData, this.stateMask, this.filter, ignoreRights);
	}

	@Override
	public final StringHashMap<Object> getArguments() {
		// The map carries formKey and fieldKey rather than the computed rights flag, so whoever
		// consumes it has the keys, not the decision.
		StringHashMap<Object> map = new StringHashMap<>();
		map.put("service", "DictService");
		map.put("cmd", "GetChildrenID");
		map.put("itemData", this.itemData);
		map.put("stateMask", this.stateMask);
		map.put("filter", this.filter);
		map.put("formKey", this.formKey);
		map.put("fieldKey", this.fieldKey);
		map.put("itemKey", this.itemKey);

		return map;
	}

	@Override
	public final Object dealWithResult(DefaultContext context, Object result, Boolean raw) throws Throwable {
		// Only the exact Boolean.TRUE instance returns the result untouched; null or false go on
		// to the JSONArray cast, which throws ClassCastException for any other result type.
		if (raw == Boolean.TRUE) {
			return result;
		}
		JSONArray array = (JSONArray) result;
		return ItemDataUtil.getItemDatas(array);
	}

}
