/*
 * Edits the table key stored on a wizard item's item list through the property editor framework.
 * setValue stores the value's string form, creating the item list first if the item has none, and
 * getValue reads it back.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.WizardItemProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItemList;

final class TableKeyProperty extends WizardItemProperty {
	
	private DesignWizardItem designItem;

	TableKeyProperty(DesignWizardItem designItem, IPropertyEditorFactory factory, DesignWizardItem o) {
		super(factory, o);
		this.designItem = designItem;
	}
	
	// 设置值 
	@Override
	public final void setValue(Object value) {
		// The cast assumes the edited object's meta object is a MetaWizardItem, and the list is
		// created only on write.
		if (((MetaWizardItem) o.getMetaObject()).getItemList() == null) { // 没有项列表时先创建
			((MetaWizardItem) o.getMetaObject()).setItemList(new MetaWizardItemList());
		}
		((MetaWizardItem) o.getMetaObject()).getItemList().setTableKey(TypeConvertor.toString(value));
	}
	// 获取值
	@Override
	public final Object getValue() {
		// An empty string gives the editor something to show, and reading never creates a list.
		if (((MetaWizardItem) o.getMetaObject()).getItemList() == null) { // 没有项列表
			return "";
		}
		return ((MetaWizardItem) o.getMetaObject()).getItemList().getTableKey(); // 返回
	}
}
