/*
 * Builds a description of a grid whose expandable columns have been turned into concrete columns.
 * The constructor takes the grid from the model's grid column context and clones it. It replaces
 * the clone's columns with copies of the context's root columns and its rows with one cell per
 * leaf column. It then wraps the result in a one-grid form to compute expression dependencies.
 * toJSON bundles the model's loaded data table, the expanded grid's JSON and that dependency under
 * three fixed keys, flagging the data table JSON so isExpandedTableJSON can recognise it.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.expand.column.ExpandColumn;
import com.vellelia.yes.mid.cmd.richdocument.expand.context.GridExpandColumnContext;
import com.vellelia.yes.mid.cmd.richdocument.expand.json.FormElementJSONBuilder;
import com.vellelia.yes.mid.cmd.richdocument.expand.model.ExpandDataModel;
import com.vellelia.yes.parser.Lexer;
import com.vellelia.yes.view.uistruct.FormDependency;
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
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.UIExprManager;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * ERP展开节点生成的虚拟Grid的元数据
 *
 */
public class ERPVirtualGrid {
    private GridExpandColumnContext columnContext = null;
    
    private MetaGrid sourceGrid = null;
    private MetaGrid expandGrid = null;
    private FormDependency dependency = null;
    private ExpandDataModel expandModel = null;
    
    /**
     * Keys of the object returned by toJSON; the flag key is written inside the data table JSON,
     * not the outer object.
     */
    public static final String EXPAND_DATATABLE = "expanddatatable";
    private static final String EXPAND_META_GRID = "expandmetagrid";
    private static final String EXPAND_DEPENDENCY = "expanddependency";
    private static final String EXPAND_ISEXPENDED = "isexpended";

    /**
     * The steps run in this order because buildExpandGrid reads sourceGrid and buildDependency
     * needs the finished expandGrid; the cast throws ClassCastException if the model carries
     * another kind of column context.
     */
    public ERPVirtualGrid(ExpandDataModel expandModel, VE ve) throws Throwable {
        this.expandModel = expandModel;
        this.columnContext = (GridExpandColumnContext) expandModel.getColumnContext();
        this.sourceGrid = columnContext.getMetaGrid();
        this.expandGrid = this.buildExpandGrid(columnContext);
        this.dependency = this.buildDependency(this.expandGrid, expandModel.getExpandMetaTable(), ve);
    }
    
    public ExpandDataModel getExpandTableModel(){
        return this.expandModel;
    }
    
    /**
     * True only when the key is present and true, so JSON without the key counts as not expanded.
     */
    public static boolean isExpandedTableJSON(JSONObject json){
        return json.has(EXPAND_ISEXPENDED) && json.getBoolean(EXPAND_ISEXPENDED);
    }
    
    public JSONObject toJSON(VE ve) throws Throwable{
        JSONObject result = new JSONObject();
        JSONObject expandDataJSON = expandModel.loadExpandDataTable().toJSON();
        expandDataJSON.put(EXPAND_ISEXPENDED, true);
        result.put(EXPAND_DATATABLE, expandDataJSON);
        result.put(EXPAND_META_GRID, new FormElementJSONBuilder(columnContext.getMetaForm(), ve).build(this.expandGrid));
        result.put(EXPAND_DEPENDENCY, this.dependency.toJSON());
        return result;
    }

    private MetaGrid buildExpandGrid(GridExpandColumnContext columnContext) throws Throwable {
        // Works on a clone so the source grid keeps its columns and rows; doPostProcess runs only
        // after both are replaced, so it sees the rebuilt structure.
        MetaGrid expandGrid = (MetaGrid)this.sourceGrid.clone();
        this.copyColumns(columnContext.getRootColumns(), expandGrid.getColumnCollection());
        this.fillExpandRows(expandGrid, columnContext);
        expandGrid.doPostProcess(0, null);
        
        return expandGrid;
    }
    
    private void copyColumns(List<ExpandColumn> columns, MetaGridColumnCollection newColumns){
        newColumns.clear();
        for(ExpandColumn column : columns){
            MetaGridColumn srcColumn = (MetaGridColumn) column.getSourceColumnMeta();
            MetaGridColumn newColumn = (MetaGridColumn) srcColumn.clone();
            // Each copy is set to column type 0 and loses its expand metadata; expand items also
            // take the ExpandColumn's DB column key and caption, while other columns keep the
            // source key and caption.
            newColumn.setColumnType(0);
            newColumn.setMetaColumnExpand(null);
            if(column.isExpandItem()){
                newColumn.setKey(column.getDBColumnKey());
                newColumn.setCaption(column.getCaption());
            }
            newColumns.add(newColumn);
            // Children are copied recursively into the new column's own collection, which the
            // recursive call clears first.
            if(column.hasChildColumn()){
                this.copyColumns(column.getChildColumns(), newColumn.getColumnCollection());
            }
        }
    }
    
