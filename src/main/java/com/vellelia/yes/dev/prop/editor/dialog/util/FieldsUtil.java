/*
 * Builds option lists for property editor dialogs from the form being designed and from the
 * metadata cache. The two dependency methods read the component list of the cached form with the
 * form's key and keep only type codes listed in fieldKeys. They leave out the key of the first
 * selected object and, when that object is a grid cell, also add the eligible cells of its row.
 * getSourceFileds and getTargetFields list the columns of a cached data object table. The target
 * variant first searches the design tree for the sub-detail bound to a grid key, then the grid
 * inside it, and takes the table key from that grid's detail row.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.KeyCaptionPair;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class FieldsUtil {

	// 可作为字段的组件类型
	private static final int[] fieldKeys = {215, 210, 214, 205, 206, 202, 204, 246, 201};
	
	/**
	 * 物理界面设计处的控件(包括从表)
	 */
	public static ObservableList<ComboItem> getComboBoxDepFormFields(DesignForm2 formDesign) {
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		
		//必然以form的FormKey为准，而不是FormID
		MetaForm metaForm = formDesign.getMetaForm();
		// The component list comes from the cache entry for this key, not from the live design
		// tree.
		CacheForm cacheForm = Cache.getInstance().getFormList().getBy(metaForm.getKey());
		ObservableList<IPropertyObject> selectedObjects = formDesign.getSelectionModel().getPropertyObjets();
		// Stays empty unless the first selected object is a BaseDesignComponent2; only that first
		// selection is examined.
		String selectedComponentKey = "";
		PropDesignGridCell2 selectedGridCell = null;
		if(selectedObjects.size() > 0) {
			IPropertyObject obj = selectedObjects.get(0);
			if(obj instanceof BaseDesignComponent2) {
				selectedComponentKey = ((BaseDesignComponent2) obj).getKey();
			}
			
			// Checked independently of the test above, so an object passing both sets both the key
			// and the cell.
			if(obj instanceof PropDesignGridCell2) {
				selectedGridCell = (PropDesignGridCell2)obj;
			}
		}
		
		//添加组件
		for(int c=0;c<cacheForm.getComponentCount();c++) {
			CacheComponent cacheComponent = cacheForm.getComponentAt(c);
			if(support(cacheComponent.getType()) == false) {
				continue;
			}
			//若是同一个就不累加
			if(!selectedComponentKey.equals(cacheComponent.getKey())) {
				// The key is used as both the value and the display text.
				items.add(new ComboItem(cacheComponent.getKey(),cacheComponent.getKey()));
			}
			
		}
		//如果设置的是控件表格，则添加所在行的单元格
		if(selectedGridCell!=null){
			// The row is reached through the DesignGridCell2 behind the selected property cell,
			// and the selected key is excluded here in the same way.
			DesignGridRow2 gridRow=selectedGridCell.getCell().getGridRow();
			for (int i = 0; i < gridRow.size(); i++) {
				DesignGridCell2 cell =gridRow.get(i);
				if(support(cell.getCellType()) == true) {
					if(!selectedComponentKey.equals(cell.getKey())) {
						items.add(new ComboItem(cell.getKey(), cell.getKey()));
					}
				}
			}
		}
		return items;
	}
	
	
	/**
	 * 物理界面设计处的控件(包括从表)
	 */
	public static ObservableList<KeyCaptionPair> getKeyCaptionDepFields(DesignForm2 formDesign) {
		ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
		
		MetaForm metaForm = formDesign.getMetaForm();
		CacheForm cacheForm = Cache.getInstance().getFormList().getBy(metaForm.getKey());
		
		ObservableList<IPropertyObject> selectedObjects = formDesign.getSelectionModel().getPropertyObjets();
		String selectedComponentKey = "";
		PropDesignGridCell2 selectedGridCell = null;
		if(selectedObjects.size() > 0) {
			IPropertyObject obj = selectedObjects.get(0);
			if(obj instanceof BaseDesignComponent2) {
				selectedComponentKey = ((BaseDesignComponent2) obj).getKey();
			}
			//继续判断是不是cell;
			if(obj instanceof PropDesignGridCell2) {
				selectedGridCell = (PropDesignGridCell2)obj;
			}
		}
		
		//添加组件
		for(int c=0;c<cacheForm.getComponentCount();c++) {
			CacheComponent cacheComponent = cacheForm.getComponentAt(c);
			if(support(cacheComponent.getType()) == false) {
				continue;
			}
			//若是同一个就不累加
			if(!selectedComponentKey.equals(cacheComponent.getKey())) {
				// Unlike the combo variant, the caption is paired with the key for display.
				items.add(new KeyCaptionPair(cacheComponent.getKey(),cacheComponent.getCaption()));
			}
		}
		//控件表格的，添加所在行的单元格
		if(selectedGridCell!=null){
			DesignGridRow2 gridRow=selectedGridCell.getCell().getGridRow();
			for(int i=0;i<gridRow.size();i++){
				DesignGridCell2 gridCell=gridRow.get(i);
				if(support(gridCell.getCellType()) == false) {
					continue;
				}
				if(!selectedComponentKey.equals(gridCell.getKey())) {
				items.add(new KeyCaptionPair(gridCell.getKey(),gridCell.getCaption()));
				}
			}
		}
		return items;
	}

	
	public static ObservableList<KeyCaptionPair> getSourceFileds(String FormKey, String DataSource) {
		ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
		
		// An empty list is returned when either the data object for FormKey or its table named by
		// DataSource is not in the cache.
		CacheDataObject dataObject = Cache.getDataObject(FormKey);
		if(dataObject == null) {
			return items;
		}
		CacheTable table = dataObject.getBy(DataSource);
		if(table == null) {
			return items;
		}
		
		// Columns are added in the table's own order.
		for(int i = 0; i < table.size(); i++) {
			CacheColumn cacheColumn = table.get(i);
			items.add(new KeyCaptionPair(cacheColumn.getKey(), cacheColumn.getCaption()));
		}
		return items;
	}
	
	public static ObservableList<KeyCaptionPair> getTargetFields(DesignForm2 formDesign, String bindingGridKey) {
		ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
		
		// The search starts from the design root, which is cast to a panel.
		DesignSubDetail2 subDetail = getSubDetail((BaseDesignPanel2)formDesign.getRoot(), bindingGridKey);
		if(subDetail == null) {
			return items;
		}
		BaseDesignComponent2 root = subDetail.getRoot();
		DesignGrid2 grid = null;
		if(subDetail!=null && root!=null){
			// The sub-detail's root is either a panel, searched depth-first for its first grid, or
			// the grid itself.
			if(root.isPanel()){
			grid = getGrid((BaseDesignPanel2)subDetail.getRoot());
			}else{
			 grid = (DesignGrid2)root;
			}
		}
		
		//如果关联的某个从表被删之类的就不进来了
		String table = "";
		if(grid != null) {
			DesignGridRow2 keyRow = grid.getModel().getDetailRow();
			if(keyRow!=null){
			// The detail row's metadata gives the table key used to look up columns in the form's
			// data object.
			MetaGridRow metaGridRow = (MetaGridRow)keyRow.getMetaObject();
			table = metaGridRow.getTableKey();
			}
		}
		if(!table.isEmpty()) {
			CacheDataObject dataObject = Cache.getDataObject(formDesign.getFormKey());
			if(dataObject == null) {
				return items;
			}
			CacheTable cacheTable = dataObject.getBy(table);
			if(cacheTable == null) {
				return items;
			}
			for(int c = 0;c < cacheTable.size(); c++) {
				CacheColumn cacheColumn = cacheTable.get(c);
				items.add(new KeyCaptionPair(cacheColumn.getKey(), cacheColumn.getCaption()));
			}
		}
		
		return items;
	}
	
	/**
	 * 根据子Panel获取Grid组件
	 */
	private static DesignGrid2 getGrid(BaseDesignPanel2 panel) {	
		ArrayList component = panel.getComponents();
		DesignGrid2 grid=null;
		// Depth-first: the first child with type code 217 is returned as the grid; otherwise panel
		// children are searched recursively and the first non-null result stops the loop, giving
		// null when nothing matches.
		label: for (int i = 0; i < component.size(); i++) {
			BaseDesignComponent2 item = (BaseDesignComponent2)component.get(i);			
			if(item.getComponentType()==217){
				grid=(DesignGrid2)item;
				break label;
			}
			if(item.isPanel()){
				grid=getGrid((BaseDesignPanel2) item);
			}
			if (grid!=null) {
				break label;
			}
			
		
		}
		return grid;
	}
	
	
	/**
	 * 根据绑定表格key获取其对应的子表
	 */
	private static DesignSubDetail2 getSubDetail(BaseDesignPanel2 panel, String bindingGridKey) {
		DesignSubDetail2 subDetail2 = null;
		ArrayList component = panel.getComponents();
		// Depth-first: a child with type code 247 matches when its metadata binding grid key
		// equals bindingGridKey; otherwise its root panel and, for panels, the child itself are
		// searched recursively, and a non-null result ends the loop.
		label: for (int i = 0; i < component.size(); i++) {
			BaseDesignComponent2 item = (BaseDesignComponent2)component.get(i);
			if(item.getComponentType() == 247){
				DesignSubDetail2 tmp = (DesignSubDetail2)item;
				BaseDesignComponent2 root = tmp.getRoot();
				MetaSubDetail metaSubDetail = (MetaSubDetail)tmp.getMetaObject();
				if(metaSubDetail.getBindingGridKey().equals(bindingGridKey)) {
					subDetail2 = (DesignSubDetail2)item;
					break label;
				}
				
				if(root != null && root.isPanel()) {
					subDetail2 = getSubDetail((BaseDesignPanel2)root, bindingGridKey);
				}
				
			}
			
			if(item.isPanel()) {
				subDetail2 = getSubDetail((BaseDesignPanel2)item, bindingGridKey);
			}
			
			if(subDetail2 != null) {
				break label;
			}
		}
		return subDetail2;
	}
	
	/**
	 * Linear membership test of a type code against fieldKeys; for example 205 gives true and 203
	 * gives false.
	 */
	private static boolean support(int component) {
		for (int i = 0; i < fieldKeys.length; i++) {
			if(component == fieldKeys[i]) {
				return true;
			}
		}
		return false;
	}
	
}
