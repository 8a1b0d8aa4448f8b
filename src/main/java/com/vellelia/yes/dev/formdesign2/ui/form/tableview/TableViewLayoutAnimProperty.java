/*
 * Bridges the property sheet's layout-animation entry to the MetaTableView behind the component,
 * read and written through getMetaObject on each call; if that object is not a MetaTableView, the
 * cast throws ClassCastException.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;

/**
 * Property-sheet adapter for the table view's layout animation, read and written directly on the
 * MetaTableView behind the component.
 */
final class TableViewLayoutAnimProperty extends BaseComponentProperty {

	private DesignTableView2 tableView;

	TableViewLayoutAnimProperty(DesignTableView2 tableView, IPropertyEditorFactory factory, BaseDesignComponent2 component) {
		super(factory, component);
		this.tableView = tableView;
	}

	/**
	 * The value's toString text is stored as is, so a null value throws NullPointerException;
	 * getValue returns the stored text without a default.
	 */
	@Override
	public final void setValue(Object value) {
		MetaTableView metaTableView = (MetaTableView) o.getMetaObject();
		metaTableView.setLayoutAnim(value.toString());
	}
	
	@Override
	public final Object getValue() {
		MetaTableView metaTableView = (MetaTableView) o.getMetaObject();
		return metaTableView.getLayoutAnim();
	}
}
