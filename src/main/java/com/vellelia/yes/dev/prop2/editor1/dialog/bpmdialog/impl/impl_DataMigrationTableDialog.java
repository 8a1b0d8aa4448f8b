package com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.IPropDialogImpl;

/**
 * The data migration table dialog of the dev.prop2 property table: the dev.prop dialog, on the
 * designer object behind the dev.prop2 property object, listing the columns of the open solution.
 */
public class impl_DataMigrationTableDialog extends com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl.impl_DataMigrationTableDialog
		implements IPropDialogImpl {

	public impl_DataMigrationTableDialog(IPropertyObject object) {
		super(IPropDialogImpl.designObject(object), GlobalSetting.getSolutionPath());
	}

	/**
	 * The dev.prop dialog keeps the new object only; it reads neither the context nor the property.
	 */
	public void updateDialogContent(IPropContext context, IPropertyObject object, Property property) {
		super.updateDialogContent(null, IPropDialogImpl.designObject(object), null);
	}
}
