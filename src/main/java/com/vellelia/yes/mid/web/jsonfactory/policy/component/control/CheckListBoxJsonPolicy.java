/*
 * Serializes a check-list box. The base output comes first, then the current item list, the filter
 * and source-type flags, and, when the meta definition has them, the formula source, global items
 * and query parameters. Items and parameters go on the top-level object, while the flags go into
 * metaObj.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.CheckListBox;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.view.model.IForm;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckListBoxJsonPolicy extends BaseComponentJsonPolicy {
	protected CheckListBox checkListBox = null;
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object obj) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, obj);
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		checkListBox = (CheckListBox)component;
		
		// Items are converted in list order; an empty list gives an empty "items" array.
		JSONArray itemsArry = new JSONArray();
		List<ComboBoxItem> items = checkListBox.getItems();
		ComboBoxItem item = null;
		for(int i = 0; i < items.size(); i++){
			item = items.get(i);
			itemsArry.put(item.toJSON());
		}
		jsonObj.put("items", itemsArry);
		metaObj.put("isFilterItems", checkListBox.isFilterItems());
		metaObj.put("sourceType", checkListBox.getSourceType());
		
		MetaCheckListBox metaChecklistBox = (MetaCheckListBox) checkListBox.getMetaObject();
		if (metaChecklistBox.getFormulaItems() != null) {
			// The formula content is written as is, without trimming.
			jsonObj.put("formula", metaChecklistBox.getFormulaItems().getContent());
		}

		if (metaChecklistBox.getGlobalItems() != null) {
			jsonObj.put("globalItems", metaChecklistBox.getGlobalItems());
		}
		
		// "queryParas" is written only when a query definition exists, and is an empty array when
		// that definition has no parameter collection.
		if (metaChecklistBox.getQueryDef() != null) {
			MetaParameterCollection parameters = metaChecklistBox.getQueryDef().getParameterCollection();
			String content = null;
			JSONObject jsonObject = null;
			
			JSONArray jsonArray = new JSONArray();

			if (parameters != null) {
				for (MetaParameter parameter : parameters) {
					jsonObject = new JSONObject();
					// Source type 0 takes the literal value, 1 the formula and 2 the field key;
					// for example, type 1 with formula "A+B" gives {"sourceType":1,"value":"A+B"}.
					switch (parameter.getSourceType()) {
					case 0:
						content = parameter.getValue();
						break;
					case 1:
						content = parameter.getFormula();
						break;
					case 2:
						content = parameter.getFieldKey();
						break;
					default:
						break;
					}
					
					jsonObject.put("sourceType", parameter.getSourceType());
					// org.json drops the key when content is null, leaving only sourceType in the
					// entry.
					jsonObject.put("value", content);
					
					jsonArray.put(jsonObject);
				}
			}
			
			jsonObj.put("queryParas", jsonArray);
		}
	}
}
