/*
 * Turns a mobile form model and its meta-definition into the JSON object handed to impl. impl
 * reads the Form model, its MetaForm, the view form's lookup of grids and sub-details, and the
 * global MetaFactory's common definitions (fetched by project key and by the empty key). It then
 * writes scalar properties, dependencies, parameters, sub-detail, status, parameter-group, macro,
 * form-parameter, toolbar and data-map sections in a fixed sequence, and getOptions supplies the
 * options array. The data-map section comes last, so its early return, taken when the form has no
 * data object, ends impl without skipping any other key.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.util.ConstUtil;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.component.Container;
import com.vellelia.yes.mid.mobile.web.form.component.bar.ToolBar;
import com.vellelia.yes.mid.mobile.web.form.component.bar.ToolBarButton;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.commondef.MetaParaTable;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.datamap.MetaDataMapList;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormPara;
import com.vellelia.yigo.meta.form.MetaFormParaCollection;
import com.vellelia.yigo.meta.form.MetaTimerTask;
import com.vellelia.yigo.meta.form.MetaTimerTaskCollection;
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.usrpara.Para;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGrid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormJsonPolicy extends BaseJsonPolicy<Form> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, Form model, Object flag) throws Throwable {
		// Plain string properties go through JSONHelper with the empty string as default, while
		// operationState below is put directly with no default.
		JSONHelper.writeToJSON(jsonObj, "key", model.getKey(), "");
		JSONHelper.writeToJSON(jsonObj, "caption", model.getCaption(), "");
		JSONHelper.writeToJSON(jsonObj, "abbrCaption", model.getAbbrCaption(), "");
		JSONHelper.writeToJSON(jsonObj, "mergeOpt", model.getMergeOperationContainer(), "");
		jsonObj.put("operationState", model.getOperationState());
		MetaForm metaForm = model.getMetaForm();
		jsonObj.put("type", metaForm.getFormType());
		// The meta factory of the view form's environment is kept for the status collection lookup
		// further down.
		IMetaFactory metaFactory = form.getVE().getMetaFactory();
		// Each pop size is written as its toString text and each margin as its integer size with
		// default 0, and only when present, so a missing one leaves no key at all.
		if (model.getPopWidth() != null) {
			JSONHelper.writeToJSON(jsonObj, "popWidth", model.getPopWidth().toString(), "");
		}
		if (model.getPopHeight() != null) {
			JSONHelper.writeToJSON(jsonObj, "popHeight", model.getPopHeight().toString(), "");
		}
		if (model.getTopMargin() != null) {
			JSONHelper.writeToJSON(jsonObj, "topMargin", model.getTopMargin().getSize(), 0);
		}
		if (model.getBottomMargin() != null) {
			JSONHelper.writeToJSON(jsonObj, "bottomMargin", model.getBottomMargin().getSize(), 0);
		}
		if (model.getLeftMargin() != null) {
			JSONHelper.writeToJSON(jsonObj, "leftMargin", model.getLeftMargin().getSize(), 0);
		}
		if (model.getRightMargin() != null) {
			JSONHelper.writeToJSON(jsonObj, "rightMargin", model.getRightMargin().getSize(), 0);
		}
		
		JSONHelper.writeToJSON(jsonObj, "target", model.getTarget(), -1);
		// parentID is written only for forms opened from a parent form, and it carries that
		// parent's form ID.
		if(model.getParentForm() != null){
			JSONHelper.writeToJSON(jsonObj, "parentID", model.getParentForm().getFormID(), -1);
		}
		JSONHelper.writeToJSON(jsonObj, "id", model.getFormID(), -1);
		JSONHelper.writeToJSON(jsonObj, "OID", model.getOID(), -1L);
		JSONHelper.writeToJSON(jsonObj, "isError", model.isError(), false);
		JSONHelper.writeToJSON(jsonObj, "errorMsg", model.getErrorMsg(), "");
		JSONHelper.writeToJSON(jsonObj, "errorSource", model.getErrSource(), "");
		// relations and filterMap are emitted as the JSON forms that the dependency tree and
		// filter map produce for themselves.
		jsonObj.put("relations", model.getImplParas().getFormDependency().getRelationTree().toJSONArray());
		jsonObj.put("filterMap", model.getFilterMap().toJSON());
		jsonObj.put("initOperationState", model.getInitOperationState());
		// Timer tasks are keyed by task key, so when two tasks share a key the later put replaces
		// the earlier one in the timerTask object.
		MetaTimerTaskCollection timertaskcol = model.getMetaForm().getTimerTaskCollection();
		if (timertaskcol != null) {
			JSONObject timerTask = new JSONObject();
			for (int i = 0; i < timertaskcol.size(); i++) {
				JSONObject timerTaskchild = new JSONObject();
				timerTaskchild.put("key", timertaskcol.get(i).getKey());
				timerTaskchild.put("delay", timertaskcol.get(i).getDelay());
				timerTaskchild.put("period", timertaskcol.get(i).getPeriod());
				timerTaskchild.put("content", timertaskcol.get(i).getContent());
				timerTaskchild.put("repeat", timertaskcol.get(i).isRepeat());
				timerTaskchild.put("startOnload", timertaskcol.get(i).startOnload());
				timerTask.put(timertaskcol.get(i).getKey(), timerTaskchild);

			}
			jsonObj.put("timerTask", timerTask);
		}
		// refObjectKey and refTableKey need only a data source, while dataObjectKey and
		// mainTableKey are added only when that source also has a data object.
		MetaDataSource dataSource = metaForm.getDataSource();
		if (dataSource != null) {
			jsonObj.put("refObjectKey", dataSource.getRefObjectKey());
			jsonObj.put("refTableKey", dataSource.getRefTableKey());
			if (dataSource.getDataObject() != null) {
				jsonObj.put("dataObjectKey", dataSource.getDataObject().getKey());
				jsonObj.put("mainTableKey", dataSource.getDataObject().getMainTableKey());
			}
		}
		
		if (model.getImplParas() != null) {
			jsonObj.put("dependency", model.getImplParas().getFormDependency().toJSON());
			jsonObj.put("standalone", model.getImplParas().isStandalone());
			// 强制修改为不是通过页签容器打开的
			jsonObj.put("hostUIStatusProxy", false);
		}
		
		Paras paras = model.getParas();
		if (paras != null) {
			jsonObj.put("parameters", paras.toJSON());
		}
		// Call parameters are flattened into a key-to-value object built from each Para's own key,
		// not from the iterator entry's key.
		Paras callParas = model.getCallParas();
		if (callParas != null) {
			JSONObject obj = new JSONObject();
			Iterator<Map.Entry<String, Para>> it = callParas.iterator();
			while (it.hasNext()) {
				Map.Entry<String, Para> entry = it.next();
				Para p = entry.getValue();
				obj.put(p.getKey(), p.getValue());
			}
			jsonObj.put("callParameters", obj);
		}

		Container container = (Container) model.getDefaultContainer();
		if (container != null) {
			jsonObj.put("defCtKey", container.getKey());
		}

		// 单据校验规则
		if (metaForm.getUICheckRuleCollection() != null) {
			JSONArray checkRuleArray = new JSONArray();
			for (int i = 0; i < metaForm.getUICheckRuleCollection().size(); i++) {
				MetaUICheckRule checkRule = metaForm.getUICheckRuleCollection().get(i);
				JSONObject checkRuleObj = new JSONObject();
				checkRuleObj.put("content", checkRule.getContent());
				checkRuleObj.put("errorMsg", checkRule.getErrorInfo());
				checkRuleArray.put(checkRuleObj);
			}
			jsonObj.put("checkRules", checkRuleArray);
		}
		
		// 子明细列表
		JSONObject subDetailObj = new JSONObject();
		// For each grid, compList holds the keys of the grid's sub-detail components, cells maps
		// each detail-row cell key to its sub-detail keys, and info holds the detail row's link
		// settings.
		for (int i = 0; i < model.getLookup().getGridCount(); i++) {
			IGrid grid = model.getLookup().getGrid(i);
			JSONObject gridObj = new JSONObject();
			ArrayList<IComponent> subComs=model.getLookup().getSubDetails(grid.getKey());
			JSONArray subComsOfGrid = new JSONArray();
			// A null sub-detail list for the grid is treated as empty, giving an empty compList.
			for( int j = 0 ; subComs != null &&  j < subComs.size() ; j++){
				subComsOfGrid.put(subComs.get(j).getKey());
			}
			gridObj.put("compList", subComsOfGrid);
			
			//cell的子明细
			JSONObject subComsOfCell = new JSONObject();
			MetaGrid metaGrid = grid.getMetaObject();
			MetaGridRow detailRow = metaGrid.getDetailMetaRow();
			if( detailRow != null){
				for( int k = 0 ; k < metaGrid.getDetailMetaRow().size() ; k++ ){
					MetaGridCell metaCell = metaGrid.getDetailMetaRow().get(k);
					List<IComponent> subDetails = model.getLookup().getSubDetails(grid.getKey(), metaCell.getKey());
					// Cells with no sub-details get no entry in cells rather than an empty array.
					if(subDetails != null ){
						JSONArray subDtlCompKeys = new JSONArray();
						for( IComponent component : subDetails){
							subDtlCompKeys.put(component.getKey());
						}
						subComsOfCell.put(metaCell.getKey(), subDtlCompKeys);
					}
				}
				gridObj.put("cells",subComsOfCell);
				JSONObject info = new JSONObject();
				info.put("linkType", detailRow.getLinkType());
				info.put("sourceFields", detailRow.getSourceFields());
				info.put("targetFields", detailRow.getTargetFields());
				gridObj.put("info", info);
				// A grid is added to subDetailInfo only when it has a detail row, so a grid
				// without one is left out even if its compList has entries.
				subDetailObj.put(grid.getKey(), gridObj);
			}
		}
		jsonObj.put("subDetailInfo", subDetailObj);
		
		// 状态枚举集合
		JSONArray statusItems = new JSONArray();
		// Status items are looked up by the view form's meta key, and statusItems is always
		// written, as an empty array when no collection is found.
		MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(metaFactory, form.getMetaForm().getKey());
		if (statusCollection != null) {
			Iterator<MetaStatus> it = statusCollection.iterator();
			MetaStatus metaStatus = null;
			while (it.hasNext()) {
				metaStatus = it.next();
				JSONObject item = new JSONObject();
				item.put("key", metaStatus.getKey());
				item.put("value", metaStatus.getValue());
				item.put("caption", metaStatus.getCaption());
				statusItems.put(item);
			}
		}
		jsonObj.put("statusItems", statusItems);
		// 参数表
		JSONObject paraGroups = new JSONObject();
		JSONArray paraGroupArr = null;
		JSONObject paraItemObj = null;
		MetaParaGroup paraGroup = null;
		MetaParaItem paraItem = null;

		// 专有参数
		MetaProject metaProject = metaForm.getProject();
		// Project-specific groups are loaded first, from the common definition fetched by the
		// form's project key.
		MetaCommonDef commonDef = MetaFactory.getGlobalInstance().getCommondDef(metaProject.getKey());
		if (commonDef != null && commonDef.getParaTable() != null) {
			MetaParaTable paraTable = commonDef.getParaTable();
			for (int i = 0; i < paraTable.size(); i++) {
				paraGroupArr = new JSONArray();
				paraGroup = paraTable.get(i);
				if (paraGroup != null) {
					for (int j = 0; j < paraGroup.size(); j++) {
						paraItemObj = new JSONObject();
						paraItem = paraGroup.get(j);
						paraItemObj.put("key", paraItem.getKey());
						paraItemObj.put("value", paraItem.getValue());
						paraItemObj.put("caption", paraItem.getCaption());
						paraGroupArr.put(paraItemObj);
					}
				}
				paraGroups.put(paraGroup.getKey(), paraGroupArr);
			}
		}
		// 公共参数
		commonDef = MetaFactory.getGlobalInstance().getCommondDef("");
		if (commonDef != null && commonDef.getParaTable() != null) {
			MetaParaTable paraTable = commonDef.getParaTable();
			for (int i = 0; i < paraTable.size(); i++) {
				paraGroupArr = new JSONArray();
				paraGroup = paraTable.get(i);
				if (paraGroups.isNull(paraGroup.getKey())) {
					if (paraGroup != null) {
						for (int j = 0; j < paraGroup.size(); j++) {
							paraItemObj = new JSONObject();
							paraItem = paraGroup.get(j);
							paraItemObj.put("key", paraItem.getKey());
							paraItemObj.put("value", paraItem.getValue());
							paraItemObj.put("caption", paraItem.getCaption());
							paraGroupArr.put(paraItemObj);
						}
					}
					paraGroups.put(paraGroup.getKey(), paraGroupArr);
				}
			}
		}
		jsonObj.put("paraGroups", paraGroups);
		// Workitem info, when the form carries it as a system expand value, is nested under
		// sysExpVals.WorkitemInfo.
		WorkitemInfo workitemInfo = (WorkitemInfo) form.getSysExpandValue("WorkitemInfo");
		if (workitemInfo != null) {
			JSONObject sysExpVals = new JSONObject();
			sysExpVals.put("WorkitemInfo", workitemInfo.toJSON());
			jsonObj.put("sysExpVals", sysExpVals);
		}
		// 加载宏定义
		MetaMacroCollection macroCollection = metaForm.getMacroCollection();
		// Macros fall back from the form, to the project definition, to the common definition.
		if (macroCollection == null) {
			commonDef = MetaFactory.getGlobalInstance().getCommondDef(metaProject.getKey());
			if (commonDef != null) {
				macroCollection = commonDef.getMacroCollection();
			}
			if (macroCollection == null) {
				commonDef = MetaFactory.getGlobalInstance().getCommondDef("");
				if (commonDef != null) {
					macroCollection = commonDef.getMacroCollection();
				}
			}
		}
		// macroMap is written only when one of the three sources yields a collection, keyed by
		// macro key with its argument list and content.
		if (macroCollection != null) {
			JSONObject macroMap = new JSONObject();
			for (int i = 0; i < macroCollection.size(); i++) {
				MetaMacro metaMacro = macroCollection.get(i);
				JSONObject macroObj = new JSONObject();
				macroObj.put("key", metaMacro.getKey());
				macroObj.put("args", metaMacro.getArgsList());
				macroObj.put("content", metaMacro.getContent());
				macroMap.put(metaMacro.getKey(), macroObj);
			}
			jsonObj.put("macroMap", macroMap);
		}
		// 单据属性表达式
		MetaFormParaCollection formParaCollection = metaForm.getFormParaCollection();
		JSONArray paraCollection = new JSONArray();
		JSONObject para = null;
		if (formParaCollection != null) {
			Iterator<MetaFormPara> it = formParaCollection.iterator();
			MetaFormPara formPara = null;
			Object value = null;
			while (it.hasNext()) {
				formPara = it.next();
				para = new JSONObject();
				para.put("key", formPara.getKey());
				para.put("type", formPara.getType());
				switch (formPara.getType()) {
				case 0:
					value = ConstUtil.getValue(formPara.getValue(), formPara.getDataType());
					para.put("value", value);
					break;
				case 1:
					para.put("formula", formPara.getFormula());
					break;
				}
				paraCollection.put(para);
			}
		}
		jsonObj.put("paraCollection", paraCollection);
		// The options array is written even when the form has no extension options, in which case
		// it is empty.
		jsonObj.put("options", getOptions(model));
		ToolBar tb = model.getDefaultToolBar();
		if (tb != null) {
			jsonObj.put("defTbr", tb.getKey());
		}

		// 打开后执行的公式
		MetaBaseScript onPostShow = metaForm.getOnPostShow();
		if (onPostShow != null && !onPostShow.isEmpty()) {
			JSONHelper.writeToJSON(jsonObj, "postShow", onPostShow.getContent().trim(), "");
		}
		//带出相关的表设置
		try{
			JSONObject mapGrids = new JSONObject();
			MetaDataMapList dataMapList = MetaFactory.getGlobalInstance().getDataMapList();
			// This return ends impl itself; it is safe only because nothing is written after this
			// section.
			if (metaForm.getDataSource() == null || metaForm.getDataSource().getDataObject() == null) return ;
			String dataObjectKey = metaForm.getDataSource().getDataObject().getKey();
			//通过数据对象key获取对象对应的setkey
			ArrayList<String> dataMaps = dataMapList.getDMListBySrcDataObjectKey(dataObjectKey);
			for(int i = 0; i < dataMaps.size(); i++){
				String dataMapKey = dataMaps.get(i);
				// Failures are caught per map so that one unreadable data map is skipped while the
				// remaining maps are still added.
				try{
					MetaMap metaMap = MetaFactory.getGlobalInstance().getDataMap(dataMapKey);
					String tableKey = metaMap.getDataMapParas(MetaFactory.getGlobalInstance()).getPrimarySourceTableKey();
					mapGrids.put(metaMap.getKey(), tableKey);
				}
				catch(Exception e){
					//do nothing如果未获取到字段对应的DataMapKey,则忽略异常
				}
			}
			jsonObj.put("mapGrids", mapGrids);
		}catch(Throwable e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Converts each extension toolbar button to JSON with its own toJson, keeping the list order.
	 */
	private JSONArray getOptions(Form form) {
		List<ToolBarButton> options = form.getExtOptions();
		JSONArray opts = new JSONArray();
		for (ToolBarButton button : options) {
			opts.put(button.toJson());
		}
		return opts;
	}

}
