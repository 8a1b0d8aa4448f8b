/*
 * Lists the columns of the table bound to a progress indicator control, so that one can be chosen
 * as a column key. Each call clears the list and adds an empty-key "no field" entry. It then reads
 * the table key from the selected control and finds the form's data object through the property
 * context's form aspect. Finally it appends one item for each column of that table.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.prop.base.IPropContext;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.formdesign2.FormUIAspect2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.ext.DesignControlExt;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressIndicator;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;

import java.util.ArrayList;
import java.util.List;

public class ProgressIndicatorColumnKeyItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		this.items.clear();
		// Always added first, so the combo still offers an empty choice when no data object or
		// table is found.
		this.items.add(new BaseComboItem<String>("", DataObjectDesignerUtil.getString("NoField")));
		
		DesignControlExt control;
		// Stays null unless the object is a DesignControlExt whose meta tag is ProgressIndicator.
		String tableKey = null;
		if(object instanceof DesignControlExt){
			control = (DesignControlExt)object;
			
			if(control.getMetaObject().getTagName().equals("ProgressIndicator")) {
				MetaProgressIndicator progressIndicator = (MetaProgressIndicator)control.getMetaObject();
			    MetaProgressIndicatorProperties props = progressIndicator.getProperties();
			    
			    tableKey = props.getTableKey();
			}
		}

		// Both casts require the environment to be an IPropContext whose aspect is a
		// FormUIAspect2; otherwise a ClassCastException is thrown.
		FormUIAspect2 formAspect = (FormUIAspect2)((IPropContext)env).getAspect();
		String formKey = formAspect.getForm().getFormKey();
		addItems(formKey, tableKey);
		
		return this.items;
	}
	
	private void addItems(String formKey, String tableKey) {
		CacheDataObject dataObj = Cache.getDataObject(formKey);
		// If the form has no data object, only the empty entry is left.
		if (dataObj == null) {
			return;
		}
		
		CacheTable table = dataObj.getBy(tableKey);
		if (table == null) {
			return;
		}
		int count = table.size();
		for (int i = 0; i < count; i++) {
			CacheColumn column = table.get(i);
			String key = column.getKey();
			String caption = column.getCaption();
			// The value is the bare key and the text is the key plus the caption: a column
			// "Amount" with caption "Total" gives value "Amount" and text "Amount Total".
			this.items.add(new BaseComboItem<String>(key, key + " " + caption));
		}
	}
	
	public boolean isEquals(Object value1, Object value2) {
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}
}
