/*
 * Loads a form's document and attaches dictionary captions to it. dealArguments builds the filter
 * from "oid" or "OID" plus optional filter and condition JSON, a template key and a load-work-item
 * flag. doCmd first copies each list-type control's show-total-row-count setting into its table
 * filter. It then loads through LoadFormData and stores a map from dictionary item string to
 * caption as "DictCaptions" expand data. Failures in the filter pass and the caption step are
 * logged and do not stop the load.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 加载单据service
 */
public class LoadFormDataCmd extends DefaultServiceCmd {

	private String formKey = "";
	private FilterMap filterMap = null;;
	private ConditionParas condParameters = null;
	private String templateKey = null;
	/**
	 * Defaults to true; only a non-empty loadWorkItemInfo argument changes it.
	 */
	private boolean loadWorkItemInfo = true;

	public LoadFormDataCmd(String formKey, FilterMap filterMap, ConditionParas condParameters) {
		this.formKey = formKey;
		this.filterMap = filterMap;
		this.condParameters = condParameters;
	}

	public LoadFormDataCmd() {
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = (String) args.get("formKey");
		this.filterMap = new FilterMap();
		long oid = -1;
		// The lowercase "oid" key wins when present, and otherwise "OID" is read, so {OID: 5}
		// gives 5. Because containsKey is used, an "oid" key mapped to null is still chosen over
		// "OID".
		if(args.containsKey("oid")){
			oid = TypeConvertor.toLong(args.get("oid"));
		}
		else{
			oid = TypeConvertor.toLong(args.get("OID"));
		}
		this.filterMap.setOID(oid);
		String filterMapJson = (String) args.get("filterMap");
		if(!StringUtil.isBlankOrNull(filterMapJson)){
			this.filterMap.fromJSON(new JSONObject(filterMapJson));
		}
		// Load-in-mid is forced off after the JSON is merged, so the JSON cannot turn it on.
		this.filterMap.setLoadInMid(false);

		String condition = (String) args.get("condition");
		if(condition != null && !condition.isEmpty()){
			this.condParameters = new ConditionParas();
			this.condParameters.fromJSON(new JSONObject(condition));
		}
		
		// templateKey may end up null and is passed as-is to LoadFormData.
		this.templateKey = TypeConvertor.toString(args.get("templateKey"));
		
		
		String loadwork = TypeConvertor.toString(args.get("loadWorkItemInfo"));
		// A blank value keeps the default true, while "false" sets the flag to false.
		if(loadwork != null && !loadwork.isEmpty()){
			this.loadWorkItemInfo = TypeConvertor.toBoolean(loadwork);
		}
	}
	

	@Override
	public Object doCmd(DefaultContext context) throws Throwable{
		Document d = null;

		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(this.formKey);
		
		try {
			// Errors here are only logged, and the load still runs with the filter as it stood.
			processFilterMap(metaForm, this.filterMap);
		}catch(Throwable e) {
			LogSvr.getInstance().error("loadformdata processFilterMap error.",e);
		}

		// Both context values are set before LoadFormData.load so the load sees them.
		context.setLoadWorkitemInfo(this.loadWorkItemInfo);
		context.setFormKey(this.formKey);
		LoadFormData loadData = new LoadFormData(this.formKey, this.filterMap, this.condParameters,this.templateKey);
		d = loadData.load(context, null);
		
		//添加数据字典Caption
		try {
			// Each item is keyed by its toString form, so items with the same string keep only the
			// last caption put into the map.
			List<Item> dictItems =  context.getVE().getDictCache().preLoadDictCache(metaForm, d);
			
			Map<String,String> dict_captions = new HashMap<String,String>();
			for(Item dictItem:dictItems) {
				dict_captions.put(dictItem.toString(), dictItem.getCaption());
			}
			d.putExpandData("DictCaptions", dict_captions);
		}
		catch(Throwable e) {
			// When this step fails before putExpandData, d is returned without a DictCaptions
			// entry.
			LogSvr.getInstance().error("load dict_captions error.",e);
		}
		
		return d;
	}

	/**
	 * Writes a query-total-row-count setting into the table filter of each mode-1 table that is
	 * bound to a form component. A missing data source, data object or table collection ends the
	 * method with no change.
	 */
	private void processFilterMap(MetaForm metaForm, FilterMap filterMap){
		MetaDataSource metaDataSource = metaForm.getDataSource();
		if(metaDataSource == null) return;
		
		MetaDataObject metaDataObject = metaDataSource.getDataObject();
		if(metaDataObject == null) return;
		
		MetaTableCollection metaTables = metaDataObject.getTableCollection();
		if(metaTables == null) return;
		
		Iterator<MetaTable> itrTab =  metaTables.iterator();
		while(itrTab.hasNext()) {
			MetaTable metaTable = itrTab.next();
			// Only table mode 1 is handled; tables in other modes keep their filter untouched.
			if(metaTable.getTableMode() != 1) continue;
			String tableKey = metaTable.getKey();
			
			  MetaComponent comp = metaForm.findComponentByTable(tableKey);
              if(comp != null){
                  // 列表相关组件，才能设置是否显示分页栏
                  Boolean queryTotalRowCount = null;
                  // The type codes are grouped by the class they are cast to: six codes go to
                  // MetaListView, one to MetaEditView and one to MetaGrid. A code placed in the
                  // wrong group would fail the cast.
                  switch(comp.getControlType()){
                      case 0xD8: // listView
                      case 0x100:
                      case 0x101:
                      case 0x102:
                      case 0x103:
                      case 0x107:
                          queryTotalRowCount = ((MetaListView)comp).isShowTotalRowCount();
                          break;
                      case 0x131:// editView
                          queryTotalRowCount = ((MetaEditView)comp).isShowTotalRowCount();
                          break;
                      case 0xD9:    // grid
                          queryTotalRowCount = ((MetaGrid)comp).isShowTotalRowCount();
                          break;
                      default:
                          break;
                  }
              
                  // Tables that have no filter entry in this request are skipped.
                  TableFilterDetail tableFilter = filterMap.getTableFilter(tableKey);
                  if(tableFilter != null)
                      tableFilter.setQueryTotalRowCount(queryTotalRowCount);
              }
		}
	}
	
	
	@Override
	public String getCmd() {
		return "LoadFormData";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadFormDataCmd();
	}

	/**
	 * 需要授权
	 * 
	 */
	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
