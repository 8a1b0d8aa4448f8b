/*
 * Serves the PureDictTree service for dictionary trees. getdictchildren turns the children of a
 * dictionary item, fetched through a tree service proxy with an optional filter and a state mask,
 * into JSON nodes carrying id, key, caption, status, an expandable flag and a disable flag.
 * checkdict returns a caption and the dictionary's secondary type for one item. Both parse the
 * item from the itemData argument as JSON, and each command instance keeps its arguments in fields
 * set by dealArguments before doCmd runs.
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
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PureDictTreeService extends GeneralService<DefaultContext> {

	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new PureDictTreeService());
	}

	@Override
	public String getServiceName() {
		return "PureDictTree";
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] {{ "getdictchildren", new GetDictChildrenImpl() },
			   				   { "checkdict", new CheckDictImpl() },
		                       };
	}
	
	private class CheckDictImpl extends DefaultServiceCmd {
		private String itemKey = null;
		private String strItemData = null;
		public CheckDictImpl(){
			
		}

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
			// itemData must be JSON object text; a parse failure propagates as an exception out of
			// doCmd.
			JSONObject jsonItemData = new JSONObject(strItemData);
			ItemData rootItem = new ItemData(jsonItemData);
			JSONObject retJson = new JSONObject();
			if(rootItem != null) {
				String caption = null;
				// An OID of 0 takes the caption from the data object definition of the item's key;
				// any other OID takes that entry's displayed caption from the dictionary cache.
				if(rootItem.getOID() == 0) {
					caption = context.getVE().getMetaFactory().getDataObject(rootItem.getItemKey()).getCaption();
				} else {
					caption = context.getVE().getDictCache().getShowCaption(rootItem.getItemKey(), rootItem.getOID());
				}
				// The secondary type comes from the itemKey argument, not from the key inside
				// itemData, so the two may name different dictionaries.
				int dictType = context.getVE().getMetaFactory().getDataObject(itemKey).getSecondaryType();
				retJson.put("name", caption);
				retJson.put("secondaryType", dictType);
			}
			return retJson;
		}

		@Override
		public String getCmd() {
			return null;
		}
	}
	
	private class GetDictChildrenImpl extends DefaultServiceCmd {
		private String itemKey = null;
		private String strItemData = null;
		private IItemFilter itemFilter = null;
		private int stateMask = 7;
		public GetDictChildrenImpl(){
			
		}

		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetDictChildrenImpl();
		}

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			itemKey = TypeConvertor.toString(arguments.get("itemKey"));
			strItemData = TypeConvertor.toString(arguments.get("itemData"));
			// A missing stateMask falls back to 7, the same value the field starts with.
			stateMask = (arguments.get("stateMask") == null )? 7 : TypeConvertor.toInteger(arguments.get("stateMask"));
			Object filter = arguments.get("filter");
			// The filter may arrive as an IItemFilter object or as JSON text; null or empty text
			// leaves itemFilter null.
			if(filter instanceof IItemFilter) {
				itemFilter = (IItemFilter)filter;
			} else if(filter != null) {
				String strFilter = TypeConvertor.toString(filter);
				if(!strFilter.isEmpty()) {
					itemFilter = new BaseItemFilter();
					itemFilter.fromJSON(new JSONObject(strFilter));
				}
			}
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			long begin = System.currentTimeMillis();
			JSONObject jsonItemData = new JSONObject(strItemData);
			ItemData itemData = new ItemData(jsonItemData);	
			// A new proxy is created on every call for the context's VE.
			IDictTreeServiceProxy treeProxy = DictTreeServiceProxyFactory.getInstance().newProxy(context.getVE());
			List<Item> children = treeProxy.getChildren(itemKey, itemData, itemFilter, stateMask, null, null);
			JSONArray dataArray = new JSONArray();	
			// The data object of itemKey supplies the main table key under which each child's
			// status and nodetype columns are read.
			MetaDataObject dataObj = context.getVE().getMetaFactory().getDataObject(itemKey);
			for(Item item : children){
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("oid", item.getID());
				jsonObj.put("itemKey", item.getItemKey());
				String displayCaption = item.getCaption();
				jsonObj.put("name", displayCaption);
				jsonObj.put("status", item.getValue(dataObj.getMainTableKey(), "status"));
				// A nodetype column of 1 marks the node disabled; whether it can expand is decided
				// separately by isExpandNode.
				int nodeType = TypeConvertor.toInteger(item.getValue(dataObj.getMainTableKey(), "nodetype"));
				jsonObj.put("isParent", this.isExpandNode(dataObj, item));
				if(nodeType == 1){
					jsonObj.put("disable", true);
				}
				dataArray.put(jsonObj);
			}
			long end = System.currentTimeMillis();
			// The elapsed time is printed to standard output on every call.
			System.out.println("PureDictTreeService=============GetDictChildren   cost :" + (end - begin) + "ms");
			return dataArray;
		}
		
		private boolean isExpandNode(MetaDataObject dataObj, Item item) {
			boolean ret = false;
			// secondary type 4: layered dictionary, expandable unless on the last layer
			if (dataObj.getSecondaryType() == 4) {
				String itemKey = item.getItemKey();
				ret = !dataObj.getRelation().isLastLayer(itemKey);
			} else {
				// Outside layered dictionaries, node type 1 is the only expandable case, so an
				// item of node type 0 gets isParent false.
				ret = item.getNodeType() == 1;
			}
			return ret;
		}

		@Override
		public String getCmd() {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new PureDictTreeService();
	}
}
