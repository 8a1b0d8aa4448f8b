package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.IPropDialogImpl;

/**
 * The text (formula string) dialog of the dev.prop2 property table: the property layer's formula
 * string dialog, on the designer object behind the dev.prop2 property object; the dependency it
 * edits is the dev.prop2 property's.
 */
public class impl_TextEditorDialog extends com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.impl_TextFormulaStringDialog
		implements IPropDialogImpl {

	/**
	 * The context is dropped. The object and property are both converted to their designer
	 * counterparts, while showDependence, formKey and isTableInfo pass through unchanged.
	 */
	public impl_TextEditorDialog(IPropContext context, IPropertyObject object, Property property, boolean showDependence,
			String formKey, boolean isTableInfo) {
		super(null, IPropDialogImpl.designObject(object), IPropDialogImpl.designProperty(property), showDependence, formKey,
				isTableInfo);
	}

	/**
	 * Applies the same conversion as the constructor, so a reused dialog is refreshed the way it
	 * was first built.
	 */
	public void updateDialogContent(IPropContext context, IPropertyObject object, Property property,
			boolean showDependence, String formKey, boolean isTableInfo) {
		super.updateDialogContent(null, IPropDialogImpl.designObject(object), IPropDialogImpl.designProperty(property),
				showDependence, formKey, isTableInfo);
	}
}
