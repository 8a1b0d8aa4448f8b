/*
 * Finds a single dictionary item whose named field matches a string value, optionally under a root
 * item and through a filter. It does this either locally through IDictIO.locate2 or as the
 * DictService command Locate2. Whether rights are ignored is decided from the form and field keys
 * before the lookup, and dealWithResult turns a JSON object reply into an ItemData.
 */
package com.vellelia.yes.mid.dict.proxy;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOFactory;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import org.json.JSONObject;

final class LocateItem2Adapter extends ServiceAdapter {
	private MidDictCacheProxy proxy;
	private String formKey;
	private String fieldKey;
	private String itemKey;
	private String fieldName;
	private String value;
	private IItemFilter filter;
	private ItemData root;
	private int stateMask;
	private int option;

	LocateItem2Adapter(MidDictCacheProxy proxy, String formKey, String fieldKey, String itemKey, String fieldName, String value, IItemFilter filter, ItemData root, int stateMask, int option) {
		this.proxy = proxy;
		this.formKey = formKey;
		this.fieldKey = fieldKey;
		this.itemKey = itemKey;
		this.fieldName = fieldName;
		this.value = value;
		this.filter = filter;
		this.root = root;
		this.stateMask = stateMask;
		this.option = option;
	}

	public final Object defaultProcess(DefaultContext context) throws Throwable {
		// The rights flag is worked out here from formKey and fieldKey, so getArguments sends
		// those two keys and not a ready-made flag.
		boolean ignoreRights = DictCacheUtil.isIgnoreRights(context.getVE(), this.formKey, this.fieldKey);
		IDictIO dictIO = DictIOFactory.getInstance().createDictIO(context.getVE(), this.itemKey);
		return dictIO.locate2(context, this.itemKey, this.fieldName, this.value, this.filter, this.root, this.stateMask, ignoreRights);
	}

	public final Object dealWithResult(DefaultContext context, Object result, Boolean isJsonArray) throws Throwable {
		// Boolean.TRUE passes the result through; otherwise it must be a JSONObject, and a null
		// reply stays null.
		if (isJsonArray == Boolean.TRUE) {
			return result;
		} else {
			JSONObject jsonArray = (JSONObject)result;
			ItemData rs = null;

			if (jsonArray != null) {
				rs = new ItemData(jsonArray);
			}

			return rs;
		}
	}

	public final StringHashMap<Object> getArguments() {
		StringHashMap<Object> arg = new StringHashMap();
		arg.put("service", "DictService");
		arg.put("cmd", "Locate2");
		arg.put("itemKey", this.itemKey);
		// The field name goes out under the key field.
		arg.put("field", this.fieldName);
		arg.put("value", this.value);
		arg.put("filter", this.filter);
		arg.put("root", this.root);
		arg.put("stateMask", this.stateMask);
		arg.put("formKey", this.formKey);
		arg.put("fieldKey", this.fieldKey);
		return arg;
	}
}
