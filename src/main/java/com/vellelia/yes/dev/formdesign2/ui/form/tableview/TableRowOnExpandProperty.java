/*
 * Exposes a table row's on-expand script as an editable property: setValue stores a MetaBaseScript
 * on the row's MetaTableRow, and getValue returns whatever script is stored there. A null value,
 * or a script whose content is null or empty, clears the event instead of being stored.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.TableRowProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

final class TableRowOnExpandProperty extends TableRowProperty {

	private DesignTableRow2 tableRow;

	TableRowOnExpandProperty(DesignTableRow2 tableRow, IPropertyEditorFactory factory, DesignTableRow2 component) {
		super(factory, component);
		this.tableRow = tableRow;
	}

	@Override
	public final void setValue(Object value) {
		MetaTableRow metaTableRow = (MetaTableRow) o.getMetaObject();
		if (value == null) {
			metaTableRow.setOnExpand(null);  
		} else {
			MetaBaseScript metaBaseScript = (MetaBaseScript) value;
			String oldScript = metaBaseScript.getContent();
			// Empty content counts as no handler, so clearing the editor text removes the script
			// instead of keeping a blank one attached to the row.
			if (oldScript == null || oldScript.isEmpty()) {
				metaTableRow.setOnExpand(null);  
			} else {
				// The same MetaBaseScript instance passed in is stored, not a copy built here.
				metaTableRow.setOnExpand(metaBaseScript);  
			}
		}
	}
	
	@Override
	public final Object getValue() {
		MetaTableRow metaTableRow = (MetaTableRow) o.getMetaObject();
		return metaTableRow.getOnExpand();
	}
}
