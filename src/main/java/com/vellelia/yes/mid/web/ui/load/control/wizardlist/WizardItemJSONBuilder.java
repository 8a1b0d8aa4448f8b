/*
 * Builds a wizard item's client JSON from the base component JSON plus its caption and value field
 * keys. When the item has an item list, that list is built through the shared root builder.
 */
package com.vellelia.yes.mid.web.ui.load.control.wizardlist;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * WizardItem的动态加载
 *
 */
public class WizardItemJSONBuilder extends BaseComponentJSONBuilder<MetaWizardItem> {
	@Override
	public JSONObject getMetaJSON(VE ve ,IRootJSONBuilder<AbstractMetaObject> builder, MetaForm metaForm , MetaWizardItem meta) throws Throwable{
		JSONObject item = super.getMetaJSON(ve,builder,metaForm, meta);
		
		JSONHelper.writeToJSON(item, "captionFieldKey", meta.getCaptionFieldKey(), "");
		JSONHelper.writeToJSON(item, "valueFieldKey", meta.getValueFieldKey(), "");
		
		//遍历选项
		if(meta.getItemList() != null){
			// The nested list is delegated to the root builder passed in, using the same ve and
			// form. When the list is null, no itemList key is written.
			item.put("itemList",builder.build(ve, builder, metaForm, meta.getItemList()));
		}
		
		return item;
	}
}
