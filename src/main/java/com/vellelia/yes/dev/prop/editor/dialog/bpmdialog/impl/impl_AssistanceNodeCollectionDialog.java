/*
 * Edits, in a modal dialog, the assistance user tasks of a BPM process node, with one grid row per
 * task. showContent loads a MetaAssistanceCollection into rows and keeps each MetaUserTask object
 * as that row's user data. getContent builds a new collection from those same objects, so changes
 * made through the per-row button dialogs are applied directly to the tasks. Three package-visible
 * methods work on single rows: checkKeyRepeatOrNull validates a key, fireNewRowAction numbers a
 * new task from the process ID seed, and fireButtonClick opens the editor for a button column.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.util.AssistanceGridEx;
import com.vellelia.yes.fxwd.engrid.factory.ButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.LabelCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAssistanceCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaOperationCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;
import com.vellelia.yigo.meta.bpm.process.node.MetaCountersign;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

import java.util.ArrayList;

import javafx.scene.Node;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_AssistanceNodeCollectionDialog extends Dialog<ButtonType> {
	private VBox content = null;
	/**
	 * Built over model in layoutContent and null before that; clear() empties its rows.
	 */
	AssistanceGridEx grid = null;
	EnGridModel model = null;
	private MetaProcess metaProcess = null;
	private IPropertyObject object = null;
	/**
	 * Scratch list of row keys, filled by showContent while loading and rebuilt from the grid on
	 * every checkKeyRepeatOrNull call.
	 */
	ArrayList<String> keys = new ArrayList<String>();
	/**
	 * Each showContent call with non-null content adds one entry: the highest N among keys of the
	 * form taskN, or 0 if there is none.
	 */
	ArrayList<Integer> indexs = new ArrayList<Integer>();
	/**
	 * Task of the row whose button was clicked last; fireButtonClick resets it to null before each
	 * click is handled.
	 */
	private MetaUserTask usertask = null;

	public impl_AssistanceNodeCollectionDialog(IPropertyObject object) {
		super();
		this.object = object;
		// The cast throws ClassCastException for any other kind of property object. The process is
		// kept because fireNewRowAction advances its ID seed.
		DesignBaseNode node = (DesignBaseNode) this.object;
		this.metaProcess = node.getNodeUI().getMetaObject();
		// initDialog runs before the content is built because it needs the dialog pane's scene
		// window to install the Escape key filter.
		initDialog();
		content = new VBox();
		content.setSpacing(10);
		layoutContent();
		this.getDialogPane().setContent(content);
		this.setResizable(true);
	}

	private void layoutContent() {
		// The model has to exist before the grid, because the grid is constructed over it.
		addColumn();
		grid = new AssistanceGridEx(model);
		eventHandler();
		content.getChildren().add(grid);
		grid.setPrefWidth(900);
		grid.setPrefHeight(400);
	}

	private void addColumn() {
		this.model = new EnGridModel();
		addColumn(model);
	}

	/**
	 * Adds nine columns in display order. Type and ID are read-only labels, key and caption are
	 * text fields, and the other five are button cells that fireButtonClick tells apart by column
	 * name.
	 */
	private void addColumn(EnGridModel sender) {
		String title = StringTable.getString("BPM", "ElementType");
		EnGridColumn column = new EnGridColumn(sender, "type", title);
		column.setWidth(80);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new LabelCellFactory()));
		sender.addColumn(-1, column);

		title = StringTable.getString("BPM", "ElementID");
		column = new EnGridColumn(sender, "ID", title);
		column.setWidth(80);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new LabelCellFactory()));
		sender.addColumn(-1, column);

		title = StringTable.getString("BPM", "ElementKey");
		column = new EnGridColumn(sender, "key", title);
		column.setWidth(80);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		sender.addColumn(-1, column);

		title = StringTable.getString("BPM", "ElementCaption");
		column = new EnGridColumn(sender, "caption", title);
		column.setWidth(80);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		sender.addColumn(-1, column);

		title = StringTable.getString("BPM", "PermSetDialog");
		column = new EnGridColumn(sender, "perm", title);
		column.setWidth(70);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new ButtonCellFactory(title)));
		sender.addColumn(-1, column);

		title = StringTable.getString("BPM", "OperationCollection");
		column = new EnGridColumn(sender, "operation", title);
		column.setWidth(95);
		column.setCellFactoryProvider(
				new StaticCellFactoryProvider(
						new ButtonCellFactory(StringTable.getString("BPM", "OperationCollectionSetDialog"))));
		sender.addColumn(-1, column);

		title = StringTable.getString("BPM", "ParticipatorCollection");
		column = new EnGridColumn(sender, "participator", title);
		column.setWidth(110);
		column.setCellFactoryProvider(
				new StaticCellFactoryProvider(
						new ButtonCellFactory(StringTable.getString("BPM", "ParticipatorCollectionSetDialog"))));
		sender.addColumn(-1, column);

		title = StringTable.getString("BPM", "TimerItemSetDialog");
		column = new EnGridColumn(sender, "timerItem", title);
		column.setWidth(110);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new ButtonCellFactory(title)));
		sender.addColumn(-1, column);

		title = StringTable.getString("BPM", "OtherPropertySetDialog");
		column = new EnGridColumn(sender, "otherProperty", title);
		column.setWidth(100);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new ButtonCellFactory(title)));
		sender.addColumn(-1, column);

	}

	private void eventHandler() {
		this.grid.setListener(new AssistanceNodeGridListener(this));
	}

	/**
	 * Returns a prompt message for an empty or repeated key and null when the key is usable. keys
	 * is first rebuilt from the keyIndex column of every row except the edited one. Example: rows
	 * hold task1 and task2, and row 1 is edited to task1; keys becomes [task1], which already
	 * contains task1, so the repeat message is returned.
	 */
	final String checkKeyRepeatOrNull(String key, int row, int keyIndex) {
		keys.clear();
		for (int index = 0; index < model.getRowCount(); index++) {
			String value = TypeConvertor.toString(model.getCell(index, keyIndex).getValue());
			if (index != row) {
				keys.add(value);
			}
		}
		if (key == null || key.toString().isEmpty()) {
			return StringTable.getString("PromptMessage", "KeyIsNull");
		} else {
			if (keys.contains(key)) {
				return StringTable.getString("PromptMessage", "KeyRepeate");
			} else {
				// On success the candidate key is appended, so keys then holds the key of every
				// row.
				keys.add(key);
				return null;
			}
		}
	}

	private void initDialog() {
		// No owner window is given to Utils.getWindow. The key filter on the window sees every key
		// event before the controls do.
		this.initOwner(Utils.getWindow(null));
		this.setTitle(StringTable.getString("General", "Set"));
		DialogPane myDialogPane = this.getDialogPane();
		myDialogPane.getScene().getWindow()
				.addEventFilter(KeyEvent.ANY, new CollectionDialogEscapeHandler(this));
		myDialogPane.setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		myDialogPane.getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}

	/**
	 * Passes Escape on to the focused node when it implements IDevEscEventHandler. It returns true
	 * in all cases.
	 */
	protected boolean denyEscapeClose() {
		Node focus = this.getDialogPane().getScene().getFocusOwner();
		if (focus instanceof IDevEscEventHandler) {
			((IDevEscEventHandler) focus).fireEscPressed();
		}
		return true;
	}

	public void clear() {
		this.grid.clearRow();
		this.keys.clear();
		this.indexs.clear();
	}

	public void showContent(Object content) {
		// Rows and key state from the previous load are dropped first, so calling this again
		// replaces the grid rather than adding to it.
		clear();
		if (content != null) {
			// Each node is cast to MetaUserTask, so an entry of another type throws
			// ClassCastException.
			MetaAssistanceCollection userTasks = (MetaAssistanceCollection) content;
			int index = 0;
			for (int nodeIndex = 0; nodeIndex < userTasks.size(); nodeIndex++) {
				MetaNode userNode = userTasks.get(nodeIndex);
				int row = model.addRow(-1, null);
				MetaUserTask userTask = (MetaUserTask) userNode;
				setRowValue(model, row, userTask);
				this.keys.add(userTask.getKey());
				// Example: keys task3, task12 and approve leave index at 12, because approve lacks
				// the prefix and 3 is smaller than 12.
				if (userTask.getKey().startsWith("task")) {
					String str = userTask.getKey().substring(4);
					// An empty string passes isNumberic, and so does a digit run too long for an
					// int; parseInt rejects both, and such keys are skipped.
					if (isNumberic(str)) {
						try {
							int temp = Integer.parseInt(str);
							if (index < temp) {
								index = temp;
							}
						} catch (NumberFormatException e) {
							// not a usable index, skip this key
						}
					}
				}
			}
			// Added once per load, after all rows are scanned. Null content adds nothing.
			indexs.add(index);
		}
	}

	/**
	 * Returns true for an empty string, because the loop never runs.
	 */
	private boolean isNumberic(String str) {
		for (int index = 0; index < str.length(); index++) {
			if (!Character.isDigit(str.charAt(index))) {
				return false;
			}
		}
		return true;
	}

	private void setRowValue(EnGridModel model, int row, MetaUserTask tempTask) {
		// 设置元素类型
		model.setValue(row, "type", StringTable.getString("BPM", tempTask.getTagName()), false);
		// 设置ID
		model.setValue(row, "ID", tempTask.getID(), false);
		// 设置当前行的Key
		model.setValue(row, "key", tempTask.getKey(), false);
		// 设置标题
		model.setValue(row, "caption", tempTask.getCaption(), false);
		// The row holds the live task object, which getContent and fireButtonClick read back and
		// change in place.
		model.getRow(row).setUserData(tempTask);
	}

	public MetaAssistanceCollection getContent() {
		// Keeps, in row order, the tasks whose key is not empty. This mutates the same objects
		// held by the rows.
		MetaAssistanceCollection usertasks = new MetaAssistanceCollection();
		for (int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++) {
			EnGridRow row = model.getRow(rowIndex);
			MetaUserTask usertask = (MetaUserTask) row.getUserData();
			if (!usertask.getKey().isEmpty()) {
				// Assistance and transition collections are cleared on every kept task before it
				// is returned.
				usertask.setAssistanceCollection(null);
				usertask.setTransitionCollection(null);
				usertasks.add(usertask);
			}
		}
		// An empty result is returned as null, not as an empty collection.
		if (usertasks.size() == 0) {
			return null;
		} else {
			return usertasks;
		}
	}

	final void fireNewRowAction(int row, MetaUserTask usertask) {
		// The seed is stored on the shared process before it is used, so every new row gets a
		// different ID. Example: seed 41 becomes 42, and 42 is written to the task, the ID cell
		// and the process.
		int seed = this.metaProcess.getIdSeed();
		seed++;
		this.metaProcess.setIdSeed(seed);
		usertask.setID(seed);
		model.setValue(row, "ID", seed, false);
		EnGridRow enRow = model.getRow(row);
		enRow.setUserData(usertask);
	}

	final void fireButtonClick(String text, String column, int row) {
		EnGridRow rowUD = model.getRow(row);
		this.usertask = null;
		int index = -1;
		// Turns the column name into a case number; an unknown column gives -1 and nothing
		// happens.
		switch (column) {
		case "timerItem":
			index = 0;
			break;
		case "perm":
			index = 1;
			break;
		case "operation":
			index = 2;
			break;
		case "participator":
			index = 3;
			break;
		case "otherProperty":
			index = 4;
			break;
		default:
			break;
		}
		switch (index) {
		case 0:
			// The row's element type is chosen by comparing text with the localized names Audit,
			// Countersign and UserTask. Any other text opens no dialog.
			if (text.equals(StringTable.getString("BPM", "Audit"))) {
				MetaAudit audit = (MetaAudit) rowUD.getUserData();
				impl_TimerDialog timer = new impl_TimerDialog(audit.getTagName());
				timer.showContent(audit.getTimerItemCollection());
				timer.showAndWait();
				// The timer collection is written back only when the dialog closed with an OK_DONE
				// button.
				if (timer.getResult().getButtonData() == ButtonBar.ButtonData.OK_DONE) {
					audit.setTimerItemCollection(timer.getContent());
				}
			} else if (text.equals(StringTable.getString("BPM", "Countersign"))) {
				MetaCountersign audit = (MetaCountersign) rowUD.getUserData();
				impl_TimerDialog timer = new impl_TimerDialog(audit.getTagName());
				timer.showContent(audit.getTimerItemCollection());
				timer.showAndWait();
				if (timer.getResult().getButtonData() == ButtonBar.ButtonData.OK_DONE) {
					audit.setTimerItemCollection(timer.getContent());
				}
			} else if (text.equals(StringTable.getString("BPM", "UserTask"))) {
				usertask = (MetaUserTask) rowUD.getUserData();
				impl_TimerDialog timer = new impl_TimerDialog(usertask.getTagName());
				timer.showContent(usertask.getTimerItemCollection());
				timer.showAndWait();
				if (timer.getResult().getButtonData() == ButtonBar.ButtonData.OK_DONE) {
					usertask.setTimerItemCollection(timer.getContent());
				}
			}
			break;
		case 1:
			usertask = (MetaUserTask) rowUD.getUserData();
			// The permission dialog is only constructed, with the process and the task; nothing is
			// read back from it here.
			@SuppressWarnings("unused")
			impl_AssistanceNodePermDialog nodePermDialog = new impl_AssistanceNodePermDialog(
					null, StringTable.getString("BPM", "PermSetDialog"), this.metaProcess, usertask);
			break;
		case 2:
			usertask = (MetaUserTask) rowUD.getUserData();
			impl_OperationCollectionDialog operation = new impl_OperationCollectionDialog();
			operation.showContent(usertask.getOperationCollection());
			operation.showAndWait();
			if (operation.getResult().getButtonData() == ButtonBar.ButtonData.OK_DONE) {
				MetaOperationCollection operationCollect = operation.getContent();
				usertask.setOperationCollection(operationCollect);
			}
			break;
		case 3:
			usertask = (MetaUserTask) rowUD.getUserData();
			impl_ParticipatorCollectionDialog participator = new impl_ParticipatorCollectionDialog();
			participator.showContent(usertask.getParticipatorCollection());
			participator.showAndWait();
			if (participator.getResult().getButtonData() == ButtonBar.ButtonData.OK_DONE) {
				usertask.setParticipatorCollection(participator.getContent());
			}
			break;
		case 4:
			usertask = (MetaUserTask) rowUD.getUserData();
			// As with the permission dialog, only construction happens here; the task is passed to
			// it directly.
			impl_AssistanceNodePropertyDialog nodePropertyDialog = new impl_AssistanceNodePropertyDialog(
					null, StringTable.getString("BPM", "OtherPropertySetDialog"), usertask);
			break;

		default:
			break;
		}
	}

	/**
	 * Rebinds the node and its process, which is where later new rows take their IDs from. env and
	 * prop are not read, and the grid is not reloaded.
	 */
	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property prop) {
		this.object = object;
		DesignBaseNode node = (DesignBaseNode) this.object;
		this.metaProcess = node.getNodeUI().getMetaObject();
	}
}
