/*
 * Turns a MetaForm into the JSON object a client uses to show the form. load writes, in this
 * order, the form's own fields, scripts, timer tasks, data object summary, macros, operations,
 * body, margins, data map grids, cell type group, animation, navigation bar and variant. Nested
 * metadata such as the body goes to rootBuilder.build. load first stores ve and metaForm in
 * fields, because the operation helpers read them instead of taking them as parameters, so
 * getOperations only works after load has set them. Operation menus are written recursively, and
 * each cell type definition goes through toCellTypeDefJSON, which picks a properties builder by
 * cell type.
 */
package com.vellelia.yes.mid.web.ui.load;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.PropertiesJSONBuilderMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.common.MetaScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.datamap.MetaDataMapList;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaTimerTask;
import com.vellelia.yigo.meta.form.MetaTimerTaskCollection;
import com.vellelia.yigo.meta.form.MetaVariant;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeDef;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeGroup;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormJSONBuilder extends AbstractJSONBuilder<MetaForm> {
	
	/**
	 * Set at the start of each load call. addOneOperation passes it to
	 * MetaUtil.processOperationRefKey. Inside load, the parameter of the same name shadows it, and
	 * this field is used explicitly only for the body.
	 */
	private MetaForm metaForm = null;
	/**
	 * Set together with metaForm in load. addOneOperation reads it to reach the meta factory,
	 * since that method has no VE parameter.
	 */
	private VE ve = null;

	
	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject jsonObject, MetaForm metaForm, MetaForm meta) throws Throwable {
		// These assignments must come before getOperations below, because addOneOperation reads
		// both fields.
		this.metaForm = metaForm;
		this.ve = ve;
		JSONHelper.writeToJSON(jsonObject, "key", meta.getKey(), "");
		JSONHelper.writeToJSON(jsonObject, "projectKey", meta.getProject().getKey(), "");
		// The caption and the abbreviated caption both go through rootBuilder.getString with group
		// UI, and the metadata caption is the last argument. The abbreviated one uses the form key
		// plus -Abbr, so a form with key Sales looks up Sales-Abbr.
		JSONHelper.writeToJSON(jsonObject, "caption", rootBuilder.getString("UI", "", meta.getKey(), meta.getCaption()), "");
		JSONHelper.writeToJSON(jsonObject, "templateKey", meta.getTemplateKey(), "");
		JSONHelper.writeToJSON(jsonObject, "abbrCaption", rootBuilder.getString("UI", "", meta.getKey() + "-Abbr", meta.getAbbrCaption()), "");
		JSONHelper.writeToJSON(jsonObject, "formulaCaption", meta.getFormulaCaption(), "");
		JSONHelper.writeToJSON(jsonObject, "formulaAbbrCaption", meta.getFormulaAbbrCaption(), "");
		// operationState is always written as 2. initState and version are put directly rather
		// than through writeToJSON.
		jsonObject.put("operationState", 2);
		jsonObject.put("initState", meta.getInitState());
		JSONHelper.writeToJSON(jsonObject, "type", meta.getFormType(), 0);
		JSONHelper.writeToJSON(jsonObject, "authenticate", meta.isAuthenticate(), false);
		JSONHelper.writeToJSON(jsonObject, "initFocus", meta.initFocus(), true);
		JSONHelper.writeToJSON(jsonObject, "confirmClose", meta.isConfirmClose(), false);
		jsonObject.put("version", meta.getVersion());
		JSONHelper.writeToJSON(jsonObject, "userData", meta.getUserData(), "");
		MetaBaseScript onLoad;
		// onLoad and onClose are only written when the script object exists, and their content is
		// trimmed first.
		if ((onLoad = meta.getOnLoad()) != null) {
			JSONHelper.writeToJSON(jsonObject, "onLoad", onLoad.getContent().trim(), "");
		}
		MetaBaseScript onClose;
		if ((onClose = meta.getOnClose()) != null) {
			JSONHelper.writeToJSON(jsonObject, "onClose", onClose.getContent().trim(), "");
		}
		
		// The load and save scripts are resolved through MetaUtil with the meta factory.
		// scriptCollection is always written, and it is an empty object when neither script is
		// found.
		MetaScript loadScript = MetaUtil.getLoadScript(ve.getMetaFactory(), meta);
		
		MetaScript saveScript = MetaUtil.getSaveScript(ve.getMetaFactory(), meta);
		
		JSONObject scriptCollectionJObj = new JSONObject();
		if( loadScript != null ){
			scriptCollectionJObj.put("load", loadScript.getContent());
		}
		
		if( saveScript != null ){
			scriptCollectionJObj.put("save", saveScript.getContent());
		}
		
		jsonObject.put("scriptCollection", scriptCollectionJObj);
		
		MetaTimerTaskCollection timerTaskCollection;
		// Timer tasks are keyed by task key in a JSON object, so two tasks with the same key leave
		// only the later one, and each child repeats its key. period is passed with 60 * 1000,
		// that is 60000, as its last argument, and delay with 0.
		if ((timerTaskCollection = meta.getTimerTaskCollection()) != null) {
			JSONObject timerTaskJson = new JSONObject();
			int size = timerTaskCollection.size();
			for (int i = 0; i < size; ++i) {
				JSONObject child = new JSONObject();
				MetaTimerTask metaTimerTask = timerTaskCollection.get(i);
				JSONHelper.writeToJSON(child, "key", metaTimerTask.getKey(), "");
				JSONHelper.writeToJSON(child, "delay", metaTimerTask.getDelay(), 0);
				JSONHelper.writeToJSON(child, "period", metaTimerTask.getPeriod(), 60 * 1000);
				JSONHelper.writeToJSON(child, "content", metaTimerTask.getContent(), "");
				JSONHelper.writeToJSON(child, "repeat", metaTimerTask.isRepeat(), false);
				// startOnload is put directly, so it is written whatever its value.
				child.put("startOnload", metaTimerTask.startOnload());
				timerTaskJson.put(metaTimerTask.getKey(), child);
			}
			jsonObject.put("timerTaskCollection", timerTaskJson);
		}
		// dataObject is always written. It stays an empty object when the form has no data source
		// or the data source has no data object, and mainTableKey is then absent.
		MetaDataSource dataSource = meta.getDataSource();
		JSONObject formTableGrid = new JSONObject();
		if (dataSource != null) {
			MetaDataObject dataObject = dataSource.getDataObject();
			if (dataObject != null) {
				formTableGrid.put("key", dataObject.getKey());
				formTableGrid.put("primaryType", dataObject.getPrimaryType());
				formTableGrid.put("secondaryType", dataObject.getSecondaryType());
				formTableGrid.put("version", dataObject.getVersion());
				jsonObject.put("mainTableKey", dataObject.getMainTableKey());
			}
		}
		jsonObject.put("dataObject", formTableGrid);
		
		// Macros are looked up for the form through the meta factory. macroMap is skipped when
		// there are none. As with timer tasks, a repeated macro key keeps only the last macro.
		MetaMacroCollection metaMacroCollection = MetaUtil.getMacroCollection(ve.getMetaFactory(),metaForm);
		
		if (metaMacroCollection != null && !metaMacroCollection.isEmpty()) {
			JSONObject macroMap = new JSONObject();
			int iSize = metaMacroCollection.size();
			for (int i = 0; i < iSize; ++i) {
				MetaMacro metaMacro = metaMacroCollection.get(i);
				JSONObject child = new JSONObject();
				child.put("args", metaMacro.getArgsList());
				JSONHelper.writeToJSON(child, "key", metaMacro.getKey(), "");
				JSONHelper.writeToJSON(child, "content", metaMacro.getContent(), "");
				macroMap.put(metaMacro.getKey(), child);
			}
			jsonObject.put("macroMap", macroMap);
		}
		// Operations are built here, after ve and metaForm were stored in the fields above.
		jsonObject.put("operations", getOperations(ve,rootBuilder,meta));
		MetaBaseScript onPostShow;
		// Unlike onLoad, postShow is also skipped when the script reports itself empty.
		if ((onPostShow = meta.getOnPostShow()) != null && !onPostShow.isEmpty()) {
			JSONHelper.writeToJSON(jsonObject, "postShow", onPostShow.getContent().trim(), "");
		}
		MetaBody metaBody = meta.getMetaBody();
		// The body is built through the root builder before its size and margins are read.
		// popWidth and popHeight are written as strings and margins as their sizes, each only when
		// set.
		jsonObject.put("body", rootBuilder.build(ve, rootBuilder, this.metaForm, metaBody));
		if (metaBody.getPopWidth() != null) {
			JSONHelper.writeToJSON(jsonObject, "popWidth", metaBody.getPopWidth().toString(), "");
		}
		if (metaBody.getPopHeight() != null) {
			JSONHelper.writeToJSON(jsonObject, "popHeight", metaBody.getPopHeight().toString(), "");
		}
		if (metaBody.getTopMargin() != null) {
			JSONHelper.writeToJSON(jsonObject, "topMargin", metaBody.getTopMargin().getSize(), 0);
		}
		if (metaBody.getBottomMargin() != null) {
			JSONHelper.writeToJSON(jsonObject, "bottomMargin", metaBody.getBottomMargin().getSize(), 0);
		}
		if (metaBody.getLeftMargin() != null) {
			JSONHelper.writeToJSON(jsonObject, "leftMargin", metaBody.getLeftMargin().getSize(), 0);
		}
		if (metaBody.getRightMargin() != null) {
			JSONHelper.writeToJSON(jsonObject, "rightMargin", metaBody.getRightMargin().getSize(), 0);
		}
		
		// The outer catch prints and swallows any failure here, such as one from getDataMapList,
		// so the rest of the form is still written, just without mapGrids.
		mapGridsBlock: try{ //将子表字段的映射放到前台，直接存到json中
			JSONObject mapGrids = new JSONObject();
			MetaDataMapList dataMapList = ve.getMetaFactory().getDataMapList();
			if(meta.getDataSource() == null || meta.getDataSource().getDataObject() == null){
				// This leaves only the map grid step, so cell type groups, animations, navigation
				// bar and variant are still written for a form without a data object.
				break mapGridsBlock;
			}
			// Only maps whose source data object is this form's data object are listed. Each entry
			// is cast to String and used as a data map key.
			ArrayList dmListBySrcDataObjectKey = dataMapList.getDMListBySrcDataObjectKey(meta.getDataSource().getDataObject().getKey());
			for(int i = 0;i < dmListBySrcDataObjectKey.size();i++){//遍历所有的对照
				String dataMapKey = (String)dmListBySrcDataObjectKey.get(i);
				// The inner catch takes only Exception, so an Error thrown while resolving one map
				// reaches the outer catch and ends the whole map step.
				try{
					MetaMap dataMap = ve.getMetaFactory().getDataMap(dataMapKey);
					String primarySourceTableKey = dataMap.getDataMapParas(ve.getMetaFactory()).getPrimarySourceTableKey();
					mapGrids.put(dataMap.getKey(), primarySourceTableKey);
				}catch(Exception e){
					// maps that cannot be resolved are skipped
				}
			}
			jsonObject.put("mapGrids", mapGrids);//往前台存左右子表映射关系
		}catch(Throwable e){
			e.printStackTrace();
		}
		
		// The cell type group is found by form key. Each definition becomes an entry under its own
		// key, built by toCellTypeDefJSON.
		MetaCellTypeGroup metaCellTypeGroup = MetaUtil.getTypeGroup(ve.getMetaFactory(),metaForm.getKey());
		
		if( metaCellTypeGroup != null ){
			
			JSONObject cellTypeGroupJObject = new JSONObject();
			
			Iterator<MetaCellTypeDef> iterator = metaCellTypeGroup.iterator();
			
			while (iterator.hasNext()) {
				MetaCellTypeDef typeDef = iterator.next();
				
				cellTypeGroupJObject.put(typeDef.getKey(), toCellTypeDefJSON(ve, rootBuilder, metaForm, typeDef));
			}
			
			jsonObject.put("cellTypeGroup", cellTypeGroupJObject);
			
		}
		
		// transitionAnim is always passed. animCollection is built only when it has at least one
		// entry, and the navigation bar only when one exists.
		JSONHelper.writeToJSON(jsonObject, "transitionAnim", meta.getAnimationType(), "");
		
		if( meta.getAnimCollection() != null && meta.getAnimCollection().size() >0 ){
			jsonObject.put("animCollection", rootBuilder.build(ve, rootBuilder, metaForm, meta.getAnimCollection()));
		}
		
		if( meta.getMetaNavigation() != null ){
			jsonObject.put("navigationBar", rootBuilder.build(ve, rootBuilder, metaForm, meta.getMetaNavigation()));
		}
		
		// The variant is serialized by its own toJSON rather than through the root builder.
		MetaVariant metaVariant = metaForm.getVariant();
		if(metaVariant != null) {
			jsonObject.put("variant", metaVariant.toJSON());
		}
	}
	
	/**
	 * Builds one cell type definition with key, caption and cellType, plus the condition's table
	 * and column keys when a condition exists. editOptions comes from the properties builder that
	 * PropertiesJSONBuilderMap registers for the cell type, with the definition key as field
	 * binding. When no builder is registered, editOptions holds only cellType.
	 */
	private static JSONObject toCellTypeDefJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, MetaForm metaForm, MetaCellTypeDef cellTypeDef) throws Throwable {
		JSONObject metaCellTypeDefJObject = new JSONObject();
		
		String key = cellTypeDef.getKey();
		int cellType = cellTypeDef.getType();
		
		metaCellTypeDefJObject.put("key", cellTypeDef.getKey());
		metaCellTypeDefJObject.put("caption", cellTypeDef.getCaption());
		metaCellTypeDefJObject.put("cellType", cellTypeDef.getType());
		
		if (cellTypeDef.getCondition() != null) {
			metaCellTypeDefJObject.put("tableKey", cellTypeDef.getCondition().getTableKey());
			metaCellTypeDefJObject.put("columnKey", cellTypeDef.getCondition().getColumnKey());
		}
		
		JSONObject propertiesDef = new JSONObject();
		PropertiesJSONBuilder propertiesJsonBuilder = PropertiesJSONBuilderMap.getBuilder(cellType);
		if (propertiesJsonBuilder != null) {
			propertiesJsonBuilder.load(ve, rootBuilder, propertiesDef, metaForm, cellTypeDef.getProperties(), cellTypeDef.getKey());
		}

		// Written after the properties builder ran, so this value replaces any cellType that
		// builder may have put.
		propertiesDef.put("cellType", cellType);
		// editOptions is attached before the switch, yet the switch can still add key to
		// propertiesDef. org.json stores the object itself, so those later writes show up in the
		// output.
		metaCellTypeDefJObject.put("editOptions", propertiesDef);
		// Each listed cell type adds a formatter and either centered, always-shown display or
		// customedit. Types 202, 204, 206 and 241 also copy the definition key into editOptions. A
		// type outside these cases, for example 203, gets no formatter at all.
		switch ( cellType ) {
			case 200: {
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "align", "center", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "formatter", "button", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "isAlwaysShow", true, false);
				break;
			}
			case 201: {
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "align", "center", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "formatter", "checkbox", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "isAlwaysShow", true, false);
				break;
			}
			case 202: {
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "formatter", "custom", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "customedit", true, false);
				JSONHelper.writeToJSON(propertiesDef, "key", key, "");
				break;
			}
			case 204: {
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "formatter", "custom", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "customedit", true, false);
				JSONHelper.writeToJSON(propertiesDef, "key", key, "");
				break;
			}
			case 205: {
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "formatter", "custom", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "customedit", true, false);
				break;
			}
			case 206: {
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "formatter", "custom", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "customedit", true, false);
				JSONHelper.writeToJSON(propertiesDef, "key", key, "");
				break;
			}
			case 208: {
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "align", "center", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "formatter", "hyperlink", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "isAlwaysShow", true, false);
				break;
			}
			case 209: {
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "formatter", "label", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "customedit", true, false);
				break;
			}
			case 210: {
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "formatter", "custom", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "customedit", true, false);
				break;
			}
			case 211: {
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "align", "center", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "formatter", "image", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "isAlwaysShow", true, false);
				break;
			}
			case 214: {
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "formatter", "custom", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "customedit", true, false);
				break;
			}
			case 215: {
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "formatter", "custom", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "customedit", true, false);
				break;
			}
			case 241: {
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "formatter", "custom", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "customedit", true, false);
				JSONHelper.writeToJSON(propertiesDef, "key", key, "");
				break;
			}
			case 254: {
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "formatter", "custom", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "customedit", true, false);
				break;
			}
			case 284: {
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "formatter", "custom", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "customedit", true, false);
				break;
			}
			case 285: {
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "formatter", "custom", "");
				JSONHelper.writeToJSON(metaCellTypeDefJObject, "customedit", true, false);
				break;
			}
		}
		return metaCellTypeDefJObject;
	}
	
	/**
	 * Returns one JSON entry per top-level item, in the collection's iteration order. A form
	 * without an operation collection yields an empty array, never null.
	 */
	private JSONArray getOperations(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, MetaForm metaForm) throws Throwable {
		MetaOperationCollection operationCollection = metaForm.getOperationCollection();
		JSONArray result = new JSONArray();
		
		if (operationCollection == null){
			return result;
		}
		
		Iterator<KeyPairCompositeObject> it = operationCollection.iterator();
		while (it.hasNext()) {
			KeyPairCompositeObject operation = it.next();
			
			JSONObject operationJSON = new JSONObject();
			
			// Object type 0 is a single operation, and only at this level may it carry a non-empty
			// tag. Every other type is cast to MetaOperationCollection and written as a menu.
			if (operation.getObjectType() == 0) {
				MetaOperation subOperation = (MetaOperation) operation;
				String tag = subOperation.getTag();
				if(tag != null && !(tag.isEmpty())) {
					operationJSON.put("tag", tag);
				}
				addOneOperation(rootBuilder, subOperation, operationJSON);
			}
			else {
				addOneMenuOperation(rootBuilder, (MetaOperationCollection) operation, operationJSON);
			}
			result.put(operationJSON);
		}
		
		return result;
	}

	/**
	 * Writes the fields of one operation into jsonObject. It reads this.ve and this.metaForm, so
	 * it depends on load having set them.
	 */
	private void addOneOperation(IRootJSONBuilder<AbstractMetaObject> rootBuilder, MetaOperation metaOperation, JSONObject jsonObject) throws Throwable {
		String refKey = metaOperation.getRefKey();
		
		// A non-empty refKey is processed through MetaUtil when it is not yet marked inited. The
		// value written is the refKey read before that processing.
		if (refKey != null && !refKey.isEmpty()) {
			if(!metaOperation.isRefKeyInited()) {
				MetaUtil.processOperationRefKey(ve.getMetaFactory(), metaForm, metaOperation);
			}
			jsonObject.put("refKey", refKey);
		}
		
		jsonObject.put("key", metaOperation.getKey());
		// The caption is looked up with group Opt and the operation key, with the metadata caption
		// as the last argument.
		jsonObject.put("caption", rootBuilder.getString("Opt", "", metaOperation.getKey(), metaOperation.getCaption()));
		jsonObject.put("visibleCnt", metaOperation.getVisible());
		jsonObject.put("visibleDependency", metaOperation.getVisibleDependency());
		jsonObject.put("enableCnt", metaOperation.getEnable());
		jsonObject.put("enableDependency", metaOperation.getEnableDependency());
		jsonObject.put("type", metaOperation.getObjectType());
		jsonObject.put("cssClass", metaOperation.getCssClass());

		MetaBaseScript metaOperationAction = metaOperation.getAction();
		// action is written whenever the script object exists, even if empty. preAction and
		// excpAction also need a non-empty script.
		if (metaOperationAction != null) {
			jsonObject.put("action", metaOperation.getAction().getContent().trim());
		}
		MetaBaseScript preAction = metaOperation.getPreAction();
		if (preAction != null && !preAction.isEmpty()) {
			jsonObject.put("preAction", preAction.getContent().trim());
		}
		jsonObject.put("icon", metaOperation.getIcon());
		jsonObject.put("shortcuts", metaOperation.getShortCuts());
		jsonObject.put("managed", metaOperation.isManaged());
		MetaBaseScript excpHandler = metaOperation.getExceptionHandler();
		if (excpHandler != null && !excpHandler.isEmpty()) {
			jsonObject.put("excpAction", excpHandler.getContent().trim());
		}
		
		jsonObject.put("expand", metaOperation.isExpand());
		
		// expand is always written, and expandSource follows only when expand is true.
		if( metaOperation.isExpand() ){
			jsonObject.put("expandSource", metaOperation.getExpandSource());
		}
	}
	
	/**
	 * Writes a menu and its items recursively. Type 0 children go through addOneOperation, and
	 * type 1 children recurse into this method, each nesting under items. Children of any other
	 * type are left out, and nested operations never get the tag that getOperations adds at top
	 * level.
	 */
	private void addOneMenuOperation(IRootJSONBuilder<AbstractMetaObject> rootBuilder, MetaOperationCollection metaOperationCollection, JSONObject jsonObject) throws Throwable {
		jsonObject.put("key", metaOperationCollection.getKey());
		jsonObject.put("caption", rootBuilder.getString("Opt", "", metaOperationCollection.getKey(), metaOperationCollection.getCaption()));
		jsonObject.put("visibleCnt", metaOperationCollection.getVisible());
		jsonObject.put("visibleDependency", metaOperationCollection.getVisibleDependency());
		jsonObject.put("enableCnt", metaOperationCollection.getEnable());
		jsonObject.put("enableDependency", metaOperationCollection.getEnableDependency());
		jsonObject.put("type", metaOperationCollection.getObjectType());
		jsonObject.put("icon", metaOperationCollection.getIcon());
		// selfDisable is written for menus only, not for single operations.
		jsonObject.put("selfDisable", metaOperationCollection.isSelfDisable());
		jsonObject.put("cssClass", metaOperationCollection.getCssClass());
		
		if (metaOperationCollection.getAction() != null) {
			jsonObject.put("action", metaOperationCollection.getAction().getContent().trim());
		}
		
		Iterator<KeyPairCompositeObject> it = metaOperationCollection.iterator();
		JSONArray subMenuList = new JSONArray();
		
		while (it.hasNext()) {
			KeyPairCompositeObject object = it.next();
			
			if (object.getObjectType() == 0) {
				MetaOperation operation = (MetaOperation) object;
				JSONObject operationJSON = new JSONObject();
				addOneOperation(rootBuilder, operation, operationJSON);
				subMenuList.put(operationJSON);
			}
			else if (object.getObjectType() == 1) {
				MetaOperationCollection operationCollection = (MetaOperationCollection) object;
				JSONObject operationCollectionJSON = new JSONObject();
				addOneMenuOperation(rootBuilder, operationCollection, operationCollectionJSON);
				subMenuList.put(operationCollectionJSON);
			}
		}
		
		jsonObject.put("items", subMenuList);
	}
}
