/*
 * Builds key lists for dependency and mapping editors from the shared Cache and the designer
 * component tree, returning a new observable list on each call. The two dependency methods take
 * the cached form's components whose type is in fieldKeys and drop the selected object's key. When
 * a grid cell is selected, they also append the other cells of that cell's row. getSourceFileds
 * and getTargetFields resolve the form's data object and list one table's columns. getTargetFields
 * first finds that table through the sub-detail bound to a grid key.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.util;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.CacheDataSource;
import com.vellelia.yes.dev.cache.component.CacheComponent;
import com.vellelia.yes.dev.cache.component.CacheForm;
import com.vellelia.yes.dev.cache.component.CacheFormList;
import com.vellelia.yes.dev.cache.dataobject.CacheColumn;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.dataobject.CacheTable;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.model.DesignFormSelectionModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.fxext.ComboItem;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Builds the field lists for dependency and mapping editors from the form cache and the designer
 * tree.
 */
public class FieldsUtil {

	/**
	 * Lists the keys of supported components on the form, leaving out the selected one; when a
	 * grid cell is selected, the other supported cells of its row are added too. The form must be
	 * in the cache, since cacheForm is used without a check.
	 */
	public static ObservableList<ComboItem> getComboBoxDepFormFields(DesignForm2 designForm) {

		// Each call fills a new list, and every entry uses the component key as both its value and
		// its text.
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		// 1.根据formKey获取formList对象

		MetaForm metaform = designForm.getMetaForm();

		Cache cache = Cache.getInstance();

		CacheFormList formList = cache.getFormList();

		CacheForm cacheForm = formList.getBy(metaform.getKey());

		// 获取当前所选的组件key值

		DesignFormSelectionModel2 selectionModel = designForm.getSelectionModel();

		ObservableList<IPropertyObject> propertyObjects = selectionModel.getPropertyObjets();

		String selectKey = "";

		PropDesignGridCell2 selectCell = null;

		// Only the first selected object counts; with nothing selected the key is empty and no
		// component is left out.
		if (propertyObjects.size() > 0) {

			IPropertyObject propertyObject = propertyObjects.get(0);

			selectKey = propertyObject.getKey();

			if (propertyObject.getMetaObject().getTagName().equals("GridCell")) {

				// The cast relies on every object tagged GridCell being a PropDesignGridCell2; any
				// other class throws ClassCastException here.
				selectCell = (PropDesignGridCell2) propertyObject;

			}
		}

		for (int i = 0; i < cacheForm.getComponentCount(); i++) {

			CacheComponent component = cacheForm.getComponentAt(i);

			if (support(component.getType())) {

				// Matching is by key only, so any component sharing the selected object's key is
				// skipped, whatever its type.
				if (!selectKey.equals(component.getKey())) {

					ComboItem pair = new ComboItem(component.getKey(), component.getKey());

					items.add(pair);
				}
			}
		}

		// 如果选中单元格，则加入同一行的其它单元格到列表中

		if (selectCell != null) {

			// The row comes from the designer model, not from the cache, so it includes the
			// selected cell itself, which the key check below drops.
			DesignGridRow2 row = selectCell.getCell().getGridRow();

			// Cells are added after the form components, so a key found in both lists shows up
			// twice.
			for (int i = 0; i < row.size(); i++) {

				DesignGridCell2 cell = row.get(i);

				if (support(cell.getCellType())) {

					if (!selectKey.equals(cell.getKey())) {

						ComboItem item = new ComboItem(cell.getKey(), cell.getKey());

						items.add(item);
					}
				}
			}
		}

		// Example: supported components A, B and C with B selected give [A, C]; if B is a grid
		// cell whose row holds B and D, the result is [A, C, D].
		return items;
	}

