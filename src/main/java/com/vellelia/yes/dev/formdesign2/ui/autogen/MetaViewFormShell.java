/*
 * Wraps a view form so that edits made in the bill-form designer can be mirrored into it: keys,
 * captions, table names, and query controls being added or removed. Nothing is cached.
 * getQueryPanel and getListView search every block's root panel each time they are called, for
 * components keyed "query" and "list", and getMainMetaTable re-picks its table on each call.
 * addViewComponentByBillComponent gets generated controls from a delegate made by
 * ComponentDelegateFactory, places them in the query panel, then adds a list view column and a
 * main-table column. removeCompFormView undoes this when the bill control stops being a query.
 */
package com.vellelia.yes.dev.formdesign2.ui.autogen;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MetaViewFormShell {

	private static final String QUERY = "query";
	private static final String LIST = "list";

	private MetaForm _viewMetaForm = null;

	public MetaViewFormShell(MetaForm viewMetaForm) {
		_viewMetaForm = viewMetaForm;
	}

	/**
	 * Returns the first component keyed "query" found in the root panels of the body's blocks, in
	 * body order. Returns null when the body is null or no block holds one.
	 */
	public MetaPanel getQueryPanel() {
		MetaPanel panel = null;
		if (_viewMetaForm.getMetaBody() != null) {
			for (MetaComponent component : _viewMetaForm.getMetaBody()) {
				if (component instanceof MetaBlock) {
					MetaBlock block = (MetaBlock) component;
					if (block.getRoot() != null) {
						panel = (MetaPanel) getComponent(
								(MetaPanel) block.getRoot(), "query");
						if (panel != null)
							break;
					}
				}
			}
		}
		return panel;
	}

	public MetaListView getListView() {
		MetaListView listview = null;
		if (_viewMetaForm.getMetaBody() != null) {
			for (MetaComponent component : _viewMetaForm.getMetaBody()) {
				if (component instanceof MetaBlock) {
					MetaBlock block = (MetaBlock) component;
					if (block.getRoot() != null) {
						listview = (MetaListView) getComponent(
								(MetaPanel) block.getRoot(), "list");
						if (listview != null)
							break;
					}
				}
			}
		}
		return listview;
	}

	/**
	 * Searches depth first: the panel itself is tested first, then its children in array order,
	 * going into each nested panel before moving on, and the first match stops the search. For
	 * example, if a root holds panel A, which contains "list", followed by a control keyed "list",
	 * the one inside A is returned.
	 */
	private MetaComponent getComponent(MetaPanel panel, String key) {
		MetaComponent component = null;

		if (panel.getKey().equals(key)) {
			component = panel;
		} else {
			for (MetaComponent subcomponent : panel.getComponentArray()) {
				if (subcomponent instanceof MetaPanel) {
					component = getComponent((MetaPanel) subcomponent, key);
				} else {
					if (subcomponent.getKey().equals(key)) {
						component = subcomponent;
					}
				}
				if (component != null) {
					break;
				}
			}
		}

		return component;
	}

	/**
	 * 根据DataObject的TableMode属性设置的MainTable，如果未设置MainTable使用Table集合中的第一个表为主表
	 */
	public MetaTable getMainMetaTable() {

		MetaDataObject dataobject = getDataObject();

		// Returns as soon as a table with mode 0 is reached, so when several tables have that mode
		// the earliest one in the collection wins.
		for (Iterator<?> it = dataobject.getTableCollection().iterator(); it.hasNext();) {
			MetaTable table = (MetaTable) it.next();
			if (table.getTableMode() == 0)
				return table;
		}

		// 如果未设置主表，使用table集合第一个表为主表
		return dataobject.getTableCollection().get(0);
	}

	public MetaDataSource getDataSource() {
		return _viewMetaForm.getDataSource();
	}

	public MetaDataObject getDataObject() {
		return getDataSource().getDataObject();
	}

	public void setKey(String key) {
		// Sets the form key and its data object key to the same value.
		_viewMetaForm.setKey(key);
		getDataObject().setKey(key);
	}

	public void setCaption(String caption) {
	    // 表单
		_viewMetaForm.setCaption(caption);

		// 名字缩写
		_viewMetaForm.setAbbrCaption(caption);

		// 实体
		getDataObject().setCaption(caption);

		// 主表
		getMainMetaTable().setCaption(caption);
	}

	// 主表的物理表名含空格时不覆盖
	public void setTableName(String tableName) {
		MetaTable mainTable = this.getMainMetaTable();
		String tabname = mainTable.getDBTableName();
		if(tabname!=null&&tabname.contains(" ")){
			return;
		}
		mainTable.setDBTableName(tableName);
	}

	public void setTableKey(String tableKey) {
		// The main table key and the list view's table key are set together, so the list follows
		// the renamed table; a view with no list only renames the table.
		getMainMetaTable().setKey(tableKey);
		MetaListView listview = getListView();
		if (listview != null) {
			listview.setTableKey(tableKey);
		}
	}

	/**
	 * 该方法用于实现根据表单设计器中创建控件，自动创建查询视图表单视图中相关联的控件组件
	 */
	public void addViewComponentByBillComponent(MetaComponent component, MetaColumn column) {
		if (component.isAsQuery()) {
			MetaTable mainTable = getMainMetaTable();
			// If the bill column is already on the main table, nothing is generated, so repeating
			// the call for the same control adds no duplicates.
			if (mainTable.containsKey(column.getKey()) ) {
				 return;
			}

			// The controls and conditions come from a delegate that the factory creates for this
			// component.
			MetaViewComponent viewComponent = ComponentDelegateFactory.createViewComponentDelegate(component)
					.createViewComponent();

			// 查询面板，如果查询面板为空，不用添加控件
			MetaPanel queryPanel = getQueryPanel();
			if (queryPanel == null) {
				return;
			}

			// If the panel already holds a control with the bill control's key, nothing is added.
			MetaComponent viewComp = queryPanel.getComponent(component.getKey());
			if (viewComp == null) {
				MetaLabel queryLabel1 = viewComponent.getQueryLabel1();
				MetaComponent queryComp1 = viewComponent.getQueryComponent1();
				MetaComponent queryComp2 = viewComponent.getQueryComponent2();
				MetaLabel queryLabel2 = null;
				if (queryComp2 != null) {
					queryLabel2 = viewComponent.getQueryLabel2();
				}

				if (queryPanel instanceof MetaGridLayoutPanel) {
					MetaGridLayoutPanel gridpanel = (MetaGridLayoutPanel) queryPanel;

					MetaRowDefCollection rowdefs = gridpanel.getMetaRowDefCollection();
					MetaColumnDefCollection columnDefs = gridpanel.getMetaColumnDefCollection();
					int colsLen = columnDefs.size();
					// Widens the grid to at least six column defs of 100px: a grid with 4 gets 2
					// more, and one with 6 or more is left as it is.
					if (colsLen < 6) {
						MetaColumnDef colDef = new MetaColumnDef();
						DefSize width = DefSize.parse("100px");
						colDef.setWidth(width);
						while (colsLen < 6) {
							columnDefs.add(colDef);
							colsLen++;
						}
					}

					// rowlen ends as the highest Y of any existing component, or -1 when the panel
					// is empty.
					int rowlen = -1;
					for (MetaComponent metaComponent : queryPanel.getComponentArray()) {
						if (rowlen < metaComponent.getY()) {
							rowlen = metaComponent.getY();
						}
					}

					// If the last used row is also the last row def, a copy of that row def is
					// appended. For example, components on rows 0 to 2 with 3 row defs clone row
					// 2, and the new controls go on row 3; an empty panel skips the clone and uses
					// row 0.
					if (rowlen >= 0 && rowlen == rowdefs.size() - 1) {
						MetaRowDef rowdef = rowdefs.get(rowlen);
						rowdefs.add((MetaRowDef) rowdef.clone());
					}

					rowlen += 1;

					// The controls fill one row from the left: first label at x 0, first editor at
					// 1, and for a pair the second label at 2 and the second editor at 3.
					queryLabel1.setY(rowlen);
					queryLabel1.setX(Integer.valueOf(0));
					queryComp1.setY(rowlen);
					queryComp1.setX(Integer.valueOf(1));

					if (queryComp2 != null) {
						queryLabel2.setY(rowlen);
						queryLabel2.setX(Integer.valueOf(2));
						queryComp2.setY(rowlen);
						queryComp2.setX(Integer.valueOf(3));
					}
				}

				queryPanel.addComponent(queryLabel1);
				queryPanel.addComponent(queryComp1);

				if (queryComp2 != null) {
					queryPanel.addComponent(queryLabel2);
					queryPanel.addComponent(queryComp2);
				}
				MetaListView listView = getListView();
				MetaListViewColumn listViewColumn = viewComponent.getListViewColumn();
				// The main-table column is added only inside this branch, so an existing list
				// column with the same key also stops the table column from being added.
				if (!listView.getColumnCollection().containsKey(listViewColumn.getKey())) {
					listView.getColumnCollection().add(viewComponent.getListViewColumn());
					if (!mainTable.containsKey(column.getKey())) {
						mainTable.add((MetaColumn) column.clone());
					}
				}
			}
		} else {
			removeCompFormView(component);
		}
	}

	public void removeCompFormView(MetaComponent component) {
		// 查询面板，如果查询面板为空，不用删除控件
		MetaPanel queryPanel = getQueryPanel();
		if (queryPanel == null) {
			return;
		}
		MetaComponent viewComp = queryPanel.getComponent(component.getKey());
		// Removal runs only when the control is no longer a query, the panel holds a control with
		// its key, and that control has a condition; that condition's column key drives every
		// removal below.
		if (component.isAsQuery() == false && viewComp != null && viewComp.isCondition()) {
			// 不再作为查询条件时，删除查询的条件控件，以及对应的列表视图中的列和主表上的字段
			MetaListView listView = getListView();
			String columnKey = viewComp.getCondition().getColumnKey();
			
			listView.getColumnCollection().remove(columnKey);
			
			MetaTable mainTable = getMainMetaTable();
			mainTable.remove(columnKey);
			
			//删除查询条件相关的所有控件
			List<MetaComponent> delQueryComps = new ArrayList<MetaComponent>();
			// Collects every condition control bound to that column, matched case-insensitively,
			// together with its buddy label. They are removed after the loop so the component
			// array is not changed while it is being iterated; a date pair has both editors and
			// both labels removed this way.
			for (MetaComponent subComp: queryPanel.getComponentArray()) {
				if (subComp.isCondition() && columnKey.equalsIgnoreCase(subComp.getCondition().getColumnKey())) {
					delQueryComps.add(subComp);
					delQueryComps.add(queryPanel.getComponent(subComp.getBuddyKey()));
				}
			}
			for (MetaComponent delComp: delQueryComps) {
				queryPanel.removeComponent(delComp);
			}
			
			// Also drops every list column whose data column key matches case-insensitively,
			// whatever that list column's own key is.
			List<MetaListViewColumn> delLVColumns = findViewColumnByColumnKey(listView, columnKey);
			for (MetaListViewColumn lvColumn: delLVColumns) {
				listView.getColumnCollection().remove(lvColumn.getKey());
			}
		}
	}
	
	private List<MetaListViewColumn> findViewColumnByColumnKey(MetaListView metaListView, String columnKey) {
		List<MetaListViewColumn> lvcolumns = new ArrayList<MetaListViewColumn>();
		Iterator<MetaListViewColumn> it = metaListView.getColumnCollection().iterator();
		while (it.hasNext()) {
			MetaListViewColumn lvColumn = it.next();
			if (columnKey.equalsIgnoreCase(lvColumn.getDataColumnKey())) {
				lvcolumns.add(lvColumn);
			}
		}
		return lvcolumns;
	}
}