    private void fillExpandRows(MetaGrid expandGrid, GridExpandColumnContext columnContext) throws Throwable {
        expandGrid.getRowCollection().clear();
        List<ExpandColumn> expandableColumns = columnContext.getLeafColumns();
        MetaGridRow oldRow, newRow;
        MetaGridCell oldCell, newCell;
        boolean oldHasRefKey = false;
        String oldCellKey, columnKey, oldDefaultFormulaValue, rewrittenDefaultFormula;
        for(Iterator<?> itor = this.sourceGrid.getRowCollection().iterator(); itor.hasNext();){
            oldRow = (MetaGridRow) itor.next();
            // True when the source row has type 2 and an empty ref key; in such rows expand cells
            // are bound straight to the DB column instead of being renamed.
            oldHasRefKey = oldRow.getRowType() == 2 && oldRow.getRefKey().isEmpty(); 
            newRow = (MetaGridRow) oldRow.clone();
            // The clone keeps the row's settings but drops its cells, so the new row gets one cell
            // per leaf column, in leaf column order.
            newRow.clear();
            expandGrid.getRowCollection().add(newRow);
            for(ExpandColumn column : expandableColumns){
                // The source cell is found through the source grid's leaf index for the column's
                // source key, so several expanded leaf columns can draw on one source cell.
                oldCell = oldRow.get(this.sourceGrid.getLeafIndexMap().get(column.getSourceColumnKey()));
                if(column.isExpandItem()){
                    newCell = (MetaGridCell) oldCell.clone();
                    oldCellKey = column.getDetailCellKey();
                    columnKey = column.getDBColumnKey();
                    if(oldHasRefKey){
                        newCell.setKey(oldCellKey);
                        newCell.getDataBinding().setDefaultFormulaValue("");
                        newCell.getDataBinding().setColumnKey(columnKey);
                    }else{
                        // For example a cell keyed Price with detail cell key A01 becomes
                        // Price_A01, and references to the source detail cell key in its default
                        // formula are rewritten to Price_A01.
                        String newCellKey = newCell.getKey() + "_" + oldCellKey;
                        newCell.setKey(newCellKey);
                        oldDefaultFormulaValue = newCell.getDefaultFormulaValue();
                        if(StringUtil.isBlankOrNull(oldDefaultFormulaValue) == false){
                            rewrittenDefaultFormula = this.rewriteDefaultFormula(oldDefaultFormulaValue, column.getSourceDetailCellKey(), newCellKey);
                            newCell.getDataBinding().setDefaultFormulaValue(rewrittenDefaultFormula);
                        }
                    }
                    newRow.add(newCell);
                }else{
                    // Non-expand columns get the source cell added without clone().
                    newRow.add(oldCell);
                }
            }
        }
    }

    /**
     * 重写默认值公式，将公式中引用的旧单元格Key替换为新单元格Key
     * @param rawFormula 原公式
     * @param oldCellKey 旧单元格Key
     * @param newCellKey 新单元格Key
     * @return 重写后的公式
     */
    private String rewriteDefaultFormula(String rawFormula, String oldCellKey, String newCellKey) {
        // Tokens are re-emitted in order, using the full lex value when present and the plain lex
        // value otherwise. Only a token where the lexer type is 2 and next() returned 16 is
        // compared, ignoring case, with oldCellKey. It is written back in single quotes, replaced
        // by newCellKey on a match. For example, with old key Qty and new key Qty_A01 that token
        // becomes 'Qty_A01'.
        if(StringUtil.isBlankOrNull(rawFormula)){
            return "";
        }
        StringBuilder result = new StringBuilder("");
        Lexer lex = new Lexer(rawFormula);
        int type = lex.next();
        String text, str, cellKey;
        while(type != -1){
           str = lex.getFullLexValue();
           text = str == null ? lex.getLexValue() : str;
           if(lex.getType() == 2 && type == 16){
               cellKey = text;
               if(oldCellKey.equalsIgnoreCase(cellKey)){
                   cellKey = newCellKey;
               }
               result.append("'").append(cellKey).append("'");
           }else{
               result.append(text);
           }
           type = lex.next();
        }
        return result.toString();
    }

    /**
     * Builds a separate form with the source form's key, whose tables are the expanded meta table
     * plus matching _NODB tables of the source form. Its single root block is the expanded grid;
     * after post-processing, UIExprManager derives the dependency from it.
     */
    private FormDependency buildDependency(MetaGrid expandGrid, MetaTable expandMetaTable, VE ve) throws Throwable{
        FormDependency dependency = new FormDependency();
        MetaForm expandForm = new MetaForm();
        String formKey = this.columnContext.getMetaForm().getKey();
        expandForm.setKey(formKey);
        MetaDataSource dataSource = new MetaDataSource();
        MetaDataObject dataObject = new MetaDataObject();
        MetaTableCollection tableCollection = new MetaTableCollection();
        dataObject.setTableCollection(tableCollection);
        dataSource.setDataObject(dataObject);
        tableCollection.add(expandMetaTable);
        int rowType;
        MetaGridRow row;
        String nodbTableKey = "";
        for(Iterator<?> ite = expandGrid.getRowCollection().iterator(); ite.hasNext();){
            row = (MetaGridRow) ite.next();
            rowType = row.getRowType();
            // The key is form key plus grid key, with the row type inserted for types 0 and 1:
            // form F and grid G give FG_NODB for type 2 and FG1_NODB for type 1. A table is added
            // only if the source form defines it.
            if(rowType == 2){
                nodbTableKey = formKey + expandGrid.getKey() + "_NODB";
            }else if(rowType == 0 || rowType == 1){
                nodbTableKey = formKey + expandGrid.getKey() + rowType + "_NODB";
            }
            if(StringUtil.isBlankOrNull(nodbTableKey) == false){
                MetaTable nodbTable = this.columnContext.getMetaForm().getMetaTable(nodbTableKey);
                if(nodbTable != null){
                    tableCollection.add(nodbTable);
                }
            }
        }
        expandForm.setDataSource(dataSource);
        expandForm.setMetaBody(new MetaBody());
        MetaBlock block = new MetaBlock();
        block.setIsRoot(true);
        block.setRoot(expandGrid);
        expandForm.getMetaBody().add(block);
        expandForm.doPostProcess(0, null);
        dependency = new UIExprManager(expandForm, ve).build();
        return dependency;
    }
}
