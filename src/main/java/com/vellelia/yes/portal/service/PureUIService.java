/*
 * Serves four dictionary and query commands under the service name "PureUI". Commands are found by
 * name in a static prototype map, filled once at class load from getCmdImplTable. Each command
 * keeps its request arguments in instance fields during dealArguments, and doCmd reads those
 * fields, so dealArguments must run first. Dictionary commands read the dictionary tree or cache
 * through the VE and answer with JSON. Query commands take a combo box's query definition from
 * form metadata, run it with positional parameters, and turn the result rows into value/caption
 * pairs.
 */
package com.vellelia.yes.portal.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.dynamic.CellTypeDef;
import com.vellelia.yigo.struct.dynamic.CellTypeTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PureUIService extends GeneralService<DefaultContext> {

	/**
	 * Maps each command name to its prototype instance; it is static, so every instance of the
	 * service shares it.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		// A separate instance is created only so initPrototype can read its command table; this
		// runs once, when the class loads.
		GeneralService.initPrototype(prototype, new PureUIService());
	}

	@Override
	public String getServiceName() {
		return "PureUI";
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// getPrototype looks the incoming cmd name up against these four names.
		return new Object[][] { { "GetDictChildren", new GetDictChildrenImpl() },
				{ "CheckDict", new CheckDictImpl() }, { "GetQueryItems", new GetQueryItemsImpl() },
				{ "GetCompleteItems", new GetCompleteItemsImpl() }};
	}

	/**
	 * Returns the children of one dictionary node as tree-node JSON. The node is given as the item
	 * key plus itemData JSON text, and the result can be narrowed by a state mask and an optional
	 * filter.
	 */
	private class GetDictChildrenImpl extends DefaultServiceCmd {

		private String itemKey = null;
		private String strItemData = null;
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
			// stateMask defaults to 7 when absent; otherwise it is converted to an integer and
			// passed to getChildren unchanged.
			this.stateMask = arguments.get("stateMask") == null ? 7
					: TypeConvertor.toInteger(arguments.get("stateMask"));

			Object filter = arguments.get("filter");
			// The filter may arrive as a ready IItemFilter or as JSON text for a BaseItemFilter; a
			// null filter or empty text leaves it null, and it is passed to getChildren as is.
			if (filter instanceof IItemFilter) {
				this.itemFilter = (IItemFilter) filter;
			} else if (filter != null) {
				String strFilter = TypeConvertor.toString(filter);
				if (!strFilter.isEmpty()) {
					this.itemFilter = new BaseItemFilter();
					this.itemFilter.fromJSON(new JSONObject(strFilter));
				}
			}
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			long begin = System.currentTimeMillis();

			// strItemData must be JSON object text, or the org.json constructor throws a
			// JSONException.
			JSONObject jsonItemData = new JSONObject(strItemData);

			ItemData itemData = new ItemData(jsonItemData);

			IDictTreeServiceProxy treeProxy = DictTreeServiceProxyFactory.getInstance().newProxy(context.getVE());

			List<Item> children = treeProxy.getChildren(itemKey, itemData, this.itemFilter, this.stateMask, null, null);
			JSONArray dataArray = new JSONArray();
			// The data object is looked up once; its main table key is used for every child's
			// status and nodetype, and the object itself is passed to isExpandNode.
			MetaDataObject dataObj = context.getVE().getMetaFactory().getDataObject(itemKey);
			for (Item item : children) {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("oid", item.getID());
				jsonObj.put("itemKey", item.getItemKey());

				String displayCaption = item.getCaption();
				jsonObj.put("name", displayCaption);
				jsonObj.put("status", item.getValue(dataObj.getMainTableKey(), "status"));

				int nodeType = TypeConvertor.toInteger(item.getValue(dataObj.getMainTableKey(), "nodetype"));
				jsonObj.put("isParent", isExpandNode(dataObj, item));
				// "disable" is added only when nodetype is 1; for any other value the key is
				// absent from the node.
				if (nodeType == 1) {
					jsonObj.put("disable", true);
				}
				dataArray.put(jsonObj);
			}

			long end = System.currentTimeMillis();
			// Prints the elapsed milliseconds to standard output on every call.
			System.out.println("PureDictTreeService=============GetDictChildren   cost :" + (end - begin) + "ms");

			return dataArray;
		}

		/**
		 * Decides the "isParent" flag. For secondary type 4 the item is expandable unless the
		 * relation reports its key as the last layer. Otherwise it is expandable when the item's
		 * node type is 1, so such a child is also marked disabled if its nodetype column is 1 too.
		 */
		private boolean isExpandNode(MetaDataObject dataObj, Item item) {
			boolean ret = false;

			// 如果是关系型数据字典
			if (dataObj.getSecondaryType() == 4) {
				String itemKey = item.getItemKey();
				ret = !dataObj.getRelation().isLastLayer(itemKey);
			} else {
				ret = item.getNodeType() == 1;
			}

			return ret;
		}

		@Override
		public String getCmd() {
			return null;
		}
	}

	/**
	 * Runs the query definition of a combo box or check-list box and returns every result row as a
	 * value/caption pair.
	 */
	private class GetQueryItemsImpl extends DefaultServiceCmd {

		private String formKey = "";
		private String fieldKey = "";
		private String typeDefKey = "";
		private int queryIndex = -1;
		private List<Object> paras = null;

		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetQueryItemsImpl();
		}

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			formKey = (String) arguments.get("formKey");
			fieldKey = (String) arguments.get("fieldKey");
			typeDefKey = (String) arguments.get("typeDefKey");

			queryIndex = TypeConvertor.toInteger(arguments.get("queryIndex"));
			// "paras" is JSON array text whose elements are kept as parsed, in order; a missing or
			// empty string gives an empty list.
			String strJson = (String) arguments.get("paras");

			paras = new ArrayList<Object>();
			if (strJson != null && strJson.length() > 0) {
				JSONArray jsonArray = new JSONArray(strJson);
				for (int i = 0; i < jsonArray.length(); i++) {
					paras.add(jsonArray.get(i));
				}
			}
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);

			AbstractMetaObject metaObject = null;

			// The field is looked up first as a form component and then as a grid cell. A cell of
			// type 20001 takes its properties from the CellTypeTable entry for formKey and
			// typeDefKey instead of from the cell itself.
			MetaComponent meta = metaForm.componentByKey(fieldKey);
			if (meta != null) {
				metaObject = meta.getProperties();
			} else {
				MetaGridCell metaCell = metaForm.metaGridCellByKey(fieldKey);
				if (metaCell.getCellType() != 20001) {
					metaObject = metaCell.getProperties();
				} else {
					// 类型定义
					CellTypeDef typeDef = CellTypeTable.getInstance().get(formKey).get(typeDefKey);
					metaObject = typeDef.getProperties();
				}
			}
			int type = 0;
			MetaQueryDef queryDef = null;
			// Only combo box and check-list box properties are accepted; any other kind throws,
			// and so does a source type other than 2.
			if (metaObject instanceof MetaComboBoxProperties) {
				type = ((MetaComboBoxProperties) metaObject).getSourceType();
				queryDef = ((MetaComboBoxProperties) metaObject).getQueryDef();
			} else if (metaObject instanceof MetaCheckListBoxProperties) {
				type = ((MetaCheckListBoxProperties) metaObject).getSourceType();
				queryDef = ((MetaCheckListBoxProperties) metaObject).getQueryDef();
			} else {
				throw new RuntimeException("GetQueryItems调用时发生错误，错误的字段类型fieldKey:" + fieldKey);
			}

			if (type != 2) {
				throw new RuntimeException("调用getQueryItems时，下拉框" + fieldKey + "的sourceType错误，sourceType：" + type);
			}

			String sql = queryDef.getStatement().getContent();

			MetaParameterCollection paraCollection = queryDef.getParameterCollection();
			List<Integer> dataTypes = paraCollection == null ? null : paraCollection.getDataTypes();

			// Parameters are converted by position, so paras ["a", 3] use the declared data types
			// at index 0 and 1.
			List<Object> values = new ArrayList<Object>();
			for (int i = 0; i < paras.size(); i++) {
				values.add(TypeConvertor.toDataType(dataTypes.get(i), paras.get(i)));
			}
			DataTable dt = context.getDBManager().execPrepareQuery(sql, dataTypes, values);

			JSONArray jsonArray = new JSONArray();
			// Each row from the first one onward becomes an item. The value comes from column 0,
			// and the caption from column 1 when the result has more than one column, so a
			// single-column query gives equal value and caption.
			if (dt.first()) {
				while (!dt.isAfterLast()) {
					JSONObject item = new JSONObject();
					item.put("value", TypeConvertor.toString(dt.getObject(0)));
					item.put("caption", TypeConvertor.toString(dt.getObject(dt.getMetaData().getColumnCount() > 1 ? 1 : 0)));

					jsonArray.put(item);
					dt.next();
				}
			}

			return jsonArray;
		}

		@Override
		public String getCmd() {
			return "getQueryItems";
		}

	}

	/**
	 * Describes a dictionary root for the client: the root item's JSON, its caption and the
	 * dictionary's secondary type.
	 */
	private class CheckDictImpl extends DefaultServiceCmd {

		private String itemKey = null;

		private String strItemData = null;

		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new CheckDictImpl();
		}

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			itemKey = TypeConvertor.toString(arguments.get("itemKey"));
			strItemData = TypeConvertor.toString(arguments.get("itemData"));
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			JSONObject jsonItemData = new JSONObject(strItemData);
			ItemData rootItem = new ItemData(jsonItemData);
			JSONObject retJson = new JSONObject();
			if (rootItem != null) {
				// 根节点标题：OID为0时取字典定义的标题，否则取字典缓存中的显示标题
				String caption = null;
				if (rootItem.getOID() == 0) {
					MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(rootItem.getItemKey());
					caption = dataObject.getCaption();
				} else {
					caption = context.getVE().getDictCache().getShowCaption(rootItem.getItemKey(), rootItem.getOID());
				}

				// The secondary type comes from the itemKey argument, not from the root item's own
				// key, so the two may name different dictionaries.
				int dictType = context.getVE().getMetaFactory().getDataObject(itemKey).getSecondaryType();
				retJson.put("root", rootItem.toJSON());
				retJson.put("rootCaption", caption);
				retJson.put("secondaryType", dictType);
			}
			return retJson;
		}

		@Override
		public String getCmd() {
			return null;
		}

	}

	/**
	 * Returns up to five combo box query rows whose oid contains the typed value, with each row as
	 * a value/caption pair.
	 */
	private class GetCompleteItemsImpl extends DefaultServiceCmd {

		private String formKey = "";
		private String fieldKey = "";
		private int queryIndex = -1;
		private List<Object> paras = null;

		private String value;

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			formKey = (String) arguments.get("formKey");
			fieldKey = (String) arguments.get("fieldKey");
			// The typed text is wrapped later in '%' wildcards for the LIKE match.
			value = (String) arguments.get("value");
			queryIndex = TypeConvertor.toInteger(arguments.get("queryIndex"));
			String strJson = (String) arguments.get("paras");

			paras = new ArrayList<Object>();
			if (strJson != null && strJson.length() > 0) {
				JSONArray jsonArray = new JSONArray(strJson);
				for (int i = 0; i < jsonArray.length(); i++) {
					paras.add(jsonArray.get(i));
				}
			}
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);

			AbstractMetaObject metaObject = null;

			// Unlike GetQueryItems, a grid cell always supplies its own properties, and only combo
			// box properties are accepted.
			MetaComponent meta = metaForm.componentByKey(fieldKey);
			if (meta != null) {
				metaObject = meta.getProperties();
			} else {
				MetaGridCell metaCell = metaForm.metaGridCellByKey(fieldKey);
				metaObject = metaCell.getProperties();
			}
			int type = 0;
			MetaQueryDef queryDef = null;
			if (metaObject instanceof MetaComboBoxProperties) {
				type = ((MetaComboBoxProperties) metaObject).getSourceType();
				queryDef = ((MetaComboBoxProperties) metaObject).getQueryDef();
			} else {
				throw new RuntimeException("GetQueryItems调用时发生错误，错误的字段类型fieldKey:" + fieldKey);
			}

			if (type != 2) {
				throw new RuntimeException("调用getQueryItems时，下拉框" + fieldKey + "的sourceType错误，sourceType：" + type);
			}

			String sql = queryDef.getStatement().getContent();
			// 按输入值模糊匹配
			sql = "select top 5[oid], [name] from (" + sql + ") t where oid like ?";

			// The data types are copied into a new list, so adding the LIKE parameter's type
			// leaves the query definition's own list untouched.
			List<Integer> dataTypes = new ArrayList<Integer>(queryDef.getParameterCollection().getDataTypes());

			List<Object> values = new ArrayList<Object>();
			for (int i = 0; i < paras.size(); i++) {
				values.add(TypeConvertor.toDataType(dataTypes.get(i), paras.get(i)));
			}
			// The string type is inserted at index paras.size(), the same position as the pattern
			// appended next. For example, two paras place the type at index 2 and "%ab%" as the
			// third value.
			dataTypes.add(paras.size(), DataType.STRING);
			values.add("%" + value + "%");
			DataTable dt = context.getDBManager().execPrepareQuery(sql, dataTypes, values);

			JSONArray jsonArray = new JSONArray();
			if (dt.first()) {
				// The item count is also capped at five here, independently of the row limit in
				// the SQL.
				while (!dt.isAfterLast() && jsonArray.length() < 5) {
					JSONObject item = new JSONObject();
					item.put("value", TypeConvertor.toString(dt.getObject(0)));
					item.put("caption", TypeConvertor.toString(dt.getObject(dt.getMetaData().getColumnCount() > 1 ? 1 : 0)));

					jsonArray.put(item);
					dt.next();
				}
			}

			return jsonArray;
		}

		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetCompleteItemsImpl();
		}

		@Override
		public String getCmd() {
			return null;
		}

	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// Returns the shared prototype for the command name, or null for an unknown name; the
		// context is not used.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new PureUIService();
	}
	
}
