/*
 * Builds an expanded copy of a form grid in which expand columns become ordinary columns, and
 * serializes it with its data and expression dependencies. The constructor reads the column
 * context from the ExpandDataModel, clones and expands the source grid, and then builds a
 * FormDependency over the finished grid, so the grid must be built first. Expansion clones columns
 * from the context's root columns and rebuilds every row from the leaf columns. It then assigns
 * column identifiers and evaluates visible and caption formulas. toJSON packs the expanded data
 * table, the grid metadata and the dependency under fixed keys.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yes.meta.json.util.UIJSONHandlerUtil;
import com.vellelia.yes.mid.cmd.richdocument.expand.column.ExpandColumn;
import com.vellelia.yes.mid.cmd.richdocument.expand.context.GridExpandColumnContext;
import com.vellelia.yes.mid.cmd.richdocument.expand.model.ExpandDataModel;
import com.vellelia.yes.mid.cmd.richdocument.strut.LocationInfo;
import com.vellelia.yes.mid.cmd.richdocument.strut.LocationMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.parser.Lexer;
import com.vellelia.yes.view.uistruct.FormDependency;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.UIExprManager;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * ERP虚拟表格
 */
public class ERPVirtualGrid {

	/**
	 * 展开列上下文
	 */
	private GridExpandColumnContext expandContext = null;
	/**
	 * 源表格
	 */
	private MetaGrid sourceGrid = null;
	/**
	 * 展开后的表格
	 */
	private MetaGrid expandGrid;
	/**
	 * 表达式分析器结果
	 */
	private FormDependency dependency;
	// ERP表格数据
	private ExpandDataModel expandModel = null;

	/**
	 * These are the keys of the object that toJSON builds. isexpended is put inside the data table
	 * JSON, and that is what isExpandedTableJSON checks.
	 */
	public static final String EXPAND_DATATABLE = "expanddatatable";
	private static final String EXPAND_META_GRID = "expandmetagrid";
	private static final String EXPAND_DEPENDENCY = "expanddependency";
	private static final String EXPAND_ISEXPENDED = "isexpended";

	/**
	 * 构造方法
	 */
	public ERPVirtualGrid(ExpandDataModel expandModel, VE ve) throws Throwable {
		this.expandModel = expandModel;
		this.expandContext = (GridExpandColumnContext) expandModel.getColumnContext();
		this.sourceGrid = expandContext.getMetaGrid();
		this.expandGrid = buildExpandGrid(expandContext);
		this.dependency = buildDependency(expandGrid, expandModel.getExpandMetaTable(), ve);
	}

	public ExpandDataModel getExpandTableModel() {
		return expandModel;
	}

	/**
	 * Returns true only when the key is present and its value is true, so a JSON without the flag
	 * counts as not expanded.
	 */
	public static boolean isExpandedTableJSON(JSONObject json) {
		return json.has(EXPAND_ISEXPENDED) && json.getBoolean(EXPAND_ISEXPENDED);
	}

	public JSONObject toJSON(VE ve) throws Throwable {
		JSONObject json = new JSONObject();

		// The expanded data table is loaded anew on each toJSON call, and the flag is added to its
		// JSON.
		JSONObject dataTableJSON = this.expandModel.loadExpandDataTable().toJSON();
		dataTableJSON.put(EXPAND_ISEXPENDED, true);
		json.put(EXPAND_DATATABLE, dataTableJSON);

		MetaForm form = this.expandContext.getMetaForm();
		json.put(EXPAND_META_GRID, UIJSONHandlerUtil.build(this.expandGrid, new DefaultSerializeContext(form, ve)));
		json.put(EXPAND_DEPENDENCY, this.dependency.toJSON());

		return json;
	}

	/**
	 * 构建展开多列表格
	 */
	private MetaGrid buildExpandGrid(GridExpandColumnContext context) throws Throwable {
		// 拷贝原始表格元数据
		MetaGrid expandGrid = (MetaGrid) this.sourceGrid.clone();

		// 如果没有数据，直接返回要展开的表格
		DataTable sourceDataTable = this.expandModel.getSourceDataTable();
		// With no source rows, the clone is returned without rebuilding columns or rows, so the
		// grid stays exactly as designed.
		if (sourceDataTable == null || sourceDataTable.size() == 0) {
			return expandGrid;
		}

		// 构建表格列
		this.buildGridColumns(context.getRootColumns(), expandGrid.getColumnCollection());

		// 构建表格行
		this.buildGridRows(expandGrid, context);

		// 分配列标识
		expandGrid.doPostProcess(0, null);

		// 表达式计算
		this.evaluateGridExpressions(expandGrid);

		return expandGrid;
	}

