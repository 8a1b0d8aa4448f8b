/*
 * Lists the children of a dictionary item as display JSON. dealArguments must run first: it stores
 * the request's item key, parent item JSON, optional filter, state mask, and form and field keys
 * in fields, which doCmd then reads. doCmd asks the dictionary tree proxy for the child IDs and
 * groups them by dictionary key. It then loads and sorts the cached items for each key, and
 * converts each item with WebDictService.toDisplayItemJson against the data object of the
 * requested item key.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.dict.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class GetDictChildrenCmd extends DefaultServiceCmd {
	private String itemKey = null;
	private int formState = -1;
	private String itemData = null;
	private IItemFilter filter = null;
	/**
	 * This value is used when the request has no stateMask argument, and dealArguments sets it
	 * back to 7 in that case.
	 */
	private int stateMask = 7;
	private String formKey = null;
	private String fieldKey = null;
	private WebDictService webDictService;

	private GetDictChildrenCmd(WebDictService webDictService) {
		this.webDictService = webDictService;
	}

	/**
	 * The byte argument is ignored; this package-visible constructor only delegates to the private
	 * one.
	 */
	GetDictChildrenCmd(WebDictService webDictService, byte b) {
		this(webDictService);
	}

	/**
	 * Argument fields hold one request's values, so each new instance starts from the field
	 * defaults and shares only the WebDictService.
	 */
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetDictChildrenCmd(this.webDictService);
	}

	public String getCmd() {
		return "GetDictChildren";
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		DefaultContext cxt = context;

		// itemData must hold the text of a JSON object; it becomes the parent item passed to
		// getChildren.
		JSONObject itemJSON = new JSONObject(this.itemData);
		ItemData pItemData = new ItemData(itemJSON);

		List<ItemData> oids = DictTreeServiceProxyFactory.getInstance().newProxy(cxt).getChildren(this.itemKey, pItemData, this.filter,
				this.stateMask, this.formKey, this.fieldKey);
		List<Item> items = new ArrayList<>();
		Map<String, List<Long>> dictCache = new HashMap<>();
		ItemData itemData;
		// The update clause runs after the body, so the list for a key always exists before its
		// OID is added; children A/1, B/2, A/3 give {A:[1,3], B:[2]}.
		for (Iterator<ItemData> it = oids.iterator(); it.hasNext(); 
				dictCache.get(itemData.getItemKey()).add(itemData.getOID())) {
			itemData = it.next();
			if (!dictCache.containsKey(itemData.getItemKey())) {
				dictCache.put(itemData.getItemKey(), new ArrayList<>());
			}
		}
		// Items are sorted only within one dictionary key, and the groups are appended in HashMap
		// key order.
		for(String _itemKey : dictCache.keySet()) {
			List<Item> stepItems = cxt.getVE().getDictCache().getItems(_itemKey, dictCache.get(_itemKey));
			cxt.getVE().getDictCache().sortDictItem(_itemKey, stepItems);
			items.addAll(stepItems);
		}

		JSONArray array = new JSONArray();
		MetaDataObject dataObject = cxt.getVE().getMetaFactory().getDataObject(itemKey);
		for (Item item : items) {
			array.put(webDictService.toDisplayItemJson(dataObject, item));
		}
		
		return array;
	}

	@SuppressWarnings("unchecked")
	public void dealArguments(DefaultContext context, StringHashMap args) throws Throwable {
		this.itemKey = TypeConvertor.toString(args.get("itemKey"));
		this.formState = TypeConvertor.toInteger(args.get("formState"));
		this.itemData = TypeConvertor.toString(args.get("itemData"));
		Object tmp = args.get("filter");
		// A filter object passed directly is used as is. Otherwise a non-empty string is parsed as
		// JSON into a BaseItemFilter, and a null or empty value leaves the filter null.
		if (tmp instanceof IItemFilter) {
			this.filter = (IItemFilter) tmp;
		} else if (tmp != null) {
			String filterStr = TypeConvertor.toString(tmp);
			if (!filterStr.isEmpty()) {
				this.filter = new BaseItemFilter();
				this.filter.fromJSON(new JSONObject(filterStr));
			}
		}

		this.stateMask = args.get("stateMask") == null ? 7 : TypeConvertor.toInteger(args.get("stateMask"));
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.fieldKey = TypeConvertor.toString(args.get("fieldKey"));
	}

}
