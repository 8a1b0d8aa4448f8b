package com.vellelia.yes.dev.prop2.editor1.dialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;

/**
 * What a dev.prop2 dialog wrapper needs of the dialog it opens: the OK button it hooks its action
 * on. The dialogs themselves are the dev.prop ones, opened on the designer object behind the
 * dev.prop2 property object.
 */
public interface IPropDialogImpl {

	DialogPane getDialogPane();

	default Button getOKBtn() {
		// JavaFX lookupButton returns null when OK is not among the pane's button types, so any
		// caller hooking an action needs OK there.
		return (Button) getDialogPane().lookupButton(ButtonType.OK);
	}

	/**
	 * The designer object (form component, grid cell, BPM node, data map canvas) a dev.prop2
	 * property object stands for, as the dev.prop dialogs take it; like LiteFormUtil, this takes
	 * the object to be one of the designer's objects.
	 */
	static com.vellelia.yes.design.basis.prop.IPropertyObject designObject(IPropertyObject object) {
		// A dev.prop2 object that is not also a dev.prop property object fails here with a
		// ClassCastException.
		return (com.vellelia.yes.design.basis.prop.IPropertyObject) object;
	}

	/**
	 * The property as the dev.prop dialogs take it: same description, and the dependency value
	 * read from and written to the dev.prop2 property (the only part of it they use).
	 */
	static com.vellelia.yes.design.basis.prop.base.Property designProperty(Property property) {
		// Both dependency accessors forward to the dev.prop2 property, so a value a dialog writes
		// lands there.
		return new com.vellelia.yes.design.basis.prop.base.Property(property.getDescription(), null) {
			@Override
			public Object getDependencyValue() {
				return property.getDependencyValue();
			}

			@Override
			public void setDependencyValue(Object dependencyValue) {
				property.setDependencyValue(dependencyValue);
			}
		};
	}
}
