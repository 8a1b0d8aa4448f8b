/*
 * Acts as a grid content flow for a frozen region. Two flags, set through setters, are reported by
 * the isFrozenRow and isFrozenColumn overrides and copied onto each row view it allocates. Edit
 * requests are ignored. Layout sizes the clip to the area inside the insets and then rebuilds the
 * rows.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.flow;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.skin.IExtGridSkinlListener;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.GridRowView;

import javafx.geometry.Insets;

public class FrozenContentFlow extends GridContentFlow {
	
	/**
	 * Read by isFrozenRow and stamped onto rows in allocRowView; false until setFrozenRow is
	 * called.
	 */
	private boolean frozenRow	 = false;
	private boolean frozenColumn = false;
	
	public FrozenContentFlow(ExtGrid control, IExtGridSkinlListener listener, String styleClass){
		super(control, listener);
		this.getStyleClass().add(styleClass);
	}
	
	public void setFrozenColumn(boolean frozenColumn) {
		this.frozenColumn = frozenColumn;
	}

	public void setFrozenRow(boolean frozenRow) {
		this.frozenRow = frozenRow;
	}

	@Override
	protected boolean isFrozenColumn() {
		return frozenColumn;
	}

	@Override
	protected boolean isFrozenRow() {
		return frozenRow;
	}

	/**
	 * Every call is ignored, including the editAt(-1, -1, null) call the delegate uses to end an
	 * edit, so no editor opens or closes through this flow.
	 */
	@Override
	public void editAt(int row, int column, String id){
		// do nothing
	}
	
	@Override
	protected GridRowView allocRowView(int row) {
		GridRowView gridRow = super.allocRowView(row);
		// The flags are copied when a row is allocated, so calling the setters later does not
		// change rows that already exist.
		gridRow.setFrozenRow(frozenRow);
		gridRow.setFrozenColumn(frozenColumn);
		
		return gridRow;
	}
	
	@Override
	protected void layoutChildren() {
        final Insets insets = getInsets();
        final double flowWidth = getWidth();
        final double flowHeight = getHeight();
        final double topPadding = insets.getTop();
        final double leftPadding = insets.getLeft();
        final double bottomPadding = insets.getBottom();
        final double rightPadding = insets.getRight();
        // The clip fills the area inside the insets; for example, width 200 with left and right
        // insets of 5 gives 190.
        final double contentWidth = (flowWidth - leftPadding - rightPadding);
        final double contentHeight = (flowHeight - topPadding - bottomPadding);
        
        final double clipWidth = contentWidth;
        final double clipHeight = contentHeight;

        // While hidden, the clip and rows are left untouched, although the sizes above have
        // already been read.
        if (isVisible() == false){
        	return;
        }
        
        clipView.resizeRelocate(0, 0, clipWidth, clipHeight);
        
        // In simple mode, rows are rebuilt only when contentDirty is set; otherwise they are
        // rebuilt on every layout pass.
        if (control.simpleMode()) {
        	if(this.contentDirty){
        		this.simpleRecreateRowViews();
        	}
        }else{
        	this.recreateRowViews();
        }
        
        this.layoutContent();
    }
}
