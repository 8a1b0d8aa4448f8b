/*
 * Serves four dictionary commands for rich documents, looked up by command key in a static
 * prototype map that is built once when the class loads. Each command object reads its arguments
 * in dealArguments and produces its result in doCmd. Query results and single-item results pass
 * through filterOrgData. For five dictionary keys, and only on forms of certain types,
 * filterOrgData hands the JSON rows to a class loaded by reflection, which may drop or change
 * rows. Lookups by OID instead return items only when every requested OID is found.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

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
import com.vellelia.yigo.meta.factory.MetaFactory;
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrgDictService extends GeneralService<RichDocumentContext>
{

	public static final String ServiceName = "OrgDictService";
	
	public static final String CMD_GetQueryData = "GetQueryData";
	public static final String CMD_GetItem = "GetItem";
	public static final String CMD_GetItemByOID = "GetItemByOID";
	public static final String CMD_GetBrowserFormKey = "GetBrowserFormKey";
	
	/**
	 * Shared by all instances of the service. It is created once in the static block and passed to
	 * initPrototype with a new instance; getPrototype only reads it, so a command key that is
	 * absent gives null.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;
	static{
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new OrgDictService());
	}

	@Override
	public String getServiceName()
	{
		return ServiceName;
	}

	@Override
	protected IServiceCmd<RichDocumentContext> getDefaultImpl()
	{
		// No fallback command is supplied, so only the keys in the command table are served.
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable()
	{
		// Pairs each command constant with its implementation. Each key must equal the string that
		// the implementation's getCmd returns.
		Object[][] table = new Object[][] 
		{
			{CMD_GetQueryData, new GetQueryDataImpl()},
			{CMD_GetItem, new GetItemImpl()},
			{CMD_GetItemByOID, new GetItemByOIDImpl()},
			{CMD_GetBrowserFormKey, new GetBrowserFormKeyImpl()}
		};
		return table;
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<RichDocumentContext> getPrototype(RichDocumentContext context, String cmdKey)
	{
		// The lookup ignores the context and depends only on the command key.
		return (IServiceCmd<RichDocumentContext>) prototype.get(cmdKey);
	}

	@Override
	public IServiceProvider<RichDocumentContext> newInstance()
	{
		return new OrgDictService();
	}

	@Override
	public IServiceContext newServiceContext(IMidVEFactory factory) throws Throwable
	{
		// Each service context wraps a new VE created by the factory.
		return new RichDocumentContext(factory.createVE());
	}
	
	/**
	 * Delegates argument parsing and the query itself to GetQueryDataCmd, then runs the returned
	 * rows through filterOrgData.
	 */
	private class GetQueryDataImpl extends RichDocumentDefaultCmd
	{
		private String itemKey = null;
		private GetQueryDataCmd queryDataCmd;

		@Override
		public IServiceCmd<DefaultContext> newInstance()
		{
			return new GetQueryDataImpl();
		}

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> parameters) throws Throwable
		{
			// A fresh delegate is made on every dealArguments call, so dealArguments must run
			// before doCmd or queryData will find no delegate.
			queryDataCmd = new GetQueryDataCmd();
			queryDataCmd.dealArguments(context, parameters);
			itemKey = (String) parameters.get("itemKey");
			// The base class sets the context's form key here, and filterOrgData later reads that
			// key to decide whether to filter.
			super.dealArguments(context, parameters);
		}

		public Object queryData(DefaultContext context) throws Throwable
		{
			// The delegate's result must be a JSONObject holding a "data" array and an int
			// "totalRowCount".
			JSONObject result = (JSONObject) queryDataCmd.doCmd(context);
			JSONArray dataArray = (JSONArray)result.get("data");
			JSONArray retArray = filterOrgData(context, itemKey, dataArray);
			// The total is taken from the unfiltered result, so it can be larger than the number
			// of rows left after filtering.
			int totalRowCount = (int)result.get("totalRowCount");
			
			JSONObject ret = new JSONObject();
			ret.put("data", retArray);
			ret.put("totalRowCount", totalRowCount);
			return ret;
		}

		@Override
		public String getCmd()
		{
			return CMD_GetQueryData;
		}

		@Override
		public Object doCmd(IServiceContext context) throws Throwable
		{
			return this.queryData((DefaultContext)context);
		}
	}
	
	private class GetItemImpl extends RichDocumentDefaultCmd
	{
		private String itemKey = null;
		private long oid = 0;
		/**
		 * The default mask 7 is used when the caller sends no stateMask.
		 */
		private int stateMask = 7;

		@Override
		public IServiceCmd<DefaultContext> newInstance()
		{
			return new GetItemImpl();
		}

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> parameters) throws Throwable
		{
			itemKey = TypeConvertor.toString(parameters.get("itemKey"));
			oid = TypeConvertor.toLong(parameters.get("oid"));
			// Only a missing stateMask falls back to 7; an explicit 0 is passed through as 0.
			stateMask = parameters.get("stateMask") == null ? 7 : TypeConvertor.toInteger(parameters.get("stateMask"));
			super.dealArguments(context, parameters);
		}

		public Object getItem2(DefaultContext context) throws Throwable
		{
			// Reads one item from the VE's dictionary cache by key, OID and state mask; a miss
			// gives null without any filtering.
			Item item = context.getVE().getDictCache().getItem(itemKey, oid, stateMask);
			if(item != null){
				JSONArray array = new JSONArray();
				array.put(item.toJSON());
				// The single item is wrapped in an array so it can share the list filter; an
				// empty result from the filter gives null.
				JSONArray filtered = filterOrgData(context, itemKey, array);
				return filtered.length() > 0 ? filtered.get(0) : null;
			}else{
				return null;
			}
		}

		@Override
		public String getCmd()
		{
			return CMD_GetItem;
		}

		@Override
		public Object doCmd(IServiceContext context) throws Throwable
		{
			return this.getItem2((DefaultContext)context);
		}
	}
	
	private class GetItemByOIDImpl extends RichDocumentDefaultCmd
	{
		private String itemKey = null;
		private int formState = -1;
		private int startRow = 0;
		private int maxRows = 0;
		private List<Long> oidList = null;
		private int stateMask = 7;
		private int pageIndicatorCount = 3;
		private ItemData root = null;
		private IItemFilter filter = null;
		private String formKey = null;
		private String fieldKey = null;

		public IServiceCmd<DefaultContext> newInstance()
		{
			return new GetItemByOIDImpl();
		}

		/**
		 * This command does not call the base dealArguments, so the form key, document and
		 * parameters on the context are left as they were.
		 */
		public void dealArguments(DefaultContext context, StringHashMap<Object> parameters) throws Throwable
		{
			itemKey = (String) parameters.get("itemKey");
			formState = TypeConvertor.toInteger(parameters.get("formState"));
			startRow = TypeConvertor.toInteger(parameters.get("startRow"));
			maxRows = TypeConvertor.toInteger(parameters.get("maxRows"));
			pageIndicatorCount = TypeConvertor.toInteger(parameters.get("pageIndicatorCount"));
			// A missing or zero count becomes 3.
			pageIndicatorCount = pageIndicatorCount == 0 ? 3 : pageIndicatorCount;
			stateMask = parameters.get("stateMask") == null ? 7 : TypeConvertor.toInteger(parameters.get("stateMask"));
			Object filterPara = parameters.get("filter");
			// The filter can arrive either as a ready BaseItemFilter or as JSON text that is
			// parsed into a new one.
			if (filterPara instanceof BaseItemFilter) {
				filter = (BaseItemFilter) filterPara;
			} else if (filterPara != null) {
				String json = TypeConvertor.toString(filterPara);
				filter = new BaseItemFilter();
				filter.fromJSON(new JSONObject(json));
			}
			// The value is a comma-separated OID list, and only positive OIDs are kept:
			// "12,0,-3,45" gives [12, 45]. A blank value leaves oidList null.
			String oidListStr = TypeConvertor.toString(parameters.get("value"));
			if (oidListStr != null && oidListStr.trim().length() > 0) {
				oidList = new ArrayList<Long>();
				String[] oids = StringUtil.split(oidListStr, ",");
				for (String each : oids) {
					Long oid = TypeConvertor.toLong(each);
					if (oid > 0) {
						oidList.add(oid);
					}
				}
			}
			root = ItemDataUtil.getItemData(parameters.get("root"));
			formKey = parameters.get("formKey") == null ? null : TypeConvertor.toString(parameters.get("formKey"));
			fieldKey = parameters.get("fieldKey") == null ? null : TypeConvertor.toString(parameters.get("fieldKey"));
			
			if(context != null){
				Logger logger = LoggerFactory.getLogger(getCmd());
				String dictOID = context.getPara("DictOID")+"";
				logger.info(">>>GetItemByOIDImpl中para的值"+dictOID);
			}
		}

		public Object getItemsByOid(DefaultContext context) throws Throwable
		{
			IDictCacheProxy dictContextProxy = context.getVE().getDictCache();
			// No usable OID means no lookup at all.
			if (oidList == null || oidList.size() == 0) {
				return null;
			}
			List<ItemData> oidItems = null;
			// With several OIDs, one paged lookup (startRow, maxRows) is made with two empty
			// strings, and the requested OIDs are picked out of the page below.
			if (oidList.size() > 1) {
				oidItems = dictContextProxy.lookup(itemKey, "", "", filter, root, formState, stateMask, startRow, maxRows,
						0, formKey, fieldKey);
			} else {
				String oidValue = TypeConvertor.toString(oidList.get(0));
				// With a single OID, the item is located by its "OID" field and kept only if its
				// ID is the one requested.
				Item item = dictContextProxy.locate(itemKey, "OID", oidValue, filter, root, stateMask, formKey,
						fieldKey, formState);
				if (item != null && oidList.contains(item.getID())) {
					oidItems = new ArrayList<ItemData>(1);
					ItemData itemData = new ItemData(item.getItemKey(), item.getID());
					oidItems.add(itemData);
				}
			}
			if (oidItems == null) {
				return null;
			} else {
				List<ItemData> subItems = new ArrayList<ItemData>();
				for (ItemData itemData : oidItems) {
					if (oidList.contains(itemData.getOID())) {
						subItems.add(itemData);
					}
				}
				// The result is all or nothing. Asking for 12,45 when the page holds only 12 gives
				// null, and so does "12,12", because one matching item never equals the list size
				// of 2.
				return subItems.size() > 0 && subItems.size() == oidList.size() ? subItems : null;
			}
		}

		@Override
		public String getCmd()
		{
			return CMD_GetItemByOID;
		}

		@Override
		public Object doCmd(IServiceContext context) throws Throwable
		{
			return this.getItemsByOid((DefaultContext)context);
		}
	}
	
	private class GetBrowserFormKeyImpl extends RichDocumentDefaultCmd
	{
		private String itemKey = null;

		@Override
		public IServiceCmd<DefaultContext> newInstance()
		{
			return new GetBrowserFormKeyImpl();
		}

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> parameters) throws Throwable
		{
			itemKey = (String) parameters.get("itemKey");
			
			// Reads only the item key; the base dealArguments is not called.
			if(context != null){
				Logger logger = LoggerFactory.getLogger(getCmd());
				String dictOID = context.getPara("DictOID")+"";
				logger.info(">>>GetBrowserFormKeyImpl中para的值"+dictOID);
			}
		}

		public Object getBrowserFormKey2(DefaultContext context) throws Throwable
		{
			// A null or empty item key gives an empty string rather than a lookup.
			if(StringUtils.isNotEmpty(itemKey)){
				// Reads the browser form key from the data object that the global meta factory
				// holds for this item key.
				return MetaFactory.getGlobalInstance().getDataObject(itemKey).getBrowserFormKey();
			}
			
			return "";
		}

		@Override
		public String getCmd()
		{
			return CMD_GetBrowserFormKey;
		}

		@Override
		public Object doCmd(IServiceContext context) throws Throwable
		{
			return this.getBrowserFormKey2((DefaultContext)context);
		}
	}
	
	/**
	 * Maps five dictionary keys, compared without case, to a processing class. Any other key
	 * returns the input array unchanged.
	 */
	private JSONArray filterOrgData(DefaultContext context, String itemKey, JSONArray arrayIn) throws Throwable{
		String className = "";
		if(itemKey.equalsIgnoreCase("Vendor")){
			//供应商
			className = "com.vellelia.erp.mm.masterdata.VendorDictionaryListImpl";
		}else if(itemKey.equalsIgnoreCase("Account")){
			//会计科目
			className = "com.vellelia.erp.fi.masterdata.AccountDictionaryTreeImpl";
		}else if(itemKey.equalsIgnoreCase("Material")){
			//物料
			className = "com.vellelia.erp.mm.masterdata.MaterialDictionaryListImpl";
		}else if(itemKey.equalsIgnoreCase("Customer")){
			//客户
			className = "com.vellelia.erp.sd.masterdata.CustomerDictionaryListImpl";
		}else if(itemKey.equalsIgnoreCase("MM_PurchaseInfoRecord")){
			//采购信息记录
			className = "com.vellelia.erp.mm.masterdata.PurchaseInfoRecordDictionaryTreeImpl";
		}
		if(className == null || className.length() == 0){
			return arrayIn;
		}
		
		// The form key comes from the context, where the base dealArguments set it. The input
		// passes through unfiltered when the form is unknown or its type is not 2, 6 or 7.
		String formKey = context.getFormKey();
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
		if(metaForm == null || (metaForm.getFormType().intValue() != 2 
				&& metaForm.getFormType().intValue() != 6
				&& metaForm.getFormType().intValue() != 7)){
			return arrayIn;
		}

		// The named class must have a public constructor taking a RichDocumentContext and a public
		// processAllOrgData(JSONArray) method. A new instance is made on each call, and the
		// context must actually be a RichDocumentContext.
		Class<?> cls = Class.forName(className);
		Method method = cls.getMethod("processAllOrgData", JSONArray.class);
		Constructor<?> constructor = cls.getConstructor(RichDocumentContext.class);
		RichDocumentContext richContext = (RichDocumentContext) context;
		Object obj = method.invoke(constructor.newInstance(richContext), arrayIn);
		// A null result from the processor becomes an empty array, so every row is dropped.
		JSONArray retArray = new JSONArray();
		if(obj != null){
			retArray = (JSONArray) obj;
		}
		return retArray;
	}
	
}
