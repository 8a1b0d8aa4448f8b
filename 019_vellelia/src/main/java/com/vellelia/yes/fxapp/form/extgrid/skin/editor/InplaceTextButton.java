/*
 * Lets a grid cell be edited in a text field with a button. setValue shows the cell's caption;
 * getValue and getText both return the field's text; commitValue always writes that text to the
 * cell through the listener. prepare ties the editor to one cell: a press on the button calls the
 * listener's fireClick for that row and column, and losing focus calls doFocusOut. An exception
 * from the click is shown in an exception dialog and printed.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxTextButton;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class InplaceTextButton implements IInplaceEditor {
	CxTextButton textButton = new CxTextButton();
	private GridCellEditorContext context = null;
	private IInplaceValueListener listener = null;
	/**
	 * Kept so the next prepare can remove the old filter first; otherwise one press would fire
	 * clicks for every cell the editor had been prepared for.
	 */
	private EventHandler<MouseEvent> clickFilter = null;

	public InplaceTextButton() {
		this.textButton.getEditor().getStyleClass().add("grid-cell-inplace-edit");
	}

	@Override
	public GridCellEditorContext getContext() {
		return context;
	}

	@Override
	public void prepare(final GridCellEditorContext context, final IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
		
		// 用mousePressed事件来监听按钮点击
		if (clickFilter != null) {
			this.textButton.getButton().removeEventFilter(MouseEvent.MOUSE_PRESSED, clickFilter);
		}
		// The handler holds the context and listener of this prepare call, so a press always
		// reports this call's row and column.
		clickFilter = new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				try {
					listener.fireClick(context.getRow(), context.getColumn());
				} catch (Throwable e) {
					ExceptionDialog.showException(textButton, e);
					e.printStackTrace();
				}
			}
		};
		// An event filter runs in the capture phase, before the button's own handlers, so
		// fireClick runs on the press itself rather than on release.
		this.textButton.getButton().addEventFilter(MouseEvent.MOUSE_PRESSED, clickFilter);
		
		// Fires when the text field changes from focused to unfocused.
		textButton.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (oldValue) {
					listener.doFocusOut();
				}
			}
		});
	}

	@Override
	public Region toRegion() {
		return textButton;
	}

	@Override
	public void requestFocus() {
		this.textButton.requestFocus();
	}
	
	@Override
	public Object getValue() {
		return textButton.getEditor().getText();
	}
	
	@Override
	public void setValue(IUnitData unitData) {
		if (unitData == null) return;
		textButton.getEditor().setText(unitData.getCaption());
	}
	
	public void setCaseType(Integer CaseType) {
		this.textButton.setCaseType(CaseType);
	}
	
	public void setInvalidChars(String invalidChars) {
		this.textButton.setInvalidChars(invalidChars);
	}
	
	public void setMaxLength(int maxlength) {
		// A negative length is ignored, so the earlier limit stays.
		if(maxlength >= 0) {
			this.textButton.setMaxLength(maxlength);
		}
	}
	
	@Override
	public void update(boolean enable, int rowIndex) {
	}
	
	@Override
	public String getText() {
		return textButton.getEditor().getText();
	}
	
	@Override
	public void commitValue() throws Throwable {
		// Writes the text even when it equals the caption loaded by setValue; nothing is compared.
		listener.setValue(context, textButton.getEditor().getText());
	}
	
	public void setPromptText(String promptText) {
		this.textButton.setPromptText(promptText);
	}
}
