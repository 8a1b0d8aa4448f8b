/*
 * Lays out and coordinates the four visual regions of an extended grid control: a column header, a
 * row header, a content flow of cell views and a corner pane. Scroll, width and height
 * notifications arrive through the listener methods and become relayout requests on just the
 * regions they affect, while repaint relayouts all four. Cell-level calls look up the cell view in
 * the content flow and return early when none is found. Editor values, selection changes and click
 * scripts are routed back into the grid model or its form, so the skin sits between the views and
 * the grid data.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCell;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.model.GridRow;
import com.vellelia.yes.fxapp.form.extgrid.model.GridSelectionModel;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.CellDimension;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.GridCellView;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.IInplaceEditor;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.IInplaceValueListener;
import com.vellelia.yes.fxapp.form.extgrid.skin.flow.GridContentFlow;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.GridColumnHeader;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.GridRowHeader;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.column.ColumnHeaderFlow;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.corner.CornerPane;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.row.RowHeaderFlow;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.row.RowHeaderRowView;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.fxapp.ui.extend.common.ICellViewFactory;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.dynamic.CellTypeDef;
import com.vellelia.yigo.view.model.base.SimpleLocationCtxHack;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridColumn;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.handler.IGridHandler;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.sun.javafx.scene.control.skin.BehaviorSkinBase;

import javafx.geometry.Insets;

/**
 * Each field below is assigned once in the constructor and never reassigned, so the methods can
 * use them without null checks.
 */
public class GridSkin extends BehaviorSkinBase<ExtGrid, GridBehavior> implements IExtGridSkinlListener, IInplaceValueListener  {
	private GridColumnHeader 	columnHeader = null;
	private GridContentFlow 	contentFlow  = null;
	private CornerPane			corner		 = null;
	private ExtGrid      		extGrid  	 = null;
	private GridRowHeader    	rowHeader    = null;	
	
	public GridSkin(ExtGrid control) {
		// The behavior is built with a null second argument, then the regions are created in the
		// order row header, content flow, column header, each receiving this skin.
		super(control, new GridBehavior(control, null)); 
		extGrid   = control;
		corner    = new CornerPane(control);
		
		rowHeader    = new GridRowHeader(extGrid, this);
		contentFlow  = new GridContentFlow(extGrid, this);
		columnHeader = new GridColumnHeader(extGrid, this);
		
		// The corner is added last, so JavaFX draws it above the headers where layoutChildren
		// makes it overlap them by one pixel.
		this.getChildren().add(columnHeader);
		this.getChildren().add(rowHeader);		
		this.getChildren().add(contentFlow);
		this.getChildren().add(corner);
	}
	
	/**
	 * A width change shifts horizontal content, so the content is relaid out and both header flows
	 * recompute their scroll positions.
	 */
	public void fireColumnWidthChanged() {
		contentFlow.requestLayout();		
		columnHeader.doScrollPosChanged();
		rowHeader.doScrollPosChanged();
	}
	
	/**
	 * Only the content and the row header depend on row heights; the index argument is not used
	 * here.
	 */
	public void fireRowHeightChanged(int index) {
		contentFlow.requestLayout();	
		rowHeader.doScrollPosChanged();	
	}
	
	/**
	 * Horizontal scrolling moves the content and the column header together, while the row header
	 * stays in place.
	 */
	public void fireXScrollPosChanged() {
		contentFlow.requestLayout();
		columnHeader.doScrollPosChanged();
	}
	
	/**
	 * Vertical counterpart: the content and the row header move, and the column header stays in
	 * place.
	 */
	public void fireYScrollPosChanged() {
		contentFlow.requestLayout();	
		rowHeader.doScrollPosChanged();
	}
	
	public void fireCornerWidthChanged() {
		repaint();
	}
	
	// 到最大宽度
	public void toBestWidth() {
		Grid grid = extGrid.getGrid();
		GridModel model = extGrid.getModel();
		
		ColumnHeaderFlow headFlow = columnHeader.getFlow();
		int size = grid.getColumnCount();
		for (int i = 0; i < size; i++) {
			GridColumn column = model.getColumn(i);
			if (column.isVisible()) {
				int headWidth = headFlow.getHeadBestWidth(i);
				int contentWidth = contentFlow.getBestWidth(i);
				// Each visible column takes the larger of its header and content best widths,
				// raised to ExtGrid.minWidth when smaller; for example header 80 and content 120
				// give 120. Hidden columns keep their widths.
				int bestWidth = 0;
				if (headWidth > contentWidth) {
					bestWidth = headWidth;
				} else {
					bestWidth = contentWidth;
				}	
				model.setColumnWidth(i, bestWidth >= ExtGrid.minWidth ? bestWidth : ExtGrid.minWidth);
			}
		}
				
		// Widths are all set on the model first and a single notification follows, so the views
		// relayout once for every column.
		fireColumnWidthChanged();
	}
	
