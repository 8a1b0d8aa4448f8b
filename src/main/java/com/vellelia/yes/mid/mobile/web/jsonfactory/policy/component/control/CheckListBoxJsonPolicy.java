/*
 * Describes a multi-choice list box as JSON. It writes the static items and the editing, filtering
 * and source type settings. When the metadata defines them, it also writes the formula text, the
 * global items and the query parameters. Each query parameter becomes an object carrying its
 * source type and the text picked for that type, so the client can resolve the parameter itself.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.CheckListBox;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.view.model.IForm;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckListBoxJsonPolicy extends BaseComponentJsonPolicy {
    
    /**
     * Holds the component from the latest impl call and is replaced on every call.
     */
    protected CheckListBox checkListBox = null;

    @Override
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
        super.impl(form, parentObj, jsonObj, component, flag);
        JSONObject metaObj = jsonObj.getJSONObject("metaObj");
        this.checkListBox = (CheckListBox) component;
        // Items keep the list's order. An empty list still produces an empty items array.
        JSONArray itemsArry = new JSONArray();
        List<ComboBoxItem> items = checkListBox.getItems();
        ComboBoxItem item = null;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            itemsArry.put(item.toJSON());
        }
        jsonObj.put("items", itemsArry);
        metaObj.put("editable", checkListBox.isEditable());
        metaObj.put("isFilterItems", checkListBox.isFilterItems());
        metaObj.put("sourceType", checkListBox.getSourceType());
        MetaCheckListBox metaChecklistBox = (MetaCheckListBox) checkListBox.getMetaObject();
        // The formula content is copied as it is, without trimming.
        if (metaChecklistBox.getFormulaItems() != null) {
            jsonObj.put("formula", metaChecklistBox.getFormulaItems().getContent());
        }
        // The global items object is put as returned by the metadata, only when it is non-null.
        if (metaChecklistBox.getGlobalItems() != null) {
            jsonObj.put("globalItems", metaChecklistBox.getGlobalItems());
        }
        // queryParas is written only when a query definition exists. A definition with no
        // parameters yields an empty array.
        if (metaChecklistBox.getQueryDef() != null) {
        	MetaParameterCollection parameters = metaChecklistBox.getQueryDef().getParameterCollection();
        	String content = null;
        	JSONObject jsonObject = null;
        	JSONArray jsonArray = new JSONArray();
        	// One JSON object is built per parameter, in the collection's iteration order.
        	for (MetaParameter parameter : parameters) {
				jsonObject = new JSONObject();
				// 0: 常量, 1: 公式, 2: 字段
				switch (parameter.getSourceType()) {
				case 0:
					// For a constant the literal value is sent, for a formula its text, and for a
					// field the field key.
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

				// For example, a parameter with source type 1 is emitted as
				// {"sourceType":1,"value":<its formula text>}.
				jsonObject.put("sourceType", parameter.getSourceType());
				jsonObject.put("value", content);
        		jsonArray.put(jsonObject);
			}
        	jsonObj.put("queryParas", jsonArray);
        }
    }

}
