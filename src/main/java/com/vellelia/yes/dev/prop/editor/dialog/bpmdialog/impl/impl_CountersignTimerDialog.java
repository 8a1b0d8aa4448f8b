/*
 * A reusable dialog for editing countersign timers that are handed in and read back as a
 * MetaTimerItemCollection rather than through a node. The constructor sets up the window and
 * buttons, then builds three tabs (auto-pass, auto-deny, auto-abstain), each a grid over its own
 * model with key, period and user-info columns. A caller loads values with showContent, which
 * sorts the timers by subtype into the grids. It reads them back with getContent, which builds a
 * new collection from the non-blank rows or returns null when none remain.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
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

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_CountersignTimerDialog extends Dialog<ButtonType> {

	/**
	 * Root of the dialog content; it holds the tab pane.
	 */
	private VBox content = null;
	private EnGridEx passGrid = null;
	private EnGridModel passModel = null;
	private EnGridEx denyGrid = null;
	private EnGridModel denyModel = null;
	private EnGridEx abstainGrid = null;
	private EnGridModel abstainModel = null;
	private TabPane tabPane = null;

	public impl_CountersignTimerDialog() {
		this.initDialog();
		// initDialog does not touch content, but layoutContent adds the tab pane to it, so content
		// must exist before layoutContent is called.
		content = new VBox();
		content.setSpacing(10.0);
		content.setPrefSize(600, 500);
		this.layoutContent();
		this.getDialogPane().setContent(content);
		this.setResizable(true);
	}

	private void layoutContent() {
		// Grids and tabs are built only on the first call, while the tab pane is added to content
		// each time this method runs.
		if (tabPane == null) {
			addColumn();
			Tab passTab = new Tab(StringTable.getString("BPM", "TimerAutoPass"));
			passTab.setClosable(false);

			passGrid = new EnGridEx(passModel);
			passGrid.setPrefWidth(600);
			passGrid.setPrefHeight(500);
			// Each grid gets its own listener instance, and each listener receives this dialog.
			passGrid.setListener(new CountersignTimerDialogGridListener(this));
			passTab.setContent(passGrid);

			Tab denyTab = new Tab(StringTable.getString("BPM", "TimerAutoDeny"));
			denyTab.setClosable(false);
			denyGrid = new EnGridEx(denyModel);
			denyGrid.setPrefWidth(600);
			denyGrid.setPrefHeight(500);
			denyGrid.setListener(new CountersignTimerDialogGridListenerCopy(this));
			denyTab.setContent(denyGrid);

			Tab abstainTab = new Tab(StringTable.getString("BPM", "TimerAutoAbstain"));
			abstainTab.setClosable(false);
			abstainGrid = new EnGridEx(abstainModel);
			abstainGrid.setPrefWidth(600);
			abstainGrid.setPrefHeight(500);
			abstainGrid.setListener(new CountersignTimerDialogGridListenerSecond(this));
			abstainTab.setContent(abstainGrid);

			tabPane = new TabPane();
			tabPane.getTabs().addAll(passTab, denyTab, abstainTab);
		}
		this.content.getChildren().add(tabPane);
	}

	/**
	 * Creates the three models that the grids built in layoutContent wrap, so it must run before
	 * any EnGridEx is constructed.
	 */
	private void addColumn() {
		passModel = new EnGridModel();
		denyModel = new EnGridModel();
		abstainModel = new EnGridModel();

		addColumn(passModel);
		addColumn(denyModel);
		addColumn(abstainModel);
	}

	/**
	 * Each model gets three columns with the ids key, period and userInfo, appended in that order
	 * by index -1. setRowValue and getContent read cells by these ids.
	 */
	private void addColumn(EnGridModel model) {
		String keyTitle = StringTable.getString("BPM", "TimerKey");
		EnGridColumn keyColumn = new EnGridColumn(model, "key", keyTitle);
		keyColumn.setWidth(80);
		keyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, keyColumn);

		String periodTitle = StringTable.getString("BPM", "TimerPeriod");
		EnGridColumn periodColumn = new EnGridColumn(model, "period", periodTitle);
		periodColumn.setWidth(120);
		// Period cells use a combo box offering five units (workday, day, hour, minute, second),
		// each with a localized label.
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

	private void initDialog() {
		// Utils.getWindow is given null here, so the owner does not depend on anything the caller
		// passes.
		this.initOwner(Utils.getWindow(null));
		this.setTitle(StringTable.getString("General", "Set"));
		this.setHeight(600.0);
		this.setWidth(600.0);

		DialogPane dialogPane = this.getDialogPane();

		// Registered as a filter on the window for key events of every type, so the handler sees
		// them before the focused control does.
		dialogPane.getScene().getWindow()
				.addEventFilter(KeyEvent.ANY, new CountersignTimerKeyHandler(this));
		dialogPane.setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		// CLOSE is used instead of CANCEL, so the dialog's result is whichever of OK or CLOSE was
		// pressed.
		dialogPane.getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);

	}

	protected boolean denyEscapeClose() {

		// Passes an Escape press to the focused control when it implements IDevEscEventHandler,
		// and returns true whether or not a control took it.
		Node node = this.getDialogPane().getScene().getFocusOwner();
		if (node instanceof IDevEscEventHandler) {
			((IDevEscEventHandler) node).fireEscPressed();
		}

		return true;
	}

	public void updateDialogContent(IConfigEnv env, final IPropertyObject mppb, final Property property) {

	}

	/**
	 * Replaces all grid rows with the given timers; a null argument leaves the three grids empty.
	 */
	public void showContent(Object items) {
		// Rows are cleared through the grids and then refilled through their models, so each grid
		// and model must stay paired as built in layoutContent.
		passGrid.clearRow();
		denyGrid.clearRow();
		abstainGrid.clearRow();
		if (items != null) {
			// items must be a MetaTimerItemCollection; any other non-null type fails the cast with
			// a ClassCastException.
			MetaTimerItemCollection timerCollection = (MetaTimerItemCollection) items;
			for (int i = 0; i < timerCollection.size(); i++) {
				// Each timer goes to the grid for its subtype as a new last row, and other
				// subtypes are skipped. Example: [deny X, abstain Y, deny Z] leaves the pass grid
				// empty, gives the deny grid X then Z, and gives the abstain grid Y.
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
	}

	/**
	 * Writes the timer's three fields into row i under the column ids from addColumn.
	 */
	private void setRowValue(EnGridModel model, int i, AbstractWorkitemTimer timer) {
		model.setValue(i, "key", timer.getKey(), false);
		model.setValue(i, "period", timer.getPeroid(), false);
		model.setValue(i, "userInfo", timer.getUserInfo(), false);
	}

	/**
	 * Builds a new collection of new timer objects on every call, so later edits to the grids do
	 * not change a collection already returned.
	 */
	public MetaTimerItemCollection getContent() {
		MetaTimerItemCollection timerCollection = new MetaTimerItemCollection();
		// Timers are added in pass, deny, abstain order, each in grid row order, whatever order
		// showContent received them in.
		for (int i = 0; i < passModel.getRowCount(); i++) {
			Object value = passModel.getCell(i, "key").getValue();
			// A row counts only if its key is non-null and non-empty; a blank key drops the whole
			// row, including its period and user info.
			if (value == null || value.toString().isEmpty()) {
				continue;
			}
			MetaTimerAutoPass timer = new MetaTimerAutoPass();
			timer.setKey(TypeConvertor.toString(value));
			// Period and user info are taken as strings with no blank check, so a timer may carry
			// only a key.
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

		// An empty result comes back as null, not as an empty collection, so callers must handle
		// null. showContent accepts null the same way. Example: grids holding only blank keys give
		// null.
		if (timerCollection.size() == 0) {
			return null;
		}
		return timerCollection;
	}

}
