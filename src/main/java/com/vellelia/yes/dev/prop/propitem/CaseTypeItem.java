/*
 * Supplies the three text case choices for a text editor property: none, lower and upper. Each key
 * is the string MetaTextEditor.getCaseTypeStr returns for codes 0, 1 and 2, and the caption comes
 * from the "Form" string table. The list is built once in the constructor and returned by each
 * getItemList call.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;

import java.util.ArrayList;
import java.util.List;

public class CaseTypeItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject designObject) {
		return items;
	}
	
	public CaseTypeItem() {
		// The key text depends entirely on what getCaseTypeStr returns for each code, so stored
		// values must match that method's output.
		items.add(new BaseComboItem<String>(MetaTextEditor.getCaseTypeStr(0), 
				StringTable.getString("Form", "TextEditorCaseTypeNone")));
		items.add(new BaseComboItem<String>(MetaTextEditor.getCaseTypeStr(1), 
				StringTable.getString("Form", "TextEditorCaseTypeLower")));
		items.add(new BaseComboItem<String>(MetaTextEditor.getCaseTypeStr(2), 
				StringTable.getString("Form", "TextEditorCaseTypeUpper")));
	}
	
	@Override
	public boolean isEquals(Object key, Object value) {
		return TypeConvertor.toString(key).equals(TypeConvertor.toString(value));
	}
}
