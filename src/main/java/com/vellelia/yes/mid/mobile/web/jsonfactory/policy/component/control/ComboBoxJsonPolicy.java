/*
 * Describes a single-choice combo box as JSON. It writes the dynamic-items, editable and source
 * type settings into metaObj and the static items at the top level. When the metadata defines
 * them, it also writes the trimmed formula text, the global items and the query parameters. Each
 * parameter is sent with its source type and the constant, formula or field key that goes with it.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.ComboBox;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.view.model.IForm;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComboBoxJsonPolicy extends BaseComponentJsonPolicy {
    
    /**
     * Holds the component from the latest impl call and is overwritten on every call.
     */
    protected ComboBox comboBox = null;

    @Override
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
        super.impl(form, parentObj, jsonObj, component, flag);
        JSONObject metaObj = jsonObj.getJSONObject("metaObj");
        this.comboBox = (ComboBox) component;
        metaObj.put("dynamicItems", comboBox.isDynamicItems());
        // filterItems is set to true for every combo box, whatever its settings, and sits at the
        // top level rather than in metaObj.
        jsonObj.put("filterItems", true);
        metaObj.put("editable", comboBox.isEditable());
        metaObj.put("sourceType", comboBox.getSourceType());
        // Items are emitted in list order, and an empty item list still gives an empty items
        // array.
        JSONArray itemsArry = new JSONArray();
        List<ComboBoxItem> items = comboBox.getItems();
        ComboBoxItem item = null;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            itemsArry.put(item.toJSON());
        }
        jsonObj.put("items", itemsArry);
        MetaComboBox metaCombobox = (MetaComboBox) comboBox.getMetaObject();
        if (metaCombobox.getFormulaItems() != null) {
            // The formula content is trimmed of surrounding whitespace before it is sent.
            jsonObj.put("formula", metaCombobox.getFormulaItems().getContent().trim());
        }
        if (metaCombobox.getGlobalItems() != null) {
            jsonObj.put("globalItems", metaCombobox.getGlobalItems());
        }
        // queryParas appears only when a query definition exists. With no parameters it is an
        // empty array.
        if (metaCombobox.getQueryDef() != null) {
        	MetaParameterCollection parameters = metaCombobox.getQueryDef().getParameterCollection();
        	String value = null;
        	JSONObject jsonObject = null;
        	JSONArray jsonArray = new JSONArray();
        	for (MetaParameter parameter : parameters) {
				jsonObject = new JSONObject();
				// 0: 常量, 1: 公式, 2: 字段
				switch (parameter.getSourceType()) {
				// A constant sends its value, a formula its text, and a field its key, so for type
				// 2 the value names a field rather than holding data.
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

				// Each entry has the form {"sourceType":n,"value":text}, for example
				// {"sourceType":2,"value":<field key>}.
				jsonObject.put("sourceType", parameter.getSourceType());
				jsonObject.put("value", value);
        		jsonArray.put(jsonObject);
			}
        	jsonObj.put("queryParas", jsonArray);
        }
    }

}
