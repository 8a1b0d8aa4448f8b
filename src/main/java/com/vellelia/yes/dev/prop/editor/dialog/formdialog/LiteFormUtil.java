/*
 * Finds the design form that owns a property object, so property dialogs can reach form-level
 * data. Grid cells, rows and columns, list-view columns and wizard items are traced through their
 * owning grid, list or component.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardItem;

public class LiteFormUtil {
	
	public static ILiteForm getLiteForm(IPropertyObject object){
		DesignForm2 form = null;
		if(object instanceof PropDesignGridCell2){
			form = ((PropDesignGridCell2)object).getGrid().getForm();
		} else if(object instanceof DesignGridRow2){
			form =  ((DesignGridRow2)object).getModel().getComponent().getForm();
		} else if(object instanceof PropDesignGridColumn2){
			form =  ((PropDesignGridColumn2)object).getGrid().getForm();
		} else if (object instanceof DesignListViewColumn){
			form = ((DesignListViewColumn)object).getList().getForm();
		} else if (object instanceof DesignWizardItem) {
			form = ((DesignWizardItem)object).getComponent().getForm();
		} else {
			// Any other object must be a BaseDesignComponent2, otherwise this cast throws
			// ClassCastException.
			form = ((BaseDesignComponent2)object).getForm();
		}
		// The DesignForm2 is returned through its ILiteForm interface.
		return form;
	}

}
