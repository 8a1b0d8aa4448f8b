/*
 * Builds a Grid from MetaGrid metadata. create makes the grid with an empty GridModel, attaches
 * the meta, conditionally builds the column header and sets up lookups. build then adds the row
 * filter, validates and configures paging, splits the option list and registers field dependencies
 * as form relations. setup copies display, editing, selection, freezing and fixed-row flags from
 * the meta onto the grid one for one. Paging state is written both to the grid's page range and,
 * for load type 2, to the form's filter map under the grid's table key.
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
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridFilter;
import com.vellelia.yigo.view.model.component.grid.PageRange;
import com.vellelia.yigo.view.model.unit.dictfilter.FilterValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GridBuilder extends BaseComponentBuilder<Grid,MetaGrid> {
    @Override
    public Grid build(IRootComponentBuilder<BaseComponent,MetaComponent> rootbuilder, Form form, BaseComponent parent, MetaGrid meta, Object data, IComponentBuilderHook hook) throws Throwable {
    	Grid grid = super.build(rootbuilder, form, parent, meta, data, hook);
    	// getFilter returns null when the meta has no filter, so the grid may be left without one.
    	grid.setFilter(getFilter(form,grid,meta));
    	// 分页加载类型: 0 表示不分页
    	if(meta.getPageLoadType() != 0) {
    		// Paging is refused with a MetaException when the grid expands columns, has row groups
    		// or lacks a detail row. The message is formatted with the grid key.
    		if (meta.hasColumnExpand()) {
        		throw new MetaException(MetaException.NO_PAGING_ALLOWED_WITH_COLUMNEXPAND, SimpleStringFormat.format(StringTable.getString(null, "", "NoPagingAllowedWithColumnExpand"), meta.getKey()));
        	}
        	if (meta.hasRowGroup()) {
        		throw new MetaException(MetaException.NO_PAGING_ALLOWED_WITH_ROWGROUP, SimpleStringFormat.format(StringTable.getString(null, "", "NoPagingAllowedWithRowGroup"), meta.getKey()));
        	}
        	if (!meta.hasDetailRow()) {
        		throw new MetaException(MetaException.NO_PAGING_ALLOWED_WITH_NODETAIL, SimpleStringFormat.format(StringTable.getString(null, "", "NoPagingAllowedWithNoDetail"), meta.getKey()));
        	}
        	// A row range such as "10,20,50" becomes [10, 20, 50]. Each entry must be a plain
        	// integer with no spaces, otherwise Integer.parseInt throws NumberFormatException. A
        	// null or empty range gives an empty list.
        	List<Integer> rowList = new ArrayList<Integer>();
        	String rowRage = meta.getRowRange();
        	if(rowRage != null && !rowRage.isEmpty()) {
        		String[] rows = rowRage.split(",");
        		for(String row : rows) {
        			rowList.add(Integer.parseInt(row));
        		}
        	}
        	grid.setRowList(rowList);
        	int pageRowCount = meta.getPageRowCount();
        	// The first row range entry overrides the configured page row count. With "10,20,50"
        	// each page starts at 10 rows.
        	if(rowList.size() > 0) {
        		pageRowCount = rowList.get(0);
        	}
        	
        	// 类型 2 时由过滤条件控制起始行与每页行数
        	if (meta.getPageLoadType() == 2) {
        		String tableKey = meta.getTableKey();
        		form.getFilterMap().setStartRow(tableKey, 0);
                form.getFilterMap().setMaxRows(tableKey, pageRowCount);
                form.getFilterMap().getTableFilterNotNull(tableKey).setPageIndicatorCount(meta.getPageIndicatorCount());
            }
        	// The same pageRowCount is used for the filter map above and for the first page range.
        	grid.setPageRange(new PageRange(0, pageRowCount));
    	}
    	
    	// Options are split on commas without trimming, so "a, b" yields "a" and " b".
    	String options = meta.getOption();
    	if(options != null && !options.isEmpty()) {
    		grid.setOptions(Arrays.asList(options.split(","))); 
    	}
    	
    	addRelation(form,grid,meta);
    	return grid;
    }
    
    /**
     * Both loops pass the field depended on as the first Relation argument and the dependent
     * target as the second: the grid key for owner dependencies, and the cell key for cell
     * dependencies.
     */
    private void addRelation(Form form,Grid grid,MetaGrid meta) {
    	Set<String> ownDepeFields = meta.getOwnerDepFields();
    	for(String key : ownDepeFields) {
    		form.addRelation(new Relation(key, meta.getKey()));
    	}
    	Map<String, List<String>> cellDepField = meta.getCellDepFields();
    	Set<String> keys = cellDepField.keySet();
    	for(String key : keys) {
    		List<String> fields = cellDepField.get(key);
    		for(String field : fields) {
    			form.addRelation(new Relation(field, key));
    		}
    	}
    }
    
    /**
     * Each meta filter value is copied into a FilterValue in iteration order. The operator sign
     * comes from the meta filter itself.
     */
    private static GridFilter getFilter(Form form,Grid grid,MetaGrid meta) throws Throwable {
    	MetaGridFilter metaFilter = meta.getFilter();
    	GridFilter filter = null;
    	if(metaFilter != null) {
    		filter = new GridFilter(form,grid);
    		filter.setOptSign(metaFilter.getOptSign());
    		for(MetaFilterValue metaFilterValue : metaFilter) {
    			FilterValue value = getFilterValue(metaFilterValue);
				filter.addFilterValue(value);
    		}
    		List<String> dependentFields = metaFilter.getDependentFields();
    		// Stays null unless at least one dependent field exists, and that null is set on the
    		// filter explicitly.
    		FilterDependency dependency = null;
    		if(dependentFields != null && dependentFields.size() > 0) {
    			dependency = new FilterDependency();
    			dependency.setDependedFields(dependentFields);
    		}
    		filter.setDependency(dependency);
    	}
    	return filter;
    }
    
    /**
     * Copies five attributes one for one; nothing is derived or defaulted here.
     */
    private static FilterValue getFilterValue(MetaFilterValue metaFilterValue) {
    	FilterValue filterValue = new FilterValue();
    	filterValue.setType(metaFilterValue.getType());
    	filterValue.setRefValueKey(metaFilterValue.getRefValueKey());
    	filterValue.setFieldKey(metaFilterValue.getFieldKey());
    	filterValue.setDataType(metaFilterValue.getDataType());
    	filterValue.setSign(metaFilterValue.getSign());
    	
    	return filterValue;
    }
    
    
    
    @Override
    protected void setup(Form form, Grid control, MetaGrid metaControl) throws Throwable {
        control.setShowRowHead(metaControl.isShowRowHead());
        control.setHasRowGroup(metaControl.hasRowGroup());
        control.setHasColumnExpand(metaControl.hasColumnExpand());
        control.setHasCellExpand(metaControl.hasCellExpand());
        control.setPageLoadType(metaControl.getPageLoadType());
        control.setPageIndicatorCount(metaControl.getPageIndicatorCount());
        control.setSelectionMode(metaControl.getSelectMode());
        control.setCanInsert(metaControl.canInsert());
        control.setCanDelete(metaControl.canDelete());
        control.setCanShift(metaControl.canShift());
        
        control.setFrozenRow(metaControl.canFrozenRow());
        control.setFrozenColumn(metaControl.canFrozenColumn());
        
        control.setHasRowExpand(metaControl.hasRowExpand());
        control.setHasRowAreaExpand(metaControl.hasRowAreaExpand());
        control.setTreeIndex(metaControl.getTreeIndex());
        control.setRowExpandIndex(metaControl.getRowExpandIndex());
        control.setSelectFieldIndex(metaControl.getSelectIndex());
        control.setSingleSelect(metaControl.singleSelect());
        // The meta value is converted to a boolean through TypeConvertor before it is applied.
        control.setNewEmptyRow(TypeConvertor.toBoolean(metaControl.getNewEmptyRow()));

        control.setHasCustomData(metaControl.hasCustomData());
        control.setHasTotalRow(metaControl.hasTotalRow());
        control.setHasDetailRow(metaControl.hasDetailRow());
        
        control.setHasFixRow(metaControl.hasFixRow()); // 是否含有固定行(头、中、脚)
        control.setHasFixCellMerge(metaControl.hasFixCellMerge()); // 头脚是否启用单元格合并
        control.setHasDetailCellMerge(metaControl.hasDetailCellMerge()); // 明细行是否启用单元格合并
        control.setHideGroup4Editing(metaControl.isHideGroup4Editing());
        
        control.setTopFixRowCount(metaControl.getTopFixRowCount());
        control.setBottomFixRowCount(metaControl.getBottomFixRowCount());
        
        control.setFreezeRowCount(metaControl.getFreezeRowCount());
        control.setFreezeColumnCount(metaControl.getFreezeColumnCount());
        control.setEndEditByNav(metaControl.isEndEditByNav());
        
        control.setMultiple(metaControl.isMultiple());
        
        control.setSerialRowNum(metaControl.isSerialRowNum());
    }

    @Override
    public Grid create(IRootComponentBuilder<BaseComponent,MetaComponent> rootbuilder, Form form, BaseComponent parent, MetaGrid meta, Object data) throws Throwable {
    	// The form is passed as both of the first two constructor arguments.
    	GridModel model = new GridModel();
        Grid grid = new Grid(form, form, parent, meta.getTableKey(), model);
        // The meta object is attached before buildColumnHeader and buildLookup run, so both see a
        // grid that already holds its metadata.
        grid.setMetaObject(meta);
        // With column expansion the header is not built at creation time.
        if (meta.hasColumnExpand() == false) {
        	grid.buildColumnHeader();
        }
        GridLookupUtil.buildLookup(form, grid);
        return grid;
    }
}
