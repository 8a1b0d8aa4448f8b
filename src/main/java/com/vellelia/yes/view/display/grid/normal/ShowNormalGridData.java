/*
 * Loads a normal grid's rows from the form's document and builds the displayed grid. load narrows
 * the grid's data table in stages: for a sub-detail grid, to the rows linked to the bound grid's
 * focused detail row; then by layer through the Hidden column; then by the grid's own filter. On
 * the filtered rows it sets up paging, optionally expands columns, groups and builds rows, updates
 * lookup positions and merges cells, then clears the table's filter.
 */
package com.vellelia.yes.view.display.grid.normal;

import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.display.grid.normal.expand.GridColumnExpand;
import com.vellelia.yes.view.display.grid.normal.group.GridRowGroup;
import com.vellelia.yes.view.display.grid.normal.merge.GridCellMerger;
import com.vellelia.yes.view.impl.GridLookupUtil;
import com.vellelia.yes.view.util.FormulaUtil;
import com.vellelia.yes.view.util.SubDetailUtil;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.filter.IGridFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**显示普通表格的数据*/
public class ShowNormalGridData{
	
	/**
	 * 构造显示普通表格类
	 * @param form
	 * @param grid 普通表格
	 */
	public ShowNormalGridData(IImplForm form, IImplGrid grid){
		this.form = form;
		this.grid = grid;
	}
	
	private IImplForm form = null;
	private IImplGrid grid = null;
	
	/**
	 * 载入数据, 需要根据表格定义来处理; 
	 * @param construct 当为false时表示元数据是已经初始化过的; 
	 * */
	public void load(boolean construct) throws Throwable{
		Document document = form.getDocument();
		if(document == null) return;
		
		if(grid.isSubDetail()){ /**当表格是从表时则要根据绑定表格的焦点所指向的行过滤数据源*/
			// If the bound grid has no usable focused row, the sub-detail grid is not rebuilt.
			if(!filterSubDetail()){
				return;
			}
		}
		
		DataTable grididx = document.get(grid.getTableKey());
		this.calcRowDataByLayer(grididx);  //对无限层级隐藏处理过后才能算
		IGridFilter gridFilter = grid.getFilter();
		if(gridFilter != null){
			gridFilter.filter();	
		}
		grid.initPageInfo();
		if(construct) constructGrid();
		new GridRowGroup(this.form, this.grid).group(); 
		new GridRowBuilder(form, grid).build();
		
		GridLookupUtil.updateFixPos(form, grid);
		new GridCellMerger(form, grid).merge();
		if(grididx != null){
			// The filter is cleared only after every step above has worked on the filtered rows.
			grididx.clearFilter();
		}
	}
	
	/** 构造表格 */
	private void constructGrid() throws Throwable{
		if(grid.hasColumnExpand()){
			new GridColumnExpand(form, grid).expand();
			grid.buildColumnHeader();
			GridLookupUtil.buildCellLookup(form, grid);
			FormulaUtil.updateFormulaPos(form, grid);
		}
	}
	
	/**在绑定的表格上选定某行，根据该行过滤从表的数据源；
	 * 仅当该行是明细行且不是空行时进行过滤；
	 * 行号要特别小心，和数据行数不一样。
	 * */
	private boolean filterSubDetail() throws Throwable{
		IGrid bindGrid = SubDetailUtil.getBindGrid(this.form, this.grid);
		int rowIndex = bindGrid.getFocusRowIndex();
		if(rowIndex == -1) return false;
		IGridRow row = bindGrid.getRowAt(rowIndex);
		// 2: 明细行
		if(row.getRowType() != 2 || row.isEmptyRow()) return false;
		
		int bookmark = row.getBookmark().getBookmark();
		
		Document document = this.form.getDocument();
		MetaGridRow bindRowMetaObject = bindGrid.getMetaObject().getDetailMetaRow();
		
		DataTable bindGridData = document.get(bindGrid.getTableKey());
		// Positioning the bound table on the focused row makes both the OID read below and the
		// field values FieldLinkFilterEval reads later come from that row.
		bindGridData.setBookmark(bookmark);
		DataTable dataSource = document.get(this.grid.getTableKey());
		// Link type 1 links OID to POID, and 2 links by paired source and target fields; any other
		// value throws ViewException 43.
		switch(bindRowMetaObject.getLinkType()){
			case 1: 
				Long oid = bindGridData.getLong("OID");
				FilterEval filterEval = new OidLinkFilterEval(bookmark, dataSource, oid);
				dataSource.setFilterEval(filterEval);
				break;
			case 2:
				List sourceFields = bindRowMetaObject.getSourceFields();
				List targetFields = bindRowMetaObject.getTargetFields();
				filterEval = new FieldLinkFilterEval(bindGridData, bookmark, sourceFields, targetFields, dataSource);
				dataSource.setFilterEval(filterEval);
				break;
			default: throw new ViewException(43,ViewException.formatMessage(form,43));
		}
		dataSource.filter();
		return true;
	}
	
