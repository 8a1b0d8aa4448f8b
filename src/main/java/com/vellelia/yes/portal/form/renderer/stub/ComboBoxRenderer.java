/*
 * Builds the attribute text for a combo box. It adds the xtype, the non-empty keys, the binding's
 * column and table keys, and the data source type. It then writes the formula-items text, and it
 * also writes a JSON array of query parameters, one entry each, when a query definition is
 * present.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.ComboBox;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyComboBoxRenderer;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComboBoxRenderer extends ProxyComboBoxRenderer
{

	@Override
	public String getAttributes(BaseComponent model)
	{
		ComboBox cbModel = (ComboBox) model;
		StringBuilder attributes = new StringBuilder();
		attributes.append(super.getAttributes(cbModel));
		attributes.append("xtype = 'combobox' ");
		if(!cbModel.getKey().isEmpty())
			attributes.append("data-key = '" + cbModel.getKey() + "' ");
		if (!cbModel.getBuddyKey().isEmpty())
			attributes.append("data-buddy-key = '" + cbModel.getBuddyKey() + "' ");

		// The meta object is cast to MetaComboBox, so this renderer must only receive combo boxes
		// defined by that meta type.
		MetaComboBox metaCombobox = (MetaComboBox) cbModel.getMetaObject();
		// pass down datamapping info such as columnkey and tablekey if any
		if (metaCombobox.getMetaDataBinding() != null)
		{
			attributes.append("data-column-key = '" + metaCombobox.getMetaDataBinding().getColumnKey() + "' ");
			attributes.append("data-table-key = '" + metaCombobox.getMetaDataBinding().getTableKey() + "' ");
		}

		// pass down data source type
		attributes.append("data-source-type = '" + metaCombobox.getSourceType() + "' ");
		
		// The formula text is inserted with no escaping, unlike the button's click formula.
		if(metaCombobox.getFormulaItems() != null)
			attributes.append("data-eval-items = '" + metaCombobox.getFormulaItems().getContent() + "' ");
		
		if (metaCombobox.getQueryDef() != null)
		{
			// Each parameter maps its source type to content: 0 takes the value, 1 the formula and
			// 2 the field key. Both codes and content are then written into one JSON object. For
			// instance, type 0 with value A gives sourceType 0 and content A.
			MetaParameterCollection parameters = metaCombobox.getQueryDef().getParameterCollection();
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
				
				jsonObj.put("sourceType", parameter.getSourceType());
				jsonObj.put("content", content);
				jsonArray.put(jsonObj);
			}
			
			attributes.append("data-eval-items = '" + jsonArray.toString() + "' ");
		}

		return attributes.toString();
	}
}