	/**
	 * Evaluates each leaf column's visible and caption formulas once and writes the results into
	 * the grid as literal values. The column location is set before each visible evaluation.
	 * Afterwards any previously recorded column is put back, and a location map created only for
	 * this pass is removed again.
	 */
	private void evaluateGridExpressions(MetaGrid expandGrid) throws Throwable {
		RichDocumentContext context = (RichDocumentContext) this.expandContext.getContext();

		// 获取上下文位置地图
		int currGridCol = -1;
		boolean createMap = false;
		LocationMap locationMap = context.getUILocationMap();
		if (locationMap == null) {
			locationMap = new LocationMap();
			context.setUILocationMap(locationMap);

			createMap = true;
		} else {
			LocationInfo info = locationMap.getLocationInfo(expandGrid.getKey());

			// A map that has no entry for this grid leaves currGridCol at -1, so nothing is put
			// back at the end.
			currGridCol = info == null ? -1 : info.getColumn();
		}

		Object currVal = null;

		// 表达式计算
		MetaGridRow dataRow = expandGrid.getDetailMetaRow();
		// Indexes run over the detail row's cells, and leaf column i is taken as the column of
		// cell i.
		for (int i = 0; i < dataRow.size(); i++) {
			MetaGridColumn column = expandGrid.getLeafColumn(i);

			String visibleExpr = column.getVisible();
			// Blank text and literal "true" or "false" are kept. Any other text is evaluated as a
			// formula, and its result is stored as a string such as "false".
			if (!StringUtil.isBlankOrNull(visibleExpr) && !"true".equalsIgnoreCase(visibleExpr) && !"false".equalsIgnoreCase(visibleExpr)) {
				// 设置位置
				locationMap.setGridColumnLocation(expandGrid.getKey(), i);

				// 设置属性
				currVal = this.expandContext.eval(visibleExpr);
				column.setVisible(TypeConvertor.toString(currVal));
			}

			String captionExpr = column.getFormulaCaption();
			if (!StringUtil.isBlankOrNull(captionExpr)) {
				// 设置属性
				currVal = this.expandContext.eval(captionExpr);
				// Clearing the formula leaves the column with only the computed caption.
				column.setFormulaCaption("");
				column.setCaption(TypeConvertor.toString(currVal));
			}
		}

		// Puts back the grid column that was current before this pass.
		if (currGridCol != -1) {
			locationMap.getLocationInfo(expandGrid.getKey()).setColumn(currGridCol);
		} else if (createMap) {
			context.setUILocationMap(null);
		}
	}

	/**
	 * Mirrors the expand column tree into the grid's column collection, recursing into child
	 * columns so nested headers keep their shape. Each column is a clone of its source column
	 * metadata, with column type 0 and its expand settings removed. Expand items take the DB
	 * column key as their key and use their own caption.
	 */
	private void buildGridColumns(List<ExpandColumn> columns, MetaGridColumnCollection expandColumns) {
		// 清空所有列
		expandColumns.clear();

		// 构建列
		for (ExpandColumn column : columns) {
			MetaGridColumn expandColumn = (MetaGridColumn) ((MetaGridColumn) column.getSourceColumnMeta()).clone();
			expandColumn.setColumnType(0);
			expandColumn.setMetaColumnExpand(null);

			// 判断是否为展开元素
			if (column.isExpandItem()) {
				String dbCol = column.getDBColumnKey();
				expandColumn.setKey(dbCol);
				expandColumn.setCaption(column.getCaption());
			}

			expandColumns.add(expandColumn);

			// 如果包含子列，增加递归
			if (column.hasChildColumn()) {
				this.buildGridColumns(column.getChildColumns(), expandColumn.getColumnCollection());
			}
		}
	}

	/**
	 * Rebuilds every source grid row with one cell per leaf column, in leaf column order. Cells of
	 * non-expand columns are added as the same source cell object, not a copy. Expand items get a
	 * cloned cell whose key and binding are rewritten.
	 */
	private void buildGridRows(MetaGrid expandGrid, GridExpandColumnContext context) throws Throwable {
		// 清空表格所有行
		expandGrid.getRowCollection().clear();

		// 获取叶子节点
		List<ExpandColumn> leafColumns = context.getLeafColumns();

		// 循环原始表格行
		for (Iterator<MetaGridRow> iter = this.sourceGrid.getRowCollection().iterator(); iter.hasNext();) {
			MetaGridRow sourceRow = iter.next();
			// hasRefTable is true for rows of type 2 with an empty reference key. In such rows
			// each expanded cell is bound directly to its DB column, and its default formula is
			// cleared.
			boolean hasRefTable = sourceRow.getRowType() == 2 && sourceRow.getRefKey().isEmpty();

			MetaGridRow expandRow = (MetaGridRow) sourceRow.clone();
			expandRow.clear();
			expandGrid.getRowCollection().add(expandRow);

			for (ExpandColumn column : leafColumns) {
				// The source cell is found by the index of the source column in the original grid,
				// so several expanded columns can come from one source cell.
				MetaGridCell sourceCell = (MetaGridCell) sourceRow.get(this.sourceGrid.getColumnIndex(column.getSourceColumnKey()));

				// 如果不是需要展开的元素，则该元素原样不予处理
				if (!column.isExpandItem()) {
					expandRow.add(sourceCell);
					continue;
				}

				// 否则需要为该元素创建一个新元素
				MetaGridCell cell = (MetaGridCell) sourceCell.clone();

				// 如果存在从表标ID
				String detailCellKey = column.getDetailCellKey();
				String dbColumnKey = column.getDBColumnKey();

				if (hasRefTable) {
					// 设置表格列
					cell.setKey(detailCellKey);
					cell.getDataBinding().setDefaultFormulaValue("");
					cell.getDataBinding().setColumnKey(dbColumnKey);
				} else {
					// In other rows the key is made unique by adding the detail cell key, e.g.
					// "AMT" with "D1" gives "AMT_D1". References to the source detail key in the
					// default formula are renamed to that new key.
					String key = cell.getKey() + "_" + detailCellKey;
					cell.setKey(key);

					// 设置公式
					String formula = cell.getDefaultFormulaValue();
					if (!StringUtil.isBlankOrNull(formula)) {
						formula = this.replaceDetailKey(formula, column.getSourceDetailCellKey(), key);
						cell.getDataBinding().setDefaultFormulaValue(formula);
					}
				}

				expandRow.add(cell);
			}
		}
	}

