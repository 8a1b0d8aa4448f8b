/*
 * Edits a list of plain timer items in a four-column grid (key, period unit, trigger and repeat
 * flag) inside an OK/Close dialog. showContent copies each MetaTimerItem into a row, and
 * getContent builds a fresh collection from the rows; showContent never changes the collection it
 * is given. TimerItemCollectionListener and TimerItemCollectionEscapeHandler each receive this
 * dialog. Unlike impl_TimerDialog, it keeps no key list, and its columns are the same for every
 * node.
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
import com.vellelia.yes.fxwd.engrid.factory.CheckBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItem;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_TimerItemCollectionDialog extends Dialog<ButtonType> {
	private VBox content = null;
	private EnGridEx grid = null;
	private EnGridModel model = null;

	public impl_TimerItemCollectionDialog() {
		this.initDialog();
		content = new VBox();
		content.setSpacing(10);
		// layoutContent runs next and sets the preferred size to 500x400, replacing this value.
		content.setPrefSize(600, 500);
		this.layoutContent();
		getDialogPane().setContent(content);
		this.setResizable(true);
	}

	private void layoutContent() {
		content.setPrefSize(500, 400);
		addColumn();
		grid = new EnGridEx(model);
		grid.setListener(new TimerItemCollectionListener(this));
		content.getChildren().add(grid);
		// Lets the grid take all the extra height when the dialog is resized.
		VBox.setVgrow(grid, Priority.ALWAYS);
	}

	private void addColumn() {
		// 创建表格模型
		model = new EnGridModel();

		// key
		String title = StringTable.getString("BPM", "TimerKey");
		EnGridColumn col = new EnGridColumn(model, "key", title);
		col.setWidth(80);
		col.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, col);

		// period
		title = StringTable.getString("Form", "ParameterSourceType");
		col = (new EnGridColumn(model, "period", title));
		col.setWidth(120);
		// Period is chosen from five units, and the cell value goes to and from the item through
		// getPeroid in showContent and setPeroid in getContent.
		col.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(FXCollections.observableArrayList(
				new ComboItem("Workday", StringTable.getString("BPM", "TimerPeriodTypeWorkDay")), new ComboItem("Day", StringTable.getString("BPM",
						"TimerPeriodTypeDay")), new ComboItem("Hour", StringTable.getString("BPM", "TimerPeriodTypeHour")), new ComboItem("Minute",
						StringTable.getString("BPM", "TimerPeriodTypeMinute")), new ComboItem("Second", StringTable.getString("BPM",
						"TimerPeriodTypeSecond")))))));
		model.addColumn(-1, col);

		// trigger
		title = StringTable.getString("BPM", "TimerItemTrigger");
		col = (new EnGridColumn(model, "trigger", title));
		col.setWidth(120);
		col.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, col);

		// repeat
		title = StringTable.getString("BPM", "TimerItemRepeat");
		col = (new EnGridColumn(model, "repeat", title));
		col.setWidth(120);
		col.setCellFactoryProvider(new StaticCellFactoryProvider(new CheckBoxCellFactory()));
		model.addColumn(-1, col);

	}

	/**
	 * 初始化对话框
	 */
	private void initDialog() {
		initOwner(Utils.getWindow(null));
		setTitle(StringTable.getString("General", "Set"));
		setHeight(600);
		setWidth(600);
		// The filter on the dialog's window sees every key event and passes it to
		// TimerItemCollectionEscapeHandler together with this dialog.
		getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new TimerItemCollectionEscapeHandler(this));
		getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}

	/**
	 * Forwards the key press to the focused node when that node implements IDevEscEventHandler,
	 * and returns true in every case.
	 */
	protected boolean denyEscapeClose() {
		Scene scene = getDialogPane().getScene();
		Node n = scene.getFocusOwner();
		if (n instanceof IDevEscEventHandler) {
			((IDevEscEventHandler) n).fireEscPressed();
		}
		return true;
	}

	public void showContent(Object userData) {
		// Rows are cleared first, so each call shows only the collection it is given.
		grid.clearRow();
		if (userData != null) {
			MetaTimerItemCollection collection = (MetaTimerItemCollection) userData;
			for (int i = 0; i < collection.size(); i++) {
				// Every entry is cast to MetaTimerItem, so the collection must hold only that
				// type.
				MetaTimerItem item = (MetaTimerItem) collection.get(i);

				int row = model.addRow(-1, null);
				model.setValue(row, "key", item.getKey(), false);
				model.setValue(row, "period", item.getPeroid(), false);
				model.setValue(row, "trigger", item.getTrigger(), false);
				// repeat is stored as a boolean to feed the checkbox column.
				model.setValue(row, "repeat", item.isRepeat(), false);
			}
		}
	}

	/**
	 * 准备内容
	 */
	public MetaTimerItemCollection getContent() {
		// Rows with a null or empty key are dropped, and when no row remains the method returns
		// null rather than an empty collection.
		MetaTimerItemCollection collection = new MetaTimerItemCollection();
		for (int i = 0; i < model.getRowCount(); i++) {
			Object key = model.getCell(i, "key").getValue();
			if (key != null && !key.toString().isEmpty()) {
				MetaTimerItem item = new MetaTimerItem();
				// The key uses toString directly because it was checked to be non-null just above;
				// the other cells go through TypeConvertor.
				item.setKey(key.toString());
				item.setPeroid(TypeConvertor.toString(model.getCell(i, "period").getValue()));
				item.setTrigger(TypeConvertor.toString(model.getCell(i, "trigger").getValue()));
				item.setRepeat(TypeConvertor.toBoolean(model.getCell(i, "repeat").getValue()));
				collection.add(item);
			}
		}
		if (collection.size() == 0) {
			return null;
		}
		return collection;
	}

	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property) {
	}
}