	/**
	 * Restores each visible column to the width reported by getOrgWidth; hidden columns keep their
	 * current width.
	 */
	public void toOrgWidth() {
		Grid grid = extGrid.getGrid();
		GridModel model = extGrid.getModel();
		
		int size = grid.getColumnCount();
		for (int i = 0; i < size; i++) {
			GridColumn column = model.getColumn(i);
			if (column.isVisible()) {
				model.setColumnWidth(i, column.getOrgWidth());
			}
		}
		
		fireColumnWidthChanged();
	}

	public boolean focus(int ri, int ci) {
		return contentFlow.focus(ri, ci);
	}
	
	public void setNeedEnsureVisible(boolean needEnsureVisible) {
		contentFlow.setNeedEnsureVisible(needEnsureVisible);
	}
	
	public int getContentBestWidth(int index) {
		int bestWidth = contentFlow.getBestWidth(index);
		// Clamped to at least 10, so a column whose content measures 4 still reports 10.
		return bestWidth < 10 ? 10 : bestWidth;
	}
	
	public ColumnHeaderFlow getColumnHeaderFlow() {
		return columnHeader.getFlow();
	}
	
	public GridContentFlow getContentFlow() {
		return contentFlow;
	}
	
	public RowHeaderFlow getRowHeaderFlow() {
		return rowHeader.getFlow();
	}
	
	/**
	 * Positions come from the control's own size minus its insets, and the x, y, w, h arguments
	 * are not used. When both headers show, the column header sits right of the row header; for
	 * example inside width 500, row header 40 and column header 24 place the column header at (40,
	 * 0) sized 460 by 24 and the content at (40, 24), 460 wide.
	 */
	@Override
	protected void layoutChildren(double x, double y, double w, double h) {
		Insets insets 		  = extGrid.getInsets();
		double width 		  = extGrid.getWidth();
		double height 		  = extGrid.getHeight();
		double top    		  = insets.getTop();
		double left   		  = insets.getLeft();
		double bottom 		  = insets.getBottom(); 
		double right  		  = insets.getRight();
		double insideWidth    = width  - left - right;
		double insideHeight   = height - top  - bottom;
		double subInsideWidth = insideWidth;
		double subInsideHeight = insideHeight;

		int xPos = 0;
		int yPos = 0;
		
		Grid grid = extGrid.getGrid();
		// With custom data, row heights are brought up to date before measuring, so the row header
		// flow lays out against the same heights as the content.
		if (grid.hasCustomData()) {
			contentFlow.ensureRowHeight();
			rowHeader.getFlow().requestLayout();
		}		
		
		double columnHeaderHeight = columnHeader.prefHeight(subInsideWidth); 
		double rowHeaderWidth     = rowHeader.prefWidth(subInsideHeight);
		 
		if (columnHeader.isVisible()) {
			if (grid.isShowRowHead()) {				
				columnHeader.resizeRelocate(rowHeaderWidth, 0, subInsideWidth - rowHeaderWidth, columnHeaderHeight);				
			} else {				
				columnHeader.resizeRelocate(0, 0, subInsideWidth, columnHeaderHeight);	
			}
			yPos += columnHeaderHeight;
		}	
		
		// The row header and the content get one extra pixel of height, and the corner one extra
		// pixel each way, so adjoining regions overlap by a pixel instead of leaving a gap.
		if (grid.isShowRowHead()) {			
			if (columnHeader.isVisible()) {
				rowHeader.resizeRelocate(0, columnHeaderHeight, rowHeaderWidth, subInsideHeight - columnHeaderHeight + 1);
			} else {
				rowHeader.resizeRelocate(0, 0, rowHeaderWidth, subInsideHeight + 1);
			} 			
			xPos += rowHeaderWidth;
		}		
		
		if (columnHeader.isVisible()) {
			subInsideHeight -= columnHeaderHeight;			
		}
		
		if (grid.isShowRowHead()) {
			subInsideWidth -= rowHeaderWidth;
		}
		
		// The corner is placed only when both headers are visible; otherwise it keeps whatever
		// bounds it had.
		if (grid.isShowRowHead() && columnHeader.isVisible()) {			
			corner.resizeRelocate(0, 0, rowHeaderWidth + 1, columnHeaderHeight + 1);
		}		
		
		contentFlow.resizeRelocate(xPos, yPos, subInsideWidth, subInsideHeight + 1);
	}
	
