/*
 * Builds a segmented control's JSON: its flags, its selectable items, and any query parameters and
 * formula. A numeric source type picks where the items come from: entries typed into the metadata,
 * a parameter group, or the status collection of the form's data object. Any other type leaves the
 * list empty. The control's depended fields are registered with the root builder last.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSegmentedControlProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SegmentedControlPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaSegmentedControlProperties> {
	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject json, MetaForm form, MetaSegmentedControlProperties properties, String componentKey) throws Throwable {
		JSONHelper.writeToJSON(json, "editable", properties.isEditable(), false); 
		JSONHelper.writeToJSON(json, "dependency", properties.getItemsDependency(), ""); 
		JSONHelper.writeToJSON(json, "groupKey", properties.getGroupKey(), ""); 
		JSONHelper.writeToJSON(json, "globalItems", properties.getGlobalItems(), "");
		JSONHelper.writeToJSON(json, "integerValue", properties.isIntegerValue(), false);
		
		JSONArray itemsArray = new JSONArray();
		// The source type is written as a number with default 0, and it then selects which branch
		// fills itemsArray.
		int sourceType = properties.getSourceType();
		JSONHelper.writeToJSON(json, "sourceType", sourceType, 0);
		
		switch(sourceType) {
		// manually entered items
		case 0: {
			MetaListBoxItemCollection listBoxItems = properties.getItems();
			if (listBoxItems != null) {
				for (Iterator iterator = listBoxItems.iterator(); iterator.hasNext();) {
					MetaDefaultItem item = (MetaDefaultItem) iterator.next();
					JSONObject itemJson = new JSONObject();
					JSONHelper.writeToJSON(itemJson, "key", item.getKey(), ""); 
					// Typed-in captions are looked up under "Items" with the component key and
					// "Item-" plus the item key, so key A gives Item-A; the metadata caption is
					// the last argument.
					JSONHelper.writeToJSON(itemJson, "caption", rootBuilder.getString("Items", componentKey, "Item-" + item.getKey(), item.getCaption()), "");
					JSONHelper.writeToJSON(itemJson, "value", item.getValue(), "");
					itemsArray.put(itemJson);
				}
			}
			break;
		}
		// items from a parameter group
		case 4: {
			String groupKey = properties.getGroupKey();
			// The group is resolved through the meta factory and this form, and a null group
			// leaves the list empty instead of failing.
			MetaParaGroup parameterGroup = MetaUtil.getParaGroup(ve.getMetaFactory(), form, groupKey);
			if (parameterGroup != null) {
				for (Iterator iterator = parameterGroup.iterator(); iterator.hasNext();) {
					MetaParaItem item = (MetaParaItem) iterator.next();
					JSONObject itemJson = new JSONObject();
					JSONHelper.writeToJSON(itemJson, "key", item.getKey(), "");
					JSONHelper.writeToJSON(itemJson, "caption", rootBuilder.getString("Paras", parameterGroup.getKey(), item.getKey(), item.getCaption()), "");
					JSONHelper.writeToJSON(itemJson, "value", item.getValue(), "");
					itemsArray.put(itemJson);
				}
			}
			break;
		}
		// items from the data object's status collection
		case 3: {
			// Statuses come from the data object of the form's data source, and their value
			// default is Integer.MIN_VALUE rather than an empty string.
			MetaStatusCollection metaStatusCollection = MetaUtil.getStatusCollection(ve.getMetaFactory(), form.getDataSource().getDataObject());
			if (metaStatusCollection != null) {
				for (Iterator iterator = metaStatusCollection.iterator(); iterator.hasNext();) {
					MetaStatus item = (MetaStatus) iterator.next();
					JSONObject itemJson = new JSONObject();
					JSONHelper.writeToJSON(itemJson, "key", item.getKey(), "");
					JSONHelper.writeToJSON(itemJson, "caption", rootBuilder.getString("Status", "", item.getKey(), item.getCaption()), "");
					JSONHelper.writeToJSON(itemJson, "value", item.getValue(), Integer.MIN_VALUE);
					itemsArray.put(itemJson);
				}
			}
			break;
		}
		default:
			break;
		}
		// items is put in every case, as an empty array for other source types or missing
		// collections.
		json.put("items", itemsArray);
		if (properties.getGlobalItems() != null) {
			// Whenever globalItems is non-null, put writes it directly and replaces the
			// globalItems entry written earlier under the same key.
			json.put("globalItems", properties.getGlobalItems());
		}
		
		if (properties.getQueryDef() != null) {
			MetaParameterCollection metaParameterCollection = properties.getQueryDef().getParameterCollection();
			String value = null;
			JSONArray parametersArray = new JSONArray();
			if (metaParameterCollection != null) {
				for (Iterator metaIter = metaParameterCollection.iterator(); metaIter.hasNext(); ) {
					MetaParameter metaParameter = (MetaParameter) metaIter.next();
					JSONObject tmpParameter = new JSONObject();
					// Source type 0 takes the parameter's value, 1 its formula and 2 its field
					// key; that string goes under "value" next to the numeric sourceType.
					switch (metaParameter.getSourceType()) {
					case 0:
						value = metaParameter.getValue();
						break;
					case 1:
						value = metaParameter.getFormula();
						break;
					case 2:
						value = metaParameter.getFieldKey();
						break;
					default:
						break;
					}
					tmpParameter.put("sourceType", metaParameter.getSourceType());
					tmpParameter.put("value", value);
					parametersArray.put(tmpParameter);
				}
			}
			// queryParas is written only when a query definition exists, and it is an empty array
			// if that definition has no parameter collection.
			json.put("queryParas", parametersArray);
		}
		
		if (properties.getFormulaItems() != null) {
			// Surrounding whitespace is trimmed from the formula script text before it is stored.
			json.put("formula", properties.getFormulaItems().getContent().trim());
		}
		// The depended fields are handed to the root builder under this component's key once the
		// JSON is complete.
		rootBuilder.addRelations(componentKey, properties.getDependedFields());
	}
}
