/*
 * Edits a countersign node's auto-pass, auto-deny and auto-abstain timers in one dialog with three
 * tabs, each backed by its own grid model with key, period and user-info columns. The constructor
 * fetches or creates the node's timer collection. initDialog then builds the columns, copies each
 * existing timer into the model for its subtype, wires the grids and the OK button, and shows the
 * dialog. save() works the other way: it empties that same shared collection and refills it from
 * the three models in pass, deny, abstain order.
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
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoAbstain;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoDeny;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoPass;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaCountersign;

import javafx.collections.FXCollections;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.controlsfx.tools.Utils;

public class impl_CountersignNodeTimerDialog extends Dialog<ButtonType> {
	/**
	 * Node being edited; save() writes the rebuilt collection back to it.
	 */
	private MetaCountersign countersign = null;
	/**
	 * Same object the node holds, so clearing it or adding to it in save() changes the node
	 * directly.
	 */
	private MetaTimerItemCollection timerCollection = null;
	private EnGridEx passGrid = null;
	private EnGridModel passModel = null;
	private EnGridEx denyGrid = null;
	private EnGridModel denyModel = null;
	private EnGridEx abstainGrid = null;
	private EnGridModel abstainModel = null;
	private TabPane tabPane = null;

	public impl_CountersignNodeTimerDialog(Object owner, String title, MetaCountersign countersign) {
		this.initOwner(Utils.getWindow(owner));
		this.setTitle(title);
		this.countersign = countersign;
		this.timerCollection = countersign.getTimerItemCollection();
		// When the node has no collection, an empty one is created and attached right away, before
		// any save. This gives addRow and save a non-null collection to work on.
		if (timerCollection == null) {
			timerCollection = new MetaTimerItemCollection();
			countersign.setTimerItemCollection(timerCollection);
		}
		initDialog();
	}

	protected void initDialog() {
		// Order matters: addColumn creates the three models that addRow fills and that the grids
		// below wrap, so calling addRow first would hit null models.
		addColumn();
		addRow();
		Tab passTab = new Tab(StringTable.getString("BPM", "TimerAutoPass"));
		passTab.setClosable(false);

		passGrid = new EnGridEx(passModel);
		passGrid = new EnGridEx(passModel);
		passGrid.setPrefWidth(600);
		passGrid.setPrefHeight(500);

		passGrid.setListener(new CountersignNodeTimerDialogGridListener(this));
		passTab.setContent(passGrid);

		Tab denyTab = new Tab(StringTable.getString("BPM", "TimerAutoDeny"));
		denyTab.setClosable(false);
		denyGrid = new EnGridEx(denyModel);
		denyGrid.setPrefWidth(600);
		denyGrid.setPrefHeight(500);
		denyGrid.setListener(new CountersignNodeTimerDialogGridListenerCopy(this));
		denyTab.setContent(denyGrid);

		Tab abstainTab = new Tab(StringTable.getString("BPM", "TimerAutoAbstain"));
		abstainTab.setClosable(false);
		abstainGrid = new EnGridEx(abstainModel);
		abstainGrid.setPrefWidth(600);
		abstainGrid.setPrefHeight(500);
		abstainGrid.setListener(new CountersignNodeTimerDialogGridListenerSecond(this));
		abstainTab.setContent(abstainGrid);

		tabPane = new TabPane();

		tabPane.getTabs().addAll(passTab, denyTab, abstainTab);

		this.getDialogPane().setContent(tabPane);
		// OK and CANCEL are added before lookupButton, which only finds buttons whose type is
		// already on the pane.
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		Button operBtn = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
		// Replaces the OK button's action with a save handler that receives this dialog.
		operBtn.setOnAction(new CountersignNodeTimerDialogSaveHandler(this));

		// show() returns at once without waiting for the user, so the constructor finishes while
		// the dialog is still open.
		show();
	}

	/**
	 * Makes fresh models on every call, replacing any earlier ones.
	 */
	protected void addColumn() {
		passModel = new EnGridModel();
		denyModel = new EnGridModel();
		abstainModel = new EnGridModel();

		addColumn(passModel);
		addColumn(denyModel);
		addColumn(abstainModel);
	}

	private void addColumn(EnGridModel model) {
		String keyTitle = StringTable.getString("BPM", "TimerKey");
		// The column id "key" is the name setRowValue and save use to reach the cell, so renaming
		// it here needs the same change there. Index -1 appends each column after the last one.
		EnGridColumn keyColumn = new EnGridColumn(model, "key", keyTitle);
		keyColumn.setWidth(80);
		keyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, keyColumn);

		String periodTitle = StringTable.getString("BPM", "TimerPeriod");
		EnGridColumn periodColumn = new EnGridColumn(model, "period", periodTitle);
		periodColumn.setWidth(120);
		// Period cells use a combo box offering five units (workday, day, hour, minute, second),
		// each shown with a localized label.
		periodColumn.setCellFactoryProvider(
				new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(
						FXCollections.<ComboItem>observableArrayList(new ComboItem[] { new ComboItem("Workday",
								StringTable.getString("BPM", "TimerPeriodTypeWorkDay")), new ComboItem("Day",
										StringTable.getString("BPM", "TimerPeriodTypeDay")), new ComboItem("Hour",
												StringTable.getString("BPM", "TimerPeriodTypeHour")),
						new ComboItem("Minute", StringTable.getString("BPM", "TimerPeriodTypeMinute")),
						new ComboItem("Second", StringTable.getString("BPM", "TimerPeriodTypeSecond")), })))));
		model.addColumn(-1, periodColumn);

		String userInfoTitle = StringTable.getString("BPM", "WormitemUserInfo");
		EnGridColumn userInfoColumn = new EnGridColumn(model, "userInfo", userInfoTitle);
		userInfoColumn.setWidth(80);
		userInfoColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, userInfoColumn);

	}

	/**
	 * Sorts the timers by subtype: each pass, deny or abstain timer becomes one new row at the end
	 * of the matching model, and any other subtype is left out of the grids. Example: the
	 * collection [pass A, deny B, pass C] gives the pass grid rows A then C and the deny grid row
	 * B.
	 */
	protected void addRow() {
		for (int i = 0; i < timerCollection.size(); i++) {
			AbstractWorkitemTimer timer = (AbstractWorkitemTimer) timerCollection.get(i);
			if (timer instanceof MetaTimerAutoPass) {
				int addRow = passModel.addRow(-1, null);
				setRowValue(passModel, addRow, timer);
			} else if (timer instanceof MetaTimerAutoDeny) {
				int addRow = denyModel.addRow(-1, null);
				setRowValue(denyModel, addRow, timer);
			} else if (timer instanceof MetaTimerAutoAbstain) {
				int addRow = abstainModel.addRow(-1, null);
				setRowValue(abstainModel, addRow, timer);
			}

		}
	}

	/**
	 * Writes the timer's three fields into row i under the same column ids defined in addColumn.
	 */
	private void setRowValue(EnGridModel model, int i, AbstractWorkitemTimer timer) {
		model.setValue(i, "key", timer.getKey(), false);
		model.setValue(i, "period", timer.getPeroid(), false);
		model.setValue(i, "userInfo", timer.getUserInfo(), false);
	}

	protected void save() {
		// Clearing first means rows deleted from a grid drop their timers, and every surviving
		// timer is rebuilt as a new object.
		this.timerCollection.clear();
		for (int i = 0; i < passModel.getRowCount(); i++) {
			Object value = passModel.getCell(i, "key").getValue();
			// Rows whose key is null or empty are skipped, so a blank row produces no timer and
			// its period and user info are dropped too.
			if (value == null || value.toString().isEmpty()) {
				continue;
			}
			MetaTimerAutoPass timer = new MetaTimerAutoPass();
			timer.setKey(TypeConvertor.toString(value));
			// Period and user info are converted to strings through TypeConvertor without a blank
			// check, so a timer can be saved with only a key.
			timer.setPeroid(TypeConvertor.toString(passModel.getCell(i, "period").getValue()));
			timer.setUserInfo(TypeConvertor.toString(passModel.getCell(i, "userInfo").getValue()));
			timerCollection.add(timer);
		}

		for (int i = 0; i < denyModel.getRowCount(); i++) {
			Object value = denyModel.getCell(i, "key").getValue();
			if (value == null || value.toString().isEmpty()) {
				continue;
			}
			MetaTimerAutoDeny timer = new MetaTimerAutoDeny();
			timer.setKey(TypeConvertor.toString(value));
			timer.setPeroid(TypeConvertor.toString(denyModel.getCell(i, "period").getValue()));
			timer.setUserInfo(TypeConvertor.toString(denyModel.getCell(i, "userInfo").getValue()));
			timerCollection.add(timer);
		}

		for (int i = 0; i < abstainModel.getRowCount(); i++) {
			Object value = abstainModel.getCell(i, "key").getValue();
			if (value == null || value.toString().isEmpty()) {
				continue;
			}
			MetaTimerAutoAbstain timer = new MetaTimerAutoAbstain();
			timer.setKey(TypeConvertor.toString(value));
			timer.setPeroid(TypeConvertor.toString(abstainModel.getCell(i, "period").getValue()));
			timer.setUserInfo(TypeConvertor.toString(abstainModel.getCell(i, "userInfo").getValue()));
			timerCollection.add(timer);
		}

		// If every row was skipped, the node's collection is set to null rather than left empty.
		// The field still points at the emptied collection, so a later save refills it and
		// attaches it again.
		if (timerCollection.size() == 0) {
			countersign.setTimerItemCollection(null);
		} else
			countersign.setTimerItemCollection(timerCollection);

	}

}
