/*
 * Serves dictionary requests for rich documents through four commands registered by name: query,
 * fetch one item, fetch items by OID, and conditional form key. Each command runs against the
 * RichDocumentContext that newServiceContext creates. Query and single-item results pass through
 * processOrgData, which, for five named dictionaries on forms of type 2, 6 or 7, loads a processor
 * class by reflection and lets its processAllOrgData rewrite the JSON rows. Each command reads its
 * arguments in dealArguments, which must run before doCmd, and keeps them in instance fields.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.erp.register.DictCondFormKey;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.dict.GetQueryDataCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgDictService extends GeneralService<RichDocumentContext> {

	/**
	 * Command prototypes shared by all instances, filled once at class load by
	 * GeneralService.initPrototype from getCmdImplTable.
	 */
	static private HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new OrgDictService());
	}
	@Override
	public String getServiceName() {
		return "OrgDictService";
	}
	@Override
	protected IServiceCmd<RichDocumentContext> getDefaultImpl() {
		return null;
	}

	/**
	 * Pairs each command name with the implementation that getPrototype later returns for it; a
	 * name not listed here gets null.
	 */
	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { 
				{ "GetQueryData", new GetQueryDataImpl() },
				{ "GetItem", new GetItemImpl() },
				{ "GetItemByOID", new GetItemByOIDImpl() },
				{ "GetCondFormKey", new GetCondFormKeyImpl() }
				};
	}

	/**
	 * Tells whether the item is a parent node: for tree dictionaries any layer
	 * but the last one, otherwise by the item's node type.
	 */
	private boolean isParentItem(MetaDataObject dataObject, Item item){
		boolean isParent;
		// secondary type 4: tree dictionary
		if (dataObject.getSecondaryType() == 4){
			String category = item.getItemKey();
			isParent = !dataObject.getRelation().isLastLayer(category);
		} else {
			isParent = item.getNodeType() == 1;
		}
		
		return isParent;
	}
	
	/**
	 * Wraps GetQueryDataCmd by reusing its arguments and query and passing the "data" rows through
	 * processOrgData; the new result keeps only "data" and "totalRowCount" and drops any other
	 * keys of the original.
	 */
	private class GetQueryDataImpl extends RichDocumentDefaultCmd {
		private String itemKey = null;
		private GetQueryDataCmd queryCmd = null;
		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetQueryDataImpl();
		}
		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
			// The inner command is created here, so queryData fails unless dealArguments ran
			// first.
			queryCmd = new GetQueryDataCmd();
			queryCmd.dealArguments(context, args);
			itemKey = (String) args.get("itemKey");
			super.dealArguments(context, args);
		}
		public Object queryData(DefaultContext context) throws Throwable {
			JSONObject queryResult = (JSONObject) queryCmd.doCmd(context);
			JSONArray data = (JSONArray) queryResult.get("data");
			JSONArray newData = processOrgData(context, itemKey, data);
			int totalRowCount = (Integer) queryResult.get("totalRowCount");
			JSONObject result = new JSONObject();
			result.put("data", newData);
			result.put("totalRowCount", totalRowCount);
			
			return result;
		}
		@Override
		public String getCmd() {
			return "GetQueryData";
		}
		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			return queryData(context);
		}
	}
	
	/**
	 * Fetches one dictionary item by key and OID from the dictionary cache and returns its
	 * processed JSON, or null when the item is absent or removed by processOrgData.
	 */
	private class GetItemImpl extends RichDocumentDefaultCmd {
		private String itemKey = null;
		private long oid = 0L;
		private int stateMask = 7;
		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetItemImpl();
		}
		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
			itemKey = TypeConvertor.toString(args.get("itemKey"));
			oid = TypeConvertor.toLong(args.get("oid"));
			// A missing stateMask falls back to 7, the same value the field starts with.
			stateMask = (args.get("stateMask") == null ? 7 : TypeConvertor.toInteger(args.get("stateMask")));
			super.dealArguments(context, args);
		}
		public Object queryItem(DefaultContext context) throws Throwable {
			Item item = context.getVE().getDictCache().getItem(itemKey, oid, stateMask);
			if (item != null) {
				JSONArray data = new JSONArray();
				data.put(item.toJSON());
				// The item is wrapped in a one-element array so it goes through the same
				// processing as a query, and element 0 is returned; null if it was filtered out.
				JSONArray newData = processOrgData(context, itemKey, data);
				return newData.length() > 0 ? newData.get(0) : null;
			} else {
				return null;
			}
		}
		@Override
		public String getCmd() {
			return "GetItem";
		}
		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			return queryItem(context);
		}
	}
	
	/**
	 * Resolves a comma-separated list of OIDs to ItemData entries and returns them only when every
	 * requested OID is found.
	 */
	private class GetItemByOIDImpl extends RichDocumentDefaultCmd {
		private String itemKey = null;
		private int startRow =0;
		private int maxRows = 0;
		private List<Long> oids = null;
		private int stateMask = 7;
		private int pageIndicatorCount = 3;
		private ItemData root = null;
		private IItemFilter filter = null;
		private String formKey = null; 
		private String fieldKey = null; 
		
		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetItemByOIDImpl();
		}
		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
			this.itemKey = (String) args.get("itemKey");
			this.startRow = TypeConvertor.toInteger(args.get("startRow"));
			this.maxRows = TypeConvertor.toInteger(args.get("maxRows"));
			this.pageIndicatorCount = TypeConvertor.toInteger(args.get("pageIndicatorCount"));
			// A missing or zero pageIndicatorCount becomes 3.
			this.pageIndicatorCount = this.pageIndicatorCount == 0 ? 3 : this.pageIndicatorCount; 
			this.stateMask = args.get("stateMask") == null ? 7 : TypeConvertor.toInteger(args.get("stateMask"));
			// The filter arrives either as a BaseItemFilter object or as JSON text, which is
			// parsed into a new BaseItemFilter; when it is absent there is no filter.
			Object filterObj = args.get("filter");
			if(filterObj instanceof BaseItemFilter){
				this.filter = (BaseItemFilter)filterObj;
			} else if(filterObj != null){
				String filterStr = TypeConvertor.toString(filterObj);
				this.filter = new BaseItemFilter();
				JSONObject filterJSON = new JSONObject(filterStr);
				this.filter.fromJSON(filterJSON);
			}
			String value = TypeConvertor.toString(args.get("value"));
			// A blank or missing value leaves oids null, so queryByOID returns null; otherwise
			// non-positive OIDs are dropped, e.g. "12,0,-3,45" gives [12, 45].
			if (value != null && value.trim().length() > 0){
				this.oids = new ArrayList<Long>();
				String[] oids = StringUtil.split(value, ",");
				for (String oid : oids) {
					Long longOID = TypeConvertor.toLong(oid);
					if (longOID > 0) {
						this.oids.add(longOID);
					}
				}
			}
			this.root = ItemDataUtil.getItemData(args.get("root"));
			this.formKey = args.get("formKey") == null ? null : TypeConvertor.toString(args.get("formKey"));
			this.fieldKey = args.get("fieldKey") == null ? null : TypeConvertor.toString(args.get("fieldKey"));
		}
		public Object queryByOID(DefaultContext context) throws Throwable {
			IDictCacheProxy itemDict = context.getVE().getDictCache();
			if (this.oids == null || this.oids.size() == 0) {
				return null;
			}
			List<ItemData> tmpResult = null;
			// Several OIDs use a paged lookup over the dictionary (startRow, maxRows) and rely on
			// the filtering below; a single OID is located directly by its OID field and kept only
			// if the found item's ID is that OID.
			if (this.oids.size() > 1) {
				tmpResult = itemDict.lookup(itemKey, "", "", this.filter, this.root, this.stateMask, 
						this.startRow, this.maxRows, this.formKey, this.fieldKey);
			} else {
				String key = TypeConvertor.toString(this.oids.get(0));
				Item item = itemDict.locate(itemKey, "OID", key, 
						this.filter, this.root, this.stateMask, this.formKey, this.fieldKey);
				if (item != null && this.oids.contains(item.getID())){
					tmpResult = new ArrayList<ItemData>(1);
					tmpResult.add(new ItemData(item.getItemKey(), item.getID()));
				}
			}
			if (tmpResult == null) {
				return null;
			}
			List<ItemData> result = new ArrayList<ItemData>();
			for (ItemData itemData : tmpResult) {
				if (this.oids.contains(itemData.getOID())){
					result.add(itemData);
				}
			}
			// All or nothing: for oids [12, 45], a lookup returning 12, 30 and 45 yields [12, 45]
			// and is returned, but if 45 is missing the size 1 differs from 2 and null comes back.
			// A repeated OID such as "12,12" gives oids size 2 but at most one match on the
			// multi-OID path, so it returns null.
			return result.size() > 0 && result.size() == this.oids.size() ? result : null;
		}
		@Override
		public String getCmd() {
			return "GetItemByOID";
		}
		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			return queryByOID(context);
		}
	}

	/**
	 * Serializes the item's base form to JSON and adds NodeType 1 for a parent item or 0
	 * otherwise, as decided by isParentItem.
	 */
	private JSONObject itemToJSON(MetaDataObject dataObject, Item item) throws Throwable {
		JSONObject value = item.toBaseItem().toJSON();
		value.put("NodeType", isParentItem(dataObject, item) ? 1 : 0);
		return value;
	}

	@Override
	public IServiceCmd<RichDocumentContext> getPrototype(RichDocumentContext context, String cmd) {
		return (IServiceCmd<RichDocumentContext>) prototype.get(cmd);
	}

	@Override
	public IServiceProvider<RichDocumentContext> newInstance() {
		return new OrgDictService();
	}

	@Override
	public IServiceContext newServiceContext(IMidVEFactory veFactory) throws Throwable {
		return new RichDocumentContext(veFactory.createVE());
	}

	/**
	 * Returns the conditional form key registered for the dictionary item key through the
	 * DictCondFormKey singleton; only itemKey is read from the arguments.
	 */
	private class GetCondFormKeyImpl extends RichDocumentDefaultCmd {
		private String itemKey = null;
		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetCondFormKeyImpl();
		}
		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
			itemKey = (String) args.get("itemKey");
		}

		public Object queryCondFormKey(DefaultContext context) throws Throwable {
			DictCondFormKey dictCondFormKey = DictCondFormKey.getInstance();
			return dictCondFormKey.getCondFormKey(itemKey);
		}
		
		public String getCmd() {
			return "GetCondFormKey";
		}
		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			return queryCondFormKey(context);
		}
	}
	
	/**
	 * Picks a processor class by dictionary key, compared ignoring case, so "vendor" matches
	 * Vendor; any other key returns the rows unchanged.
	 */
	private JSONArray processOrgData(DefaultContext context, String key, JSONArray result) throws Throwable {
		
		String className = "";
		
		if (key.equalsIgnoreCase("Vendor")) {
			className = "com.vellelia.erp.basis.dictionary.VendorDictionaryListImpl";
		}else if (key.equalsIgnoreCase("Account")) {
			className = "com.vellelia.erp.fi.masterdata.AccountDictionaryTreeImpl";
		}else if (key.equalsIgnoreCase("Material")) {
			className = "com.vellelia.erp.basis.dictionary.MaterialDictionaryListImpl";
		}else if (key.equalsIgnoreCase("Customer")) {
			className = "com.vellelia.erp.basis.dictionary.CustomerDictionaryListImpl";
		}else if (key.equalsIgnoreCase("MM_PurchaseInfoRecord")) {
			className = "com.vellelia.erp.basis.dictionary.PurchaseInfoRecordDictionaryTreeImpl";
		}
		
		if (className == null || className.length() == 0) {
			return result;
		}else {
			// The form is looked up by the context's form key; a missing form or a form of another
			// type also returns the rows unchanged.
			String formKey = context.getFormKey();
			IMetaFactory factory = context.getVE().getMetaFactory();
			MetaForm metaForm = factory.getMetaForm(formKey);
			// only form types 2, 6 and 7 get their data processed
			if (metaForm != null && (metaForm.getFormType() == 2 || 
					metaForm.getFormType() == 6 ||
					metaForm.getFormType() == 7)) {
				// The class is loaded and constructed on each call, with the RichDocumentContext
				// as its only constructor argument; reflection errors, and exceptions from
				// processAllOrgData wrapped by Method.invoke, propagate to the caller.
				Class<?> cls = Class.forName(className);   
				Method meth = cls.getMethod("processAllOrgData", JSONArray.class);
				Constructor c = cls.getConstructor(RichDocumentContext.class);
				RichDocumentContext richContext = (RichDocumentContext) context;
				Object object = c.newInstance(richContext);
				result = ((JSONArray)meth.invoke(object, result));
				// A null from the processor becomes an empty array, so callers never receive null.
				// GetItem then returns null if the processor removed the item.
				if(result == null) {
					result = new JSONArray();
				}
				return result;
			}else {
				return result;
			}
		}
	}
}
