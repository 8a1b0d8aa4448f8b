/*
 * Shows a cell's caption as a clickable link. prepare sets the link's alignment from the context's
 * alignment codes and routes its action to listener.fireClick for the context's row and column.
 * The value and the text are both the link's text, and commitValue does nothing.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxHyperLink;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.form.tool.AlignmentUtil;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.layout.Region;

public class InplaceHyperLink implements IInplaceEditor {

	private GridCellEditorContext context 	= null;
	CxHyperLink hyperLink 			= null;
	
	public InplaceHyperLink() {
		this.hyperLink = new CxHyperLink();
	}
	
	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		int hAlign = context.getHAlign();
		int vAlign = context.getVAlign();
		Pos pos = AlignmentUtil.getAlignment(hAlign, vAlign);
		if(pos != null) {
			this.hyperLink.setAlignment(pos);
		}
		// Each prepare installs a fresh action handler in place of the previous one. Row and
		// column are read at click time, so a row set later by update is used. Errors are shown in
		// a dialog and printed.
		this.hyperLink.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				try {
					listener.fireClick(context.getRow(), context.getColumn());
				} catch (Throwable e) {
					ExceptionDialog.showException(hyperLink, e);
					e.printStackTrace();
				}
				
			}
			
		});
	}

	@Override
	public Region toRegion() {
		return this.hyperLink;
	}

	@Override
	public void requestFocus() {
		this.hyperLink.requestFocus();
	}

	@Override
	public Object getValue() {
		return this.hyperLink.getText();
	}

	@Override
	public void setValue(IUnitData unitData) {
		if(unitData == null){
			return;
		}
		this.hyperLink.setText(unitData.getCaption());
	}

	@Override
	public void update(boolean enable, int rowIndex) {
		this.hyperLink.setDisable(!enable);
		// Rebinds the context to the new row so clicks on a reused link report that row.
		this.context.setRow(rowIndex);
	}

	@Override
	public String getText() {
		return this.hyperLink.getText();
	}

	@Override
	public void commitValue() {
		
	}

}
