/*
 * Finds the lite form that owns a design-time property object, choosing how to reach it from the
 * tag name of the object's meta object. Each listed tag maps to one design model class whose owner
 * chain leads to the form. Any other tag is treated as a base design component.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog;

import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardItem;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class LiteFormUtil {

	public static ILiteForm getLiteForm(IPropertyObject src) {
		AbstractMetaObject metaObj = src.getMetaObject();
		ILiteForm liteForm = null;
		String tagName = metaObj.getTagName();
		// Tag names match exactly and case-sensitively. A null tag name makes the switch throw a
		// NullPointerException.
		switch (tagName) {
		case "GridCell":
			PropDesignGridCell2 propCell2 = (PropDesignGridCell2) src;
			liteForm = propCell2.getGrid().getForm();
			break;
		case "GridRow":
			DesignGridRow2 row = (DesignGridRow2) src;
			liteForm = row.getModel().getComponent().getForm();
			break;
		case "GridColumn":
			PropDesignGridColumn2 propColumn2 = (PropDesignGridColumn2) src;
			liteForm = propColumn2.getGrid().getForm();
			break;
		case "ListViewColumn":
			DesignListViewColumn column = (DesignListViewColumn) src;
			liteForm = column.getList().getForm();
			break;
		case "WizardItem":
			DesignWizardItem wizard = (DesignWizardItem) src;
			liteForm = wizard.getComponent().getForm();
			break;
		default:
			// Every unlisted tag lands here, so src must be a BaseDesignComponent2 or the cast
			// throws ClassCastException. The same holds for each listed case's cast.
			BaseDesignComponent2 component = (BaseDesignComponent2) src;
			liteForm = component.getForm();
			break;
		}
		return liteForm;
	}
}
