/*
 * Turns a check-list box's properties into JSON. Common settings are written first. The selectable
 * items are then built from one of three sources chosen by the source type, followed by query
 * parameters, the item formula and display options. Captions go through root.getString, with the
 * meta caption as the last argument. Finally, the depended fields are registered with root through
 * addRelations for this view key.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.def.SelectStyle;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckListBoxPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaCheckListBoxProperties> {

	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> root, JSONObject pptObj, MetaForm metaForm,
			MetaCheckListBoxProperties properties, String viewKey) throws Throwable {
		// Depended field keys are joined with commas, so fields A and B become "A,B".
		JSONHelper.writeToJSON(pptObj, "dependency", String.join(",", properties.getDependedFields()), "");
		JSONHelper.writeToJSON(pptObj, "groupKey", properties.getGroupKey(), "");
		JSONHelper.writeToJSON(pptObj, "globalItems", properties.getGlobalItems(), "");
		JSONHelper.writeToJSON(pptObj, "cache", properties.getCache(), false);
		
		JSONArray itemArray = new JSONArray();
		
		int sourceType = properties.getSourceType();
		JSONHelper.writeToJSON(pptObj, "sourceType", sourceType, 0);
		// Only source types 0, 4 and 3 fill items; any other value leaves the array empty.
		switch(sourceType){
			case 0://项集合
				MetaListBoxItemCollection metaItems = properties.getItems();
				if (metaItems != null) {
					Iterator<MetaDefaultItem> itemIt = metaItems.iterator();
					MetaDefaultItem metaItem = null;
					JSONObject item = null;
					while (itemIt.hasNext()) {
						metaItem = itemIt.next();
						item = new JSONObject();
						JSONHelper.writeToJSON(item, "key", metaItem.getKey(), "");
						// The lookup key is "Item-" plus the item key, so item A is looked up as
						// "Item-A" under "Items" and this view's key.
						JSONHelper.writeToJSON(item, "caption", root.getString("Items", viewKey, "Item-" + metaItem.getKey(), metaItem.getCaption()), "");
						JSONHelper.writeToJSON(item, "value", metaItem.getValue(), "");
						itemArray.put(item);
					}
				}
				break;
			case 4://参数组
				// The group is resolved from the meta factory and the form; when none is found, no
				// items are added.
				String grpKey = properties.getGroupKey();
				MetaParaGroup paraGroup= MetaUtil.getParaGroup(ve.getMetaFactory(), metaForm, grpKey);
				if (paraGroup != null) {
					Iterator<MetaParaItem> paraItemIt = paraGroup.iterator();
					MetaParaItem paraItem = null;
					JSONObject item = null;
					while (paraItemIt.hasNext()) {
						paraItem = paraItemIt.next();
						item = new JSONObject();
						JSONHelper.writeToJSON(item, "key", paraItem.getKey(), "");
						// Parameter captions are looked up under "Paras" with the group's key as
						// scope, not the view key.
						JSONHelper.writeToJSON(item, "caption", root.getString("Paras", paraGroup.getKey(), paraItem.getKey(), paraItem.getCaption()), "");
						JSONHelper.writeToJSON(item, "value", paraItem.getValue(), "");
						itemArray.put(item);
					}
				}
				break;
			case 3://状态集合
				// Statuses are looked up for the data object of the form's data source.
				MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(ve.getMetaFactory(), metaForm.getDataSource().getDataObject());
				if (statusCollection != null) {
					Iterator<MetaStatus> statusItemIt = statusCollection.iterator();
					MetaStatus status = null;
					JSONObject item = null;
					while (statusItemIt.hasNext()) {
						status = statusItemIt.next();
						item = new JSONObject();
						JSONHelper.writeToJSON(item, "key", status.getKey(), "");
						JSONHelper.writeToJSON(item, "caption", root.getString("Status", "", status.getKey(), status.getCaption()), "");
						// Status values are ints, so Integer.MIN_VALUE is given as their default
						// instead of an empty string.
						JSONHelper.writeToJSON(item, "value", status.getValue(), Integer.MIN_VALUE);
						itemArray.put(item);
					}
				}
				break;
		}
		
		
		// The items key is written only when some item was produced, so an empty source leaves it
		// out.
		if (itemArray.length() > 0) {
			pptObj.put("items", itemArray);
		}
		
		if (properties.getQueryDef() != null) {
			MetaParameterCollection paraC = properties.getQueryDef().getParameterCollection(); 
			// With a query definition but no parameter collection, an empty queryParas array is
			// still written, so the key exists whenever a query is defined.
			if (paraC != null) {
				Iterator<MetaParameter> paraIt = paraC.iterator();
				MetaParameter metaPara = null;
				JSONObject para = null;
				String value = null;
				JSONArray paraArray = new JSONArray();
				while (paraIt.hasNext()) {
					metaPara = paraIt.next();
					para= new JSONObject();
					
					// 0: constant, 1: formula, 2: field key
					switch (metaPara.getSourceType()) {
						case 0:
							value = metaPara.getValue();
							break;
						case 1:
							value = metaPara.getFormula();
							break;
						case 2:
							value = metaPara.getFieldKey();
							break;
							
					}
					// Each entry pairs the source type with the chosen text, so a constant, a
					// formula and a field key can be told apart.
					para.put("sourceType", metaPara.getSourceType());
					para.put("value", value);
					paraArray.put(para);
				}
				pptObj.put("queryParas", paraArray);
			} else {
				pptObj.put("queryParas", new JSONArray());
			}
		}
		
		if (properties.getFormulaItems() != null) {
			pptObj.put("formula", properties.getFormulaItems().getContent().trim());
		}
		
		JSONHelper.writeToJSON(pptObj, "promptText", properties.getPromptText(), "");
		// Style and edit type are formatted to text before writing, both with "Pop" given as
		// default.
		JSONHelper.writeToJSON(pptObj, "style", SelectStyle.format(properties.getStyle()), "Pop");
		JSONHelper.writeToJSON(pptObj, "editType", SelectEditType.format(properties.getEditType()), "Pop");
		JSONHelper.writeToJSON(pptObj, "columnCount", properties.getColumnCount(), 3);
		JSONHelper.writeToJSON(pptObj, "popAnim", properties.getPopAnim(), "");
		
		// Relations are registered from the same depended fields that were joined into the
		// dependency key above.
		root.addRelations(viewKey, properties.getDependedFields());
	}

}
