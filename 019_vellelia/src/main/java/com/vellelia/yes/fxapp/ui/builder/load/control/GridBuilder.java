/*
 * Turns grid metadata into a Grid component and connects it to the form. build takes the grid from
 * the base builder and attaches a filter built from the metadata. When paging is on, it rejects
 * grids with column expansion, row grouping or no detail row, then derives the page size and seeds
 * the form's filter map for the grid's table. It ends by registering form relations for the fields
 * that the grid's own formulas and its cell formulas depend on. create makes the Grid over a fresh
 * GridModel keyed by the table key, and setup copies the flags across.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.view.dependency.FilterDependency;
import com.vellelia.yes.view.dependency.Relation;
import com.vellelia.yes.view.display.grid.GridFilter;
import com.vellelia.yes.view.impl.GridLookupUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridFilter;
import com.vellelia.yigo.view.model.component.grid.PageRange;
import com.vellelia.yigo.view.model.unit.dictfilter.FilterValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GridBuilder extends BaseComponentBuilder<Grid, MetaGrid> {

    @Override
    public Grid build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaGrid pojo, Object layoutParam, IComponentBuilderHook hook) throws Throwable {
        Grid grid = super.build(builder, form, parent, pojo, layoutParam, hook);
        // The filter is attached before the paging checks, so even a grid that then fails them has
        // it; getFilter gives null when the metadata defines no filter.
        grid.setFilter(getFilter(form, grid, pojo));
        
        if (pojo.getPageLoadType() != 0) {
            // The three checks run in this order, and the first that fails throws a MetaException
            // naming the grid key, so none of the page setup below is applied.
            if (pojo.hasColumnExpand()) {
                // 列展开时不允许分页加载
                throw new MetaException(41, SimpleStringFormat.format(StringTable.getString(null, "", "NoPagingAllowedWithColumnExpand"), new Object[] {pojo.getKey()}));
            }
            if (pojo.hasRowGroup()) {
                // 行分组时不允许分页加载
                throw new MetaException(48, SimpleStringFormat.format(StringTable.getString(null, "", "NoPagingAllowedWithRowGroup"), new Object[] {pojo.getKey()}));
            }
            if (!pojo.hasDetailRow()) {
                // 没有细节行不允许分页加载
                throw new MetaException(49, SimpleStringFormat.format(StringTable.getString(null, "", "NoPagingAllowedWithNoDetail"), new Object[] {pojo.getKey()}));
            }

            // Each comma-separated piece goes through Integer.parseInt, so a piece with spaces or
            // letters, or an empty one as in "10,,20", throws NumberFormatException; a null or
            // empty rowRange leaves the list empty.
            List<Integer> rowList = new ArrayList<>();
            String rowRange = pojo.getRowRange();
            if (rowRange != null && !rowRange.isEmpty()) {
                String[] arr = rowRange.split(",");
                int size = arr.length;
                for (int i = 0; i < size; i++) {
                    rowList.add(Integer.parseInt(arr[i]));
                }
            }
            grid.setRowList(rowList);

            // The first rowRange entry overrides the configured count: with "20,50,100" the page
            // size is 20 whatever getPageRowCount returns, and without a rowRange the configured
            // count stands.
            int pageRowCount = pojo.getPageRowCount();
            if (rowList.size() > 0) {
                pageRowCount = rowList.get(0);
            }
            // Only load type 2 writes paging into the form's filter map: start row 0, max rows
            // equal to the page size, and the grid's own indicator count set on the table's
            // filter.
            if (pojo.getPageLoadType() == 2) {
                String tableKey = pojo.getTableKey();
                form.getFilterMap().setStartRow(tableKey, 0);
                form.getFilterMap().setMaxRows(tableKey, pageRowCount);
                form.getFilterMap().getTableFilterNotNull(tableKey).setPageIndicatorCount(pojo.getPageIndicatorCount());
            }

            // Every paged grid, whatever its nonzero load type, starts from a range built from 0
            // and the page size.
            PageRange range = new PageRange(0, pageRowCount);
            grid.setPageRange(range);
        }
        addRelation(form, grid, pojo);
        return grid;
    }

    /**
     * Adds one Relation per occurrence: each field in the grid's own dependency set points at the
     * grid key, and each field listed under a cell key points at that cell key, so a field under
     * several cells yields several relations.
     */
    private void addRelation(Form form, Grid grid, MetaGrid pojo) {
        Set<String> ownFields = pojo.getOwnerDepFields();
        Iterator<String> it = ownFields.iterator();
        String field = null;

        while (it.hasNext()) {// grid自己的公式
            field = it.next();
            form.addRelation(new Relation(field, pojo.getKey()));
        }

        Map<String, List<String>> cellFields = pojo.getCellDepFields();
        Set<String> keySet = cellFields.keySet();
        it = keySet.iterator();
        String cellKey = null;
        List<String> fields = null;
        while (it.hasNext()) {// 单元格上的动作公式
            cellKey = it.next();
            fields = cellFields.get(cellKey);
            for (int i = 0, size = fields.size(); i < size; i++) {
                field = fields.get(i);
                form.addRelation(new Relation(field, cellKey));
            }
        }
    }

    /**
     * Copies the operator sign, converts every filter value in iteration order, and adds a
     * FilterDependency only for a non-null, non-empty dependent field list, leaving the dependency
     * null otherwise.
     */
    private static GridFilter getFilter(Form form, Grid grid, MetaGrid pojo) throws Throwable {
        MetaGridFilter metaFilter = pojo.getFilter();
        GridFilter filter = null;
        if (metaFilter != null) {
            filter = new GridFilter(form, grid);
            filter.setOptSign(metaFilter.getOptSign());
            for (MetaFilterValue filterValue : metaFilter) {
                filter.addFilterValue(getFilterValue(filterValue));
            }
            List<String> fields = metaFilter.getDependentFields();
            FilterDependency fd = null;
            if (fields != null && fields.size() > 0) {
                fd = new FilterDependency();
                fd.setDependedFields(fields);
            }
            filter.setDependency(fd);
        }
        return filter;
    }

    /**
     * Copies type, referenced value key, field key, data type and sign one to one; nothing is
     * validated or defaulted.
     */
    private static FilterValue getFilterValue(MetaFilterValue filterValue) {
        FilterValue fv = new FilterValue();
        fv.setType(filterValue.getType());
        fv.setRefValueKey(filterValue.getRefValueKey());
        fv.setFieldKey(filterValue.getFieldKey());
        fv.setDataType(filterValue.getDataType());
        fv.setSign(filterValue.getSign());
        return fv;
    }

    @Override
    protected void setup(Form form, Grid grid, MetaGrid pojo) throws Throwable {
        grid.setShowRowHead(pojo.isShowRowHead());
        grid.setHasRowGroup(pojo.hasRowGroup());
        grid.setHasColumnExpand(pojo.hasColumnExpand());
        grid.setPageLoadType(pojo.getPageLoadType());
        grid.setPageIndicatorCount(pojo.getPageIndicatorCount());
        grid.setSelectionMode(pojo.getSelectMode());
        grid.setCanInsert(pojo.canInsert());
        grid.setCanDelete(pojo.canDelete());
        grid.setCanShift(pojo.canShift());
        grid.setFrozenRow(pojo.canFrozenRow());
        grid.setFrozenColumn(pojo.canFrozenColumn());
        grid.setHasRowExpand(pojo.hasRowExpand());
        grid.setTreeIndex(pojo.getTreeIndex());
        grid.setRowExpandIndex(pojo.getRowExpandIndex());
        grid.setSelectFieldIndex(pojo.getSelectIndex());
        grid.setSingleSelect(pojo.singleSelect());
        grid.setNewEmptyRow(pojo.isNewEmptyRow());
        grid.setHasCustomData(pojo.hasCustomData());
        grid.setHasTotalRow(pojo.hasTotalRow());
        grid.setHasDetailRow(pojo.hasDetailRow());
        grid.setHasFixRow(pojo.hasFixRow());
        grid.setHasCellMerge(pojo.hasCellMerge());
        grid.setHideGroup4Editing(pojo.isHideGroup4Editing());
        grid.setTopFixRowCount(pojo.getTopFixRowCount());
        grid.setBottomFixRowCount(pojo.getBottomFixRowCount());
        grid.setFreezeRowCount(pojo.getFreezeRowCount());
        grid.setFreezeColumnCount(pojo.getFreezeColumnCount());
        grid.setEndEditByNav(pojo.isEndEditByNav());
        grid.setMultiple(pojo.isMultiple());
    }

    @Override
    public Grid create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaGrid pojo, Object layoutParam) throws Throwable {
        GridModel model = new GridModel();

        Grid grid = new Grid(form, form, parent, pojo.getTableKey(), model);
        grid.setMetaObject(pojo);

        // With column expansion no header is built here, and build also forbids paging for such
        // grids.
        if (!pojo.hasColumnExpand()) {
            grid.buildColumnHeader();
        }

        // The lookup is built after setMetaObject, so it runs against a grid that already carries
        // its MetaGrid.
        GridLookupUtil.buildLookup(form, grid);

        return grid;
    }
}
