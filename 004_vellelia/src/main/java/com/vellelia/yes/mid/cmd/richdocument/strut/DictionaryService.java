/*
 * Serves the GetDictChildren command, which resolves a dictionary node's children through
 * GetChildrenIDCmd. It loads the children from the dictionary cache grouped by item key and
 * returns them as a JSON array in which each item carries a NodeType flag telling whether it has
 * children. Commands are found by name in a static prototype table filled once at class load from
 * getCmdImplTable.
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
	public static final String ServiceName = "DictionaryService";
	public static final String CMD_GetDictChildren = "GetDictChildren";

	/**
	 * Filled once in the static block; getPrototype returns null for any name not in
	 * getCmdImplTable.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new DictionaryService());
	}

	@Override
	public String getServiceName() {
		return ServiceName;
	}

	@Override
	protected IServiceCmd<RichDocumentContext> getDefaultImpl() {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		Object[][] table = new Object[][] { { CMD_GetDictChildren, new GetDictChildrenImpl() }, };
		return table;
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<RichDocumentContext> getPrototype(RichDocumentContext context, String cmd) {
		return (IServiceCmd<RichDocumentContext>) prototype.get(cmd);
	}

	@Override
	public IServiceProvider<RichDocumentContext> newInstance() {
		return new DictionaryService();
	}

	@Override
	public IServiceContext newServiceContext(IMidVEFactory factory) throws Throwable {
		RichDocumentContext context = new RichDocumentContext(factory.createVE());
		return context;
	}

	private class GetDictChildrenImpl extends RichDocumentDefaultCmd {
		private String itemKey = null;
		private String itemData = null;
		private IItemFilter filter = null;
		/**
		 * Used when the stateMask argument is absent; passed unchanged to GetChildrenIDCmd.
		 */
		private int stateMask = 7;
		private String formKey = null;
		private String fieldKey = null;

		public IServiceCmd<DefaultContext> newInstance() {
			return new GetDictChildrenImpl();
		}

		public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
			this.richDocumentContext = (RichDocumentContext) context;
			this.itemKey = TypeConvertor.toString(args.get("itemKey"));
			this.itemData = TypeConvertor.toString(args.get("itemData"));
			// The filter may arrive as a ready IItemFilter or as JSON text parsed into a
			// BaseItemFilter; null or empty text leaves no filter.
			Object filterObj = args.get("filter");
			if (filterObj instanceof IItemFilter) {
				this.filter = (IItemFilter) filterObj;
			} else if (filterObj != null) {
				String filterStr = TypeConvertor.toString(filterObj);
				if (!filterStr.isEmpty()) {
					this.filter = new BaseItemFilter();
					this.filter.fromJSON(new JSONObject(filterStr));
				}
			}
			this.stateMask = args.get("stateMask") == null ? 7
					: TypeConvertor.toInteger(args.get("stateMask"));
			this.formKey = TypeConvertor.toString(args.get("formKey"));
			this.fieldKey = TypeConvertor.toString(args.get("fieldKey"));
		}

		@SuppressWarnings("unchecked")
		public Object queryChildren(DefaultContext context) throws Throwable {
			// itemData must be JSON object text describing the parent node.
			JSONObject jsonObj = new JSONObject(this.itemData);
			ItemData itemData = new ItemData(jsonObj);
			GetChildrenIDCmd cmd = new GetChildrenIDCmd();
			cmd.setItemKey(this.itemKey);
			cmd.setItemData(itemData);
			cmd.setStateMask(this.stateMask);
			cmd.setFilter(this.filter);
			cmd.setFormKey(this.formKey);
			cmd.setFieldKey(this.fieldKey);
			List<ItemData> childrenData = (List<ItemData>) cmd.doCmd(context);
			List<Item> items = new ArrayList<>();
			// Groups child OIDs by item key, keeping their returned order within each key, so each
			// key needs one cache lookup.
			Map<String, List<Long>> itemOids = new HashMap<>();
			Item item = null;
			long oid = 0;
			String key = null;
			for (ItemData data : childrenData) {
				key = data.getItemKey();
				oid = data.getOID();
				if (!itemOids.containsKey(key)) {
					itemOids.put(key, new ArrayList<>());
				}
				itemOids.get(key).add(oid);
			}
			List<Item> list = null;
			// The cache sorts each key's items before they are appended; the order between keys
			// follows HashMap iteration and is not fixed.
			for (String itemKey : itemOids.keySet()) {
				list = context.getVE().getDictCache().getItems(itemKey, itemOids.get(itemKey));
				context.getVE().getDictCache().sortDictItem(itemKey, list);
				items.addAll(list);
			}
			JSONArray jsonArray = new JSONArray();
			// The data object of the requested itemKey decides NodeType for every returned item,
			// including items of other keys.
			MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(this.itemKey);
			for (Item i : items) {
				JSONObject json = buildItemJSON(dataObject, i);
				jsonArray.put(json);
			}
			return jsonArray;
		}

		@Override
		public String getCmd() {
			return CMD_GetDictChildren;
		}

		@Override
		public Object doCmd(IServiceContext context) throws Throwable {
			return this.queryChildren((DefaultContext) context);
		}

	}

	/**
	 * 添加NodeType属性(是否有子节点)
	 */
	private JSONObject buildItemJSON(MetaDataObject dataObject, Item item) throws Throwable {
		JSONObject json = item.toBaseItem().toJSON();
		// 1 means the item has children and 0 that it has none; put overwrites any NodeType
		// already present in toJSON's output.
		json.put("NodeType", hasChildren(dataObject, item) ? 1 : 0);
		return json;
	}

	/**
	 * 判断是否有子节点
	 */
	private boolean hasChildren(MetaDataObject dataObject, Item item) {
		boolean flag = false;
		// For secondary type 4, an item has children unless its key is the relation's last layer.
		// For other types, the item's own NodeType 1 (branch) decides.
		if (dataObject.getSecondaryType() == 4) {
			// 按层级关系判断
			String itemKey = item.getItemKey();
			flag = !dataObject.getRelation().isLastLayer(itemKey);
		} else {
			// 其它字典
			int nodeType = item.getNodeType();
			flag = (nodeType == 1);
		}
		return flag;
	}

}
