/*
 * Builds a wizard item list's client JSON. It adds the table key and source type, an optional root
 * node built through the root builder, and the formula items text when there is any. When a query
 * definition exists, it also adds that definition's parameters as an array of sourceType/value
 * objects. Items are not expanded here; only the root node and the parameters are turned into
 * nested JSON.
 */
package com.vellelia.yes.mid.web.ui.load.control.wizardlist;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.common.def.WizardItemListSourceType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItemList;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class WizardItemListJSONBuilder extends BaseComponentJSONBuilder<MetaWizardItemList> {

	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, MetaForm metaForm,
			MetaWizardItemList meta) throws Throwable {
		JSONObject jsonObj = super.getMetaJSON(ve, rootJSONBuilder, metaForm, meta);
		JSONHelper.writeToJSON(jsonObj, "tableKey", meta.getTableKey(), "");
		// The source type enum is written as its text name, with "Data" as the default.
		JSONHelper.writeToJSON(jsonObj,"sourceType", WizardItemListSourceType.toString(meta.getSourceType()), "Data");
		//遍历引用的子节点
		if(meta.getRoot() != null){		
			// The referenced root node is built by the shared root builder rather than here. It is
			// skipped when null.
			jsonObj.put("root",rootJSONBuilder.build(ve, rootJSONBuilder, metaForm, meta.getRoot()));
		}

		//公式项
		if(!meta.getFormulaItems().isEmpty()){
			// The formula text is trimmed of surrounding whitespace, and it is written only when
			// the formula items are not empty.
			String formulaItems = meta.getFormulaItems().getContent().trim();
			jsonObj.put("formulaItems", formulaItems);
		}
	
		
		//将queryDef中的参数加载到客户端
		if(meta.getQueryDef() != null){
			MetaParameterCollection paraCollection = meta.getQueryDef().getParameterCollection();
			String paraValue = null;
			JSONArray paraArray = new JSONArray();
			if(paraCollection != null){
				for (Iterator<MetaParameter> iterator = paraCollection.iterator(); iterator.hasNext();) {
					MetaParameter para = iterator.next();
					JSONObject paraItem = new JSONObject();					
					// The parameter's source type chooses which field becomes the value: 0 takes
					// the constant value, 1 the formula text, and 2 the field key.
					switch (para.getSourceType()) {
					    case 0: // 常量
							paraValue = para.getValue();
							break;
					    case 1: // 公式
							paraValue = para.getFormula();
							break;
					    case 2: // 字段
						    paraValue = para.getFieldKey();
							break;
					    default:
							break;
					}
					// The numeric source type is sent next to the value, so the value can be read
					// according to its kind.
					paraItem.put("sourceType", para.getSourceType());
					paraItem.put("value", paraValue);
					paraArray.put(paraItem);
				}
			}
			// queryParas is written whenever a query definition exists. It is an empty array when
			// that definition has no parameter collection.
			jsonObj.put("queryParas",paraArray);
		}
		
		return jsonObj;
	}

}