	/**无限层级的隐藏方式 = 同一层 + 下一层被连接过来的
	 * @param grididx 表格数据
	 * @throws Throwable */
	private void calcRowDataByLayer(DataTable grididx) throws Throwable{
		int currentLayer = 	grid.getOrgMetaObject().getDefaultLayer();
		
		// A default layer of -1, or no table, turns layer hiding off.
		if(grididx == null || currentLayer == -1) return;
		MetaTable metaTable = MetaUtil.getBindingMetaTable(form.getVE().getMetaFactory(), form.getMetaForm(), grid.getTableKey());
		if(!metaTable.containsKey("Layer") || !metaTable.containsKey("Hidden")){
			 throw new ViewException(18,ViewException.formatMessage(form,18));
		}
		
		Map<Integer,ArrayList<Integer>> layerArr = new HashMap<Integer,ArrayList<Integer>>();
		
		int path;
		int layer;
		ArrayList<Integer> list;
		grididx.beforeFirst();
		while(grididx.next()){
			// The first pass groups row bookmarks by Layer, counting a missing Layer as 0, and
			// resets Hidden to 0 on every row.
			layer = grididx.getObject("Layer") == null ? 0 : ((Integer) grididx.getObject("Layer")).intValue();
			
			list = layerArr.get(layer);
			if(list == null){
				list = new ArrayList<Integer>();
				layerArr.put(layer, list);
			}
			path = grididx.getBookmark();
			if (!list.contains(path)) {
				list.add(path);
			}
			grididx.setInt("Hidden", 0);
		}
		
		List<Integer> currentInds = layerArr.get(currentLayer);
		if(currentInds == null){
			// With no row on the default layer, the layer one less is used instead, and parent
			// rows are then taken from the layer one less than that.
			currentLayer -= 1;
			currentInds = layerArr.get(currentLayer);
		}
		
		if(currentInds == null) return;
		
		int index;
		for(int i=0; i<currentInds.size(); i++){
			index = currentInds.get(i);
			grididx.setBookmark(index);
			// Hidden = 1 is the value HiddenFilterEval keeps, so every current-layer row is shown.
			grididx.setInt("Hidden", 1);
		}
		
		List<Integer> parentInds = layerArr.get(currentLayer-1);
		if(parentInds == null) parentInds = new ArrayList<Integer>();
		
		Long mainoid;
		// A parent-layer row is shown only if no current-layer row has a POID equal to its OID;
		// rows on all other layers keep Hidden = 0 and are dropped. Example: default layer 2,
		// layer 1 rows with OID 10 and 11, and one layer 2 row with POID 10. The layer 2 row and
		// the OID 11 row show; the OID 10 row does not.
		for(int i=0; i<parentInds.size(); i++){
			index = parentInds.get(i);
			grididx.setBookmark(index);
			mainoid = (Long)grididx.getObject("OID");
			
			boolean find = false;
			for(int x=0;x<currentInds.size(); x++){
				grididx.setBookmark(currentInds.get(x));
				if(((Long)grididx.getObject("POID")).longValue() == mainoid.longValue()){
					find = true;
					break;
				}
			}
			
			if(!find){
				grididx.setBookmark(index);
				grididx.setInt("Hidden", 1);
			}
		}
		grididx.setFilterEval(new HiddenFilterEval());
		grididx.filter();
		// The cursor is rewound so load's later steps start from before the first row.
		grididx.beforeFirst();
	}
	
}
