/*
 * Renders one grid cell as a label, drawing on the GridCell it is bound to and the owning ExtGrid.
 * updateProperty maps an action name to one refresh step, and updateDisplay runs all the steps
 * except the editor step. When an editor is set, its region becomes the label graphic and the cell
 * value goes into the editor instead of the label text. startEdit registers this view and its row
 * and column with the grid. endEdit commits the editor, clears that registration and redraws. Set
 * the row and column indices first, because color expressions, tree indentation and editors read
 * them.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.cell;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCell;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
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

import java.util.regex.Pattern;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.EventTarget;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;

public class GridCellView extends Labeled implements EventTarget {

	public final static String CELL = "grid-cell";
	public final static String CELL_TEXT_PADDING = "grid-cell-text-padding";
	public final static String CELL_EDIT = "grid-cell-edit";
	public final static String CELL_DISABLED = "grid-cell-disabled";
	public final static String CELL_ERROR_REGION = "grid-cell-error-region";
	public final static String CELL_REQUIRED_REGION = "grid-cell-required-region";
	/**
	 * Tooltip text for the required-field marker, looked up once when the class loads.
	 */
	private static final String REQUIRED = StringTable.getString(null, "", "Required");

	/**
	 * Stays -1 until setRowIndex is called. It feeds color-expression locations, editor contexts
	 * and editor.update.
	 */
	int rowIndex = -1;
	private int colIndex = -1;
	private IInplaceEditor editor = null;
	ExtGrid grid = null;
	private GridCell cell = null;
	/**
	 * Holds the border style class added last, so updateBorder can remove it when the flags
	 * change. It starts empty, so the first removal matches nothing.
	 */
	private String borderClass = "";
	private ICellViewFactory cellViewFactroy = null;

	/**
	 * Both tree icons are loaded on first use and then shared by every cell view.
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

	/**
	 * Matches a literal six-digit hex color such as "#1A2B3C", which is used as is. Any other
	 * non-empty color string is evaluated as a form expression.
	 */
	private final static Pattern REG4COLOR = Pattern.compile("^#[0-9a-fA-F]{6}$");
	
	/**
	 * Cells whose editor is always shown get no text padding, because the editor fills the cell.
	 */
	public GridCellView(ExtGrid grid, GridCell cell) {
		this.getStyleClass().add(CELL);
		if (cell.alwaysShowing() == false) {
			this.getStyleClass().add(CELL_TEXT_PADDING);
		}
		this.grid = grid;
		this.cell = cell;
		this.setMinWidth(10);
	}

	protected Skin<?> createDefaultSkin() {
		return new GridCellViewSkin(this);
	}

	/**
	 * Swaps the model cell without redrawing. GridRowView.updateContent follows it with
	 * updateDisplay.
	 */
	public void setCell(GridCell cell) {
		this.cell = cell;
	}

	public GridCell getCell() {
		return this.cell;
	}

	/**
	 * Returns an empty string when no editor is installed.
	 */
	public String getEditorText() {
		if (this.editor == null) {
			return "";
		}
		return this.editor.getText();
	}

	public void setEditorValue(IUnitData value) {
		if (this.editor != null) {
			this.editor.setValue(value);
		}
	}

	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	/**
	 * The style swap and grid registration happen before setEditor, so the grid already knows
	 * which cell is editing when the editor takes focus and text.
	 */
	public void startEdit(IInplaceEditor editor, String value) {
		this.getStyleClass().add(CELL_EDIT);
		this.getStyleClass().remove(CELL_TEXT_PADDING);
		grid.setEditingCellView(this);
		grid.setEditingRowIndex(rowIndex);
		grid.setEditingColumnIndex(colIndex);
		setEditor(editor, value);
	}
	
	/**
	 * A null editor just drops the graphic. Otherwise the editor region is allowed to shrink to
	 * almost nothing and loses its padding, so the cell's layout sizes it.
	 */
	public void setEditor(IInplaceEditor editor, String value) {
		this.editor = editor;
		if (this.editor == null) {
			this.setGraphic(null);
			return;
		}
		Region region = this.editor.toRegion();
		region.setMinSize(Double.MIN_VALUE, Double.MIN_VALUE);
		region.setPadding(new Insets(0));
		this.setGraphic(region);
		// Focus is taken only for on-demand editors, so building an always-shown editor does not
		// pull focus to its cell.
		if (cell.alwaysShowing() == false) {
			this.editor.requestFocus();
		}
		if (value != null) {
			this.editor.setText(value);
		}
		editor.update(this.cell.isEnable(), this.rowIndex);
	}
	
	/**
	 * A failed commit is printed, and teardown still runs, so the grid's editing state is always
	 * reset and the cell redrawn.
	 */
	public void endEdit() {
		try {
			this.editor.commitValue();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		this.editor = null;
		this.setGraphic(null);
		this.getStyleClass().remove(CELL_EDIT);
		this.getStyleClass().add(CELL_TEXT_PADDING);
		grid.setEditingCellView(null);
		grid.setEditingRowIndex(-1);
		grid.setEditingColumnIndex(-1);
		this.updateDisplay();
	}

	public IInplaceEditor getEditor() {
		return this.editor;
	}

	public ICellViewFactory getCellViewFactroy() {
		return cellViewFactroy;
	}

	public void setCellViewFactroy(ICellViewFactory cellViewFactroy) {
		this.cellViewFactroy = cellViewFactroy;
	}

	@Override
	public void requestFocus() {
		if (this.editor != null) {
			this.editor.requestFocus();			
		} else {
			super.requestFocus();
		}
	}

	/**
	 * Packs the four border flags in top, right, bottom, left order into the class name. For
	 * example, top and left flags give "design-grid-cell-1001". The contains check keeps the class
	 * from being added twice.
	 */
	private void updateBorder() {
		char topC = '0', rightC = '0', bottomC = '0', leftC = '0';
		if (cell.hasTopFlag()) {
			topC = '1';
		}
		if (cell.hasRightFlag()) {
			rightC = '1';
		}
		if (cell.hasBottomFlag()) {
			bottomC = '1';
		}
		if (cell.hasLeftFlag()) {
			leftC = '1';
		}
		String newStyleClass = "design-grid-cell-" + topC + rightC + bottomC + leftC;
		if (!this.borderClass.equals(newStyleClass)) {
			this.getStyleClass().remove(this.borderClass);
		}
		if (!this.getStyleClass().contains(newStyleClass)) {
			this.getStyleClass().add(newStyleClass);
		}
		this.borderClass = newStyleClass;
	}
	
	/**
	 * The inline style is cleared first, so colors from a previously bound cell do not linger. A
	 * negative color replaces the fore color, and the cell's back color replaces the row's. Any
	 * failure is printed and leaves the style empty.
	 */
	private void updateColor() {
		try {
			this.setStyle("");			
			String foreColor = this.cell.getForeColor();
			String negColor = this.cell.getNegColor();
			if (negColor != null && !negColor.isEmpty()) {
				foreColor = negColor;
			}
			String backColor = this.cell.getParentRow().getBackColor();
			// Row color expressions are evaluated at the row location only. Cell expressions below
			// also get the column.
			if (backColor != null && !backColor.isEmpty() && !REG4COLOR.matcher(backColor).matches()) {
				ViewEvalContext evalCtx = new ViewEvalContext(grid.getForm());
				evalCtx.updateLocation(this.grid.getGrid().getKey(), rowIndex);
				Object backColorObj = grid.getForm().eval(0, backColor, evalCtx, null);
				backColor = (String)backColorObj;
			}
			// the cell's own back color overrides the row's
			String cellBackColor = this.cell.getBackColor();
			if (cellBackColor != null && !cellBackColor.isEmpty()) {
				Object backColorObj = cellBackColor;
				if (!REG4COLOR.matcher(cellBackColor).matches()) {
					ViewEvalContext evalCtx = new ViewEvalContext(grid.getForm());
					evalCtx.updateLocation(this.grid.getGrid().getKey(), rowIndex, colIndex);
					backColorObj = (String)grid.getForm().eval(0, cellBackColor, evalCtx, null);
				}
				// A null result gives an empty background, so no background rule is written even
				// when the row has a color.
				backColor = backColorObj == null ? "" : backColorObj.toString();
			}
			String style = "";
			if (foreColor != null && !foreColor.isEmpty()) {
				style += "-fx-text-fill:" + foreColor + ";";
			}
			if (backColor != null && !backColor.isEmpty()) {
				style += "-fx-background-color:" + backColor + ";";
			}
			if (!style.isEmpty()) {
				this.setStyle(style);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An error takes precedence over the required flag. The existing marker region is reused, with
	 * its classes replaced. Setting it makes the skin rebuild its children.
	 */
	private void updateError() {
		if (this.cell.isError() || this.cell.isRequired()) {
			String errorMsg;
			Region err = this.getRegion();
			if (err == null) {
				err = new Region();
			}
			if (this.cell.isError()) {
				errorMsg = this.cell.getErrorMsg();
				err.getStyleClass().setAll(CELL_ERROR_REGION);
			} else {
				errorMsg = REQUIRED;
				err.getStyleClass().setAll(CELL_REQUIRED_REGION);
			}
			Tooltip.install(err, new Tooltip(errorMsg));
			this.setRegion(err);
		} else {
			this.setRegion(null);
		}
	}

	/**
	 * Applies only to the grid's tree column, and indents only rows of type 2, by 25 px per level.
	 * For example, level 2 gives 50. A top-level leaf gets 20 instead of 0. Any graphic is
	 * cleared, editor included. Non-leaf rows then get an expand or expanded icon whose mouse
	 * press goes to a RowComparator bound to this view.
	 */
	private void updateTreeStyle() {
		int tree = this.grid.getGrid().getTreeIndex();
		if (tree != -1) {
			if (this.colIndex == tree) {
				this.getStyleClass().removeAll(new String[] {CELL_TEXT_PADDING});
				GridRow row = (GridRow)cell.getParentRow();
				if (row.getRowType() != 2) {
					return;
				}
				int level = row.getTreeLevel();
				int left = level * 25;
				if (level == 0) {
					if (row.isLeaf()) {
						left = 20;
					}
				}
				this.setPadding(new Insets(0, 0, 0, left));
				this.setGraphic(null);
				if (row.isLeaf()) {
					return;
				}
				ImageView imageView = null;
				if (row.isExpand()) {
					imageView = new ImageView(EXPANDED_ICON());
				} else {
					imageView = new ImageView(EXPAND_ICON());
				}
				StackPane expand = new StackPane(imageView);
				expand.addEventFilter(MouseEvent.MOUSE_PRESSED, new RowComparator(this));
				
				this.setGraphic(expand);
			}
		}
	}
	
	/**
	 * A checkbox editor is always centered, whatever the cell alignment. A null mapped alignment
	 * leaves the current one in place.
	 */
	private void updateAlign() {
		int horiAlign = this.cell.getHAlign();
		int vertAlign = this.cell.getVAlign();
		if (this.editor != null && this.editor instanceof InplaceCheckBox) {
			this.setAlignment(Pos.CENTER);
			return;
		}
		Pos alignment = AlignmentUtil.getAlignment(horiAlign, vertAlign);
		if (alignment != null) {
			this.setAlignment(alignment);
		}
	}
	
	/**
	 * Removing before adding keeps the disabled class present at most once.
	 */
	private void updateEnable() {
		this.getStyleClass().removeAll(new String[] {CELL_DISABLED});
		if (!this.cell.isEnable()) {
			this.getStyleClass().addAll(new String[] {CELL_DISABLED});
		}
		if (this.editor != null) {
			editor.update(this.cell.isEnable(), rowIndex);
		}
	}
	
	private void updateText() {
		IUnitData valueUD = cell.getUnitData();
		if (editor != null) {
			editor.setValue(valueUD);
		} else {
			String cellText = valueUD.getCaption();
			this.setText(cellText);
		}
	}
	
	private void updateFont() {
		Font font = Font.getDefault();
		String family = this.cell.getFontFamily();
		if ( family != null && !family.isEmpty()) {
			font = Font.font(family, this.cell.isBold() ?  FontWeight.BOLD : FontWeight.NORMAL, this.cell.isItalic() ? FontPosture.ITALIC : FontPosture.REGULAR, this.cell.getSize());
		}
		this.setFont(font);
	}
	
	/**
	 * Always-shown cells get a fresh editor on every EDITOR refresh. Other cells drop any current
	 * editor without committing it.
	 */
	private void updateEditor() {
		if (this.cell.alwaysShowing()) {
			this.setEditor(this.newEditor(), null);
		} else {
			this.setEditor(null, null);
		}
	}
	
	/**
	 * The context carries the grid, position, size and alignment, and prepare binds the editor to
	 * the grid skin. The unit behavior must return an IInplaceEditor, or the cast throws.
	 */
	private IInplaceEditor newEditor() {
		IUnitBehavior unitBehavior = this.cell.getUnitBehavior();
		GridCellEditorContext ctx = new GridCellEditorContext();
		CellDimension dimension = new CellDimension(this.cell.getWidth(), this.cell.getHeight());
		ctx.setGrid(this.grid.getGrid());
		ctx.setRow(rowIndex);
		ctx.setColumn(colIndex);
		ctx.setDimension(dimension);
		ctx.setHAlign(this.cell.getHAlign());
		ctx.setVAlign(this.cell.getVAlign());
		IInplaceEditor editor = (IInplaceEditor) unitBehavior.newEditor("", -1, -1, this.cell.getUnitData());
		editor.prepare(ctx, this.grid.getGridSkin());
		return editor;
	}
	/**
	 * Holds the error or required marker that the skin draws. It is created lazily, and getRegion
	 * reads it without creating it.
	 */
	private ObjectProperty<Region> region;
	public final ObjectProperty<Region> regionProperty() {
		if (region == null) {
			region = new SimpleObjectProperty<Region>(this, "region");
		}
		return region;
	}

	public final void setRegion(Region region) {
		regionProperty().setValue(region);
	}

	public final Region getRegion() {
		return region == null ? null : region.getValue();
	}

	/**
	 * Unknown action names do nothing. EDITOR is reachable only here, not through updateDisplay.
	 */
	public void updateProperty(String action) {
		if (action.equals("TEXT")) {
			this.updateText();
		} else if (action.equals("COLOR")) {
			this.updateColor();
		} else if (action.equals("ENABLE")) {
			this.updateEnable();
		} else if (action.equals("ERROR")) {
			this.updateError();
		} else if (action.equals("BORDER")) {
			this.updateBorder();
		} else if (action.equals("EDITOR")) {
			this.updateEditor();
		} else if (action.equals("TREE")) {
			this.updateTreeStyle();
		} else if (action.equals("ALL")) {
			this.updateDisplay();
		}
	}
	
	/**
	 * Text runs first. The tree step may then replace the graphic, and alignment runs last so it
	 * sees the current editor.
	 */
	public void updateDisplay() {
		this.updateText();
		this.updateFont();
		this.updateEnable();
		this.updateColor();
		this.updateBorder();
		this.updateTreeStyle();
		this.updateError();
		this.updateAlign();
	}
}
