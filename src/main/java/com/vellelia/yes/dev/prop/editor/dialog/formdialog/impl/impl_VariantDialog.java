/*
 * Edits one MetaVariant in a dialog with a single "Depended" text field. showContent clears the
 * field and, when the variant is not null, fills it with the variant's depended value. getContent
 * does not return the shown variant. It builds a new MetaVariant whose only value set is the
 * field's current text.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.LiteFormUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaVariant;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.tools.Utils;

public class impl_VariantDialog extends Dialog<ButtonType> {

	private HBox content = null;
	private TextField dependedText = null;
	private MetaVariant tempVariant = null;
	private MetaForm metaForm = null;
	private IPropertyObject propObject = null;
	private MetaVariant variant = null;
	
	/**
	 * showContent calls this first, so a null variant leaves the field blank instead of showing
	 * text from an earlier showing.
	 */
	public void clearContent() {
		this.dependedText.setText("");
	}
	
	/**
	 * initDialog runs before the content is built. The label and field sit in a centred row, and
	 * the field takes the extra width.
	 */
	public impl_VariantDialog(IPropertyObject propObject) {
		this.propObject = propObject;
		this.initDialog();
		
		Label dependedLabel = new Label(StringTable.getString("Form", "Depended"));
		this.dependedText = new TextField();
		this.dependedText.setPrefWidth(400);
		this.content = new HBox(10, dependedLabel, this.dependedText);
		this.content.setSpacing(10);
		this.content.setAlignment(Pos.CENTER);
		HBox.setHgrow(this.dependedText, Priority.ALWAYS);
		this.getDialogPane().setContent(this.content);
		this.setResizable(true);
	}
	
	//初始化对话框
	private void initDialog() {
		this.initOwner(Utils.getWindow(null));//设置对话框的所有者，显示在界面的中间
		this.setTitle(StringTable.getString("General", "Set"));

		// Every key event on the dialog's window first passes through a VariantEscapeHandler that
		// holds this dialog.
		getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new VariantEscapeHandler(this));
		getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';"	+ "-fx-font-size: 12");
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}
	
	/**
	 * If the focused node implements IDevEscEventHandler, the Escape press is passed to it. The
	 * method returns true in every case.
	 */
	protected boolean denyEscapeClose() {
		Node focusOwner = this.getDialogPane().getScene().getFocusOwner();
		if (focusOwner instanceof IDevEscEventHandler) {
			((IDevEscEventHandler)focusOwner).fireEscPressed();
		}
		return true;
	}
	
	public void showContent(Object content) {
		this.clearContent();
		if (content != null) {
			// variant keeps the passed object and tempVariant holds a clone of it. A null input
			// gives tempVariant a fresh MetaVariant instead.
			variant = (MetaVariant) content;
			tempVariant = (MetaVariant) (Object) variant.clone();
			this.dependedText.setText(variant.getDepended());	
		} else {
			tempVariant = new MetaVariant();
		}
	}
	
	public MetaVariant getContent() {
		// A new object is built on every call, so values of the shown variant other than the
		// depended text are not carried over.
		MetaVariant tempMetaVariant = new MetaVariant(); 
		tempMetaVariant.setDepended(this.dependedText.getText());
		return tempMetaVariant;
	}

	public void updateDialogContent(IConfigEnv configEnv, IPropertyObject object, Property property) {
		this.propObject = object;
		// The cast requires the lite form's meta object to be a MetaForm.
		this.metaForm = (MetaForm) LiteFormUtil.getLiteForm(this.propObject).getMetaObject();
	}
}
