/*
 * Builds the attribute text for a check list box. It always marks the box as multiselect, writes
 * the keys and binding when present, and always writes the data source type. It then writes one
 * data-eval-items attribute. Its value is the formula-items text, or a JSON array describing the
 * query parameters when a query definition exists, and that array replaces the formula text.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.CheckListBox;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyCheckListBoxRenderer;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckListBoxRenderer extends ProxyCheckListBoxRenderer
{

	@Override
	public String getAttributes(BaseComponent model)
	{
		CheckListBox clbModel = (CheckListBox) model;
		StringBuilder attributes = new StringBuilder();
		attributes.append(super.getAttributes(clbModel));
		attributes.append("xtype = 'checklistbox' ");
		// The multiselect flag is written unconditionally, because this control always allows more
		// than one selection.
		attributes.append("data-multiselect = 'true' ");

		if (!clbModel.getKey().isEmpty())
			attributes.append("data-key = '" + clbModel.getKey() + "' ");
		if (!clbModel.getBuddyKey().isEmpty())
			attributes.append("data-buddy-key = '" + clbModel.getBuddyKey() + "' ");
		
		MetaCheckListBox metaChecklist = (MetaCheckListBox) clbModel.getMetaObject();
		// pass down datamapping info such as columnkey and tablekey if any
		if (metaChecklist.getMetaDataBinding() != null)
		{
			attributes.append("data-column-key = '" + metaChecklist.getMetaDataBinding().getColumnKey() + "' ");
			attributes.append("data-table-key = '" + metaChecklist.getMetaDataBinding().getTableKey() + "' ");
		}

		// pass down data source type
		attributes.append("data-source-type = '" + metaChecklist.getSourceType() + "' ");

		// Starting from the empty string means data-eval-items is still written, with an empty
		// value, when there are neither formula items nor a query definition.
		String evalItems = "";
		if (metaChecklist.getFormulaItems() != null)
			evalItems = metaChecklist.getFormulaItems().getContent();
		// When both formula items and a query definition are present, the query branch runs second
		// and overwrites evalItems, so only the parameter array is emitted.
		if (metaChecklist.getQueryDef() != null)
		{
			MetaParameterCollection parameters = metaChecklist.getQueryDef().getParameterCollection();
			// content is declared outside the loop and reused for each parameter. Only source
			// types 0, 1 and 2 assign it, taking the value, the formula and the field key
			// respectively.
			String content = null;
			JSONObject jsonObj = null;
			JSONArray jsonArray = new JSONArray();

			for (MetaParameter parameter : parameters)
			{
				jsonObj = new JSONObject();
				switch (parameter.getSourceType())
				{
				case 0:
					content = parameter.getValue();
					break;
				case 1:
					content = parameter.getFormula();
					break;
				case 2:
					content = parameter.getFieldKey();
					break;
				}
				// For example, a parameter with source type 1 and formula X becomes an object
				// whose sourceType is 1 and whose content is X. That object is appended to the
				// array in parameter order.
				jsonObj.put("sourceType", parameter.getSourceType());
				jsonObj.put("content", content);
				jsonArray.put(jsonObj);
			}
			// JSONArray.toString() produces compact JSON. Its double quotes sit inside the
			// single-quoted attribute without needing an escape.
			evalItems = jsonArray.toString();
		}

		attributes.append("data-eval-items = '" + evalItems + "' ");

		return attributes.toString();
	}
}
