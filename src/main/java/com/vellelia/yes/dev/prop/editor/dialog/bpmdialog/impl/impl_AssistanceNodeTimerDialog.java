/*
 * Shows a grid dialog for editing a user task's timer items, with one row per item and columns for
 * key, period, trigger and repeat. The constructor makes sure the task has a timer collection,
 * then builds the columns, fills one row per existing item, and opens the dialog. On OK,
 * AssistanceNodeTimerDialogSaveHandler gets this dialog, and save() rebuilds that same collection
 * from the rows. It drops rows whose key is blank, and it detaches the collection from the task
 * when no rows remain.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.CheckBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItem;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

import javafx.collections.FXCollections;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import org.controlsfx.tools.Utils;

public class impl_AssistanceNodeTimerDialog extends Dialog<ButtonType> {

	/**
	 * The task whose timer collection is read in the constructor and replaced or cleared in
	 * save().
	 */
	private MetaUserTask usertask = null;
	private MetaTimerItemCollection timerItemCollection = null;
	private EnGridEx grid = null;
	private EnGridModel model = null;
	

	public impl_AssistanceNodeTimerDialog(Object owner, String title, MetaUserTask usertask) {
		this.initOwner(Utils.getWindow(owner));
		this.setTitle(title);
		this.usertask = usertask;
		
		// If the task has no collection, an empty one is created and attached at once. Nothing
		// else in this class detaches it except save(), so after Cancel the task keeps this empty
		// collection.
		timerItemCollection = usertask.getTimerItemCollection();
		if (timerItemCollection == null) {
			timerItemCollection = new MetaTimerItemCollection();
			usertask.setTimerItemCollection(timerItemCollection);
		}
		
		initDialog();
	}

	/**
	 * addColumn() must run before addRow(), because it creates the model that addRow fills, and
	 * the grid is built only after both have run.
	 */
	protected void initDialog() {
		//添加表格列
		addColumn();
		//添加表格行
		addRow();
		
		grid = new EnGridEx(model);
		grid.setPrefWidth(600);
		grid.setPrefHeight(500);
		grid.setListener(new AssistanceNodeTimerDialogGridListener(this));
		
		this.getDialogPane().setContent(grid);
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		Button okBtn = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
		okBtn.setOnAction(new AssistanceNodeTimerDialogSaveHandler(this));
		
		this.show();
	}

	/**
	 * The column names "key", "period", "trigger" and "repeat" are also the lookup keys in
	 * addRow() and save(). Renaming one means changing all three places.
	 */
	protected void addColumn() {
		model = new EnGridModel();
		
		//key
		String keyHeader = StringTable.getString("BPM", "TimerKey");
		EnGridColumn keyColumn = new EnGridColumn(model, "key", keyHeader);
		keyColumn.setWidth(80);
		keyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, keyColumn);
		
		//周期类型
		String periodHeader = StringTable.getString("BPM", "TimerPeriod");
		EnGridColumn periodColumn = new EnGridColumn(model, "period", periodHeader);
		periodColumn.setWidth(120);
		// The stored period values are the five fixed codes from Workday to Second, each paired
		// with a caption from StringTable. getPeroid() values are put into the cells as they are.
		periodColumn.setCellFactoryProvider(new StaticCellFactoryProvider(
				new ComboBoxCellFactory(
						new ComboBoxItemsProvider(
								FXCollections.observableArrayList(
										new ComboItem("Workday", StringTable.getString("BPM", "TimerPeriodTypeWorkDay")),
										new ComboItem("Day", StringTable.getString("BPM", "TimerPeriodTypeDay")),
										new ComboItem("Hour", StringTable.getString("BPM", "TimerPeriodTypeHour")),
										new ComboItem("Minute", StringTable.getString("BPM", "TimerPeriodTypeMinute")),
										new ComboItem("Second", StringTable.getString("BPM", "TimerPeriodTypeSecond"))
							)))));
		model.addColumn(-1, periodColumn);
		
		//trigger
		String triggerHeader = StringTable.getString("BPM", "TimerItemTrigger");
		EnGridColumn triggerColumn = new EnGridColumn(model, "trigger", triggerHeader);
		triggerColumn.setWidth(120);
		triggerColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, triggerColumn);
		
		//repeat
		String repeatHeader = StringTable.getString("BPM", "TimerItemRepeat");
		EnGridColumn repeatColumn = new EnGridColumn(model, "repeat", repeatHeader);
		repeatColumn.setWidth(120);
		// The check-box cell holds the repeat flag, which save() turns back into a boolean with
		// TypeConvertor.toBoolean.
		repeatColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new CheckBoxCellFactory()));
		model.addColumn(-1, repeatColumn);
	}
	
	protected void addRow() {
		//添加行数据
		for(int i=0; i<timerItemCollection.size(); i++) {
			// Each element is cast to MetaTimerItem before its fields are copied into a new row.
			MetaTimerItem timerItem = (MetaTimerItem) timerItemCollection.get(i);
			
			int newRow = model.addRow(-1, null);
			
			model.setValue(newRow, "key", timerItem.getKey(), false);
			model.setValue(newRow, "period", timerItem.getPeroid(), false);
			model.setValue(newRow, "trigger", timerItem.getTrigger(), false);
			model.setValue(newRow, "repeat", timerItem.isRepeat(), false);
		}	
	}
	
	/**
	 * The existing collection is cleared and refilled rather than replaced, so the object attached
	 * in the constructor is reused. Only rows with a non-empty key become items. For example, rows
	 * with keys "t1", "", "t2" give two items, t1 and t2, in row order.
	 */
	protected void save() {
		//清空之前的
		timerItemCollection.clear();
		
		//收集表格的数据
		for(int i=0; i<model.getRowCount(); i++) {
			Object obj = model.getCell(i, "key").getValue();
			if(obj == null || obj.toString().isEmpty())
				continue;
			
			MetaTimerItem item = new MetaTimerItem();
			// Each cell value goes through TypeConvertor, because grid cells hold plain Objects.
			item.setKey(TypeConvertor.toString(obj));
			item.setPeroid(TypeConvertor.toString(model.getCell(i, "period").getValue()));
			item.setTrigger(TypeConvertor.toString(model.getCell(i, "trigger").getValue()));
			item.setRepeat(TypeConvertor.toBoolean(model.getCell(i, "repeat").getValue()));
			
			timerItemCollection.add(item);
		}
		
		//处理定时器集合
		if(timerItemCollection.size() == 0)
			usertask.setTimerItemCollection(null);
		else
			usertask.setTimerItemCollection(timerItemCollection);
	}
}
