/*
 * Keeps the data bindings stored in a form's metadata in step when a bound table or column is
 * deleted or renamed. Each public method passes the form's traverse an anonymous
 * IDesignComponentAction, whose four callbacks handle components, grid cells, list columns and
 * grid rows and edit the meta objects in place. Keys are compared with equalsIgnoreCase, so the
 * stored key must be non-null, and a null key passed in matches nothing. Deleting writes empty
 * strings and does not remove the binding. Grid rows of type 2 carry their own table key, and
 * their cells are matched against it, so those rows are handled apart from other rows.
 */
package com.vellelia.yes.dev.formdesign2.util;

import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;
import com.vellelia.yigo.meta.form.component.control.listview.MetaTiledList;
import com.vellelia.yigo.meta.form.component.control.listview.MetaWaterFall;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

public class DesignFormDataBindingUtil {

	/**
	 * This is the form whose component tree every method walks; only the constructor sets it.
	 */
	private DesignForm2 form = null;

	/**
	 * No null check is made here; a null form fails only when a method calls traverse on it.
	 */
	public DesignFormDataBindingUtil(DesignForm2 form) {
		this.form = form;
	}

	/**
	 * 删除绑定表
	 * 
	 * @param deleteKey
	 */
	public void deleteBindingTable(String deleteKey) {
		// Components of types 216, 258, 257, 259 and 256 hold the table key directly on their meta
		// object, and only that key is cleared. Any other component has both the table and the
		// column of its MetaDataBinding cleared. For example, with deleteKey "Head", a binding of
		// "HEAD"/"Name" becomes ""/"".
		this.form.traverse(new IDesignComponentAction() {
			@Override
			public void doAction(BaseDesignComponent2 component) {
				if (component.getComponentType() == 216) {
					MetaListView metaListView = (MetaListView) component.getMetaObject();
					String tableKey = metaListView.getTableKey();
					if (tableKey.equalsIgnoreCase(deleteKey)) {
						metaListView.setTableKey("");
					}
				} else if (component.getComponentType() == 258) {
					MetaTiledList metaTiledList = (MetaTiledList) component.getMetaObject();
					String tableKey = metaTiledList.getTableKey();
					if (tableKey.equalsIgnoreCase(deleteKey)) {
						metaTiledList.setTableKey("");
					}
				} else if (component.getComponentType() == 257) {
					MetaGallery metaGallery = (MetaGallery) component.getMetaObject();
					String tableKey = metaGallery.getTableKey();
					if (tableKey.equalsIgnoreCase(deleteKey)) {
						metaGallery.setTableKey("");
					}
				} else if (component.getComponentType() == 259) {
					MetaWaterFall metaWaterFall = (MetaWaterFall) component.getMetaObject();
					String tableKey = metaWaterFall.getTableKey();
					if (tableKey.equalsIgnoreCase(deleteKey)) {
						metaWaterFall.setTableKey("");
					}
				} else if (component.getComponentType() == 256) {
					MetaRotator metaRotator = (MetaRotator) component.getMetaObject();
					String tableKey = metaRotator.getTableKey();
					if (tableKey.equalsIgnoreCase(deleteKey)) {
						metaRotator.setTableKey("");
					}
				} else {
					// The cast assumes that every other component's meta object is a
					// MetaComponent; a component with no binding is left unchanged.
					MetaComponent metaComponent = (MetaComponent) component.getMetaObject();
					MetaDataBinding dataBinding = metaComponent.getDataBinding();
					if (dataBinding != null) {
						String tableKey = dataBinding.getTableKey();
						if (tableKey.equalsIgnoreCase(deleteKey)) {
							dataBinding.setTableKey("");
							dataBinding.setColumnKey("");
						}
					}
				}
			}

			@Override
			public void doCellAction(BaseDesignComponent2 component, int rowIndex, int columnIndex, Object cell) {
				// Cell callbacks assume the component is a DesignGrid2, and the row is fetched
				// from the grid model only to read its type.
				DesignGrid2 grid = (DesignGrid2) component;
				DesignGridModel2 model = grid.getModel();
				DesignGridRow2 row = model.getRow(rowIndex);
				// Cells of type 2 rows are skipped here because doRowAction clears their row's
				// table key and their column keys instead.
				if (row.getType() != 2) {
					DesignGridCell2 gridCell = (DesignGridCell2) cell;
					MetaGridCell metaCell = (MetaGridCell) gridCell.getMetaObject();
					MetaDataBinding dataBinding = metaCell.getDataBinding();
					if (dataBinding != null) {
						String tableKey = dataBinding.getTableKey();
						if (tableKey.equalsIgnoreCase(deleteKey)) {
							dataBinding.setTableKey("");
							dataBinding.setColumnKey("");
						}
					}
				}
			}

			@Override
			public void doColumnAction(BaseDesignComponent2 component, int columnIndex, Object column) {

			}

			@Override
			public void doRowAction(BaseDesignComponent2 component, int rowIndex, Object row) {
				DesignGridRow2 gridRow = (DesignGridRow2) row;
				if (gridRow.getType() == 2) {
					MetaGridRow metaRow = (MetaGridRow) gridRow.getMetaObject();
					String tableKey = metaRow.getTableKey();
					// For example, a row keyed "Lines" with deleteKey "lines" gets an empty table
					// key, and every cell in it loses its column key. The cells' own table keys
					// are not touched, since elsewhere in this class cells of such rows are
					// matched on the row's key.
					if (tableKey.equalsIgnoreCase(deleteKey)) {
						metaRow.setTableKey("");
						for (MetaGridCell cell : metaRow) {
							MetaDataBinding dataBinding = cell.getDataBinding();
							if (dataBinding != null) {
								dataBinding.setColumnKey("");
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 删除绑定列
	 */
	public void deleteBindingColumn(String targetTable, String deleteColKey) {
		// Only the column key of a binding that matches both the target table and the column is
		// cleared, and the table key stays. For example, with targetTable "Head" and deleteColKey
		// "Amt", a binding of "head"/"AMT" is cleared but "Head"/"Qty" is not.
		this.form.traverse(new IDesignComponentAction() {
			@Override
			public void doAction(BaseDesignComponent2 component) {
				// Unlike deleteBindingTable, no component type is singled out here, so every
				// component's meta object is treated as a MetaComponent.
				MetaComponent metaComponent = (MetaComponent) component.getMetaObject();
				MetaDataBinding dataBinding = metaComponent.getDataBinding();
				if (dataBinding != null) {
					String tableKey = dataBinding.getTableKey();
					String columnKey = dataBinding.getColumnKey();
					if (tableKey.equalsIgnoreCase(targetTable) && columnKey.equalsIgnoreCase(deleteColKey)) {
						dataBinding.setColumnKey("");

					}
				}
			}

			@Override
			public void doCellAction(BaseDesignComponent2 component, int rowIndex, int columnIndex, Object cell) {
				DesignGrid2 grid = (DesignGrid2) component;
				DesignGridModel2 model = grid.getModel();
				DesignGridRow2 row = model.getRow(rowIndex);
				// As when deleting a table, cells in rows other than type 2 are matched on both
				// keys of their own binding.
				if (row.getType() != 2) {
					DesignGridCell2 gridCell = (DesignGridCell2) cell;
					MetaGridCell metaCell = (MetaGridCell) gridCell.getMetaObject();
					MetaDataBinding dataBinding = metaCell.getDataBinding();
					if (dataBinding != null) {
						String tableKey = dataBinding.getTableKey();
						String columnKey = dataBinding.getColumnKey();
						if (tableKey.equalsIgnoreCase(targetTable) && columnKey.equalsIgnoreCase(deleteColKey)) {
							dataBinding.setColumnKey("");
						}
					}
				} else {
					// Cells in type 2 rows are matched on the row's table key combined with the
					// cell's own column key.
					MetaGridRow metaRow = (MetaGridRow) row.getMetaObject();
					String tableKey = metaRow.getTableKey();
					DesignGridCell2 gridCell = (DesignGridCell2) cell;
					MetaGridCell metaCell = (MetaGridCell) gridCell.getMetaObject();
					MetaDataBinding dataBinding = metaCell.getDataBinding();
					if (dataBinding != null) {
						String columnKey = dataBinding.getColumnKey();
						if (tableKey.equalsIgnoreCase(targetTable) && columnKey.equalsIgnoreCase(deleteColKey)) {
							dataBinding.setColumnKey("");
						}
					}
				}
			}

			@Override
			public void doColumnAction(BaseDesignComponent2 component, int columnIndex, Object column) {
				// List columns store only a data column key, and the table comes from the
				// enclosing BaseDesignList. Columns of other components are ignored.
				if (component instanceof BaseDesignList) {
					BaseDesignList list = (BaseDesignList) component;
					String tableKey = list.getTableKey();
					DesignListViewColumn gridColumn = (DesignListViewColumn) column;
					MetaListViewColumn metaColumn = (MetaListViewColumn) gridColumn.getMetaObject();
					String columnKey = metaColumn.getDataColumnKey();
					if (tableKey.equalsIgnoreCase(targetTable) && columnKey.equalsIgnoreCase(deleteColKey)) {
						metaColumn.setDataColumnKey("");
					}
				}
			}

			@Override
			public void doRowAction(BaseDesignComponent2 component, int rowIndex, Object row) {

			}
		});
	}

	/**
	 * 更新绑定表
	 */
	public void updateBindingTable(String oldTableKey, String newTableKey) {
		// Every case-insensitive match of oldTableKey becomes newTableKey, and column keys are
		// left alone. For example, old "head" and new "Header" turn a binding of "HEAD"/"Name"
		// into "Header"/"Name".
		this.form.traverse(new IDesignComponentAction() {
			@Override
			public void doAction(BaseDesignComponent2 component) {
				if (component.getComponentType() == 216) {
					MetaListView metaListView = (MetaListView) component.getMetaObject();
					String tableKey = metaListView.getTableKey();
					if (tableKey.equalsIgnoreCase(oldTableKey)) {
						metaListView.setTableKey(newTableKey);
					}
				} else if (component.getComponentType() == 258) {
					MetaTiledList metaTiledList = (MetaTiledList) component.getMetaObject();
					String tableKey = metaTiledList.getTableKey();
					if (tableKey.equalsIgnoreCase(oldTableKey)) {
						metaTiledList.setTableKey(newTableKey);
					}
				} else if (component.getComponentType() == 257) {
					MetaGallery metaGallery = (MetaGallery) component.getMetaObject();
					String tableKey = metaGallery.getTableKey();
					if (tableKey.equalsIgnoreCase(oldTableKey)) {
						metaGallery.setTableKey(newTableKey);
					}
				} else if (component.getComponentType() == 259) {
					MetaWaterFall metaWaterFall = (MetaWaterFall) component.getMetaObject();
					String tableKey = metaWaterFall.getTableKey();
					if (tableKey.equalsIgnoreCase(oldTableKey)) {
						metaWaterFall.setTableKey(newTableKey);
					}
				} else if (component.getComponentType() == 256) {
					MetaRotator metaRotator = (MetaRotator) component.getMetaObject();
					String tableKey = metaRotator.getTableKey();
					if (tableKey.equalsIgnoreCase(oldTableKey)) {
						metaRotator.setTableKey(newTableKey);
					}
				} else {
					// Components outside the five list types are checked in two places, the data
					// binding and the condition, and each is updated on its own.
					MetaComponent metaComponent = (MetaComponent) component.getMetaObject();
					MetaDataBinding dataBinding = metaComponent.getDataBinding();
					if (dataBinding != null) {
						String tableKey = dataBinding.getTableKey();
						if (tableKey.equalsIgnoreCase(oldTableKey)) {
							dataBinding.setTableKey(newTableKey);
						}
					}

					MetaCondition metaCondition = metaComponent.getCondition();
					if (metaCondition != null) {
						String tableKey = metaCondition.getTableKey();
						if (tableKey.equalsIgnoreCase(oldTableKey)) {
							metaCondition.setTableKey(newTableKey);
						}
					}
				}

			}

			@Override
			public void doCellAction(BaseDesignComponent2 component, int rowIndex, int columnIndex, Object cell) {
				DesignGrid2 grid = (DesignGrid2) component;
				DesignGridModel2 model = grid.getModel();
				DesignGridRow2 row = model.getRow(rowIndex);
				// Type 2 rows are left to doRowAction, which renames the row key that their cells
				// are matched against.
				if (row.getType() != 2) {
					DesignGridCell2 gridCell = (DesignGridCell2) cell;
					MetaGridCell metaCell = (MetaGridCell) gridCell.getMetaObject();
					MetaDataBinding dataBinding = metaCell.getDataBinding();
					if (dataBinding != null) {
						String tableKey = dataBinding.getTableKey();
						if (tableKey.equalsIgnoreCase(oldTableKey)) {
							dataBinding.setTableKey(newTableKey);
						}
					}
				}
			}

			@Override
			public void doColumnAction(BaseDesignComponent2 component, int columnIndex, Object column) {

			}

			@Override
			public void doRowAction(BaseDesignComponent2 component, int rowIndex, Object row) {
				DesignGridRow2 gridRow = (DesignGridRow2) row;
				if (gridRow.getType() == 2) {
					MetaGridRow metaRow = (MetaGridRow) gridRow.getMetaObject();
					String tableKey = metaRow.getTableKey();
					// Only the row's own table key is renamed; the column keys of its cells are
					// unchanged by a table rename.
					if (tableKey.equalsIgnoreCase(oldTableKey)) {
						metaRow.setTableKey(newTableKey);
					}
				}
			}
		});
	}

	/**
	 * 更新绑定
	 */
	public void updateBinding(String oldTableKey, String oldColumnKey, String newTableKey, String newColumnKey) {
		// A binding moves from one table and column pair to another only when both old keys match.
		// The data binding and the condition are tested separately, so either one may move without
		// the other.
		this.form.traverse(new IDesignComponentAction() {
			@Override
			public void doAction(BaseDesignComponent2 component) {
				MetaComponent metaComponent = (MetaComponent) component.getMetaObject();
				MetaDataBinding dataBinding = metaComponent.getDataBinding();
				if (dataBinding != null) {
					String tableKey = dataBinding.getTableKey();
					String columnKey = dataBinding.getColumnKey();
					if (tableKey.equalsIgnoreCase(oldTableKey) && columnKey.equalsIgnoreCase(oldColumnKey)) {
						dataBinding.setTableKey(newTableKey);
						dataBinding.setColumnKey(newColumnKey);
					}
				}
				// The condition is checked even when the data binding did not match, because the
				// two can refer to different tables or columns.
				MetaCondition condition = metaComponent.getCondition();
				if (condition != null) {
					String tableKey = condition.getTableKey();
					String columnKey = condition.getColumnKey();
					if (tableKey.equalsIgnoreCase(oldTableKey) && columnKey.equalsIgnoreCase(oldColumnKey)) {
						condition.setTableKey(newTableKey);
						condition.setColumnKey(newColumnKey);
					}
				}
			}

			@Override
			public void doCellAction(BaseDesignComponent2 component, int rowIndex, int columnIndex, Object cell) {
				DesignGrid2 grid = (DesignGrid2) component;
				DesignGridModel2 model = grid.getModel();
				DesignGridRow2 row = model.getRow(rowIndex);
				if (row.getType() != 2) {
					DesignGridCell2 gridCell = (DesignGridCell2) cell;
					MetaGridCell metaCell = (MetaGridCell) gridCell.getMetaObject();
					MetaDataBinding dataBinding = metaCell.getDataBinding();
					if (dataBinding != null) {
						String tableKey = dataBinding.getTableKey();
						String columnKey = dataBinding.getColumnKey();
						if (tableKey.equalsIgnoreCase(oldTableKey) && columnKey.equalsIgnoreCase(oldColumnKey)) {
							dataBinding.setTableKey(newTableKey);
							dataBinding.setColumnKey(newColumnKey);
						}
					}
				} else {
					// A matching cell gets the new column key, and the whole row moves to the new
					// table. The row's table key is what every cell in that row is matched
					// against.
					MetaGridRow metaRow = (MetaGridRow) row.getMetaObject();
					String tableKey = metaRow.getTableKey();
					DesignGridCell2 gridCell = (DesignGridCell2) cell;
					MetaGridCell metaCell = (MetaGridCell) gridCell.getMetaObject();
					MetaDataBinding dataBinding = metaCell.getDataBinding();
					if (dataBinding != null) {
						String columnKey = dataBinding.getColumnKey();
						if (tableKey.equalsIgnoreCase(oldTableKey) && columnKey.equalsIgnoreCase(oldColumnKey)) {
							dataBinding.setColumnKey(newColumnKey);
							metaRow.setTableKey(newTableKey);
						}
					}
				}
			}

			@Override
			public void doColumnAction(BaseDesignComponent2 component, int columnIndex, Object column) {
				// A matching column moves the entire list to newTableKey through the
				// BaseDesignList setter, not just that one column.
				if (component instanceof BaseDesignList) {
					BaseDesignList list = (BaseDesignList) component;
					String tableKey = list.getTableKey();
					DesignListViewColumn gridColumn = (DesignListViewColumn) column;
					MetaListViewColumn metaColumn = (MetaListViewColumn) gridColumn.getMetaObject();
					String columnKey = metaColumn.getDataColumnKey();
					if (tableKey.equalsIgnoreCase(oldTableKey) && columnKey.equalsIgnoreCase(oldColumnKey)) {
						list.setTableKey(newTableKey);
						metaColumn.setDataColumnKey(newColumnKey);
					}
				}
			}

			@Override
			public void doRowAction(BaseDesignComponent2 component, int rowIndex, Object row) {
				DesignGridRow2 gridRow = (DesignGridRow2) row;
				// A type 2 row moves to the new table only when one of its cells is bound to the
				// old column; all such cells are renamed together with the row.
				if (gridRow.getType() == 2) {
					MetaGridRow metaRow = (MetaGridRow) gridRow.getMetaObject();
					String tableKey = metaRow.getTableKey();
					if (tableKey.equalsIgnoreCase(oldTableKey)) {
						boolean matched = false;
						for (MetaGridCell cell : metaRow) {
							MetaDataBinding dataBinding = cell.getDataBinding();
							if (dataBinding != null && dataBinding.getColumnKey().equalsIgnoreCase(oldColumnKey)) {
								dataBinding.setColumnKey(newColumnKey);
								matched = true;
							}
						}
						if (matched) {
							metaRow.setTableKey(newTableKey);
						}
					}
				}
			}
		});
	}
}
