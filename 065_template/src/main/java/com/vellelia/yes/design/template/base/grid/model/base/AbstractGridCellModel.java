/*
 * Models one cell of a grid template: its text, column-expand settings, merge links and, through a
 * display model created on demand, its alignment, colors, wrapping, font and border. Most getters
 * return fixed defaults while the display, font or border is absent, and setters create those
 * parts on first use through the ensure methods. Observers and the notify flag set on the cell are
 * recorded and forwarded to the display, which forwards them on to its font, border and format.
 * Row and column positions come from an injected location handler, and the merge-span arithmetic
 * depends on it.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.template.base.common.DefaultGridSettings;
import com.vellelia.yes.design.template.base.grid.struct.CellBorderColorInfo;
import com.vellelia.yes.design.template.base.grid.struct.CellBorderStyleInfo;
import com.vellelia.yes.design.template.base.grid.struct.GridBorderInfo;
import com.vellelia.yes.design.template.base.util.GridUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javafx.scene.paint.Color;

/**
 * 表格二维数组对应的实体元素
 */
public abstract class AbstractGridCellModel<T> extends BaseObservableModel<T> {
	/**
	 * Stored spans apply only when this cell is the merge head; the setters clamp them to at least
	 * 1.
	 */
	private int mergedRowSpan = 1;
	private int mergedColumnSpan = 1;

	private boolean isColumnExpand = false;
	private int columnExpandType = -1;		//设置表达式属性
	private int	columnExpandSourceType = -1;//扩展类型
	private String	columnExpandContent = "";//扩展属性
	
	/**
	 * Supplies this cell's row and column indexes; it must be set before getRowIndex,
	 * getColumnIndex or the span getters of a non-head merged cell are called.
	 */
	private ICellLocationHandler cellLocHandler = null;
	/**
	 * Head cell of the merge this cell belongs to; it points to this cell itself when the cell is
	 * the head, and is null when the cell is unmerged.
	 */
	private AbstractGridCellModel<?> mergedBaseCell = null;
	/**
	 * Cells registered under this cell as merge head; it stays null until the first addMergedCell.
	 */
	private List<AbstractGridCellModel<?>> mergedCells = null;
	/**
	 * Observers added to the cell, kept so that ensureDisplay can attach them to a display created
	 * later.
	 */
	private List<Observer> listObservers = new ArrayList<Observer>();

	/**
	 * Created on demand by ensureDisplay; while it is null, the display getters fall back to their
	 * defaults.
	 */
	protected AbstractGridDisplayModel<?> display = null;

	public AbstractGridCellModel() {
	}

	/**
	 * Keeps the display object but resets it, dropping its font, border and format and restoring
	 * the default colors, alignment and wrapping.
	 */
	public void clear() {
		setText("");
		if (getDisplay() != null)
			getDisplay().clear();
	}

	public void setCellLocationHandler(ICellLocationHandler handler) {
		this.cellLocHandler = handler;
	}

	public int getColumnIndex() {
		return this.cellLocHandler.getColumnIndex(this);
	}

	public int getRowIndex() {
		return this.cellLocHandler.getRowIndex();
	}

	public void setText(String value) {
		// The text lives in the observable attribute map under the key Define, so changes go
		// through the base model's set.
		this.set("Define", value);
	}

	public String getText() {
		return TypeConvertor.toString(this.get("Define"));
	}

	public boolean isColumnExpand() {
		return isColumnExpand;
	}

	public void setColumnExpand(boolean isColumnExpand) {
		this.isColumnExpand = isColumnExpand;
	}


	/**
	 * 获取表达式类型
	 */
	public int getColumnExpandType() {
		return this.columnExpandType;
	}

	/**
	 * 设置表达式类型
	 * @param columnExpandType
	 */
	public void setColumnExpandType(int columnExpandType) {
		this.columnExpandType = columnExpandType;
	}

	/**
	 * 获取扩展类型
	 */
	public int getColumnExpandSourceType() {
		return this.columnExpandSourceType;
	}

	/**
	 * 设置扩展类型
	 * @param columnExpandSourceType
	 */
	public void setColumnExpandSourceType(int columnExpandSourceType) {
		this.columnExpandSourceType = columnExpandSourceType;
	}

