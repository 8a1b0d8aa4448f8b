/*
 * Connects a formula text dialog to the property editor. tagName, isForm, formKey and isTableInfo
 * come from the constructor or a later rebind. Whether the dependency is shown is not passed in:
 * it is worked out from the property each time the dialog is built or rebound. On OK, the content
 * goes to the inherited editor together with a dependency-changed flag, and then the editor is
 * flushed. getDialog must run first, because showInDialog and updateDialogContent use the dialog
 * it creates.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl.impl_TextFormulaDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class TextFormulaDialog extends AbstractPropDialog{
	private String tagName = "";
	private boolean isForm = true;
	private boolean showDependence = false;
	private String formKey = "";
	private boolean isTableInfo = false;
	private Object value = null;
	private boolean depChanged = false;
	private String dependency = "";
	private impl_TextFormulaDialog impl = null;
	
	public TextFormulaDialog(String tagName, boolean isForm, String formKey, boolean isTableInfo) {
		super();
		this.tagName = tagName;
		this.isForm = isForm;
		this.formKey = formKey;
		this.isTableInfo = isTableInfo;
	}

	@Override
	public Dialog<ButtonType> getDialog(IPropContext propContext, IPropertyObject obj, Property property) {
		// Dependency editing is offered only when the property has a dependency property value.
		// For example, a property whose getDependencyPropertyValue is null gets false here.
		showDependence = true;
		if(property.getDependencyPropertyValue() == null){
			showDependence = false;
		}
		// The dependency snapshot is taken before the dialog is built, with null treated as "". OK
		// compares the dialog's dependency against this text.
		dependency = property.getDependencyValue() == null ? "" : property.getDependencyValue().toString();		
		
		impl = new impl_TextFormulaDialog(propContext, obj, property, tagName, isForm, showDependence, formKey, isTableInfo);
		impl.getOKBtn().setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				value = impl.getContent();
				if(showDependence){
					// depChanged is recomputed only when showDependence is true, so if it is false
					// the previous flag is kept.
					depChanged = !dependency.equals(impl.getDependency());
				}				
				editor.showInEditor(value);
				editor.setDependencyChanged(depChanged);
				editor.flush();
			}
		});
		
		return impl;
	}
	

	@Override
	public Object getResult() {
		return value;
	}
	
	@Override
	public void showInDialog(Object obj) {
		this.value = obj;
		impl.showContent(obj);
		impl.showAndWait();
	}

	@Override
	public void updateDialogContent(IPropContext propContext, IPropertyObject obj, Property property, Object editValue) {
		// editValue must be an Object[] laid out as tagName, isForm, formKey, isTableInfo, each
		// read through toString. Only "true" in any case gives a true flag.
		Object[] obj_arg = (Object[])editValue;
		this.tagName = obj_arg[0].toString();
		this.isForm = Boolean.parseBoolean(obj_arg[1].toString());
		this.formKey = obj_arg[2].toString();
		this.isTableInfo = Boolean.parseBoolean(obj_arg[3].toString());
		// showDependence and the snapshot are derived again from the new property, in the same way
		// as in getDialog.
		showDependence = true;
		if(property.getDependencyPropertyValue() == null){
			showDependence = false;
		}
		dependency = property.getDependencyValue() == null ? "" : property.getDependencyValue().toString();
		impl.updateDialogContent(propContext, obj, property, tagName, isForm, showDependence, formKey, isTableInfo);
	}
}
