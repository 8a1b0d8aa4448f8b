package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.IPropDialogImpl;

/**
 * The query definition dialog of the dev.prop2 property table: the dev.prop dialog, on the designer
 * object behind the dev.prop2 property object; the dependency it edits is the dev.prop2 property's.
 */
public class impl_QueryDefDialog extends com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_QueryDefDialog
		implements IPropDialogImpl {

	public impl_QueryDefDialog(IPropertyObject object, Property property, boolean showDependence) {
		super(IPropDialogImpl.designObject(object), IPropDialogImpl.designProperty(property), showDependence);
	}

	public void updateDialogContent(IPropContext context, IPropertyObject object, Property property, boolean showDependence) {
		super.updateDialogContent(null, IPropDialogImpl.designObject(object), IPropDialogImpl.designProperty(property),
				showDependence);
	}
}
