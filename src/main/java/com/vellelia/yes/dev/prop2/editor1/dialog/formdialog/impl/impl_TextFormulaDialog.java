package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.IPropDialogImpl;

/**
 * The formula (script) dialog of the dev.prop2 property table: the property layer's formula dialog,
 * titled by the tag of the script edited (as TextFormulaScriptDialog titles it), on the designer
 * object behind the dev.prop2 property object; the form's keys come from formKey.
 */
public class impl_TextFormulaDialog extends com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.impl_TextFormulaStringDialog
		implements IPropDialogImpl {

	public impl_TextFormulaDialog(IPropContext context, IPropertyObject object, Property property, String tagName,
			boolean isForm, boolean showDependence, String formKey, boolean isTableInfo) {
		// The context goes up as null. The object and property become their designer counterparts.
		super(null, IPropDialogImpl.designObject(object), IPropDialogImpl.designProperty(property), showDependence, formKey,
				isTableInfo);
		// Runs after super, so the tag title is applied to the built dialog. A null or empty tag
		// leaves the current title.
		setTagTitle(tagName);
	}

	public void updateDialogContent(IPropContext context, IPropertyObject object, Property property, String tagName,
			boolean isForm, boolean showDependence, String formKey, boolean isTableInfo) {
		super.updateDialogContent(null, IPropDialogImpl.designObject(object), IPropDialogImpl.designProperty(property),
				showDependence, formKey, isTableInfo);
		// Reapplied on every update, so a reused dialog shows the tag of the script now being
		// edited.
		setTagTitle(tagName);
	}

	private void setTagTitle(String tagName) {
		if (tagName != null && !tagName.isEmpty()) {
			setTitle(tagName);
		}
	}
}