	/**
	 * 获取当前form的依赖组建
	 */
	public static ObservableList<KeyCaptionPair> getKeyCaptionDepFields(DesignForm2 designForm) {

		// Follows the same steps as getComboBoxDepFormFields, except each entry pairs the key with
		// the caption of the component or cell.
		ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
		// 1.根据formKey获取formList对象

		MetaForm metaform = designForm.getMetaForm();

		Cache cache = Cache.getInstance();

		CacheFormList formList = cache.getFormList();

		// The loop below reads cacheForm without a null check, so the form key must be present in
		// the cache.
		CacheForm cacheForm = formList.getBy(metaform.getKey());

		// 获取当前所选的组件key值

		DesignFormSelectionModel2 selectionModel = designForm.getSelectionModel();

		ObservableList<IPropertyObject> propertyObjects = selectionModel.getPropertyObjets();

		String selectKey = "";

		PropDesignGridCell2 selectCell = null;

		if (propertyObjects.size() > 0) {

			IPropertyObject propertyObject = propertyObjects.get(0);

			selectKey = propertyObject.getKey();

			if (propertyObject.getMetaObject().getTagName().equals("GridCell")) {

				selectCell = (PropDesignGridCell2) propertyObject;

			}
		}

		for (int i = 0; i < cacheForm.getComponentCount(); i++) {

			CacheComponent component = cacheForm.getComponentAt(i);

			if (support(component.getType())) {

				if (!selectKey.equals(component.getKey())) {

					KeyCaptionPair pair = new KeyCaptionPair(component.getKey(), component.getCaption());

					items.add(pair);
				}
			}
		}

		// 如果选中单元格，则加入同一行的其它单元格到列表中

		if (selectCell != null) {

			DesignGridRow2 row = selectCell.getCell().getGridRow();

			for (int i = 0; i < row.size(); i++) {

				DesignGridCell2 cell = row.get(i);

				if (support(cell.getCellType())) {

					if (!selectKey.equals(cell.getKey())) {

						KeyCaptionPair pair = new KeyCaptionPair(cell.getKey(), cell.getCaption());

						items.add(pair);
					}
				}
			}
		}

		return items;
	}

	// 支持作为依赖字段的组件类型
	private static final int[] fieldKeys = new int[] { 215, 210, 214, 205, 206, 202, 204, 246, 201 };

