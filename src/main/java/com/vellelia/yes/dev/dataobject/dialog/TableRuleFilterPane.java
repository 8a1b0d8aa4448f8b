/*
 * Edits a table's rule and filter source list in a list view with a sequence column followed by
 * rule, filter and parameter-button columns. load clears the rows and adds one per source,
 * attaching the source object itself to its row. save writes the text cells back onto those
 * attached objects and collects the kept ones into a new collection set on the table.
 */
package com.vellelia.yes.dev.dataobject.dialog;

import com.vellelia.yes.dev.fxext.listview.ButtonListColumn;
import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.fxext.listview.ListRow;
import com.vellelia.yes.dev.fxext.listview.ListViewEx;
import com.vellelia.yes.dev.fxext.listview.TextFieldListColumn;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableFilter;
import com.vellelia.yigo.meta.dataobject.MetaTableSource;
import com.vellelia.yigo.meta.dataobject.MetaTableSourceCollection;

import javafx.scene.layout.BorderPane;

public class TableRuleFilterPane extends BorderPane {
	
	/**
	 * View and model are package-visible and created in initDialog, the model first because the
	 * view is built around it.
	 */
	ListViewEx listView = null;
	ListModel listModel = null;

	public TableRuleFilterPane() {
		// 初始化UI
		initDialog();
	}
	
	/**
	 * 初始化UI
	 */
	private void initDialog() {
		// 表格列
		this.addColumn();
		// 表格
		listView = new ListViewEx(listModel);
		this.setCenter(listView);
		// 注册事件
		listView.getNewRowButton().setOnAction(new NewRowHandler(this));
	}
	
	/**
	 * 添加列
	 */
	private void addColumn() {
		listModel = new ListModel();
		listModel.appendSequenceColumn();
		// 规则列
		final TextFieldListColumn ruleColumn = new TextFieldListColumn("rule", 215);
		ruleColumn.setText(StringTable.getString("Form", "Rule"));
        listModel.appendColumn(ruleColumn);
        // 过滤器列
		final TextFieldListColumn filterColumn = new TextFieldListColumn("filter", 215);
		filterColumn.setText(StringTable.getString("Form", "Filter"));
        listModel.appendColumn(filterColumn);
        // 参数列
		final ButtonListColumn parameter = new ParameterButtonColumn(this, "parameter");
		parameter.setText(StringTable.getString("DataObject", "Paras"));
        parameter.setBtnVisible(true);
        parameter.setButtonText(StringTable.getString("General", "Set"));
        listModel.appendColumn(parameter);
	}
	
	/**
	 * 加载
	 * @param sourceCollection
	 */
	public void load(MetaTableSourceCollection sourceCollection) {
		// 清空数据
		listModel.clearRows();
		// 是否为空
		if(sourceCollection == null) {
			return;
		}
		// 数据集不为空，填加到列表中
		int defaultSequence = 0;
		MetaTableSource source = null;
		for(int i = 0; i < sourceCollection.size(); i++) {
			source = sourceCollection.get(i);
			// 插入新行
			defaultSequence = listModel.insertRow(-1, true);
			// The source is attached to the row so that save updates this same object, which keeps
			// any fields this list does not display.
			listModel.getRows().get(defaultSequence).setMetaObject(source);
			listModel.setValue(defaultSequence, 0, defaultSequence + 1 + "");
			// 规则列
			listModel.setValue(defaultSequence, 1, source.getRule());
			// 过滤器列
			String filterStr = source.getFilter() == null ? "" : source.getFilter().getFilter();
			// A source without a filter shows an empty filter cell.
			listModel.setValue(defaultSequence, 2, filterStr);
		}
	}
	
	/**
	 * 保存
	 * @param table
	 */
	public void save(MetaTable table) {
		MetaTableSourceCollection sourceCollection = new MetaTableSourceCollection();
		String rule = null;
		String filterStr = "";
		// Rows with both rule and filter empty are skipped. Any other row updates the object
		// attached to it, and the cast assumes that object is a MetaTableSource.
		MetaTableSource source = null;
		// 保存表格中的数据到集合中
		for(int i=0;i<listModel.getRows().size();i++){
			// 规则列
			rule = listModel.getValue(i, 1) == null ? "" : listModel.getValue(i, 1).toString();
			// 过滤列
			filterStr = listModel.getValue(i, 2) == null ? "" : listModel.getValue(i, 2).toString();
			// 规则和过滤列任意一列不为空
			if(!rule.isEmpty() || !filterStr.isEmpty()) {
				// 从行中读取TableSource对象
				source = (MetaTableSource)listModel.getRows().get(i).getMetaObject();
				// 设置规则
				source.setRule(rule);
				// 设置过滤
				if(filterStr.isEmpty()) {
					// Empty filter text removes the filter; otherwise a new filter object replaces
					// any previous one.
					source.setFilter(null);
				} else {
					MetaTableFilter filter = new MetaTableFilter();
					filter.setFilter(filterStr);
					source.setFilter(filter);
				}
				// 添加到集合
				sourceCollection.add(source);
			}
		}
		// 如果参数个数为0,则参数集合设置为null
		if(sourceCollection.size() == 0) {
			// With no kept rows the table gets a null source collection rather than an empty one.
			table.setSourceCollection(null);
			return;
		}
		// 设置参数集合
		table.setSourceCollection(sourceCollection);
	}
}
