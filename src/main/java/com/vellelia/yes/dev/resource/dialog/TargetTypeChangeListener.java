/*
 * Responds to changes of the relation dialog's target type. It hides all four target groups, then
 * shows the ones that the new type needs and sets the dialog height. It then checks again whether
 * OK is enabled.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.struct.BaseComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TargetTypeChangeListener  implements ChangeListener<BaseComboItem<String>> {
	private NewRelationDialog dialog = null;
	
	/**
	 * 目标类型变更事件监听类
	 * @param dialog
	 */
	TargetTypeChangeListener(NewRelationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void changed(ObservableValue<? extends BaseComboItem<String>> observable, BaseComboItem<String> oldValue, BaseComboItem<String> newValue) {
		BaseComboItem<String> targetTypeItem = newValue;
		// The item value is matched against literal type names, so it must equal the values added
		// in setTargetTypeItems.
		String targetType = targetTypeItem.getValue();
		
		// Hiding everything first means each case only has to show its own groups.
		this.dialog.setVisible(false);
		switch (targetType) {
			case "DataObject":
				this.dialog.content.setVisible("objectKey", true);
				// Heights are 240 for data objects, 280 for scripts (two rows shown) and 240 for
				// services.
				this.dialog.setDialogHeight(220 + 20);
				break;
			case "Script":
				this.dialog.content.setVisible("formKey", true);
				this.dialog.content.setVisible("scriptKey", true);
				this.dialog.setDialogHeight(240 + 20 + 20);
				break;
			case "Service":
				this.dialog.content.setVisible("severKey", true);
				this.dialog.setDialogHeight(200 + 20 + 20);
				break;
	
			default:
				break;
		}
		
		// OK must be checked again because the required fields differ per type.
		this.dialog.setButtonVisible();
	}

}
