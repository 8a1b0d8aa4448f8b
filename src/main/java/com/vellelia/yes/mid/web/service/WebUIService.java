/*
 * Serves one WebUI command that builds the JSON a dictionary view needs: its column model,
 * dictionary type, a synthetic root node and its item filters. The inner command's dealArguments
 * stores formKey, itemKey and key in fields that doCmd then reads, so arguments must be dealt
 * before doCmd runs. doCmd gathers metadata for the form, the dictionary data object and the view
 * component, then passes filter conversion to three helpers that step down from filter collection
 * to item filter to single filter.
 */
package com.vellelia.yes.mid.web.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumn;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebUIService extends GeneralService<DefaultContext> {
	private static HashMap<String, IServiceCmd<?>> prototype = null;
	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new WebUIService());
	}

	@Override
	public String getServiceName() {
		return "WebUI";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new WebUIService();
	}

	@SuppressWarnings("unchecked")
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// This is a plain map lookup, so an unknown command name yields null.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] {
			{"GetDictView", new GetDictViewDataImpl()}
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}
	
	// 获取字典视图中的字典数据
	private class GetDictViewDataImpl extends DefaultServiceCmd {
		/**
		 * These hold the request arguments between dealArguments and doCmd.
		 */
		private String formKey = null;
		private String itemKey = null;
		private String key = null;

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			formKey = TypeConvertor.toString(arguments.get("formKey"));
			itemKey = TypeConvertor.toString(arguments.get("itemKey"));
			key = TypeConvertor.toString(arguments.get("key"));
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			MetaForm metaForm = metaFactory.getMetaForm(this.formKey);
			JSONObject json = new JSONObject();
			JSONArray columns = new JSONArray();
			JSONObject column = null;
			MetaDataObject dataObj = context.getVE().getMetaFactory().getDataObject(this.itemKey);
			// Secondary type 4 is handled as its own case below: its root comes from the first
			// relation and it shows only a caption column.
			int dictType = dataObj.getSecondaryType();
			String rootItemKey = dataObj.getKey();
			// The component for key must exist and be a MetaDictView, or the cast fails. It is
			// needed in both branches because its filters are read at the end.
			MetaDictView metaDictView = (MetaDictView)metaForm.componentByKey(this.key);
			if (4 == dictType) {
		        rootItemKey = dataObj.getRelation().get(0).getItemKey();
		        column = new JSONObject();
		        column.put("key", "caption");
		        column.put("caption" ,"");
		        columns.put(column);
		    } else {
		        String caption = "";
		        DefSize width = null;
		        MetaDictViewColumnCollection dvCols = metaDictView.getColumnCollection();
		        // Columns declared on the view take priority. Only when there are none (null or
		        // empty) are the data object's display columns used instead.
		        if (dvCols != null && dvCols.size() > 0) {
		        	for(MetaDictViewColumn col : dvCols) {
		        		column = new JSONObject();
	        			column.put("key", col.getKey());
	        			caption = MetaUtil.getFormLocaleString(metaFactory, context.getVE().getEnv().getLocale(), this.formKey, "DictViewColumn", col.getKey(), col.getCaption());
	        			column.put("caption" ,caption);
	        			width = col.getWidth();
	        			// A width is written only when one is set and it is non-zero; otherwise
	        			// the column has no width entry.
	        			if (width != null && width.getSize() != 0) {
	        				column.put("width", col.getWidth().toString());
	        			}
	        			columns.put(column);
		        	}
		        } else {
		        	for (MetaColumn col : dataObj.getDisplayColumns()) {
			            column = new JSONObject();
			            column.put("key", col.getKey());
			            // Here captions are localized against the data object's main table rather
			            // than the form.
			            caption = MetaUtil.getDataObjectString(metaFactory, context.getVE().getEnv().getLocale(), this.itemKey, dataObj.getMainTableKey(), col.getKey(), col.getCaption());
			            column.put("caption" ,caption);
			            columns.put(column);
			        }
		        }
		    }
			json.put("colModel", columns);
			json.put("dictType", dictType);
			JSONObject root = new JSONObject();
		    // For a root item key Dept this gives the id Dept_0, matching OID 0 on the same node.
		    String id = rootItemKey +"_" + 0;
		    root.put("id", id);
		    root.put("NodeType", 1);
		    root.put("Enable", 0);
		    root.put("itemKey", rootItemKey);
		    root.put("OID", 0);
		    json.put("root", root);
		    // Filters fall back to the original itemKey argument, not rootItemKey, even when type
		    // 4 changed the root.
		    json.put("itemFilters", this.transDictFilters(metaDictView.getFilters(), this.itemKey));
			return json;
		}
	    
	    /**
	     * Returns null, not an empty object, when the view has no filter collection; otherwise it
	     * holds one entry per distinct item key.
	     */
	    private JSONObject transDictFilters(MetaItemFilterCollection itemFilters, String itemKey) {
	    	JSONObject itemFilterJons = null;
			if(itemFilters != null) {
	    		itemFilterJons = new JSONObject();
	    		String key = "";
	    		for (MetaItemFilter itemFilter : itemFilters) {
	    	        key = itemFilter.getItemKey();
	    	        // A filter without its own item key falls back to the requested itemKey.
	    	        // Because put replaces existing keys, a later filter with the same key
	    	        // overwrites an earlier one.
	    	        if (key == null || key.isEmpty()) 
	    	        	key = itemKey;
	    	        itemFilterJons.put(key, this.transItemFilter(itemFilter));
	    	    }
			}
			return itemFilterJons;
	    }
	    
	    private JSONArray transItemFilter(MetaItemFilter itemFilter) {
	    	JSONArray filters = new JSONArray();
			MetaFilter metaFilter = null;
			Iterator<MetaFilter> it = itemFilter.iterator();
			// Counts from 0 in iterator order to give each filter its filterIndex; for example,
			// the third filter gets 2.
			int i = 0;
			String typeDefKey = itemFilter.getTypeDefKey();
			while(it.hasNext()) {
				metaFilter = it.next();
				filters.put(this.transFilter(metaFilter, i ++, typeDefKey));
			}
			return filters;
	    }
	    
	    private JSONObject transFilter(MetaFilter metaFilter, int index, String typeDefKey) {
	    	JSONObject filterJson = new JSONObject();
	    	filterJson.put("cond", metaFilter.getCondition());
	    	// Depended fields are comma-joined, so fields A and B become the string A,B.
	    	filterJson.put("dependency", StringUtil.join(",", metaFilter.getDependedFields().iterator()));
	    	filterJson.put("filterIndex", index);
	    	filterJson.put("typeDefKey", typeDefKey);
	    	JSONArray refValue = new JSONArray();
	    	JSONObject filterValueJson = null;
	    	int filterType = metaFilter.getType();
			for (MetaFilterValue fieldValue : metaFilter) {
				filterValueJson = new JSONObject();
				filterValueJson.put("type", fieldValue.getType());
				// Filter type 0 sends the value's ref value key and type 2 its parameter value.
				// For any other type, each entry carries only its type.
				if (filterType == 0) {
					filterValueJson.put("refVal", fieldValue.getRefValueKey());
				}
				else if(filterType == 2) {
					filterValueJson.put("refVal", fieldValue.getParaValue());
				}
				
				refValue.put(filterValueJson);
			}
	    	filterJson.put("filterVals", refValue);
			return filterJson;
	    }

		/**
		 * Returns a fresh instance, so each execution has its own formKey, itemKey and key fields.
		 */
		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetDictViewDataImpl();
		}

		@Override
		public String getCmd() {
			return "GetDictViewData";
		}
	}
}
