/*
 * Serves the "GetSuggestData" request. dealArguments copies the request map into fields. doCmd
 * then runs a lookup through the dictionary IO that DictIOFactory picks for the item key, and
 * turns each hit into the full JSON of its cached item. doCmd reads only those fields, so
 * dealArguments must run first. The result is a JSONArray, and any hit whose item is not in the
 * dictionary cache is left out.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOFactory;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSuggestDataCmd extends DefaultServiceCmd {

	private String itemKey = null;

	private String suggestValue = null;

	private IItemFilter itemFilter = null;

	/**
	 * Defaults to 7. dealArguments also falls back to 7 when the request has no stateMask, so the
	 * value is the same whether or not the argument is sent.
	 */
	private int stateMask = 0x07;

	private ItemData root = null;

	private int formState = -1;
	
	private String formKey = null;
	
	private String fieldKey = null;
	
	private int queryMatchType = 0;

	/**
	 * 返回要执行的命令，不能为空
	 */
	@Override
	public String getCmd() {
		return "GetSuggestData";
	}

	/**
	 * 要返回一个新实例对象
	 */

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetSuggestDataCmd();
	}

	/**
	 * 命令的执行主体
	 */

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The rights decision depends on formKey and fieldKey, so both must be set by
		// dealArguments before this call. It is passed as a flag into the lookup below.
		boolean ignoreRights = DictCacheUtil.isIgnoreRights(context.getVE(), formKey, fieldKey); 
		// The fuzzy-field argument is null, and the literals 0 and 5 are fixed here rather than
		// taken from the request. Every other setting comes from the fields filled in
		// dealArguments.
		List<ItemData> list = DictIOFactory.getInstance().createDictIO(context.getVE(), this.itemKey).lookup(context, this.itemKey,
				null, this.suggestValue, this.itemFilter, this.root, this.formState, this.stateMask, 0, 5, ignoreRights, queryMatchType);
		int size = list.size();
		JSONArray jArray = new JSONArray();
		for (int i = 0; i < size; i++) {
			ItemData itemData = list.get(i);
			// Each hit is reloaded from the VE dictionary cache by its item key and OID. A null
			// result is skipped, so the array can be shorter than size.
			Item item = context.getVE().getDictCache().getItem(itemData.getItemKey(), itemData.getOID());
			if (item != null) {
				jArray.put(item.toJSON());
			}
		}
		return jArray;
	}

	/**
	 * 方法中 默认会自动返回请求时的 参数对象
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.itemKey = (String) args.get("itemKey");
		this.formState = TypeConvertor.toInteger(args.get("formState"));
		this.suggestValue = TypeConvertor.toString(args.get("value"));
		// The null check keeps a missing stateMask from reaching the converter. With no argument
		// the mask is 7; with "3" it becomes 3.
		this.stateMask = (args.get("stateMask") == null ? 7 : TypeConvertor.toInteger(args.get("stateMask")));
		Object filter = args.get("filter");
		// The filter may arrive as a ready BaseItemFilter object, which is used as is. Any other
		// non-null value is turned into a string and parsed as a JSON object, and malformed JSON
		// makes the JSONObject constructor throw. A null filter leaves itemFilter null.
		if (filter instanceof BaseItemFilter) {
			this.itemFilter = (BaseItemFilter) filter;
		} else if (filter != null) {
			String filterStr = TypeConvertor.toString(filter);
			BaseItemFilter baseFilter = new BaseItemFilter();
			baseFilter.fromJSON(new JSONObject(filterStr));
			this.itemFilter = baseFilter;
		}
		this.root = ItemDataUtil.getItemData(args.get("root"));
		this.formKey = args.get("formKey") == null ? null : TypeConvertor.toString(args.get("formKey"));
		this.fieldKey = args.get("fieldKey") == null ? null : TypeConvertor.toString(args.get("fieldKey"));
		// A missing queryMatchType becomes 0, which is also the field's default.
		this.queryMatchType = args.get("queryMatchType") == null ? 0 : TypeConvertor.toInteger(args.get("queryMatchType"));
	}

}
