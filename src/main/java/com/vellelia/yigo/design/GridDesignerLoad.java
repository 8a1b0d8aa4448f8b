/*
 * Fills a designer's grid model from the grid found in a template MetaForm, then rebuilds the
 * designer's row views. load clears the model, adds the columns with their nested children, and
 * adds the rows with their cells. Merges are applied in a second pass once every row exists. The
 * grid is then padded to at least 30 rows and 30 columns, and border flags are copied across the
 * edge between loaded cells and padding. loadRow takes each cell's text, type, default value,
 * format, colors and dictionary key from its MetaGridCell.
 */
package com.vellelia.yigo.design;

import com.vellelia.yes.design.grid.model.InDesignGridCell;
import com.vellelia.yes.design.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yes.design.grid.model.InDesignGridRow;
import com.vellelia.yes.design.persist.GridTemplateMetaUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.paint.Color;

public class GridDesignerLoad {
	private MetaForm metaForm = null;
	private IGridDesigner designer = null;

	public GridDesignerLoad(MetaForm metaForm, IGridDesigner designer) {
		this.metaForm = metaForm;
		this.designer = designer;
	}

	public void load() {
		// The form must contain a component keyed "grid"; a null result would make loadColumns
		// throw.
		MetaGrid metaGrid = GridTemplateMetaUtil.findGrid(this.metaForm);
		InDesignGridModel model = designer.getModel();
		// Clearing first lets load run again on the same designer without stacking rows or
		// columns.
		model.removeAllRows();
		model.removeAllColumns();
		int columnCount = loadColumns(metaGrid, model);
		int rowCount = loadRows(metaGrid, model);
		/*
		 * 如果少于30行再补齐到30行
		 */
		boolean hasAppendRow = false;
		// For example, 12 loaded rows add 18 new rows; with 30 or more loaded rows the loop never
		// runs and hasAppendRow stays false.
		for (int i = rowCount; i < 30; i++) {
			model.addRow(-1, new InDesignGridRow(model));
			hasAppendRow = true;
		}
		/*
		 * 补齐的行按已有列数填充单元格
		 */
		for (int i = rowCount; i < 30; i++) {
			// This runs after the padding loop so that getRowAt finds the new rows; with 12 rows
			// and 8 columns, rows 12 to 29 each get 8 insertTail(1) calls.
			for (int j = 0; j < columnCount; j++) {
				InDesignGridRow row = model.getRowAt(i);
				row.insertTail(1);
			}
		}
		/*
		 * 如果少于30列再补齐到30列
		 */
		boolean hasAppendColumn = false;
		// For example, 8 loaded columns add 22 more.
		for(int i=columnCount;i<30;i++) {
			model.addColumn(-1,new InDesignGridColumn(model));
			hasAppendColumn = true;
		}
		/*
		 * 要继承左边列的left flag
		 */
		if (columnCount > 0 && hasAppendColumn) {
			// Only the loaded rows are adjusted, so the first padded column picks up the right
			// border of the last loaded one; for example, column 8 copies from column 7.
			for (int i = 0; i < rowCount; i++) {
				InDesignGridCell cell = model.getCell(i, columnCount);
				InDesignGridCell leftCell = model.getCell(i, columnCount - 1);
				cell.setLeftFlag(leftCell.hasRightFlag());
			}
		}
		/*
		 * 要继承上面行的top flag
		 */
		if (rowCount > 0 && hasAppendRow) {
			// Only the loaded columns are covered, so with 12 rows, row 12 takes each top flag
			// from row 11's bottom flag.
			for (int i = 0; i < columnCount; i++) {
				InDesignGridCell cell = model.getCell(rowCount, i);
				InDesignGridCell topCell = model.getCell(rowCount - 1, i);
				cell.setTopFlag(topCell.hasBottomFlag());
			}
		}

		/*
		 * 重建Panel
		 */
		designer.createGridRowViews();
	}

	/**
	 * Only top-level columns are counted. Nested children hang under their parent and are left out
	 * of the count, which is what padding and border copying use.
	 */
	private int loadColumns(MetaGrid metaGrid, InDesignGridModel model) {
		int columnCount = 0;
		MetaGridColumnCollection columnCollection = metaGrid.getColumnCollection();
		if (columnCollection != null) {
			Iterator<MetaGridColumn> itColumn = columnCollection.iterator();
			MetaGridColumn metaColumn = null;
			while (itColumn.hasNext()) {
				columnCount++;
				metaColumn = itColumn.next();
				InDesignGridColumn column = new InDesignGridColumn(model);
				column.setMetaObject(metaColumn);
				loadChildColumns(column, metaColumn, model);
				model.addColumn(-1, column);
			}
		}
		return columnCount;
	}

	/*
	 * 嵌套列可能是一层，也可能是多层
	 */
	private void loadChildColumns(InDesignGridColumn column, MetaGridColumn metaColumn, InDesignGridModel model) {
		// The recursion goes as deep as the meta nesting, and a null collection ends a branch.
		MetaGridColumnCollection metaChilds = metaColumn.getColumnCollection();
		if (metaChilds != null) {
			for (MetaGridColumn metaChild : metaChilds) {
				InDesignGridColumn newchild = new InDesignGridColumn(model);
				column.addColumn(-1, newchild);
				newchild.setMetaObject(metaChild);
				loadChildColumns(newchild, metaChild, model);
			}
		}
	}

