/*
 * Edits a node's timer list in a five-column grid inside an OK/Close dialog. The choices in the
 * type column depend on the node's tag name, which comes from the constructor and can be replaced
 * by updateDialogContent. showContent turns each timer into a row, mapping the repeat flag to
 * TimerItemTrue or TimerItemFalse, and getContent reverses that mapping to build a new collection.
 * keys and indexs are shared state: showContent refills both, checkKeyRepeatOrNull rebuilds keys
 * from the grid, and clear empties them along with the rows.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.AbstractTimer;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.AbstractWorkitemTimer;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoAbstain;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoDeny;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoPass;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItem;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_TimerDialog extends Dialog<ButtonType> {
	private VBox content = null;
	EnGridEx grid = null;
	EnGridModel model = null;
	String tagName = null;
	/**
	 * Keys of the rows, refilled by showContent and rebuilt by checkKeyRepeatOrNull from every row
	 * except the one being edited.
	 */
	ArrayList<String> keys = new ArrayList<String>();
	/**
	 * Holds at most one entry after each showContent call: the largest number found after a
	 * "timer" prefix in the loaded keys, or 0 if there is none.
	 */
	ArrayList<Integer> indexs = new ArrayList<Integer>();

	public impl_TimerDialog(String tagName) {
		// tagName must be set before layoutContent runs, because building the type column calls
		// getTypeItems(tagName).
		this.tagName = tagName;
		this.initDialog();
		content = new VBox();
		content.setSpacing(10);
		this.layoutContent();
		getDialogPane().setContent(content);
		this.setResizable(true);
	}

	private void layoutContent() {
		addColumn();
		grid = new EnGridEx(model);
		grid.setPrefWidth(600);
		grid.setPrefHeight(400);
		grid.setListener(new TimerGridListener(this));
		content.getChildren().add(grid);
	}

	private void addColumn() {
		// 创建表格模型
		model = new EnGridModel();
		addColumn(model);
	}

	/**
	 * 添加表头
	 */
	private void addColumn(EnGridModel model) {
		String title = StringTable.getString("BPM", "TimerType");
		EnGridColumn col = new EnGridColumn(model, "type", title);
		col.setWidth(120);

		ObservableList<ComboItem> typeItems = getTypeItems(tagName);
		col.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(typeItems))));
		// Column order matters: updateDialogContent replaces the editor of column 0, which is this
		// type column.
		model.addColumn(-1, col);

		// key
		title = StringTable.getString("BPM", "TimerKey");
		col = (new EnGridColumn(model, "key", title));
		col.setWidth(80);
		col.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, col);

		// period
		title = StringTable.getString("BPM", "TimerPeriod");
		col = (new EnGridColumn(model, "period", title));
		col.setWidth(120);
		col.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, col);

		// cycleInterval
		title = StringTable.getString("BPM", "TimerCycleInterval");
		col = (new EnGridColumn(model, "cycleInterval", title));
		col.setWidth(200);
		col.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, col);

		// userInfoOrTrigger
		title = StringTable.getString("BPM", "WormitemUserInfo");
		col = (new EnGridColumn(model, "userInfoOrTrigger", title));
		col.setWidth(200);
		// The last column gets its cells from TimerDialogCellFactoryProvider, which receives this
		// dialog and the model, rather than from a fixed text or combo editor.
		col.setCellFactoryProvider(new TimerDialogCellFactoryProvider(this, model));
		model.addColumn(-1, col);

	}

	/**
	 * Maps the tag name to a list of choices. "Audit" gives deny, pass, and the repeating and
	 * non-repeating timer item. "Countersign" gives deny, pass and abstain. Any other name gives
	 * the two timer items and pass. The first ComboItem arguments are the same strings that
	 * getContent compares the type cell against.
	 */
	public ObservableList<ComboItem> getTypeItems(String tagName) {
		ObservableList<ComboItem> items = null;
		// type stays -1 for any tag other than the two named, which sends the second switch to its
		// default list.
		byte type = -1;
		switch (tagName) {
		case "Audit":
			type = 0;
			break;
		case "Countersign":
			type = 1;
			break;
		default:
			break;
		}
		switch (type) {
		case 0:
			items = FXCollections.observableArrayList(new ComboItem("TimerAutoDeny", StringTable.getString("BPM", "TimerAutoDeny")),
					new ComboItem("TimerAutoPass", StringTable.getString("BPM", "TimerAutoPass")), new ComboItem("TimerItemTrue", StringTable
							.getString("BPM", "TimerItemTrue")), new ComboItem("TimerItemFalse", StringTable.getString("BPM", "TimerItemFalse")));
			break;
		case 1:
			items = FXCollections.observableArrayList(new ComboItem("TimerAutoDeny", StringTable.getString("BPM", "TimerAutoDeny")),
					new ComboItem("TimerAutoPass", StringTable.getString("BPM", "TimerAutoPass")), new ComboItem("TimerAutoAbstain", StringTable
							.getString("BPM", "TimerAutoAbstain")));
			break;
		default:
			items = FXCollections.observableArrayList(new ComboItem("TimerItemTrue", StringTable.getString("BPM", "TimerItemTrue")), new ComboItem(
					"TimerItemFalse", StringTable.getString("BPM", "TimerItemFalse")), new ComboItem("TimerAutoPass", StringTable.getString("BPM",
					"TimerAutoPass")));
			break;
		}
		return items;
	}

	/**
	 * 初始化对话框
	 */
	private void initDialog() {
		initOwner(Utils.getWindow(null));
		setTitle(StringTable.getString("General", "Set"));
		// The filter on the dialog's window sees every key event and passes it to
		// TimerDialogEscapeHandler together with this dialog.
		getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new TimerDialogEscapeHandler(this));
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

	/**
	 * 清除
	 */
	public void clear() {
		// Empties the rows together with keys and indexs, so a reload starts from nothing.
		grid.clearRow();
		keys.clear();
		indexs.clear();
	}

	public void showContent(Object userData) {
		// Called first so that loading a collection replaces the previous rows instead of
		// appending to them.
		clear();
		if (userData != null) {
			// Tracks the highest number after "timer" in any key. For example, keys timer3,
			// timer12 and audit give 12; if no key matches, the value stays 0.
			int maxIndex = 0;
			MetaTimerItemCollection collection = (MetaTimerItemCollection) userData;
			for (int i = 0; i < collection.size(); i++) {
				AbstractTimer item = collection.get(i);

				int row = model.addRow(-1, null);

				// For timers other than TimerItem, the tag name itself becomes the type cell, and
				// getContent reads it back only if it matches one of the type strings it checks.
				String type = item.getTagName();
				String cycleInterval = "";
				String userInfoOrTrigger = "";
				// Only MetaTimerItem has a trigger and a cycle interval; every other timer is cast
				// to AbstractWorkitemTimer and shows its user info in the same last column.
				if (item.getTagName().equals("TimerItem")) {
					MetaTimerItem tmpItem = (MetaTimerItem) item;
					if (tmpItem.isRepeat()) {
						type = "TimerItemTrue";
					}
					else {
						type = "TimerItemFalse";
					}
					userInfoOrTrigger = tmpItem.getTrigger();
					cycleInterval = tmpItem.getCycleInterval();
				}
				else {
					userInfoOrTrigger = ((AbstractWorkitemTimer) item).getUserInfo();
				}

				setRowValue(model, row, item, type, userInfoOrTrigger, cycleInterval);
				keys.add(item.getKey());

				// Keys like "timer" with an empty suffix are skipped, since isNumberic accepts an
				// empty string, and so are digit runs too long for an int.
				if (item.getKey().startsWith("timer")) {
					String tmp = item.getKey().substring(5);
					if (!tmp.isEmpty() && isNumberic(tmp)) {
						try {
							if (maxIndex < Integer.parseInt(tmp)) {
								maxIndex = Integer.parseInt(tmp);
							}
						} catch (NumberFormatException e) {
							// suffix outside int range does not count
						}
					}
				}

			}
			// Added once per load, after all rows, and only when a collection was given.
			indexs.add(maxIndex);
		}
	}

	/**
	 * 判断某个字符串是否为数字
	 */
	private boolean isNumberic(String str) {
		// Character.isDigit accepts digits of any script, not only 0-9.
		for (int i = 0; i < str.length(); i++) {
			boolean flag = Character.isDigit(str.charAt(i));
			if (flag == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 给一行的各个列赋值
	 */
	private void setRowValue(EnGridModel model, int row, AbstractTimer item, String type, String userInfoOrTrigger, String cycleInterval) {
		model.setValue(row, "type", type, false);
		// Writes to column key "key", as created in addColumn.
		model.setValue(row, "key", item.getKey(), false);
		model.setValue(row, "period", item.getPeroid(), false);
		model.setValue(row, "cycleInterval", cycleInterval, false);
		model.setValue(row, "userInfoOrTrigger", userInfoOrTrigger, false);
	}

	/**
	 * Rebuilds keys from the given column of every row except rowIndex, then checks the candidate
	 * key. A null or empty key returns the KeyIsNull message, and a match with another row returns
	 * KeyRepeate; otherwise the key is appended and null means it is valid. Example: with rows a,
	 * b, c, editing row 1 to "a" is refused, while "b" is accepted because row 1's own value is
	 * left out. Matching uses equals, so it is case-sensitive.
	 */
	public String checkKeyRepeatOrNull(String key, int rowIndex, int columnIndex) {
		keys.clear();
		for (int i = 0; i < model.getRowCount(); i++) {
			String tmpKey = TypeConvertor.toString(model.getCell(i, columnIndex).getValue());
			// 保存其他Key
			if (i != rowIndex) {
				keys.add(tmpKey);
			}
		}
		if (key == null || key.toString().isEmpty()) {
			return StringTable.getString("PromptMessage", "KeyIsNull");
		}
		else if (keys.contains(key)) {
			return StringTable.getString("PromptMessage", "KeyRepeate");
		}
		keys.add(key);
		return null;
	}

	/**
	 * 准备内容
	 */
	public MetaTimerItemCollection getContent() {
		// Rows with a null or empty key are left out, and when no row yields a timer the method
		// returns null rather than an empty collection.
		MetaTimerItemCollection collection = new MetaTimerItemCollection();
		for (int i = 0; i < model.getRowCount(); i++) {
			Object key = model.getCell(i, "key").getValue();
			if (key != null && !key.toString().isEmpty()) {
				String type = TypeConvertor.toString(model.getCell(i, "type").getValue());
				AbstractTimer item = null;
				// Type matching ignores case; a type matching none of these leaves item null, and
				// the row is then skipped.
				if (type.equalsIgnoreCase("TimerItemTrue")) {
					// The repeating and non-repeating timer items are filled the same way and
					// differ only in the repeat flag.
					item = new MetaTimerItem();
					((MetaTimerItem) item).setTrigger(TypeConvertor.toString(model.getCell(i, "userInfoOrTrigger").getValue()));
					((MetaTimerItem) item).setCycleInterval(TypeConvertor.toString(model.getCell(i, "cycleInterval").getValue()));
					((MetaTimerItem) item).setRepeat(true);
				}
				if (type.equalsIgnoreCase("TimerItemFalse")) {
					item = new MetaTimerItem();
					((MetaTimerItem) item).setTrigger(TypeConvertor.toString(model.getCell(i, "userInfoOrTrigger").getValue()));
					((MetaTimerItem) item).setCycleInterval(TypeConvertor.toString(model.getCell(i, "cycleInterval").getValue()));
					((MetaTimerItem) item).setRepeat(false);
				}
				if (type.equalsIgnoreCase("TimerAutoAbstain")) {
					item = new MetaTimerAutoAbstain();
					((MetaTimerAutoAbstain) item).setUserInfo(TypeConvertor.toString(model.getCell(i, "userInfoOrTrigger").getValue()));
				}
				if (type.equalsIgnoreCase("TimerAutoDeny")) {
					item = new MetaTimerAutoDeny();
					((MetaTimerAutoDeny) item).setUserInfo(TypeConvertor.toString(model.getCell(i, "userInfoOrTrigger").getValue()));
				}
				if (type.equalsIgnoreCase("TimerAutoPass")) {
					item = new MetaTimerAutoPass();
					((MetaTimerAutoPass) item).setUserInfo(TypeConvertor.toString(model.getCell(i, "userInfoOrTrigger").getValue()));
				}
				if (item == null) {
					continue;
				}
				// Key and period are common to every timer type, so they are set once here after
				// the type-specific fields.
				item.setKey(TypeConvertor.toString(key));
				item.setPeroid(TypeConvertor.toString(model.getCell(i, "period").getValue()));
				collection.add(item);
			}
		}
		if (collection.size() == 0) {
			return null;
		}
		return collection;
	}

	/**
	 * Takes the tag name from the node's meta object and rebuilds only the type column's combo.
	 * The choices then follow the node, while the values already in the rows stay untouched. The
	 * object must be a DesignBaseNode.
	 */
	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property) {
		DesignBaseNode node = (DesignBaseNode) object;
		tagName = node.getMetaObject().getTagName();
		model.getColumn(0).setCellFactoryProvider(
				new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(getTypeItems(tagName)))));
	}

}