	/**
	 * 判断属于目标组件
	 */
	private static boolean support(int controlType) {
		// A linear scan that returns true on the first match; the order of the codes does not
		// change the result.
		for (int i = 0; i < fieldKeys.length; i++) {
			if (controlType == fieldKeys[i]) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 获取数据对象的字段信息
	 */
	public static ObservableList<KeyCaptionPair> getSourceFileds(String formKey, String tableKey) {

		ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

		Cache cache = Cache.getInstance();

		CacheFormList formList = cache.getFormList();

		CacheForm cacheForm = formList.getBy(formKey);

		CacheDataSource cacheDataSource = cacheForm.getDataSource();

		// Each missing link, whether data source, data object or table, returns the empty list
		// rather than null, so callers always get a list.
		if (cacheDataSource == null) {
			return items;
		}

		CacheDataObject cacheDataObject = cacheDataSource.getDataObject();

		String refKey = cacheDataSource.getRefKey();

		// An inline data object wins; the shared one named by refKey is used only when there is
		// none.
		if (cacheDataObject == null && !refKey.isEmpty()) {
			cacheDataObject = cache.getDataObjectList().getBy(refKey);
		}

		if (cacheDataObject == null) {
			return items;
		}

		CacheTable cacheTable = cacheDataObject.getBy(tableKey);

		if (cacheTable == null) {
			return items;
		}

		// Columns are added in the table's own order, one key/caption pair per column.
		for (int i = 0; i < cacheTable.size(); i++) {

			CacheColumn cacheColumn = cacheTable.get(i);

			items.add(new KeyCaptionPair(cacheColumn.getKey(), cacheColumn.getCaption()));
		}

		return items;
	}
	
	/**
	 * 获取绑定到指定表格的子表中表格对应数据表的字段信息
	 */
	public static ObservableList<KeyCaptionPair> getTargetFields(DesignForm2 form, String gridKey){
		ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
		
		// The form root is cast to a panel, so the sub-detail search always starts from a panel's
		// children.
		BaseDesignPanel2 root = (BaseDesignPanel2) form.getRoot();
		
		DesignSubDetail2 subDetail = getSubDetail(root, gridKey);
		
		DesignGrid2 grid = null;
		
		String tableKey = "";
		
		// With no sub-detail bound to gridKey, the result is an empty list.
		if (subDetail == null) {
			return items;
		}
		BaseDesignComponent2 subDetailRoot = subDetail.getRoot();
		if (subDetail != null && subDetailRoot != null) {
			
			// A panel root is searched for its first grid; any other root is cast to a grid
			// directly.
			if (subDetailRoot.isPanel()) {
				grid = getGrid((BaseDesignPanel2) subDetail.getRoot());
			} else {
				grid = (DesignGrid2) subDetailRoot;
			}
		}
		
		if (grid != null) {
			// Only the grid's detail row carries the table key; without a detail row, tableKey
			// stays empty and no columns are listed.
			DesignGridRow2 detailRow = grid.getModel().getDetailRow();
			if (detailRow != null) {
				MetaGridRow metaGridRow = (MetaGridRow) detailRow.getMetaObject();
				tableKey = metaGridRow.getTableKey();
			}
		}
		
		if(!tableKey.isEmpty()) {
			
			Cache cache = Cache.getInstance();
			
			// From here the lookup matches getSourceFileds, with the form's own key and the table
			// key found above.
			CacheForm cacheForm = cache.getFormList().getBy(form.getFormKey());
			
			CacheDataSource cacheDataSource = cacheForm.getDataSource();

			if (cacheDataSource == null) {
				return items;
			}

			CacheDataObject cacheDataObject = cacheDataSource.getDataObject();

			String refKey = cacheDataSource.getRefKey();

			if (cacheDataObject == null && !refKey.isEmpty()) {
				cacheDataObject = cache.getDataObjectList().getBy(refKey);
			}

			if (cacheDataObject == null) {
				return items;
			}

			CacheTable cacheTable = cacheDataObject.getBy(tableKey);

			if (cacheTable == null) {
				return items;
			}

			for (int i = 0; i < cacheTable.size(); i++) {

				CacheColumn cacheColumn = cacheTable.get(i);

				items.add(new KeyCaptionPair(cacheColumn.getKey(), cacheColumn.getCaption()));
			}
					
			
		}
		
		return items;
	}
	

	/**
	 * 在面板中递归查找第一个表格
	 */
	private static DesignGrid2 getGrid(BaseDesignPanel2 panel) {
		ArrayList<BaseDesignComponent2> components = panel.getComponents();
		DesignGrid2 grid = null;
		// Depth-first in component order: the first grid found at any depth ends the search, so a
		// grid nested in an earlier panel comes before a later top-level grid.
		for (int i = 0; i < components.size(); i++) {
			
			BaseDesignComponent2 component = components.get(i);
			
			// Type 217 marks a grid here.
			if (component.getComponentType() == 217) {
				grid = (DesignGrid2) component;
				break;
			}
			
			if (component.isPanel()) {
				grid = getGrid((BaseDesignPanel2) component);
			}
			
			if (grid != null) {
				break;
			}
		}
		return grid;
	}
	
	/**
	 * 获取子表面板
	 */
	private static DesignSubDetail2 getSubDetail(BaseDesignPanel2 root, String gridKey) {
		ArrayList<BaseDesignComponent2> components = root.getComponents();
		DesignSubDetail2 subDetail = null;
		for (int i = 0; i < components.size(); i++) {
			
			BaseDesignComponent2 component = components.get(i);
			
			// A component of type 247 is cast to a sub-detail and compared by its binding grid
			// key; a match ends the loop.
			if (component.getComponentType() == 247) {
				
				DesignSubDetail2 designSubDetail =  (DesignSubDetail2) component;
				
				BaseDesignComponent2 sdRoot = designSubDetail.getRoot();
				
				MetaSubDetail metaSubDetail = (MetaSubDetail) designSubDetail.getMetaObject();
				
				if (metaSubDetail.getBindingGridKey().equals(gridKey)) {
					subDetail = (DesignSubDetail2) component;
					break;
				}
				
				// Without a match, the sub-detail's own root panel is searched for a nested
				// sub-detail bound to gridKey.
				if (sdRoot != null && sdRoot.isPanel()) {
					subDetail = getSubDetail((BaseDesignPanel2) sdRoot, gridKey);
				}
			}
			
			// A component that is a panel is searched next, and subDetail takes the result of that
			// search.
			if (component.isPanel()) {
				subDetail = getSubDetail((BaseDesignPanel2) component, gridKey);
			}
			
			// The first non-null result ends the loop, so the earliest match in component order is
			// returned.
			if (subDetail != null) {
				break;
			}
		}
		return subDetail;
	}

}