	/**
	 * Two passes are needed: every row and cell is added first, then merges are applied, because a
	 * merge head's span can reach rows the first pass has not added yet.
	 */
	private int loadRows(MetaGrid metaGrid, InDesignGridModel model) {
		int rowCount = 0;
		MetaGridRowCollection rowCollection = metaGrid.getRowCollection();
		if (rowCollection != null) {
			Iterator<MetaGridRow> itRow = rowCollection.iterator();
			MetaGridRow metaRow = null;
			while (itRow.hasNext()) {
				rowCount++;
				metaRow = itRow.next();
				InDesignGridRow row = new InDesignGridRow(model);
				this.loadRow(model, metaRow, row);
				model.addRowNotEmpty(row);
			}
			/*
			 * 装载合并信息
			 */
			int rowIndex = 0;
			// This iterates in the same order as the first pass, so rowIndex lines up with the
			// order in which rows were added.
			itRow = rowCollection.iterator();
			while (itRow.hasNext()) {
				metaRow = itRow.next();
				loadMergedInfo(model, rowIndex, metaRow);
				rowIndex++;
			}
		}
		return rowCount;
	}

	/**
	 * Only merge heads call mergeSpan, with their own row and column spans. columnIndex counts
	 * every cell, merged or not, so it stays the cell's position in the row.
	 */
	private void loadMergedInfo(InDesignGridModel model, int rowIndex, MetaGridRow metaRow) {
		Iterator<MetaGridCell> itCell = metaRow.iterator();
		MetaGridCell metaCell = null;
		int columnIndex = 0;
		while (itCell.hasNext()) {
			metaCell = itCell.next();
			if (metaCell.isMerged()) {
				if (metaCell.isMergedHead()) {
					model.mergeSpan(rowIndex,columnIndex,metaCell.getMergedRowSpan(),metaCell.getMergedColumnSpan());
				}
			}
			columnIndex++;
		}
	}

	/**
	 * Matches only # followed by exactly six hex digits, for example #1A2B3C; short or alpha forms
	 * are rejected.
	 */
	private static final Pattern REG4COLOR = Pattern.compile("^#[0-9a-fA-F]{6}$");
	private void loadRow(InDesignGridModel model, MetaGridRow metaRow, InDesignGridRow row) {
		row.setRowType(metaRow.getRowType());
		row.setMetaObject(metaRow);
		row.setRowType(metaRow.getRowType());
		Iterator<MetaGridCell> itCell = metaRow.iterator();
		MetaGridCell metaCell = null;
		int index = 0;
		while (itCell.hasNext()) {
			metaCell = itCell.next();
			InDesignGridCell cell = new InDesignGridCell(model,metaCell);
			cell.setKey(metaCell.getKey());
			cell.setText(metaCell.getCaption());
			cell.setCellType(metaCell.getCellType());
			// A default formula from the data binding takes precedence; otherwise the plain
			// default value is stored in the same field.
			if (metaCell.ensureDataBinding().hasDefValue()) {
				cell.setDefaultValueFormula(metaCell.getDefaultFormulaValue());
			} else {
				cell.setDefaultValueFormula(metaCell.getDefaultValue());
			}
			// Only the first cell's row-expand setting is read, and it sets the expand source of
			// the whole row.
			if (index == 0) {
				if (metaCell.getRowExpand() != null) {
					row.setExpandSource(metaCell.getRowExpand().getItemKey());
				}
			}
			MetaGridCellFormat metaFormat = metaCell.getFormat();
			// Without a format, alignment and border flags keep the cell's defaults.
			if (metaFormat != null) {
				cell.setHAlign(metaFormat.getHAlign());
				cell.setVAlign(metaFormat.getVAlign());
				cell.setLeftFlag(metaFormat.isLeftBorder());
				cell.setTopFlag(metaFormat.isTopBorder());
				cell.setRightFlag(metaFormat.isRightBorder());
				cell.setBottomFlag(metaFormat.isBottomBorder());
			}

			// The fore color goes to Color.web unchecked, so a malformed string throws
			// IllegalArgumentException. A back color that fails REG4COLOR is skipped without
			// error.
			String foreColor = metaCell.getForeColor();
			if (foreColor != null && !foreColor.isEmpty()) {
				cell.setForeColor(Color.web(foreColor));
			}
			String backColor = metaCell.getBackColor();
			if (backColor != null && !backColor.isEmpty()) {
				Matcher matcher = REG4COLOR.matcher(backColor);
				if (matcher.matches()) {
					cell.setBackColor(Color.web(backColor));
				}
			}
			// 字典单元格
			if (metaCell.getCellType() == 206) {
				MetaDictProperties props = (MetaDictProperties) metaCell.getProperties();
				cell.setItemKey(props.getItemKey());
			}
			row.add(cell);
			// index counts the cells so that only the first one is checked for a row expand.
			index++;
		}
	}
}
