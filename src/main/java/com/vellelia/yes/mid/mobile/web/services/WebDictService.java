/*
 * Exposes dictionary lookups and updates as named commands of the "WebDict" service. Each row of
 * the command table pairs a name with a prototype command object, and the static map built from
 * that table is shared by all instances. Each command keeps its parsed arguments in fields:
 * dealArguments fills them from the request map, and doCmd then works on the context's dictionary
 * cache, metadata factory or database. Because those fields hold per-request state, every
 * command's newInstance returns a fresh object of its own class. GetDictChildren also shapes its
 * results for display through toDisplayItemJson and isExpandNode.
 */
package com.vellelia.yes.mid.mobile.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.dict.GetChildrenIDCmd;
import com.vellelia.yes.mid.cmd.dict.GetQueryDataCmd;
import com.vellelia.yes.mid.cmd.dict.GetSuggestDataCmd;
import com.vellelia.yes.mid.dict.DictPolicyFactory;
import com.vellelia.yes.mid.dict.IDictPolicy;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.exception.DictException;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yes.tools.dic.proxy.DictServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.tools.dic.proxy.IDictServiceProxy;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebDictService extends GeneralService<DefaultContext>{
	
	/**
	 * Filled once by the static block and shared by every instance; getPrototype reads it with the
	 * command string exactly as it is passed in.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;
	
	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		// The new instance is built only so that its getCmdImplTable can be read into the shared
		// map.
		initPrototype(prototype, new WebDictService());
	}

	@Override
	public String getServiceName() {
		return "WebDict";
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// No fallback command is supplied for names that are not in the table.
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Each row pairs a command name with the prototype whose newInstance serves that command,
		// so a new command needs only a new row here.
		return new Object[][]{
				{"GetDictChildren", new GetDictChildrenImpl()},			//系统根据ItemData，以及其他参数获取子节点列表；
				{"GetQueryData", new GetQueryDataCmd()},
				{"GetSuggestData", new GetSuggestDataCmd()},
				{"GetItem", new GetItemImpl()},
				{"GetItems", new GetItemsImpl()},
				{"GetParentID", new GetParentIDImpl()},
				{"EnableDict", new EnableDictImpl()},
				{"GetCaption", new GetCaptionImpl()},  //获得字典显示值的接口
				{"GetDictValue", new GetDictValueImpl()},
				{"GetDictOID", new GetDictOIDImpl()},
		};
	}
	
	/**
	 * Reads one dictionary item from the cache by item key and oid, filtered by a state mask.
	 */
	private class GetItemImpl extends DefaultServiceCmd{
		private String itemKey = null;
		private long oid = 0;
		private int stateMask = 7;
		public GetItemImpl(){
			
		}

		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetItemImpl();
		}

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			itemKey = TypeConvertor.toString(arguments.get("itemKey"));
			oid = TypeConvertor.toLong(arguments.get("oid"));
			// The mask stays 7 only when the argument is absent; any value that is present is
			// converted, including 0.
			stateMask = arguments.get("stateMask") == null ? 7 : TypeConvertor.toInteger(arguments.get("stateMask"));
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			IDictCacheProxy cache = context.getVE().getDictCache();
			// The result is the cached item, or null when the cache has no match.
			Item item = cache.getItem(itemKey, oid, stateMask);
			if(item != null){
				return item;
			}
			return null;
		}

		@Override
		public String getCmd() {
			return "GetItem";
		}
		
	}
	
	
	/**
	 * Fetches several items of one dictionary at once and returns them as a JSON array.
	 */
	private class GetItemsImpl extends DefaultServiceCmd{
		private String itemKey = null;
		private List<Long> oids = null;
		
		public GetItemsImpl(){
			
		}

		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetItemsImpl();
		}

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			itemKey = TypeConvertor.toString(arguments.get("itemKey"));
			String str = TypeConvertor.toString(arguments.get("oids"));
			// oids stays null unless the text is a JSON array: "[12,15]" gives [12, 15], while
			// "12" leaves null and doCmd returns an empty array.
			if(JSONUtil.isJSONArray(str)){
				oids = JSONUtil.toLongList(new JSONArray(str));
			}
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			List<Item> items = null;
			// A null or empty oid list skips the cache call, so the caller gets an empty array
			// rather than null.
			if(oids != null && !oids.isEmpty()){
				items = context.getVE().getDictCache().getItems(itemKey, oids);
			}
			JSONArray dataArray = new JSONArray();
			if(items != null){
				for(Item item : items){
					dataArray.put(item.toJSON());
				}
			}
			return dataArray;
		}

		@Override
		public String getCmd() {
			return "GetItems";
		}
		
	}
	
	
	/**
	 * Looks up the parent of one node by querying the database through the dictionary's policy,
	 * and returns the parent as ItemData JSON.
	 */
	private class GetParentIDImpl extends DefaultServiceCmd{
		private String itemKey = null;
		private String strItemData = null;
		
		public GetParentIDImpl(){
			
		}
		
		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetParentIDImpl();
		}

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			itemKey = TypeConvertor.toString(arguments.get("itemKey"));
			// A direct cast, so any non-String itemData argument throws ClassCastException.
			strItemData = (String) arguments.get("itemData");
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			ItemData itemData = ItemDataUtil.getItemData(strItemData);
			ItemData parentID = null;
			// Only a parsed node with a positive oid is queried; oid 0 or unparsable itemData
			// makes the result null.
			if(itemData != null && itemData.getOID() > 0){
				IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemKey);
		        // The policy built for itemKey supplies both the SQL and its bound values.
		        final PrepareSQL prepareSQL = dictPolicy.getParentIDSQL(itemData);  
				DataTable dt = context.getDBManager().execPrepareQuery(prepareSQL.getSQL(), prepareSQL.getPrepareValues());
				if(dt.first()) {
					// A node must resolve to exactly one parent; two or more rows raise
					// DictException with code 2.
					if(dt.size() > 1) {
						throw new DictException(2, "节点"+itemData.toString()+"有多个父节点。");
					}
					// The cast expects the ParentID column to come back as a Long.
					Long id = (Long) dt.getObject("ParentID");
					
					String key = itemKey;
					// When the query returns an itemKey column, the parent belongs to that
					// dictionary; otherwise it is taken to be in the requested one.
					if(dt.getMetaData().findColumnIndexByKey("itemKey") != -1)
						key = dt.getString("itemKey");
					parentID = new ItemData(key, id);
				}
			}
			if(parentID != null){
				return parentID.toJSON();
			}
			return null;
		}

		@Override
		public String getCmd() {
			return "GetParentID";
		}
	}
	
	
	/**
	 * Lists the children of a node as display JSON, batching cache reads per item key and marking
	 * each child as expandable or not.
	 */
	private class GetDictChildrenImpl extends DefaultServiceCmd{
		private String itemKey = null;
		private String strItemData = null; //ItemData
		private IItemFilter itemFilter = null;
		private int stateMask = 7;
		
		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetDictChildrenImpl();
		}

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			itemKey = TypeConvertor.toString(arguments.get("itemKey"));
			strItemData = TypeConvertor.toString(arguments.get("itemData"));
			Object filter = arguments.get("filter");
			// The filter may come as an IItemFilter object or as JSON text; null or empty text
			// leaves no filter.
			if(filter instanceof IItemFilter){
				itemFilter = (IItemFilter)filter;
			}else{
				if(filter != null) {
					String strFilter = TypeConvertor.toString(filter);
					if (!strFilter.isEmpty()) {
						itemFilter = new BaseItemFilter();
						itemFilter.fromJSON(new JSONObject(strFilter));
					}
				}
			}
			
			stateMask = arguments.get("stateMask") == null ? 7 : TypeConvertor.toInteger(arguments.get("stateMask"));
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			long begin = System.currentTimeMillis();
			
			// strItemData must be JSON object text describing the parent node.
			JSONObject jsonItemData = new JSONObject(strItemData);
			ItemData itemData = new ItemData(jsonItemData);
			GetChildrenIDCmd cmd = new GetChildrenIDCmd();
			cmd.setItemKey(itemKey);
			cmd.setItemData(itemData);
			cmd.setStateMask(stateMask);
			cmd.setFilter(itemFilter);
			// Children may come from more than one dictionary, so each one carries its own item
			// key.
			List<ItemData> children = (List<ItemData>)cmd.doCmd(context);
			
			List<Item> items = new ArrayList<Item>();
			
			// Oids are grouped by item key so that each dictionary gets one batched cache call;
			// children A:1, B:5, A:2 give {A:[1,2], B:[5]}.
			Map<String, List<Long>> map = new HashMap<String, List<Long>>();
			String key = null;
			long oid = 0L;
			for(ItemData child : children){
				key = child.getItemKey();
				oid = child.getOID();
				if(!map.containsKey(key)){
					map.put(key, new ArrayList<Long>());
				}
				map.get(key).add(oid);
			}
			
			List<Item> list = null;
			// HashMap order decides the order of the groups, while sortDictItem orders the items
			// within each group.
			for(String k : map.keySet()){
				list = context.getVE().getDictCache().getItems(k, map.get(k));
				//按字典顺序排序
				context.getVE().getDictCache().sortDictItem(k, list);
				items.addAll(list);
			}
			

			JSONArray dataArray = new JSONArray();
			// The requested itemKey's metadata is used for every child, including children of
			// other keys; isExpandNode depends on it.
			MetaDataObject dataObj = context.getVE().getMetaFactory().getDataObject(itemKey);
			for(Item item : items){
				dataArray.put(toDisplayItemJson(dataObj, item));
			}  
			
			// Elapsed time is printed to standard output on every call.
			long end = System.currentTimeMillis();
			System.out.println("WebDictService=============GetDictChildren   cost :" + (end-begin) + "ms");
			
			return dataArray;
		}

		@Override
		public String getCmd() {
			return "GetDictChildren";
		}
		
	}
	
	/**
	 * Enables or disables a dictionary item, and by default its children too, through the
	 * dictionary service proxy.
	 */
	private class EnableDictImpl extends DefaultServiceCmd{
		private String itemKey = null;
		private long oid = 0;
		private int enable = 0;
		private boolean allChildren = true;
		
		public EnableDictImpl(){
			
		}
		
		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new EnableDictImpl();
		}

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			itemKey = TypeConvertor.toString(arguments.get("itemKey"));
			oid = TypeConvertor.toLong(arguments.get("oid"));
			// enable defaults to 1 and allChildren to true when the argument is absent.
			enable = arguments.get("enable") == null ? 1 : TypeConvertor.toInteger(arguments.get("enable"));
			Object b = arguments.get("allChildren");
			allChildren = b == null ? true : TypeConvertor.toBoolean(b);
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			
			IDictServiceProxy proxy = DictServiceProxyFactory.getInstance().newProxy(context.getVE());
			List<Long> oids = proxy.enabledDict(itemKey, oid, enable , allChildren);
			// The items read here are not used; the command returns true once enabledDict returns.
			context.getVE().getDictCache().getItems(itemKey, oids);
			return true;
		}

		@Override
		public String getCmd() {
			return "EnableDict";
		}
		
	}
	
	/**
	 * Returns display captions for one oid or for a JSON array of oids.
	 */
	private class GetCaptionImpl extends DefaultServiceCmd{
		private String itemKey = null;
		private String stroids = null;
		
		public GetCaptionImpl(){
			
		}

		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetCaptionImpl();
		}

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			itemKey = TypeConvertor.toString(arguments.get("itemKey"));
			stroids = TypeConvertor.toString(arguments.get("oids"));
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			String caption = "";
			// Array text gives the comma-joined captions of those items; any other text is read as
			// a single oid for getShowCaption.
			if(JSONUtil.isJSONArray(stroids)){
				JSONArray jsonArray = new JSONArray(stroids);
				List<Long> oids = new ArrayList<Long>();
				for(int i = 0; i < jsonArray.length(); i++){
					oids.add(jsonArray.getLong(i));
				}
				List<Item> items = context.getVE().getDictCache().getItems(itemKey, oids);
				for(Item item : items){
					// Every caption is added with a leading comma: "X" and "Y" build ",X,Y", which
					// the substring below turns into "X,Y".
					caption = caption + "," + item.getCaption();
				}
				// No items leaves the caption "", which is returned unchanged.
				if(caption.length() > 0){
					caption = caption.substring(1);
				}
			}else{
				Long oid = TypeConvertor.toLong(stroids);
				IDictCacheProxy cache = context.getVE().getDictCache();
				caption = cache.getShowCaption(itemKey, oid);
			}
			return caption;
		}

		@Override
		public String getCmd() {
			return "GetCaption";
		}
		
	}
	
	/**
	 * 根据字段值获得字典的oid。
	 */
	private class GetDictOIDImpl extends DefaultServiceCmd{
		private String itemKey = null;
		private String fieldKey = null;
		private Object value = null;
		
		public GetDictOIDImpl(){
			
		}

		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetDictOIDImpl();
		}

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			itemKey = TypeConvertor.toString(arguments.get("itemKey"));
			fieldKey = TypeConvertor.toString(arguments.get("fieldKey"));
			// The value is kept as given, without conversion, and passed to locate as it is.
			value = arguments.get("value");
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			MetaDataObject metaDataObject = metaFactory.getDataObject(itemKey);
			if (metaDataObject == null) {
				MetaException exception = new MetaException(MetaException.NO_DATAOBJECT_DEFINED,
						SimpleStringFormat.format(
								StringTable.getString(null, "", "NoDataObjectDefined"), itemKey));
				throw exception;
			}

			// Only secondary types 3 and 5 are accepted; other types raise the same error as a
			// missing data object.
			if (metaDataObject.getSecondaryType() != 3
					&& metaDataObject.getSecondaryType() != 5) {
				MetaException exception = new MetaException(MetaException.NO_DATAOBJECT_DEFINED,
						SimpleStringFormat.format(
								StringTable.getString(null, "", "NoDataObjectDefined"), itemKey));
				throw exception;
			}

			long oid = 0;//如果根据value没有定位到oid，则返回0
			// A match by fieldKey and value, with mask 7, returns that item's ID; no match returns
			// 0.
			Item item = context.getVE().getDictCache().locate(itemKey, fieldKey, value, null, null, 7);
			if(item != null){
				oid = item.getID();
			}
			
			return oid;
		}

		@Override
		public String getCmd() {
			return "GetDictOID";
		}
		
	}
	
	
	/**
	 * 获取字典项指定字段的值。
	 */
	private class GetDictValueImpl extends DefaultServiceCmd{
		private String itemKey = null;
		private long oid = 0L;
		private String fieldKey = null;
		
		public GetDictValueImpl(){
			
		}

		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetDictValueImpl();
		}

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			itemKey = TypeConvertor.toString(arguments.get("itemKey"));
			oid = TypeConvertor.toLong(arguments.get("oid"));
			fieldKey = TypeConvertor.toString(arguments.get("fieldKey"));
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			Object Obj = null;
			// When there is no such item, null is returned and fieldKey is not checked.
			Item item = context.getVE().getDictCache().getItem(itemKey, oid);
			if(item != null){
				MetaDataObject dataObj = context.getVE().getMetaFactory().getDataObject(itemKey);
				String tableKey = null;
				String colKey = null;
				// "Dtl.Name" gives table Dtl and column Name, while "Code" uses the main table; a
				// leading dot, as in ".Code", also falls to the main table with colKey ".Code".
				int pos = fieldKey.indexOf('.');
				if (pos > 0) {
					tableKey = fieldKey.substring(0, pos);
					colKey = fieldKey.substring(pos + 1);
				} else {
					tableKey = dataObj.getMainTable().getKey();
					colKey = fieldKey;
				}
				// Table and column are checked against metadata first, so a bad name gives a
				// descriptive error instead of a silent read.
				MetaTable table = dataObj.getTableCollection().get(tableKey);
				if(table == null){
					throw new RuntimeException("字典[" + itemKey + "]中不存在表[" + tableKey + "]");
				}
				if(table.containsKey(colKey) == false){
					throw new RuntimeException("字典[" + itemKey + "]的表[" + tableKey + "]中不存在列[" + colKey + "]");
				}
				Obj = item.getValue(tableKey, colKey);
			}
			
			return Obj;
		}

		@Override
		public String getCmd() {
			return "GetDictValue";
		}
		
	}	
	
	/**
	 * For secondary type 4, an item can expand unless its item key is the relation's last layer;
	 * for other types, node type 1 means it can expand.
	 */
	private boolean isExpandNode(MetaDataObject dataObj, Item item) {
		boolean ret = false;
		if (dataObj.getSecondaryType() == 4) {
			String itemKey = item.getItemKey();
			ret = !dataObj.getRelation().isLastLayer(itemKey);
		} else {
			ret = item.getNodeType() == 1;
		}
		return ret;
	}

	private JSONObject toDisplayItemJson(MetaDataObject dataObj, Item item) throws Throwable {
		// NodeType in the base JSON is replaced by 1 or 0 from isExpandNode.
		JSONObject jsonObj = item.toBaseItem().toJSON();
		boolean isExpandNode = isExpandNode(dataObj, item);
		jsonObj.put("NodeType", isExpandNode ? 1 : 0);
		return jsonObj;
	}

	@Override 
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// The cast is unchecked, and a command missing from the map returns null.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new WebDictService();
	}
	
}
