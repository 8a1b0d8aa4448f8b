/*
 * Counts the dictionary items that match a lookup value, as a ServiceAdapter task that can run in
 * this process or be sent out as a service command. The constructor fixes every input once.
 * defaultProcess counts directly through the dictionary IO created for itemKey. getArguments packs
 * the inputs into a "DictService"/"LookupCount" command map, and dealWithResult turns the returned
 * value into the caller's result.
 */
package com.vellelia.yes.mid.dict.proxy;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOFactory;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

final class LookupCountTask extends ServiceAdapter {
	private MidDictCacheProxy cacheProxy;
	private String formKey;
	private String fieldKey;
	private String itemKey;
	private String fields;
	private String value;
	private IItemFilter filter;
	private ItemData root;
	private int stateMask;
	private int flags;
	private int maxCount;

	LookupCountTask(MidDictCacheProxy cacheProxy, String formKey, String fieldKey, String itemKey, String fields,
			String value, IItemFilter filter, ItemData root, int stateMask, int flags, int maxCount) {
		this.cacheProxy = cacheProxy;
		this.formKey = formKey;
		this.fieldKey = fieldKey;
		this.itemKey = itemKey;
		this.fields = fields;
		this.value = value;
		this.filter = filter;
		this.root = root;
		this.stateMask = stateMask;
		this.flags = flags;
		this.maxCount = maxCount;
	}

	@Override
	public final Object defaultProcess(DefaultContext defaultContext) throws Throwable {

		// Whether rights are ignored is decided per form field from the context's VE, so the same
		// dictionary can be counted with or without rights checks depending on which field asks.
		boolean ignoreRights = DictCacheUtil.isIgnoreRights(defaultContext.getVE(), this.formKey, this.fieldKey);

		return DictIOFactory.getInstance().createDictIO(defaultContext.getVE(), itemKey)
				.getLookupCount(defaultContext, itemKey, this.fields, this.value, this.filter, this.root,
				this.stateMask, ignoreRights, this.flags);
	}

	@Override
	public final StringHashMap<Object> getArguments() {
		// Only the entries below are sent; the computed ignoreRights flag is not among them, only
		// the formKey and fieldKey it is derived from.
		StringHashMap<Object> arguments = new StringHashMap<Object>();

		arguments.put("service", "DictService");
		arguments.put("cmd", "LookupCount");
		arguments.put("itemKey", itemKey);
		arguments.put("fields", fields);
		arguments.put("value", value);
		arguments.put("filter", filter);
		arguments.put("root", root);
		arguments.put("stateMask", stateMask);
		arguments.put("formKey", formKey);
		arguments.put("fieldKey", fieldKey);
		return arguments;
	}

	@Override
	public final Object dealWithResult(DefaultContext defaultContext, Object result, Boolean isLocal) throws Throwable {
		// Because this compares against Boolean.TRUE, a null isLocal takes the remote branch. That
		// branch casts to Long, so a remote reply of any other type throws ClassCastException
		// here.
		if (isLocal == Boolean.TRUE) {
			return result;
		} else {
			return (Long)result;
		}
	}
}