	/**
	 * 设置扩展属性
	 * @param columnExpandContent
	 */
	public void setColumnExpandContent(String columnExpandContent){
		this.columnExpandContent = columnExpandContent;
	}

	/**
	 * 获取扩展属性
	 */
	public String getColumnExpandContent(){
		return this.columnExpandContent;
	}
	/**
	 * Each side setter goes through ensureBorder, creating the display and border models on first
	 * use.
	 */
	public void setLeftFlag(boolean leftFlag) {
		ensureBorder().setLeftFlag(leftFlag);
	}

	public void setLeftColor(Color color) {
		ensureBorder().setLeftColor(color);
	}

	public void setLeftStyle(int style) {
		ensureBorder().setLeftStyle(style);
	}

	public boolean hasLeftFlag() {
		// With no border, a side counts as unflagged, and no border model is created.
		if (getBorder() == null)
			return false;
		return getBorder().getLeftFlag();
	}

	public void setTopFlag(boolean topFlag) {
		ensureBorder().setTopFlag(topFlag);
	}

	public void setTopColor(Color color) {
		ensureBorder().setTopColor(color);
	}

	public void setTopStyle(int style) {
		ensureBorder().setTopStyle(style);
	}

	public boolean hasTopFlag() {
		if (getBorder() == null)
			return false;
		return getBorder().getTopFlag();
	}

	public void setRightFlag(boolean rightFlag) {
		ensureBorder().setRightFlag(rightFlag);
	}

	public void setRightStyle(int style) {
		ensureBorder().setRightStyle(style);
	}

	public void setRightColor(Color color) {
		ensureBorder().setRightColor(color);
	}

	public boolean hasRightFlag() {
		if (getBorder() == null)
			return false;
		return getBorder().getRightFlag();
	}

	public void setBottomFlag(boolean bottomFlag) {
		ensureBorder().setBottomFlag(bottomFlag);
	}

	public void setBottomColor(Color color) {
		ensureBorder().setBottomColor(color);
	}

	public void setBottomStyle(int style) {
		ensureBorder().setBottomStyle(style);
	}

	public boolean hasBottomFlag() {
		if (getBorder() == null)
			return false;
		return getBorder().getBottomFlag();
	}

	/**
	 * Argument order differs between groups: flags are left, top, right, bottom; styles are left,
	 * right, top, bottom; colors are left, top, right, bottom.
	 */
	public void setBorder(boolean left, boolean top, boolean right, boolean bottom, int ls, int rs, int ts, int bs,
			Color lcol, Color tcol, Color rcol, Color bcol) {
		// Turning notification off on the cell reaches the display, and ensureBorder copies that
		// flag to a border it creates meanwhile, so all twelve updates run with notification off
		// until it is switched back on at the end.
		this.setAttrChangeNeedNotify(false, false);

		setLeftFlag(left);
		setTopFlag(top);
		setRightFlag(right);
		setBottomFlag(bottom);

		ensureBorder().setLeftStyle(ls);
		ensureBorder().setRightStyle(rs);
		ensureBorder().setTopStyle(ts);
		ensureBorder().setBottomStyle(bs);

		ensureBorder().setLeftColor(lcol);
		ensureBorder().setRightColor(rcol);
		ensureBorder().setTopColor(tcol);
		ensureBorder().setBottomColor(bcol);

		this.setAttrChangeNeedNotify(true, true);
	}

	public void setBorderFlag(boolean left, boolean top, boolean right, boolean bottom) {
		// Here the notify flag is toggled on the border model itself, which ensureBorder creates
		// first if needed.
		this.ensureBorder().setAttrChangeNeedNotify(false, false);

		setLeftFlag(left);
		setTopFlag(top);
		setRightFlag(right);
		setBottomFlag(bottom);

		this.ensureBorder().setAttrChangeNeedNotify(true, true);
	}

	public void setTopBorder(int ts, boolean top, Color tc) {
		this.setAttrChangeNeedNotify(false, false);

		setTopFlag(true);
		setTopColor(tc);
		setTopStyle(ts);

		this.setAttrChangeNeedNotify(true, true);
	}

	public void setLeftBorder(int ls, boolean left, Color lc) {
		this.setAttrChangeNeedNotify(false, false);

		setLeftFlag(true);
		setLeftColor(lc);
		setLeftStyle(ls);

		this.setAttrChangeNeedNotify(true, true);
	}