	/**
	 * Only flags both flows to recycle their views; no layout is requested here.
	 */
	public void needLayout() {
		contentFlow.setRecycle(true);
		rowHeader.getFlow().setRecycle(true);
	}
	
	/**
	 * The value argument is ignored because the view rereads its own text; cells without a view in
	 * the content flow are skipped.
	 */
	public void setControlValue(int rowIndex, int colIndex, IUnitData value) {
		GridCellView cellView = contentFlow.getCellView(rowIndex, colIndex);
		if (cellView == null) {
			return;
		}
		
		cellView.updateText();
	}	
	
	public void updateDisplay(int rowIndex, int colIndex) {
		GridModel mode = extGrid.getModel();
		GridCell cell = (GridCell)mode.getCell(rowIndex, colIndex);
		
		GridCellView cellView = contentFlow.getCellView(rowIndex, colIndex);
		if (cellView == null) {
			return;
		}
		
		// A cell view with a factory gets its views refreshed from the grid, which also triggers a
		// repaint of all regions after the cell's own display update.
		boolean needRepaint = false;
		ICellViewFactory factroy = cellView.getCellViewFactroy();
		if (factroy != null) {
			factroy.refreshViews(extGrid.getGrid(), rowIndex, colIndex);
			needRepaint = true;
		}
		
		// Cells of type 20001 marked as always showing get a newly built editor on every display
		// update.
		if (cell.getCellType() == 20001 && cell.alwaysShowing()) {
			cellView.setEditor(newShowingEditor(rowIndex, colIndex));
		}
		
		cellView.updateDisplay();
		if (needRepaint) {
			repaint();
		}
	}	
	
	public void updateRowHeaderDisplay(int rowIndex) {
		RowHeaderFlow flow = rowHeader.getFlow();
		RowHeaderRowView rowView = flow.getHeadView(rowIndex);
		if (rowView != null) {
			rowView.updateDisplay();
		}
	}
	
	/**
	 * Creates the editor through the cell's unit behavior with an empty string, -1, -1 and the
	 * cell data, then prepares it with a context holding the grid, position, size from the current
	 * column width and row height, and the cell alignments.
	 */
	public IInplaceEditor newShowingEditor(int rowIndex, int coIndex) {
		Grid grid     = extGrid.getGrid();
		IGridColumn column   = grid.getGridColumnAt(coIndex);
		GridRow    row    	 = (GridRow)grid.getRowAt(rowIndex);
		GridCell   cell 	 = (GridCell)grid.getCellAt(rowIndex, coIndex);
		IUnitBehavior behavior = cell.getUnitBehavior();
		IInplaceEditor editor = null;		
		
		GridCellEditorContext context = new GridCellEditorContext();
		CellDimension dimension 	  = new CellDimension(column.getWidth(), row.getHeight());

		context.setGrid(grid);
		context.setRow(rowIndex);
		context.setColumn(coIndex);
		context.setDimension(dimension);			
		context.setHAlign(cell.getHAlign());
		context.setVAlign(cell.getVAlign());			
		
		editor = (IInplaceEditor)behavior.newEditor("", -1, -1, cell.getUnitData());					 
		editor.prepare(context, extGrid.getGridSkin());	
	
		return editor;
	}
	
	public void updateEnable(int rowIndex, int colIndex) {
		GridCellView cellView = contentFlow.getCellView(rowIndex, colIndex);
		if (cellView == null) {
			return;
		}
		
		cellView.updateEnable();
	}
	
	/**
	 * Writes through to the grid model with the true flag; anything the grid throws propagates to
	 * the caller.
	 */
	public void setValue(GridCellEditorContext context, Object value) throws Throwable {
		Grid grid   = context.getGrid();
		int  row    = context.getRow();
		int  column = context.getColumn();
		grid.setValueAt(row, column, value, true);	
	}
	
	/**
	 * Clears the column header flow and flags the content flow; neither requests layout here.
	 */
	public void toggleColumnVisible() {
		columnHeader.getFlow().clearAll();
		contentFlow.setToggle(true);
	}
	
	/**
	 * Losing focus ends any edit in progress on the control.
	 */
	public void doFocusOut() {
		extGrid.endEdit();
	}
	
	/**
	 * Requests layout on all four regions, whereas the fire methods above touch only a subset.
	 */
	public void repaint() {		
		columnHeader.getFlow().requestLayout();
		contentFlow.requestLayout();
		rowHeader.getFlow().requestLayout();
		corner.requestLayout();
	}
	
