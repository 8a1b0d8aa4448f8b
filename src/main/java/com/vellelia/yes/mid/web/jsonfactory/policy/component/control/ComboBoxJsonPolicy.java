/*
 * Serializes a combo box. After the base output it sets the editable, source-type and
 * integer-value flags in metaObj and marks the top-level object with filterItems set to true. It
 * then writes the item list, plus the formula, global items and query parameters when the meta
 * definition supplies them.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.ComboBox;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.view.model.IForm;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComboBoxJsonPolicy extends BaseComponentJsonPolicy {

	/**
	 * Reassigned on each impl call to the combo box being serialized.
	 */
	protected ComboBox comboBox = null;

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object obj) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, obj);
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		comboBox = (ComboBox) component;
		jsonObj.put("filterItems", true);
		metaObj.put("editable", comboBox.isEditable());
		metaObj.put("sourceType", comboBox.getSourceType());
		metaObj.put("integerValue", comboBox.isIntegerValue());
		JSONArray itemsArry = new JSONArray();
		List<ComboBoxItem> items = comboBox.getItems();
		ComboBoxItem item = null;
		// Items keep their list order; an empty list still produces an empty "items" array.
		for (int i = 0; i < items.size(); i++) {
			item = items.get(i);
			itemsArry.put(item.toJSON());
		}
		jsonObj.put("items", itemsArry);

		MetaComboBox metaCombobox = (MetaComboBox) comboBox.getMetaObject();
		if (metaCombobox.getFormulaItems() != null) {
			// Unlike the check-list box policy, this one trims the formula content.
			jsonObj.put("formula", metaCombobox.getFormulaItems().getContent().trim());
		}

		if (metaCombobox.getGlobalItems() != null) {
			jsonObj.put("globalItems", metaCombobox.getGlobalItems());
		}

		// Emitted only when a query definition exists; a null parameter collection still writes an
		// empty "queryParas" array.
		if (metaCombobox.getQueryDef() != null) {
			MetaParameterCollection parameters = metaCombobox.getQueryDef().getParameterCollection();
			String value = null;
			JSONObject jsonObject = null;
			
			JSONArray jsonArray = new JSONArray();

			if (parameters != null) {
				for (MetaParameter parameter : parameters) {
					jsonObject = new JSONObject();
					// 0 reads the literal value, 1 the formula and 2 the field key; a type-2
					// parameter on field "Amount" becomes {"sourceType":2,"value":"Amount"}.
					switch (parameter.getSourceType()) {
					case 0:
						value = parameter.getValue();
						break;
					case 1:
						value = parameter.getFormula();
						break;
					case 2:
						value = parameter.getFieldKey();
						break;
					default:
						break;
					}
					
					jsonObject.put("sourceType", parameter.getSourceType());
					jsonObject.put("value", value);
					
					jsonArray.put(jsonObject);
				}
			}
			
			jsonObj.put("queryParas", jsonArray);
		}
	}
}
