/*
 * Exposes one service command, GetDictChildren, which returns the children of a dictionary item as
 * a JSON array. The command reads its arguments in dealArguments. doCmd then runs
 * GetChildrenIDCmd, loads the matching items from the dictionary cache grouped by item key, sorts
 * each group and adds a NodeType of 1 or 0 to each item's JSON. Commands are looked up by
 * operation name in a static map filled once when the class loads.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.dict.GetChildrenIDCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DictionaryService extends GeneralService<RichDocumentContext> {
	
	/**
	 * Shared by the whole class; getPrototype returns null for any operation name that is not in
	 * it.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static{
		DictionaryService.prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(DictionaryService.prototype, new DictionaryService());
	}
	
	@Override
	public String getServiceName() {
		return "DictionaryService";
	}

	@Override
	protected IServiceCmd<RichDocumentContext> getDefaultImpl() {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Maps operation name to command implementation; GetDictChildren is the only entry.
		return new Object[][]{
				{"GetDictChildren", new GetDictChildrenImpl()}
		};
	}

	@Override
	public IServiceProvider<RichDocumentContext> newInstance() {
		return new DictionaryService();
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<RichDocumentContext> getPrototype(RichDocumentContext context, String serviceOp) {
		return (IServiceCmd<RichDocumentContext>) DictionaryService.prototype.get(serviceOp);
	}

	@Override
	public IServiceContext newServiceContext(IMidVEFactory factory) throws Throwable {
		return new RichDocumentContext(factory.createVE());
	}
	
	/**
	 * Non-static inner class, so each command holds a reference to its DictionaryService and can
	 * call toJsonItem.
	 */
	private class GetDictChildrenImpl extends RichDocumentDefaultCmd {
		
		private String itemKey = null;
		private String itemData = null;
		private IItemFilter filter = null;
		/**
		 * Used when the arguments carry no stateMask.
		 */
		private int stateMask = 7;
		private String formKey = null; //当前正处于的表单Key
		private String fieldKey = null;//当前正处于的字段key
		
		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetDictChildrenImpl();
		}

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
			super.richContext = (RichDocumentContext)context;
			this.itemKey = TypeConvertor.toString(args.get("itemKey"));
			this.itemData = TypeConvertor.toString(args.get("itemData"));
			// The filter may arrive as an IItemFilter object or as JSON text. An absent value or
			// an empty string leaves the filter null.
			Object filterObj = args.get("filter");
			if (filterObj instanceof IItemFilter) {
				filter = (IItemFilter) filterObj;
			} else if (filterObj != null) {
				String filterStr = TypeConvertor.toString(filterObj);
				if (!filterStr.isEmpty()) {
					filter = new BaseItemFilter();
					filter.fromJSON(new JSONObject(filterStr));
				}
			}
			this.stateMask = args.get("stateMask") == null ? 7 : TypeConvertor.toInteger(args.get("stateMask"));
			this.formKey = TypeConvertor.toString(args.get("formKey"));
			this.fieldKey = TypeConvertor.toString(args.get("fieldKey"));
		}
		
		public Object getChildrenJson(DefaultContext context) throws Throwable {
			// itemData is parsed as JSON object text; text that is not a JSON object makes the
			// constructor throw.
			JSONObject jobItemData = new JSONObject(itemData);
			ItemData itemData = new ItemData(jobItemData);
			GetChildrenIDCmd getChildrenIDCmd = new GetChildrenIDCmd();
			getChildrenIDCmd.setItemKey(itemKey);
			getChildrenIDCmd.setItemData(itemData);
			getChildrenIDCmd.setStateMask(stateMask);
			getChildrenIDCmd.setFilter(filter);
			getChildrenIDCmd.setFormKey(formKey);
			getChildrenIDCmd.setFieldKey(fieldKey);
			@SuppressWarnings("unchecked")
			List<ItemData> itemDatalist = (List<ItemData>) getChildrenIDCmd.doCmd(context);
			
			List<Item> items = new ArrayList<Item>();
			Map<String, List<Long>> temp = new HashMap<String, List<Long>>();
			MetaDataObject metaDataObject = null;
			long OID = 0;
			String strItemKey = null;
			// Children can belong to several item keys, so their OIDs are grouped per key before
			// items are fetched from the cache.
			for (ItemData childrenData : itemDatalist) {
				strItemKey = childrenData.getItemKey();
				OID = childrenData.getOID();
				if (!temp.containsKey(strItemKey)) {
					temp.put(strItemKey, new ArrayList<Long>());
				}
				temp.get(strItemKey).add(OID);
			}
			List<Item> newItems = null;
			// Groups are concatenated in HashMap iteration order, which is unspecified; items are
			// sorted only within each key's group.
			for (String key : temp.keySet()) {
				newItems = context.getVE().getDictCache().getItems(key, temp.get(key));
				context.getVE().getDictCache().sortDictItem(key, newItems);
				items.addAll(newItems);
			}
			
			JSONArray jobArray = new JSONArray();
			// NodeType is judged for every child against the data object of the requested itemKey,
			// whatever the child's own key is.
			metaDataObject = context.getVE().getMetaFactory().getDataObject(this.itemKey);
			JSONObject jobItem = null;
			for (Item item : items) {
				jobItem = toJsonItem(metaDataObject, item);
				jobArray.put(jobItem);
			}
			return jobArray;
		}

		@Override
		public String getCmd() {
			return "GetDictChildren";
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			return getChildrenJson(context);
		}
		
	}
	
	private JSONObject toJsonItem(MetaDataObject metaDataObject, Item item) throws Throwable {
		JSONObject json = item.toBaseItem().toJSON();
		json.put("NodeType", hasChildren(metaDataObject, item) ? 1 : 0);
		return json;
	}

	/**
	 * Secondary type 4 decides by whether the item's key is the last layer of the relation. Other
	 * types use the item's own node type, where 1 means it has children.
	 */
	private boolean hasChildren(MetaDataObject metaDataObject, Item item) {
		boolean bflag = false;
		if(metaDataObject.getSecondaryType()==4){
			String itemKey = item.getItemKey();
			bflag = !metaDataObject.getRelation().isLastLayer(itemKey);
		}else{
			bflag = item.getNodeType()==1;
		}
		return bflag;
	}
	
}
