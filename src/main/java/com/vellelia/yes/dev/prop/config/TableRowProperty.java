/*
 * Fixes BaseProperty's type parameters to a table-view row design object and its MetaTableRow for
 * row property subclasses; the constructor only forwards its arguments.
 */
package com.vellelia.yes.dev.prop.config;

import com.vellelia.yes.design.basis.prop.base.BaseProperty;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableRow2;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

public abstract class TableRowProperty extends BaseProperty<DesignTableRow2, MetaTableRow>{

	public TableRowProperty(IPropertyEditorFactory propertyEditorFactory, DesignTableRow2 obj) {
		super(propertyEditorFactory, obj);
	}
	
}