	/**
	 * The cell type selects which properties class holds the onClick script; type 20001 resolves
	 * its type definition through the form and applies the same choice to the definition's type.
	 * Any other type leaves onclick null, so nothing runs.
	 */
	public void fireClick(int rowIndex, int colIndex) throws Throwable {
		IImplGrid 	  grid     = extGrid.getGrid();
		IImplForm 	  form     = (IImplForm)grid.getForm();
		IGridCell     cell   = grid.getCellAt(rowIndex, colIndex);			
		MetaGridCell  metaCell = (MetaGridCell)cell.getMetaObject();
		MetaBaseScript onclick = null;
		
		switch (cell.getCellType()) {
		case 200:
			MetaButtonProperties buttonProperties = (MetaButtonProperties)metaCell.getProperties();
			onclick = buttonProperties.getOnClick();
			break;
		case 208:
			MetaHyperLinkProperties hyperProperties = (MetaHyperLinkProperties)metaCell.getProperties();
			onclick = hyperProperties.getOnClick();
			break;
		case 211:
			MetaImageProperties imageProperties = (MetaImageProperties)metaCell.getProperties();
			onclick = imageProperties.getOnClick();
			break;
		case 214:
			MetaTextButtonProperties textButtonProperties = (MetaTextButtonProperties)metaCell.getProperties();
			onclick = textButtonProperties.getOnClick();
			break;
		case 20001:
			CellTypeDef def = ViewUtil.getTypeDef(form, cell.getTypeDefKey());
			switch (def.getType()) {
			case 200:
				MetaButtonProperties buttonProperties1 = (MetaButtonProperties)def.getProperties();
				onclick = buttonProperties1.getOnClick();
				break;
			case 208:
				MetaHyperLinkProperties hyperProperties1 = (MetaHyperLinkProperties)def.getProperties();
				onclick = hyperProperties1.getOnClick();
				break;
			case 211:
				MetaImageProperties imageProperties1 = (MetaImageProperties)def.getProperties();
				onclick = imageProperties1.getOnClick();
				break;
			case 214:
				MetaTextButtonProperties textButtonProperties1 = (MetaTextButtonProperties)def.getProperties();
				onclick = textButtonProperties1.getOnClick();
				break;
			default:
				break;
			}			
			break;
		}
		
		// The script runs only when present and non-empty, evaluated by the form with a location
		// built from the grid key, the row index and column -1.
		if (onclick != null && !onclick.getContent().isEmpty()) {
			SimpleLocationCtxHack hack = new SimpleLocationCtxHack(grid.getKey(), rowIndex, -1);
			form.eval(0, onclick.getContent(), null, hack);
		}
	}
	
	/**
	 * For rows of type 2 in a multi-select grid with shift held, the value goes to the range from
	 * the selection model's top to bottom, passed as top and bottom + 1; for example top 3 and
	 * bottom 5 pass 3 and 6. Single-select grids go through selectSingle, and every other case
	 * writes the value as a plain cell value.
	 */
	public void doSelect(GridCellEditorContext context, boolean value, boolean shiftDown) throws Throwable {
		Grid grid = extGrid.getGrid();
		IGridHandler handler = grid.getGridHandler();
		
		int  rowIndex = context.getRow();
		int  colIndex = context.getColumn();
		
		IGridRow row = grid.getRowAt(rowIndex);
		if (row.getRowType() == 2) {
			if (shiftDown && !grid.singleSelect()) { 				
				GridSelectionModel selectModel = extGrid.getSelectionModel();
				int top    = selectModel.getTop();
				int bottom = selectModel.getBottom();

				handler.selectRange(top, bottom + 1, colIndex, value);
			} else {
				if (grid.singleSelect()) {
					handler.selectSingle(rowIndex, colIndex, value);				
				} else {
					setValue(context, value);
				}
			}
		} else {
			setValue(context, value);
		}	
	}
	
	/**
	 * Header and content are frozen together so their columns stay aligned.
	 */
	public void frozenColumn(boolean frozen, int colIndex) {
		columnHeader.getFlow().frozenColumn(frozen, colIndex);
		contentFlow.frozenColumn(frozen, colIndex);
	}
	
	/**
	 * Row counterpart of frozenColumn, applied to the row header and the content together.
	 */
	public void frozenRow(boolean frozen, int rowIndex) {
		rowHeader.getFlow().frozenRow(frozen, rowIndex);
		contentFlow.frozenRow(frozen, rowIndex);
	}
}
