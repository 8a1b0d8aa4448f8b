/*
 * Renders one grid cell as a JavaFX labeled control that shows either plain text or an in-place
 * editor region in its graphic slot. updateDisplay is the refresh entry point. It fills the
 * content from the cell's unit data or from a custom cell view factory, then reapplies, from the
 * GridCell model, the tree indent and expander icon, the border class, the disabled class, the
 * inline colours, the error or required marker and the alignment. startEdit records this view and
 * its row and column on the grid as the editing position; endEdit commits the editor, clears that
 * position and redraws.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.cell;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCell;
import com.vellelia.yes.fxapp.form.extgrid.model.GridRow;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.IInplaceEditor;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceCheckBox;
import com.vellelia.yes.fxapp.form.theme.ThemeReader;
import com.vellelia.yes.fxapp.form.tool.AlignmentUtil;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yigo.fxapp.ui.extend.common.ICellViewFactory;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.event.EventTarget;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Region;

public class GridCellView extends Labeled implements EventTarget {
	public static final String CELL = "grid-cell";
	public static final String CELL_TEXT_PADDING = CELL + "-text-padding";
	public static final String CELL_EDIT = CELL + "-edit";
	public static final String CELL_DISABLED = CELL + "-disabled";

	public static final String CELL_ERROR_REGION = CELL + "-error-region";
	public static final String CELL_REQUIRED_REGION = CELL + "-required-region";
	/**
	 * Localized tooltip text shown on the marker region of required cells that have no error.
	 */
	private static final String REQUIRED = StringTable.getString(null, "", "Required");

	/**
	 * Column position of this view in the row; stays -1 until setColIndex runs, and updateDisplay
	 * passes it to the factory and to the tree-column check.
	 */
	private int colIndex = -1;
	private IInplaceEditor editor = null;
	private ExtGrid grid = null;
	private GridCell cell = null;
	private GridRowView rowView = null;
	/**
	 * Border class currently applied, kept so updateBorder can remove it when the flags change.
	 */
	private String borderClass = "";

	private ICellViewFactory cellViewFactroy = null;

	/**
	 * The expander images are static, so they are loaded once and shared by every cell view.
	 */
	private static Image EXPAND_ICON = null;
	private static Image EXPANDED_ICON = null;

	private static Image EXPAND_ICON() {
		if (EXPAND_ICON == null) {
			EXPAND_ICON = ThemeReader.loadImage("control/grid/expand.png");
		}
		return EXPAND_ICON;
	}

	private static Image EXPANDED_ICON() {
		if (EXPANDED_ICON == null) {
			EXPANDED_ICON = ThemeReader.loadImage("control/grid/expanded.png");
		}
		return EXPANDED_ICON;
	}

	private Region region;

	private Tooltip tooltip;

	public Region getRegion() {
		return region;
	}

	/**
	 * Only cells that are not always showing get the text padding class, because an always-showing
	 * cell holds an editor in its graphic instead of text; the marker region starts hidden and
	 * outside focus traversal.
	 */
	public GridCellView(ExtGrid grid, GridCell cell, GridRowView rowView) {
		getStyleClass().add(CELL);
		if (!cell.alwaysShowing()) {
			getStyleClass().add(CELL_TEXT_PADDING);
		}
		this.grid = grid;
		this.cell = cell;
		this.rowView = rowView;

		this.setMinWidth(10.0);

		tooltip = new Tooltip();

		region = new Region();
		region.setVisible(false);
		region.setFocusTraversable(false);
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		// The marker region is passed to the skin so the skin can lay it out with the label.
		return new GridCellViewSkin(this, region);
	}

	public void setCell(GridCell cell) {
		this.cell = cell;
	}

	public GridCell getCell() {
		return cell;
	}

	public GridRowView getRowView() {
		return rowView;
	}

	public String getEditorText() {
		return editor == null ? "" : editor.getText();
	}

	public void setEditorValue(IUnitData unitData) {
		if (editor != null) {
			editor.setValue(unitData);
		}
	}

	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}

	public void startEdit(IInplaceEditor editor) {
		setEditor(editor);
		startEdit();
	}

	/**
	 * Expects cell and rowView to be set. A null editor clears both the editor and the graphic.
	 * Otherwise the editor's region becomes the graphic, and it takes focus only for cells that
	 * are not always showing.
	 */
	public void setEditor(IInplaceEditor editor) {
		if (editor == null) {
			this.editor = null;
			this.setGraphic(null);
			return;
		}
		this.editor = editor;
		this.setGraphic(editor.toRegion());
		if (!cell.alwaysShowing()) {
			editor.requestFocus();
		}
		editor.update(cell.isEnable(), rowView.getIndex());
	}

	/**
	 * Swaps the padding class for the edit class and records this view, its row index and its
	 * column index as the grid's editing position.
	 */
	public void startEdit() {
		this.getStyleClass().add(CELL_EDIT);
		this.getStyleClass().remove(CELL_TEXT_PADDING);
		this.grid.setEditingCellView(this);
		grid.setEditingRowIndex(this.rowView.getIndex());
		grid.setEditingColumnIndex(colIndex);
	}

	public void endEdit() {
		// A failing commit is only printed, so the view still leaves edit mode and the grid's
		// editing position is still reset to -1.
		try {
			this.editor.commitValue();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		this.getStyleClass().remove(CELL_EDIT);
		this.getStyleClass().add(CELL_TEXT_PADDING);
		this.editor = null;
		setGraphic(null);
		this.grid.setEditingCellView(null);
		grid.setEditingRowIndex(-1);
		grid.setEditingColumnIndex(-1);
		// Redraws the committed value as text now that the editor graphic is gone.
		this.updateDisplay();
	}

	public IInplaceEditor getEditor() {
		return editor;
	}

	public ICellViewFactory getCellViewFactroy() {
		return cellViewFactroy;
	}

	public void setCellViewFactroy(ICellViewFactory cellViewFactroy) {
		this.cellViewFactroy = cellViewFactroy;
	}

	@Override
	public void requestFocus() {
		// While an editor is installed, focus goes to the editor instead of the label.
		if (this.editor != null) {
			this.editor.requestFocus();
		} else {
			super.requestFocus();
		}
	}

	private void updateBorder() {
		char topChar = cell.hasTopFlag() ? '1' : '0';
		char rightChar = cell.hasRightFlag() ? '1' : '0';
		char bottomChar = cell.hasBottomFlag() ? '1' : '0';
		char leftChar = cell.hasLeftFlag() ? '1' : '0';
		String prefix = "design-grid-cell-";
		// The four flags are read in top, right, bottom, left order; for example, top and left
		// flags alone give design-grid-cell-1001.
		String borderClass = prefix + topChar + rightChar + bottomChar + leftChar;

		// Removes the previous border class only when it differs, then adds the new one only if
		// absent, so at most one such class stays applied.
		if (!this.borderClass.equals(borderClass)) {
			this.getStyleClass().remove(this.borderClass);
		}

		if (!this.getStyleClass().contains(borderClass)) {
			this.getStyleClass().add(borderClass);
		}
		this.borderClass = borderClass;
	}

	/**
	 * Accepts only a literal hex colour of the form #RRGGBB; any other value is treated as an
	 * expression.
	 */
	private static final Pattern REG4COLOR = Pattern.compile("^#[0-9a-fA-F]{6}$");

	private void updateColor() throws Throwable {
		// The inline style is reset first so colours from an earlier refresh do not persist when
		// the model no longer sets them.
		this.setStyle("");
		String fColor = cell.getForeColor();
		String negColor = cell.getNegColor();
		// A non-empty negative colour overrides the foreground colour.
		if ((negColor != null) && !negColor.isEmpty()) {
			fColor = negColor;
		}

		String bColor = cell.getParentRow().getBackColor();

		if ((bColor != null) && !bColor.isEmpty()) {
			Matcher matcher = REG4COLOR.matcher(bColor);
			// For example, #1A2B3C is used as it is, while a value such as red fails the match and
			// is evaluated against the form at this row.
			if (!matcher.matches()) {
				ViewEvalContext context = new ViewEvalContext(this.grid.getForm());
				context.updateLocation(this.grid.getGrid().getKey(), this.rowView.getIndex());
				bColor = (String) this.grid.getForm().eval(0, bColor, context, null);
			}
		}
		String cbColor = cell.getBackColor();
		if ((cbColor != null) && !cbColor.isEmpty()) {
			// A non-empty cell background overrides the row background and is evaluated with both
			// the row and the column location; a null result becomes an empty string, so no
			// background is set.
			bColor = cbColor;
			Matcher matcher = REG4COLOR.matcher(cbColor);
			if (!matcher.matches()) { // 如果没有匹配成功，则为表达式，需要计算
				ViewEvalContext context = new ViewEvalContext(this.grid.getForm());
				context.updateLocation(this.grid.getGrid().getKey(), this.rowView.getIndex(), colIndex);
				bColor = (String) this.grid.getForm().eval(0, cbColor, context, null);
			}
			bColor = (bColor == null) ? "" : bColor.toString();
		}

		String cssStyle = "";
		if ((fColor != null) && !fColor.isEmpty()) {
			cssStyle += "-fx-text-fill:" + fColor + ";";
		}
		if ((bColor != null) && !bColor.isEmpty()) {
			cssStyle += "-fx-background-color:" + bColor + ";";
		}
		if (!cssStyle.isEmpty()) {
			this.setStyle(cssStyle);
		}
	}

	private void updateError() {
		// An error takes priority over the required marker. An error with no message still shows
		// the error region but removes any tooltip left from an earlier state.
		if (cell.isError()) {
			String errorMsg = cell.getErrorMsg();
			if (errorMsg != null && !errorMsg.isEmpty()) {
				tooltip.setText(errorMsg);
				Tooltip.install(region, tooltip);
			} else {
				Tooltip.uninstall(this.region, tooltip);
			}
			this.region.setVisible(true);
			// setAll replaces the region's classes, so the error and required classes are never
			// applied together.
			this.region.getStyleClass().setAll(CELL_ERROR_REGION);
		} else if (cell.isRequired()) {
			this.region.setVisible(true);
			this.region.getStyleClass().setAll(CELL_REQUIRED_REGION);
			tooltip.setText(REQUIRED);
			Tooltip.install(this.region, tooltip);
		} else {
			this.region.setVisible(false);
			Tooltip.uninstall(this.region, tooltip);
		}
	}

	private void updateTreeStyle() {
		int treeIndex = this.grid.getGrid().getTreeIndex();
		// Applies only to the grid's tree column; -1 means the grid has no tree column.
		if (treeIndex == -1 || this.colIndex != treeIndex) {
			return;
		}
		this.getStyleClass().removeAll(CELL_TEXT_PADDING);

		GridRow row = (GridRow) this.cell.getParentRow();
		// Only rows of type 2 get indentation and expander icons.
		if (row.getRowType() != 2) {
			return;
		}

		int offset = 0;
		int treeLevel = row.getTreeLevel();
		// A leaf at level 0 is indented 20 pixels, and any other row 25 pixels per level, so a
		// level 0 branch gets 0 and a level 2 row gets 50.
		if (treeLevel == 0 && row.isLeaf()) {
			offset = 20;
		} else {
			offset = treeLevel * 25;
		}
		this.setPadding(new Insets(0, 0, 0, offset));

		// 树型样式设置
		this.setGraphic(null);

		if (row.isLeaf()) {
			return;
		}

		if (row.isExpand()) { // 展开
			this.setGraphic(new ImageView(EXPANDED_ICON()));
		} else {
			this.setGraphic(new ImageView(EXPAND_ICON()));
		}
	}

	private void updateAlign() {
		int hAlign = this.cell.getHAlign();
		int vAlign = this.cell.getVAlign();
		// 勾选控件不计算对齐方式
		if ((editor != null)) {
			// A check box editor is always centred, whatever alignment the cell model sets.
			if (editor instanceof InplaceCheckBox) {
				this.setAlignment(Pos.CENTER);
				return;
			}
		}
		Pos pos = AlignmentUtil.getAlignment(hAlign, vAlign);
		// A null result from AlignmentUtil leaves the current alignment unchanged.
		if (pos != null) {
			this.setAlignment(pos);
		}
	}

	public void updateEnable() {
		// removeAll followed by a single add keeps the disabled class applied at most once.
		this.getStyleClass().removeAll(CELL_DISABLED);
		if (!cell.isEnable()) {
			this.getStyleClass().addAll(CELL_DISABLED);
		}
		if (editor != null) {
			editor.update(cell.isEnable(), this.rowView.getIndex());
		}
	}

	public void updateText() {
		IUnitData unitData = cell.getUnitData();
		if (editor != null) {
			editor.setValue(unitData);
		} else {
			this.setText(unitData.getCaption());
		}
	}

	/**
	 * Clears the text first, so a cell whose unit behavior is null ends up blank. Content comes
	 * either from the factory, refreshed for this grid, row and column, or from updateText. The
	 * styling steps then run in a fixed order, and any Throwable is printed rather than thrown.
	 */
	public void updateDisplay() {
		try {
			this.setText("");
			IUnitBehavior behavior = cell.getUnitBehavior();
			if (behavior != null) {
				if (this.cellViewFactroy != null) {
					cellViewFactroy.refreshViews(this.grid.getGrid(), this.rowView.getIndex(), this.colIndex);
					this.setGraphic(cellViewFactroy.getGraphic());
				} else {
					this.updateText();
				}
			}

			updateTreeStyle();
			updateBorder();
			updateEnable();
			updateColor();
			updateError();
			updateAlign();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
