/*
 * Serves dictionary-tree requests for dictionary controls on forms in the caller's mobile session,
 * under the two commands mapped in getCmdImplTable. Both command classes resolve the control by
 * formID and key. A standalone Dict component gives its behavior directly; otherwise the key is
 * looked up as a grid cell, and the behavior of the grid's focused cell is used with a UnitContext
 * for that cell. GetDictChildren lists the children of a given item as JSON nodes through a
 * dictionary tree proxy. CheckDict updates the behavior's root and filter and reports whether the
 * client tree must be rebuilt, adding root details when it must. dealArguments fills the argument
 * fields before doCmd reads them.
 */
package com.vellelia.yes.mid.mobile.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.base.ViewContext;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.ViewServiceCmd;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.component.control.Dict;
import com.vellelia.yes.mid.mobile.web.viewcache.SessionViewInfo;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.behavior.DictBaseBehavior;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.context.UnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DictTreeService extends WebUIBaseService {
	
	/**
	 * Filled at class load by initPrototype; getPrototype returns the command object registered
	 * under the request's cmd name.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;
	
	
	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype,new DictTreeService());	
	}
	
	@Override
	public String getServiceName() {
		return "DictTree";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Pairs each command name with the object that handles it.
		return new Object[][] {
			{"GetDictChildren", new GetDictChildrenImpl()},
			{"CheckDict", new CheckDictImpl()}
		};
	}

	@Override
	protected IServiceCmd<ViewContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceCmd<ViewContext> getPrototype(ViewContext context, String cmd) {
		return (IServiceCmd<ViewContext>) prototype.get(cmd);
	}

	@Override
	public IServiceProvider<ViewContext> newInstance() {
		return new DictTreeService();
	}

	public void checkSecurity(ViewContext context, String cmd) throws Throwable {
		
	}
	
	@Override
	public void dealWithEnv(ViewContext context, String cmd,
			IServiceEnvData data) throws Throwable {
		
	}
	
	private class GetDictChildrenImpl extends ViewServiceCmd {
		/**
		 * Per-request state set in dealArguments and read in doCmd.
		 */
		private String strItemData = null;
		private int formID = -1;
		private String key = null;
		/**
		 * Default used when the request carries no stateMask; the value is passed unchanged to the
		 * proxy's getChildren.
		 */
		private int stateMask = 7;

		public IServiceCmd<ViewContext> newInstance() {
			return new GetDictChildrenImpl();
		}
		
		@Override
		public void dealArguments(ViewContext context, StringHashMap<Object> arguments) throws Throwable {
			formID = TypeConvertor.toInteger(arguments.get("formID"));
			key = (String)arguments.get("key");
			strItemData = (String)arguments.get("itemData");
			stateMask = arguments.get("stateMask") == null ? 7 : TypeConvertor.toInteger(arguments.get("stateMask"));
		}

		@Override
		public Object doCmd(ViewContext context) throws Throwable {
			long begin = System.currentTimeMillis();
			
			Env env = context.getVE().getEnv();
			String clientID = env.getClientID();
			
			SessionViewInfo viewInfo = (SessionViewInfo) SessionViewInfoContainerHolder.getMobileInstance().get(clientID);
			Form form = (Form) viewInfo.findForm(formID).getForm();
			IComponent comp =  form.getComponent(key);
			
			DictBaseBehavior dictBehavior = null;
			
			IUnitContext unitContext = null;
			
			// A key that is not a Dict component is treated as a grid column key: its cell
			// location names the grid, and the focused row and column pick the cell. Without a
			// cell location the request fails with a Throwable naming the key.
			if (comp == null || !(comp instanceof Dict)) {
				CellLocation cellLocation = form.findCellLocation(key);
				if (cellLocation != null) {
					IImplGrid grid = (IImplGrid) form.findComponent(cellLocation.getKey());
					int curRowIndex = grid.getFocusRowIndex();
					int curColIndex = grid.getFocusColIndex();
					IGridCell gridCell = grid.getCellAt(curRowIndex, curColIndex);
					unitContext = new UnitContext(grid.getKey(), curRowIndex, curColIndex);
					// The cell behavior is refreshed here before it is read; CheckDict reads the
					// cell behavior without this refresh.
					grid.refreshCellBehavior(curRowIndex, curColIndex);
					dictBehavior = (DictBaseBehavior) gridCell.getUnitBehavior();
				} else {
					throw new Throwable("未取到字典相关控件：" + key);
				}
			} else {
				Dict dict = (Dict) comp;
				dictBehavior = (DictBaseBehavior) dict.getUnitBehavior();
			}
			
			// unitContext stays null for a standalone Dict, so the handler resolves the item key
			// without any cell context.
			String itemKey = dictBehavior.getDictHandler().getItemKey(unitContext);
			IDictFilter filter = dictBehavior.getDictFilter();

			// itemData arrives as JSON text and is parsed into ItemData, which getChildren
			// receives together with the item key, filter and stateMask.
			JSONObject jsonItemData = new JSONObject(strItemData);
			ItemData itemData = new ItemData(jsonItemData);
			
			IDictTreeServiceProxy treeProxy = DictTreeServiceProxyFactory.getInstance().newProxy(context.getVE());
			List<Item> children = treeProxy.getChildren(itemKey, itemData, filter, stateMask, null, null);
			
			JSONArray dataArray = new JSONArray();
			
			MetaDataObject dataObj = context.getVE().getMetaFactory().getDataObject(itemKey);
			
			for(Item item : children){
				JSONObject jsonObj = new JSONObject();
				
				jsonObj.put("oid", item.getID());
				jsonObj.put("itemKey", item.getItemKey());
				
				String displayCaption = item.getCaption();
				
				jsonObj.put("name", displayCaption);
				
				// NodeType is read from the data object's main table, and a value of 1 marks the
				// node disabled for the client.
				int nodeType = TypeConvertor.toInteger(item.getValue(dataObj.getMainTableKey(),"NodeType"));
				jsonObj.put("isParent", isExpandNode(dataObj, item));
				if(nodeType == 1){
					jsonObj.put("disable", true);
				}
				dataArray.put(jsonObj);
			}
			
			long end = System.currentTimeMillis();
			System.out.println("dictservice=============GetDictChildren   cost :" + (end - begin) + "ms");
			
			return dataArray;
		}
		
		/**
		 * For secondary type 4 a node can expand when the relation says its item key is not the
		 * last layer, so an item in the last layer is a leaf; for any other type it can expand
		 * when the item's node type is 1.
		 */
		private boolean isExpandNode(MetaDataObject dataObj, Item item)
		{
			boolean ret = false;
			if (dataObj.getSecondaryType() == 4)
			{
				String itemKey = item.getItemKey();
				ret = !dataObj.getRelation().isLastLayer(itemKey);
			}
			else
			{
				ret = item.getNodeType() == 1;
			}
			
			return ret;
		}

		/**
		 * Empty string; CheckDictImpl returns its own name here instead.
		 */
		public String getCmd() {
			return "";
		}
	}
	
	private class CheckDictImpl extends ViewServiceCmd {
		private int formID = -1;
		private String key = null;
		
		public IServiceCmd<ViewContext> newInstance() {
			return new CheckDictImpl();
		}

		@Override
		public void dealArguments(ViewContext context, StringHashMap<Object> arguments) throws Throwable {
			formID = TypeConvertor.toInteger(arguments.get("formID"));
			key = (String)arguments.get("key");
		}

		@Override
		public Object doCmd(ViewContext context) throws Throwable {
			long begin = System.currentTimeMillis();
			
			Env env = context.getVE().getEnv();
			String clientID = env.getClientID();
			
			SessionViewInfo viewInfo = (SessionViewInfo) SessionViewInfoContainerHolder.getMobileInstance().get(clientID);
			Form form = (Form) viewInfo.findForm(formID).getForm();
			IComponent comp =  form.getComponent(key);
			
			DictBaseBehavior dictBehavior = null;
			
			IUnitContext unitContext = null;
			
			if (comp == null || !(comp instanceof Dict)) {
				CellLocation cellLocation = form.findCellLocation(key);
				if (cellLocation != null) {
					IImplGrid grid = (IImplGrid) form.findComponent(cellLocation.getKey());
					int curRowIndex = grid.getFocusRowIndex();
					int curColIndex = grid.getFocusColIndex();
					IGridCell gridCell = grid.getCellAt(curRowIndex, curColIndex);
					unitContext = new UnitContext(grid.getKey(), curRowIndex, curColIndex);
					dictBehavior = (DictBaseBehavior) gridCell.getUnitBehavior();
				} else {
					throw new Throwable("未取到字典相关控件：" + key);
				}
			} else {
				Dict dict = (Dict) comp;
				dictBehavior = (DictBaseBehavior) dict.getUnitBehavior();
			}
			
			boolean needRebuild = false;
			
			// needRebuild starts from setRoot's result and is forced true when the filter needed a
			// refresh; clearing the flag means later checks skip the refresh until it is set
			// again.
			ItemData rootItem = dictBehavior.getDictHandler().getRoot(unitContext);
			needRebuild = dictBehavior.setRoot(rootItem);
			
			String itemKey = dictBehavior.getDictHandler().getItemKey(unitContext);
			IDictFilter filter = dictBehavior.getDictHandler().getDictFilter(unitContext, itemKey);
			dictBehavior.setDictFilter(filter);
			if (dictBehavior.isNeedRefreshFilter()) {
				dictBehavior.getDictHandler().refreshFilter(unitContext, filter);
				dictBehavior.setNeedRefreshFilter(false);
				needRebuild = true;
			}
			
			JSONObject retJson = new JSONObject();
			retJson.put("needRebuild", needRebuild);
			
			// Root details are added only when a rebuild is needed and a root exists; otherwise
			// the JSON holds just needRebuild.
			if (needRebuild && rootItem != null) {
				String caption = null;
				// An OID of 0 takes the caption from the root item key's data object; any other
				// OID takes the cached dictionary item's caption under the resolved itemKey.
				if (rootItem.getOID().longValue() == 0L) {
					caption = context.getVE().getMetaFactory().getDataObject(rootItem.getItemKey()).getCaption();
				} else {
					Item item = context.getVE().getDictCache().getItem(itemKey, rootItem.getOID());
					caption = item.getCaption();
				}
				
				int dictType = dictBehavior.getDictHandler().getDictType(itemKey);
				
				JSONObject root = rootItem.toJSON();
				
				retJson.put("rootCaption", caption);
				retJson.put("root", root);
				retJson.put("secondaryType", dictType);
				retJson.put("itemKey", itemKey);
				
				if (filter != null) {
					retJson.put("dictFilter", filter.toJSON());
				}
				
				MetaDataObject metaObj = context.getVE().getMetaFactory().getDataObject(itemKey);
				// Display columns are sent only when the configured string differs from exactly
				// "Code;Name"; for a string such as "Code;Name;Remark" each column from
				// getDisplayColumns becomes one key/caption object, in list order.
				if(!metaObj.getDisplayColumnsStr().equals("Code;Name")){
					List<MetaColumn> displayColumns = metaObj.getDisplayColumns();
					MetaColumn column = null;
					JSONArray arr = new JSONArray();
					JSONObject obj = null;
					for(int i=0; i<displayColumns.size();i++){
						column = displayColumns.get(i);
						obj = new JSONObject();
						obj.put("key",column.getKey());
						obj.put("caption",column.getCaption());
						arr.put(obj);
					}
					retJson.put("displayColumns",arr); 
				}
			}
			
			// The elapsed time for the command is printed to standard output.
			long end = System.currentTimeMillis();
			System.out.println("dictservice=============CheckDict   cost :" + (end - begin) + "ms");
			
			return retJson;
		}

		public String getCmd() {
			return "CheckDict";
		}
		
	}
}
