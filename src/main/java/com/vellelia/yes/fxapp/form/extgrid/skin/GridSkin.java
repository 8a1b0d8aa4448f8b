/*
 * Builds and arranges the visual panes of an ExtGrid: a corner, a column header, a row header, the
 * scrolling content flow, and frozen column and frozen row panes with their own headers that sit
 * on top of the content. The grid and its flows call back through the listener methods when
 * widths, heights or scroll positions change, and the skin answers by requesting layout only on
 * the panes affected by that change. layoutChildren computes every pane's bounds from the control
 * size, the header preferred sizes and the model's frozen column and row edges. Cell clicks,
 * selections and in-place edits are routed back into the grid model, and click scripts are
 * evaluated through the owning form.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.model.GridRow;
import com.vellelia.yes.fxapp.form.extgrid.model.GridSelectionModel;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.GridCellView;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.GridRowView;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.IInplaceValueListener;
import com.vellelia.yes.fxapp.form.extgrid.skin.flow.FrozenContentFlow;
import com.vellelia.yes.fxapp.form.extgrid.skin.flow.GridContentFlow;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.column.ColumnHeaderFlow;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.column.FrozenColumnHeaderFlow;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.corner.CornerPane;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.row.FrozenRowHeaderFlow;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.row.RowHeaderFlow;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.row.RowHeaderRowView;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeDef;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.view.model.base.SimpleLocationCtxHack;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.handler.IGridHandler;
import com.sun.javafx.scene.control.skin.BehaviorSkinBase;

import javafx.geometry.Insets;

public class GridSkin extends BehaviorSkinBase<ExtGrid, GridBehavior> implements IExtGridSkinlListener
		,IInplaceValueListener {

	//行头
	private RowHeaderFlow rowHeader = null;
	//列头
	private ColumnHeaderFlow columnHeader = null;
	//内容
	private GridContentFlow contentFlow = null;
	//左上角
	private CornerPane corner = null;
	//控件
	private ExtGrid control = null;
	//冻结列
	private FrozenContentFlow frozenColumn = null;
	//冻结列列头
	private FrozenColumnHeaderFlow frozenColumnHeader = null;
	//冻结行
	private FrozenContentFlow frozenRow = null;
	//冻结行行头
	private FrozenRowHeaderFlow frozenRowHeader = null;
	
	/**
	 * Both frozen constants are passed to a frozen content flow and to its matching header flow,
	 * so each pair shares the same identifier string.
	 */
	private static final String FROZEN_COLUMN = "grid-frozen-column";
	private static final String FROZEN_ROW = "grid-frozen-row";
	
	public GridSkin(ExtGrid control) {
		// The behavior is created with a null second argument; the skin keeps its own reference to
		// the control for later use.
		super(control,new GridBehavior(control, null));	
		
		this.control = control;
		this.corner = new CornerPane(control);
		this.rowHeader = new RowHeaderFlow(control,this);
		this.contentFlow = new GridContentFlow(control,this);		
		this.columnHeader = new ColumnHeaderFlow(control,this);
		
		this.frozenColumn = new FrozenContentFlow(control, this, GridSkin.FROZEN_COLUMN);
		this.frozenColumn.setFrozenColumn(true);
		// Frozen panes start hidden and only become visible through frozenColumn(true) or
		// frozenRow(true).
		this.frozenColumn.setVisible(false);
		
		this.frozenColumnHeader = new FrozenColumnHeaderFlow(control, this, GridSkin.FROZEN_COLUMN);
		this.frozenColumnHeader.setVisible(false);
		
		this.frozenRow = new FrozenContentFlow(control, this, GridSkin.FROZEN_ROW);
		this.frozenRow.setFrozenRow(true);
		this.frozenRow.setVisible(false);
		
		this.frozenRowHeader = new FrozenRowHeaderFlow(control, this, GridSkin.FROZEN_ROW);
		this.frozenRowHeader.setVisible(false);
		
		// Insertion order sets the JavaFX stacking order: children added later paint above earlier
		// ones, so the four frozen panes overlay the content flow and headers at the same origin.
		this.getChildren().add(columnHeader);
		this.getChildren().add(rowHeader);
		this.getChildren().add(contentFlow);
		this.getChildren().add(corner);
		this.getChildren().add(frozenColumn);
		this.getChildren().add(frozenColumnHeader);
		this.getChildren().add(frozenRow);
		this.getChildren().add(frozenRowHeader);
	}
	
	@Override
	public void fireColumnWidthChanged() {	
		rowHeader.requestLayout();
		columnHeader.requestLayout();
		contentFlow.requestLayout();
		
		frozenColumnHeader.requestLayout();
		frozenColumn.requestLayout();
		if (frozenColumnHeader.isVisible()) {
			frozenColumnHeader.requestLayout();
		}
		if (frozenColumn.isVisible()) {
			frozenColumn.requestLayout();
		}
		// A width change moves cells horizontally in the frozen row, so it is relaid only while
		// shown; the frozen row header has no column widths and is not refreshed here.
		if (frozenRow.isVisible()) {
			frozenRow.requestLayout();
		}
	}

	@Override
	public void fireRowHeightChanged(int row) {
		contentFlow.requestLayout();
		rowHeader.requestLayout();
		if (frozenRow.isVisible()) {
			frozenRow.requestLayout();
		}
		
		if (frozenColumn.isVisible()) {
			frozenColumn.requestLayout();
		}
	}
	
	@Override
	public void fireXScrollPosChanged() {
		// Horizontal scrolling moves the content, the column header and the frozen row together;
		// the row header and the frozen column stay fixed.
		contentFlow.requestLayout();
		columnHeader.requestLayout();
		
		if (frozenRow.isVisible()) {
			frozenRow.requestLayout();
		}
	}
	
	@Override
	public void fireYScrollPosChanged() {
		// Vertical scrolling moves the content, the row header and the frozen column; the column
		// header and the frozen row stay fixed.
		contentFlow.requestLayout();
		rowHeader.requestLayout();
		if (frozenColumn.isVisible()) {
			frozenColumn.requestLayout();
		}
	}

	@Override
	public void fireCornerWidthChanged() {
		this.repaint();		
	}

	public void unselect(int rowIndex) {
		contentFlow.unselect(rowIndex);
	}

	/**
	 * Each visible column takes the larger of its header and content best widths, raised to at
	 * least ExtGrid.minWidth, e.g. header 40 and content 85 give 85. Hidden columns keep their
	 * width, and panes are refreshed once after the loop, not per column.
	 */
	public void toBestWidth() {
		Grid grid = control.getGrid();
		GridModel gridModel = control.getModel();
		int columnCount = grid.getColumnCount();
		for (int colIndex = 0; colIndex < columnCount; ++colIndex) {
			GridColumn gridColumn = gridModel.getColumn(colIndex);
			if (!gridColumn.isVisible()) {
				continue;
			}
			int w1 = columnHeader.getHeadBestWidth(colIndex);
			int w2 = contentFlow.getBestWidth(colIndex);
			int w = w1 > w2 ? w1 : w2;
			if (w < ExtGrid.minWidth) {
				w = ExtGrid.minWidth;
			}
			gridModel.setColumnWidth(colIndex,w);
		}
		this.fireColumnWidthChanged();
	}

	/**
	 * Restores each visible column to the width stored as its original width; hidden columns are
	 * left untouched, and a single refresh follows the loop.
	 */
	public void toOrgWidth() {
		Grid grid = control.getGrid();
		GridModel gridModel = control.getModel();
		int columnCount = grid.getColumnCount();
		for (int colIndex = 0; colIndex < columnCount; ++colIndex) {
			GridColumn gridColumn = gridModel.getColumn(colIndex);
			if (!gridColumn.isVisible()) {
				continue;
			}
			gridModel.setColumnWidth(colIndex, gridColumn.getOrgWidth());
		}
		this.fireColumnWidthChanged();
	}


	public boolean focus(int row, int col) {
		return contentFlow.focus(row, col);
	}

	public void setNeedEnsureVisible(boolean val) {
		contentFlow.setNeedEnsureVisible(val);
	}
	

	@Override
	public int getContentBestWidth(int column) {
		// The result is floored at 10, so a content best width of 4 is reported as 10.
		int bestWidth = contentFlow.getBestWidth(column);
		if (bestWidth < 10) {
			return 10;
		}
		return bestWidth;
	}

	
	@Override
	protected void layoutChildren(double x, double y, double w, double h) {
		// The x, y, w and h arguments are not used; the bounds come from the control's own size
		// minus its left/right and top/bottom insets.
		Insets insets = control.getInsets();
		double controlWidth = control.getWidth();
		double controlHeight  = control.getHeight();
		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();
		double availableWidth = controlWidth - left - insets.getRight();
		double availableHeight = controlHeight - top - bottom;
		
		double contentWidth;
		contentWidth = availableWidth;
		int posX = 0;
		
		Grid grid = control.getGrid();		
		// With custom data, row heights are settled first so the row header is laid out against
		// the final heights.
		if (grid.hasCustomData()) {
			contentFlow.ensureRowHeight();
			rowHeader.requestLayout();
		}		
		
		// Header sizes are measured before anything is placed because every other pane is offset
		// by them.
		double columnHeaderHeight = columnHeader.prefHeight(availableWidth);
		double rowHeaderWidth = rowHeader.prefWidth(availableHeight);

		// When the row header is hidden, the corner and row header are not resized, posX stays 0
		// and the content takes the full width; e.g. width 500 and a 40 wide row header give posX
		// 40 and contentWidth 460.
		if (grid.isShowRowHead()) {
			corner.resizeRelocate(0, 0, rowHeaderWidth, columnHeaderHeight);

			rowHeader.resizeRelocate(0, columnHeaderHeight, rowHeaderWidth,
					availableHeight - columnHeaderHeight);
			posX = (int) (0 + rowHeaderWidth);
			contentWidth = availableWidth - rowHeaderWidth;
		}
		columnHeader.resizeRelocate(posX, 0, contentWidth, columnHeaderHeight);

		int posY = (int) (0 + columnHeaderHeight);
		
		double contentHeight = availableHeight - columnHeaderHeight;
		contentFlow.resizeRelocate(posX, posY, contentWidth,contentHeight);

		GridModel gridModel = control.getModel();
		// The frozen column pane starts at the content origin and ends at the right edge of the
		// last frozen column less the frozen horizontal scroll position, e.g. right edge 120 and
		// position 0 give width 120. This needs a freeze column count of at least one whenever the
		// pane is visible.
		if (frozenColumn.isVisible()) {
			GridColumn gridColumn = gridModel.getColumn(gridModel.getFreezeColumnCount() - 1);
			
			double fcw = gridColumn.getRight() - control.getXFroScrollPos();
			double fch = contentHeight;
			// The frozen column is shortened by the horizontal scrollbar height so it does not
			// paint over the bar.
			if (contentFlow.hasHbar()) {
				fch = contentHeight - contentFlow.getHBarHeight();
			}
			frozenColumnHeader.resizeRelocate(posX, 0, fcw, columnHeaderHeight);
			frozenColumn.resizeRelocate(posX, posY, fcw, fch);
		}
		
		// The frozen row mirrors the frozen column: its height runs to the bottom of the last
		// frozen row less the frozen vertical scroll position, and its width excludes the vertical
		// scrollbar. The freeze row count must be at least one while it is visible.
		if (frozenRow.isVisible()) {
			GridRow gridRow = gridModel.getRow(gridModel.getFreezeRowCount() - 1);
			
			double frw = contentWidth;
			if (contentFlow.hasVbar()) {
				frw -= contentFlow.getVBarWidth();
			}
			double frh = gridRow.getBottom() - control.getYFroScrollPos();
			
			// The frozen row header is sized only when row headers are shown, matching the branch
			// that places the normal row header.
			if (grid.isShowRowHead()) {
				frozenRowHeader.resizeRelocate(0, columnHeaderHeight, rowHeaderWidth, frh);
			}
			frozenRow.resizeRelocate(posX, posY, frw, frh);
		}
	}
	

	
	/**
	 * Only marks panes dirty and requests no layout, so the rebuild happens on the next layout
	 * pass.
	 */
	public void needLayout() {
		contentFlow.setContentDirty(true);
		rowHeader.setContentDirty(true);
		
		if (frozenColumn.isVisible()) {
			frozenColumn.setContentDirty(true);
		}

		if (frozenRowHeader.isVisible()) {
			frozenRowHeader.setContentDirty(true);
		}
	}

	public void resetScrollBar() {
		contentFlow.resetScrollBar();
	}

	/**
	 * Views exist only for rows currently displayed, so a null view means the row is off screen
	 * and nothing is updated.
	 */
	public void updateRowHeaderDisplay(int rowIndex) {		
		RowHeaderRowView rowHead = rowHeader.getHeadView(rowIndex);
		if (rowHead != null) {
			rowHead.updateDisplay();
		}
	}

	public void setRowBackColor(int row, String backColor) {
		GridRowView rowView = contentFlow.getViewRowByIndex(row);
		if (rowView != null) {
			rowView.setBackColor(backColor);
		}
	}

	/**
	 * Properties of cells without a live view are skipped; they pick up the change when a view is
	 * created for them later.
	 */
	public void updateProperty(int rowIndex, int colIndex, String propertyKey) {
		GridCellView cellView = contentFlow.getCellView(rowIndex, colIndex);
		if (cellView == null) {
			return;
		}
		cellView.updateProperty(propertyKey);
	}

	@Override
	public void setValue(GridCellEditorContext ctx, Object value)
			throws Throwable {
		Grid grid = ctx.getGrid();
		// Edited values go straight into the grid with the trailing flag set to true, the same
		// call doSelect uses for a single cell.
		grid.setValueAt(ctx.getRow(), ctx.getColumn(), value, true);
	}

	/**
	 * A column change rebuilds the column header content but only marks content cells dirty;
	 * visible frozen panes follow so their columns stay in step with the main flow.
	 */
	public void columnsChanged() {		
		columnHeader.setContentDirty(true);
		contentFlow.setCellsDirty(true);
		
		if (frozenColumnHeader.isVisible()) {
			frozenColumnHeader.setContentDirty(true);
		}
		
		if(frozenColumn.isVisible()) {
			frozenColumn.setCellsDirty(true);
		}
		
		if (frozenRow.isVisible()) {
			frozenRow.setCellsDirty(true);
		}
	}

	@Override
	public void doFocusOut() {
		control.endEdit();
	}

	public void repaint() {
		columnHeader.requestLayout();
		contentFlow.requestLayout();
		rowHeader.requestLayout();
		corner.requestLayout();
		
		if (frozenColumnHeader.isVisible()) {
			frozenColumnHeader.requestLayout();
		}
		
		if (frozenColumn.isVisible()) {
			frozenColumn.requestLayout();
		}
		
		if (frozenRowHeader.isVisible()) {
			frozenRowHeader.requestLayout();
		}
		
		if(frozenRow.isVisible()) {
			frozenRow.requestLayout();
		}
	}

	@Override
	public void fireClick(int row, int column) throws Throwable {
		IImplGrid grid = control.getGrid();
		IImplForm form = (IImplForm) grid.getForm();
		// Each cell type case casts the meta cell's properties to the matching properties class to
		// read its click script; any other type leaves the script null and nothing runs.
		IGridCell cell = grid.getCellAt(row, column);
		MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
		MetaBaseScript clickScript = null;
		switch (cell.getCellType()) {
			case 200:
				clickScript = ((MetaButtonProperties) metaCell.getProperties()).getOnClick();
				break;
			case 208:
				clickScript = ((MetaHyperLinkProperties) metaCell.getProperties()).getOnClick();
				break;
			case 211:
				clickScript = ((MetaImageProperties) metaCell.getProperties()).getOnClick();
				break;
			case 214:
				clickScript = ((MetaTextButtonProperties) metaCell.getProperties()).getOnClick();
				break;
			case 218:
				clickScript = ((MetaImageListProperties) metaCell.getProperties()).getOnClick();
				break;
			case 20001:
				// custom cell type: the click script comes from its type definition
				MetaCellTypeDef typeDef = MetaUtil.getTypeDef(form.getVE().getMetaFactory(), form.getKey(), cell.getTypeDefKey());
				switch (typeDef.getType()) {
					case 200:
						clickScript = ((MetaButtonProperties) typeDef.getProperties()).getOnClick();
						break;
					case 208:
						clickScript = ((MetaHyperLinkProperties) typeDef.getProperties()).getOnClick();
						break;
					case 211:
						clickScript = ((MetaImageProperties) typeDef.getProperties()).getOnClick();
						break;
					case 214:
						clickScript = ((MetaTextButtonProperties) typeDef.getProperties()).getOnClick();
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
		// A script runs only when it exists and has non-empty content; it is evaluated with a
		// location context of the grid key, the clicked row and column -1.
		if (clickScript != null && !clickScript.getContent().isEmpty()) {
			IHackEvalContext hackCtx = new SimpleLocationCtxHack(grid.getKey(), row, -1);
			form.eval(0, clickScript.getContent(), null, hackCtx);
		}
	}

	@Override
	public void doSelect(GridCellEditorContext ctx, boolean isSelected, boolean dragedSelect) throws Throwable {
		Grid grid = control.getGrid();
		IGridHandler gridHandler = grid.getGridHandler();
		
		int row = ctx.getRow();
		int col = ctx.getColumn();
		
		// A drag selection on a multi-select grid, for a row whose type is 2, applies the state to
		// the whole selection range in this column, passing bottom + 1 as the range end, e.g. top
		// 3 and bottom 5 give 3 and 6. Any other case writes the boolean into the single cell.
		if (dragedSelect && !grid.singleSelect() && grid.getRowAt(row).getRowType() == 2) {
			GridSelectionModel gridSelectionModel = control.getSelectionModel();
			gridHandler.selectRange(gridSelectionModel.getTop(), gridSelectionModel.getBottom() + 1, col, isSelected);
		} else {
			grid.setValueAt(row, col, isSelected, true);
		}
	}

	/**
	 * Turning freezing on marks the frozen header and content dirty before showing them so their
	 * first layout rebuilds from the model; turning it off clears both before hiding them. The
	 * content flow is told in both cases.
	 */
	public void frozenColumn(boolean isFrozen) {
		if (isFrozen) {
			frozenColumnHeader.setContentDirty(true);
			frozenColumnHeader.setVisible(true);
			frozenColumn.setContentDirty(true);
			frozenColumn.setCellsDirty(true);
			frozenColumn.setVisible(true);
			
			frozenColumnHeader.requestLayout();
			frozenColumn.requestLayout();
		} else {
			frozenColumnHeader.clear();
			frozenColumnHeader.setVisible(false);
			frozenColumn.clear();
			frozenColumn.setVisible(false);
		}
		
		contentFlow.frozenColumn(isFrozen);
	}
	
	/**
	 * Same sequence as frozenColumn, applied to the frozen row pane and its row header.
	 */
	public void frozenRow(boolean isFrozen) {
		if (isFrozen) {
			frozenRowHeader.setContentDirty(true);
			frozenRowHeader.setVisible(true);
			frozenRow.setContentDirty(true);
			frozenRow.setCellsDirty(true);
			frozenRow.setVisible(true);
			
			frozenRowHeader.requestLayout();
			frozenRow.requestLayout();
		} else {
			frozenRowHeader.clear();
			frozenRowHeader.setVisible(false);
			frozenRow.clear();
			frozenRow.setVisible(false);
		}
		
		contentFlow.frozenRow(isFrozen);
	}
}
