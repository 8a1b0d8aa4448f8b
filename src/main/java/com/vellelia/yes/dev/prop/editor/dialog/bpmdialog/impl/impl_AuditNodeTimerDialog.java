/*
 * Edits the timers of an audit node in two tabs, auto-pass and auto-deny, each backed by its own
 * grid model with the same key, period and user-info columns. The constructor makes sure the node
 * has a timer collection. The existing items are then split between the two models by their class,
 * and the dialog opens. On OK, AuditNodeTimerDialogSaveHandler gets this dialog, and save() clears
 * the collection and refills it with pass items first, then deny items. The collection is detached
 * when both grids hold no keyed row.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.AbstractWorkitemTimer;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoDeny;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoPass;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;

import javafx.collections.FXCollections;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.controlsfx.tools.Utils;

public class impl_AuditNodeTimerDialog extends Dialog<ButtonType> {

	private MetaAudit metaAudit = null;
	/**
	 * This collection holds both kinds of timer, and it is the same object attached to metaAudit
	 * in the constructor.
	 */
	private MetaTimerItemCollection timerCollection = null;
	
	/**
	 * Each tab has its own grid and model. The two grids get different listener objects.
	 */
	private EnGridEx passGrid = null;
	private EnGridModel passModel = null;
	private EnGridEx denyGrid = null;
	private EnGridModel denyModel = null;
	private TabPane tabPane = null;

	public impl_AuditNodeTimerDialog(Object owner, String title, MetaAudit metaAudit) {
		this.initOwner(Utils.getWindow(owner));
		this.setTitle(title);
		this.metaAudit = metaAudit;
		
		// A missing collection is created and attached here, before any button is pressed, so
		// after Cancel the node keeps the empty collection.
		timerCollection = metaAudit.getTimerItemCollection();
		if (timerCollection == null) {
			timerCollection = new MetaTimerItemCollection();
			metaAudit.setTimerItemCollection(timerCollection);
		}
		
		initDialog();
	}

	protected void initDialog() {
		//添加表格列
		addColumn();
		//添加表格行
		addRow();
		
		Tab passTab = new Tab(StringTable.getString("BPM", "TimerAutoPass"));
		passTab.setClosable(false);
		passGrid = new EnGridEx(passModel);
		passGrid.setPrefWidth(600);
		passGrid.setPrefHeight(500);
		passGrid.setListener(new AuditNodeTimerDialogGridListener(this));
		passTab.setContent(passGrid);
		
		Tab denyTab = new Tab(StringTable.getString("BPM", "TimerAutoDeny"));
		denyTab.setClosable(false);
		denyGrid = new EnGridEx(denyModel);
		denyGrid.setPrefWidth(600);
		denyGrid.setPrefHeight(500);
		denyGrid.setListener(new AuditNodeTimerDialogGridListenerCopy(this));
		denyTab.setContent(denyGrid);
		
		tabPane = new TabPane();
		tabPane.getTabs().addAll(passTab, denyTab);
		
		this.getDialogPane().setContent(tabPane);
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		Button okBtn = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
		okBtn.setOnAction(new AuditNodeTimerDialogSaveHandler(this));
		
		this.show();
	}

	/**
	 * Both models are created here, before addRow() fills them and before initDialog builds grids
	 * on them.
	 */
	protected void addColumn() {
		passModel = new EnGridModel();
		denyModel = new EnGridModel();
		
		addColumn(passModel);
		
		addColumn(denyModel);
		
	}
	
	/**
	 * Gives the model passed in the column names "key", "period" and "userInfo", which
	 * setRowValue() and save() use to find the cells.
	 */
	private void addColumn(EnGridModel model) {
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
		
		//userInfo
		String userInfoHeader = StringTable.getString("BPM", "WormitemUserInfo");
		EnGridColumn userInfoColumn = new EnGridColumn(model, "userInfo", userInfoHeader);
		userInfoColumn.setWidth(80);
		userInfoColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, userInfoColumn);
	}
	
	/**
	 * The row goes to the pass model or the deny model depending on the timer's class. An item of
	 * any other class gets no row, so the clear at the start of save() leaves it out of the
	 * rebuilt collection.
	 */
	protected void addRow() {
		//添加行数据
		for(int i=0; i<timerCollection.size(); i++) {
			AbstractWorkitemTimer timerItem = (AbstractWorkitemTimer) timerCollection.get(i);
			
			if (timerItem instanceof MetaTimerAutoPass) {
				int newRow = passModel.addRow(-1, null);
				setRowValue(passModel, newRow, timerItem);
			}
			else if (timerItem instanceof MetaTimerAutoDeny) {
				int newRow = denyModel.addRow(-1, null);
				setRowValue(denyModel, newRow, timerItem);
			}
		}	
	}
	
	/**
	 * Fills the three named columns of one row. The same code serves both models because both have
	 * the same columns.
	 */
	private void setRowValue(EnGridModel model, int row, AbstractWorkitemTimer timerItem) {
		model.setValue(row, "key", timerItem.getKey(), false);
		model.setValue(row, "period", timerItem.getPeroid(), false);
		model.setValue(row, "userInfo", timerItem.getUserInfo(), false);
	}

	/**
	 * The rebuilt order is all pass timers, then all deny timers, no matter how they were mixed
	 * before. For example, deny A followed by pass B comes back as pass B, deny A.
	 */
	protected void save() {
		//清空之前的
		timerCollection.clear();
		
		//收集表格的数据
		for(int i=0; i<passModel.getRowCount(); i++) {
			Object obj = passModel.getCell(i, "key").getValue();
			// Rows with a null or empty key are skipped, in the same way as in the deny loop
			// below.
			if(obj == null || obj.toString().isEmpty())
				continue;
			
			MetaTimerAutoPass item = new MetaTimerAutoPass();
			item.setKey(TypeConvertor.toString(obj));
			item.setPeroid(TypeConvertor.toString(passModel.getCell(i, "period").getValue()));
			item.setUserInfo(TypeConvertor.toString(passModel.getCell(i, "userInfo").getValue()));
			
			timerCollection.add(item);
		}
		
		// The deny rows are read after the pass rows, so deny items always follow pass items in
		// the saved collection.
		for(int i=0; i<denyModel.getRowCount(); i++) {
			Object obj = denyModel.getCell(i, "key").getValue();
			if(obj == null || obj.toString().isEmpty())
				continue;
			
			MetaTimerAutoDeny item = new MetaTimerAutoDeny();
			item.setKey(TypeConvertor.toString(obj));
			item.setPeroid(TypeConvertor.toString(denyModel.getCell(i, "period").getValue()));
			item.setUserInfo(TypeConvertor.toString(denyModel.getCell(i, "userInfo").getValue()));
			
			timerCollection.add(item);
		}
		
		//处理定时器集合
		if(timerCollection.size() == 0)
			metaAudit.setTimerItemCollection(null);
		else
			metaAudit.setTimerItemCollection(timerCollection);
	}
}