	public void setRightBorder(int rs, boolean right, Color rc) {
		this.setAttrChangeNeedNotify(false, false);

		setRightFlag(true);
		setRightColor(rc);
		setRightStyle(rs);

		this.setAttrChangeNeedNotify(true, true);
	}

	public void setBottomBorder(int bs, boolean bottom, Color bc) {
		this.setAttrChangeNeedNotify(false, false);

		setBottomFlag(true);
		setBottomColor(bc);
		setBottomStyle(bs);

		this.setAttrChangeNeedNotify(true, true);
	}

	/**
	 * With no border, all four flags are false, and the style and color infos carry their own
	 * defaults of zeros and nulls.
	 */
	public GridBorderInfo getBorderInfo() {
		if (getBorder() == null)
			return new GridBorderInfo(false, false, false, false, getBorderStyleInfo(), getBorderColorInfo());
		else
			return new GridBorderInfo(hasLeftFlag(), hasTopFlag(), hasRightFlag(), hasBottomFlag(),
					getBorderStyleInfo(), getBorderColorInfo());
	}

	/**
	 * The style arguments are passed on as given: lstyle to left, tstyle to top, rstyle to right,
	 * bstyle to bottom.
	 */
	public void setBorderStyle(int lstyle, int tstyle, int rstyle, int bstyle) {
		this.ensureBorder().setAttrChangeNeedNotify(false, false);

		ensureBorder().setLeftStyle(lstyle);
		ensureBorder().setRightStyle(rstyle);
		ensureBorder().setTopStyle(tstyle);
		ensureBorder().setBottomStyle(bstyle);

		this.ensureBorder().setAttrChangeNeedNotify(true, true);
	}

	public CellBorderStyleInfo getBorderStyleInfo() {
		// Returns zero styles without creating a border model; the ensureBorder calls below only
		// return the border already present.
		if (getBorder() == null)
			return new CellBorderStyleInfo(0, 0, 0, 0);

		return new CellBorderStyleInfo(ensureBorder().getLeftStyle(), ensureBorder().getTopStyle(),
				ensureBorder().getRightStyle(), ensureBorder().getBottomStyle());
	}

	public void setBorderColor(Color lcol, Color tcol, Color rcol, Color bcol) {
		this.ensureBorder().setAttrChangeNeedNotify(false, false);

		ensureBorder().setLeftColor(lcol);
		ensureBorder().setRightColor(rcol);
		ensureBorder().setTopColor(tcol);
		ensureBorder().setBottomColor(bcol);

		this.ensureBorder().setAttrChangeNeedNotify(true, true);
	}

	public CellBorderColorInfo getBorderColorInfo() {
		// Returns null colors without creating a border model when none exists.
		if (getBorder() == null)
			return new CellBorderColorInfo(null, null, null, null);

		return new CellBorderColorInfo(ensureBorder().getLeftColor(), ensureBorder().getTopColor(),
				ensureBorder().getRightColor(), ensureBorder().getBottomColor());
	}

	public void setWrapText(boolean wrapText) {
		this.ensureDisplay().setWrapText(wrapText);
	}

	public boolean isWrapText() {
		if (getDisplay() == null)
			return false;
		return getDisplay().isWrapText();
	}

	public void setHAlign(int value) {
		this.ensureDisplay().setHAlign(value);
	}

	public int getHAlign() {
		// The default of 1 matches the value the display model sets in its own init, so the result
		// is the same before and after a display exists.
		if (getDisplay() == null)
			return 1;
		return getDisplay().getHAlign();
	}

	public void setVAlign(int value) {
		this.ensureDisplay().setVAlign(value);
	}

	public int getVAlign() {
		if (getDisplay() == null)
			return 1;
		return getDisplay().getVAlign();
	}

	public void setFontFamily(String value) {
		this.ensureFont().setName(value);
	}

	public String getFontFamily() {
		// Falls back to the name in DefaultGridSettings when no font exists; otherwise ensureFont
		// just returns the existing font.
		if (this.getFont() == null)
			return DefaultGridSettings.DEFAULT_FONT_NAME;
		return this.ensureFont().getName();
	}

	public void setFontSize(Integer value) {
		this.ensureFont().setSize(value);
	}

