/*
 * Connects a text editor dialog to the property editor and adds dependency tracking. The
 * constructor's three options are passed to the dialog when getDialog builds it.
 * updateDialogContent can reset them from an Object[] when the same dialog is rebound to another
 * property. On OK, the content is sent to the inherited editor with a flag saying whether the
 * dependency text changed from the snapshot. getDialog must run before showInDialog or
 * updateDialogContent, because both use the instance it creates.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl.impl_TextEditorDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class TextEditorDialog extends AbstractPropDialog{
	private boolean showDependence = false;
	private String formKey = "";
	private boolean isTableInfo = false;
	private Object value = null;
	/**
	 * This is recomputed on OK only while showDependence is true. Otherwise it keeps the value it
	 * last held, and that value is still passed to the editor.
	 */
	private boolean depChanged = false;
	private String dependency = "";
	private impl_TextEditorDialog impl = null;
	public TextEditorDialog(String formKey, boolean isShowDependence, boolean isTableInfo) {
		super();
		this.showDependence = isShowDependence;
		this.formKey = formKey;
		this.isTableInfo = isTableInfo;
	}
	
	@Override
	public Dialog<ButtonType> getDialog(IPropContext propContext, IPropertyObject obj, Property property) {
		impl = new impl_TextEditorDialog(propContext, obj, property, showDependence, formKey, isTableInfo);
		
		// Captured when the dialog is built or rebound, so later OK presses compare against this
		// snapshot, with null treated as an empty string.
		dependency = property.getDependencyValue() == null ? "" : property.getDependencyValue().toString();
		
		impl.getOKBtn().setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				value = impl.getContent();
				if(showDependence){
					// For example, a snapshot of "" (null dependency) and a dialog dependency of
					// "A" give true, while "A" against "A" gives false.
					depChanged = !dependency.equals(impl.getDependency());
				}	
				// The value is shown before the dependency flag is set, and flush comes last,
				// after the editor has both.
				editor.showInEditor(value);
				editor.setDependencyChanged(depChanged);
				editor.flush();
			}
		});
		
		return impl;
	}

	@Override
	public void showInDialog(Object obj) {
		this.value = obj;
		impl.showContent(obj);
		impl.showAndWait();
	}

	@Override
	public Object getResult() {
		return this.value;
	}
	
	@Override
	public void updateDialogContent(final IPropContext propContext, final IPropertyObject obj, final Property property, Object editValue) {
		// editValue must be an Object[] with at least three entries, in the order showDependence,
		// formKey, isTableInfo. A null entry throws when toString is called on it. parseBoolean
		// returns true only for "true" in any letter case, so "yes" reads as false.
		Object[] obj_arg = (Object[])editValue;
		this.showDependence = Boolean.parseBoolean(obj_arg[0].toString());
		this.formKey = obj_arg[1].toString();
		this.isTableInfo = Boolean.parseBoolean(obj_arg[2].toString());
		this.dependency = property.getDependencyValue() == null ? "" : property.getDependencyValue().toString();
		impl.updateDialogContent(propContext, obj, property, showDependence, formKey, isTableInfo);
	}
}
