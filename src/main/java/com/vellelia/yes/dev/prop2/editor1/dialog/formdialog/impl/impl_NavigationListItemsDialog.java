package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.IPropDialogImpl;

/**
 * The navigation list items dialog of the dev.prop2 property table: the dev.prop dialog (which keeps,
 * but never reads, an environment).
 */
public class impl_NavigationListItemsDialog extends com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_NavigationListItemsDialog
		implements IPropDialogImpl {

	public impl_NavigationListItemsDialog() {
		super(null);
	}

	/**
	 * The dev.prop dialog keeps the new object only; it reads neither the context nor the property.
	 */
	public void updateDialogContent(IPropContext context, IPropertyObject object, Property property) {
		super.updateDialogContent(null, IPropDialogImpl.designObject(object), null);
	}
}
