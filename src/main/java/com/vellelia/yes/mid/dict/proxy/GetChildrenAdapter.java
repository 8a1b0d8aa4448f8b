/*
 * The adapter gives one child-node lookup two routes: defaultProcess runs it locally through an
 * IDictIO chosen by item key, while getArguments describes the same request for DictService and
 * dealWithResult turns that service's JSON reply into an ItemData list. The constructor stores
 * every input once, and both routes read these fields.
 */
package com.vellelia.yes.mid.dict.proxy;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOFactory;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.List;

import org.json.JSONArray;

/**
 * Fetches the child entries of one tree node, with rights resolved from the calling form and
 * field.
 */
final class GetChildrenAdapter extends ServiceAdapter {
	private MidDictTreeServiceProxy proxy;
	private String formKey;
	private String fieldKey;
	private String itemKey;
	private int parentOid;
	private ItemData itemData;
	private int stateMask;
	private IItemFilter filter;

	GetChildrenAdapter(MidDictTreeServiceProxy proxy, String formKey, String fieldKey, String itemKey, int parentOID, ItemData itemData, int stateMask, IItemFilter filter) {
		this.proxy = proxy;
		this.formKey = formKey;
		this.fieldKey = fieldKey;
		this.itemKey = itemKey;
		this.parentOid = parentOID;
		this.itemData = itemData;
		this.stateMask = stateMask;
		this.filter = filter;
	}

	public final Object defaultProcess(DefaultContext _context) throws Throwable {
		// Rights are decided here from the form and field keys; the remote request sends those
		// keys instead of this resulting flag.
		boolean ignoreRights = DictCacheUtil.isIgnoreRights(_context.getVE(), this.formKey, this.fieldKey);
		IDictIO dictIO = DictIOFactory.getInstance().createDictIO(_context.getVE(), this.itemKey);
		List children = dictIO.getChildren(_context, this.itemKey, this.itemData, this.stateMask, this.filter, ignoreRights);
		return children;
	}

	/**
	 * parentOid is not sent; the remote side receives only itemData to identify the parent.
	 */
	public final StringHashMap<Object> getArguments() {
		StringHashMap<Object> arg = new StringHashMap();
		arg.put("service", "DictService");
		// The command sent is GetChildrenID, and dealWithResult expects its reply as a JSON array
		// of item data.
		arg.put("cmd", "GetChildrenID");
		arg.put("itemData", this.itemData);
		arg.put("stateMask", this.stateMask);
		arg.put("filter", this.filter);
		arg.put("formKey", this.formKey);
		arg.put("fieldKey", this.fieldKey);
		arg.put("itemKey", this.itemKey);
		return arg;
	}

	/**
	 * A null or empty reply is handed straight to ItemDataUtil.getItemDatas.
	 */
	public final Object dealWithResult(DefaultContext context, Object result, Boolean isJsonArray) throws Throwable {
		// Comparing by reference to Boolean.TRUE means a null isJsonArray falls to the else
		// branch, so the reply is converted.
		if (isJsonArray == Boolean.TRUE) {
			return result;
		} else {
			// A non-null reply that is not a JSONArray makes this cast throw ClassCastException.
			JSONArray jsonArray = (JSONArray)result;
			List rs = ItemDataUtil.getItemDatas(jsonArray);
			return rs;
		}
	}
}