	/**
	 * 替换从表标识为唯一标识
	 * 
	 * @param formula         公式
	 * @param sourceDetailKey 原从表标识
	 * @param detailKey       替换后的标识
	 */
	private String replaceDetailKey(String formula, String sourceDetailKey, String detailKey) {
		// A blank or null formula yields the empty string.
		if (StringUtil.isBlankOrNull(formula)) {
			return "";
		}

		StringBuilder sql = new StringBuilder((String) "");
		Lexer lexer = new Lexer(formula);

		// Rebuilds the formula token by token, preferring the full lexeme when the lexer has one.
		// Tokens of type 2 with code 16 are written between single quotes, and one that equals
		// sourceDetailKey, ignoring case, is replaced by detailKey. All other tokens are appended
		// as read.
		for (int token = lexer.next(); token != -1; token = lexer.next()) {
			String lexValue = lexer.getFullLexValue();
			if (lexValue == null) {
				lexValue = lexer.getLexValue();
			}

			if (lexer.getType() == 2 && token == 16) {
				if (sourceDetailKey.equalsIgnoreCase(lexValue)) {
					lexValue = detailKey;
				}

				sql.append("'").append(lexValue).append("'");
			} else {
				sql.append(lexValue);
			}
		}

		return sql.toString();
	}

	/**
	 * 构建计算依赖
	 */
	private FormDependency buildDependency(MetaGrid expandGrid, MetaTable expandMetaTable, VE ve) throws Throwable {
		// Builds a temporary form that carries the real form's key. Its data object holds the
		// expand table and any matching NODB tables, and its body has the expanded grid as the
		// root block. After post-processing, UIExprManager analyses this form into the dependency
		// that is returned.
		MetaForm tmpForm = new MetaForm();
		String formKey = this.expandContext.getMetaForm().getKey();
		tmpForm.setKey(formKey);

		MetaDataSource dataSource = new MetaDataSource();

		MetaDataObject dataObject = new MetaDataObject();
		MetaTableCollection tables = new MetaTableCollection();

		dataObject.setTableCollection(tables);
		dataSource.setDataObject(dataObject);

		// 将表格单身的数据源加入表单数据源
		tables.add(expandMetaTable);

		MetaTable metaTable = null;
		String tableKey = "";
		for (Iterator<MetaGridRow> it = expandGrid.getRowCollection().iterator(); it.hasNext();) {
			MetaGridRow metaRow = it.next();

			int rowType = metaRow.getRowType();
			if (rowType == 2) {
				// Row type 2 looks up formKey + gridKey + "_NODB", and types 0 and 1 insert the
				// row type before "_NODB". For example, form "F", grid "G" and type 1 give
				// "FG1_NODB". Tables the form does not define are skipped.
				tableKey = formKey + expandGrid.getKey() + "_" + "NODB";
			} else if (rowType == 0 || rowType == 1) {
				tableKey = formKey + expandGrid.getKey() + rowType + "_" + "NODB";
			}

			// 如果存在非数据，则加入数据源
			if (!StringUtil.isBlankOrNull(tableKey)) {
				metaTable = this.expandContext.getMetaForm().getMetaTable(tableKey);
				if (metaTable != null) {
					tables.add(metaTable);
				}
			}
		}

		tmpForm.setDataSource(dataSource);

		// 设置UI
		MetaBody body = new MetaBody();

		MetaBlock block = new MetaBlock();
		block.setIsRoot(true);
		block.setRoot(expandGrid);
		body.add(block);

		tmpForm.setMetaBody(body);

		// 预处理
		tmpForm.doPostProcess(0, null);

		UIExprManager exprMgr = new UIExprManager(tmpForm, ve);

		// 分析依赖关系
		return exprMgr.build();
	}
}