	public Integer getFontSize() {
		// 12 is the size reported while no font model exists.
		if (this.getFont() == null)
			return 12;
		return this.getFont().getSize();
	}

	public void setBold(Boolean value) {
		this.ensureFont().setBold(value);
	}

	public Boolean isBold() {
		if (this.getFont() == null)
			return Boolean.FALSE;
		return this.getFont().isBold();
	}

	public void setItalic(Boolean value) {
		this.ensureFont().setItalic(value);
	}

	public Boolean isItalic() {
		if (this.getFont() == null)
			return Boolean.FALSE;
		return this.getFont().isItalic();
	}

	public void setForeColor(Color value) {
		this.ensureDisplay().setForeColor(value);
	}

	public Color getForeColor() {
		// Defaults come from DefaultGridSettings rather than from a newly created display.
		if (this.getDisplay() == null)
			return DefaultGridSettings.DEFAULT_FORE_COLOR;

		return this.getDisplay().getForeColor();
	}

	public void setBackColor(Color value) {
		this.ensureDisplay().setBackColor(value);
	}

	public Color getBackColor() {
		if (this.getDisplay() == null)
			return DefaultGridSettings.DEFAULT_BACK_COLOR;
		return this.getDisplay().getBackColor();
	}

	/**
	 * Linking also registers this cell in the base cell's list; for the head, base is this cell
	 * and addMergedCell skips it, so a head never lists itself.
	 */
	public void setMergedBaseCell(AbstractGridCellModel<?> base) {
		mergedBaseCell = base;
		if (base != null)
			mergedBaseCell.addMergedCell(this);
	}

	public AbstractGridCellModel<?> getMergedBaseCell() {
		return this.mergedBaseCell;
	}

	public void addMergedCell(AbstractGridCellModel<?> cell) {
		if (this.mergedCells == null)
			this.mergedCells = new ArrayList<AbstractGridCellModel<?>>();

		// Skips self and duplicates, so repeated setMergedBaseCell calls do not grow the list.
		if (cell != this && !this.mergedCells.contains(cell))
			this.mergedCells.add(cell);
	}

	public void removeMergedCell(AbstractGridCellModel<?> cell) {
		if (this.mergedCells != null) {
			this.mergedCells.remove(cell);
		}
	}

	/**
	 * Resets only this cell; other cells that still name this cell as head, or list it, are not
	 * changed here.
	 */
	public void clearMergedCell() {
		this.mergedBaseCell = null;
		if (this.mergedCells != null) {
			this.mergedCells.clear();
			this.mergedCells = null;
		}
	}

	/**
	 * Returns null when no cell has been added yet or after clearMergedCell.
	 */
	public List<AbstractGridCellModel<?>> getMergedCells() {
		return mergedCells;
	}

	public boolean isMergedHead() {
		if (this.mergedBaseCell == this)
			return true;
		return false;
	}

	public boolean isMerged() {
		// True for the head as well as for every other cell in the merge.
		if (this.mergedBaseCell != null)
			return true;
		return false;
	}

	/**
	 * A head returns its stored span; any other merged cell returns the rows left from its own row
	 * to the end of the merge, e.g. a head at row 2 with span 3 and this cell at row 3 gives 3 -
	 * (3 - 2) = 2.
	 */
	public int getMergedRowSpan() {
		if (this == this.mergedBaseCell)
			return this.mergedRowSpan;

		if (this.mergedBaseCell == null)
			return 1;

		int myRowIndex = this.getRowIndex();
		int baseRowIndex = this.mergedBaseCell.getRowIndex();
		return this.mergedBaseCell.getMergedRowSpan() - (myRowIndex - baseRowIndex);
	}

	public void setMergedRowSpan(int span) {
		// Spans of zero or less become 1, e.g. both 0 and -2 store 1.
		this.mergedRowSpan = span > 0 ? span : 1;
	}

	/**
	 * Same rule by column, e.g. a head at column 1 spanning 4 and this cell at column 3 gives 4 -
	 * (3 - 1) = 2.
	 */
	public int getMergedColumnSpan() {
		if (this == this.mergedBaseCell)
			return this.mergedColumnSpan;

		if (this.mergedBaseCell == null)
			return 1;

		int myColumnIndex = this.getColumnIndex();
		int baseColumnIndex = this.mergedBaseCell.getColumnIndex();
		return this.mergedBaseCell.getMergedColumnSpan() - (myColumnIndex - baseColumnIndex);
	}

	public void setMergedColumnSpan(int span) {
		this.mergedColumnSpan = span > 0 ? span : 1;
	}

	/**
	 * Font, border and format all hang off the display, so each ensure call may create the display
	 * first.
	 */
	public AbstractGridFontModel<?> ensureFont() {
		return this.ensureDisplay().ensureFont();
	}

	public AbstractGridBorderModel<?> ensureBorder() {
		return this.ensureDisplay().ensureBorder();
	}

	public AbstractGridFormatModel<?> ensureFormat() {
		return this.ensureDisplay().ensureFormat();
	}

	public void setBorder(AbstractGridBorderModel<?> border) {
		this.ensureDisplay().setBorder(border);
	}

	public AbstractGridBorderModel<?> getBorder() {
		if (this.getDisplay() == null)
			return null;
		return getDisplay().getBorder();
	}

	public void setFont(AbstractGridFontModel<?> font) {
		this.ensureDisplay().setFont(font);
	}

	public AbstractGridFontModel<?> getFont() {
		if (this.getDisplay() == null)
			return null;
		return getDisplay().getFont();
	}

	public void setFormat(AbstractGridFormatModel<?> format) {
		this.ensureDisplay().setFormat(format);
	}

	public AbstractGridFormatModel<?> getFormat() {
		if (this.getDisplay() == null)
			return null;
		return getDisplay().getFormat();
	}

	@Override
	public boolean isUsed() {
		// The cell counts as unused only when its text is blank, both stored spans are 1, column
		// expansion is off and the display reports no non-default settings.
		if (StringUtil.isBlankOrNull(this.getText()) && this.mergedColumnSpan == 1 && this.mergedRowSpan == 1 && !this.isColumnExpand && !this.ensureDisplay().isUsed())
			return false;
		else
			return true;
	}

	@Override
	public void addAttrObserver(Observer o) {
		super.addAttrObserver(o);

		// Recorded so that ensureDisplay can attach it to a display created later.
		if (!this.listObservers.contains(o))
			this.listObservers.add(o);

		if (this.getDisplay() != null) {
			this.getDisplay().addAttrObserver(o);
			// Aligns the display's notify flag with the cell's current flag.
			this.getDisplay().setAttrChangeNeedNotify(isAttrChangeNeedNotify(), false);
		}
	}

	@Override
	public void removeAttrObserver(Observer o) {
		super.deleteObserver(o);

		this.listObservers.remove(o);
		if (this.getDisplay() != null) {
			this.getDisplay().deleteObserver(o);
		}
	}

	@Override
	public void clearAttrObserver() {
		super.deleteObservers();

		this.listObservers.clear();
		if (this.getDisplay() != null) {
			this.getDisplay().deleteObservers();
		}
	}

	@Override
	public void setAttrChangeNeedNotify(boolean value, boolean onlyFirst) {
		super.setAttrChangeNeedNotify(value, onlyFirst);
		// Propagates to the display, which passes the flag on to its existing font, border and
		// format.
		if (this.getDisplay() != null)
			this.getDisplay().setAttrChangeNeedNotify(value, onlyFirst);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(GridUtil.toShowStringValue("Text", this.getText()));
		sb.append(GridUtil.toShowStringValue("WrapText", this.isWrapText()));
		sb.append(GridUtil.toShowStringValue("ColumnExpand", this.isColumnExpand()));
		// Format details are appended only when a format model exists.
		if (this.getFormat() != null)
			sb.append(this.getFormat().toString());
		return sb.toString();
	}

	public AbstractGridDisplayModel<?> getDisplay() {
		return this.display;
	}

	protected abstract AbstractGridDisplayModel<?> createDisplayModel();

	/**
	 * Creates the display once, copies the cell's notify flag and attaches every observer recorded
	 * so far, so a late display behaves as if it had existed when those observers were added.
	 */
	public AbstractGridDisplayModel<?> ensureDisplay() {
		if (display == null) {
			display = createDisplayModel();
			display.setAttrChangeNeedNotify(this.isAttrChangeNeedNotify(), false);
			for (Observer o : this.listObservers) {
				display.addAttrObserver(o);
			}
		}
		return display;
	}
}
