/*
 * Edits the permission settings of a user task against the components of the process's form. The
 * form is read by key and walked depth first, giving one list row per component with its key and
 * caption plus check boxes for visible, enable and opt permissions. The task's current permissions
 * then set those boxes, and a text field shows the stored process key. The dialog is shown without
 * blocking. Save turns the boxes back into the three permission lists, or leaves those lists
 * untouched when the form could not be read.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.dev.fxext.listview.CheckBoxListColumn;
import com.vellelia.yes.dev.fxext.listview.DataNodeListColumn;
import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.fxext.listview.ListViewEx;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.meta.ResMetaReader;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePermItem;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPermItem;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePermItem;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_AssistanceNodePermDialog extends Dialog<ButtonType> {

	private MetaUserTask usertask = null;
	/**
	 * The task's permission object: it is created and attached if missing, and save may detach it
	 * again.
	 */
	private MetaPerm perm = null;

	/**
	 * List columns by index: 0 sequence number, 1 key, 2 caption, 3 visible, 4 enable, 5 opt. Both
	 * save and initPerm read cells by these indices.
	 */
	private ListModel model = null;
	
	private TextField processKeyText = null;
	private MetaProcess metaProcess = null;
	
	/**
	 * Set when loading the form throws, and it switches save to updating only the process key.
	 */
	private boolean formReadFailed = false;
	
	public impl_AssistanceNodePermDialog(Object owner, String caption, MetaProcess metaProcess, MetaUserTask usertask) {
		initOwner(Utils.getWindow(owner));
		setTitle(caption);
		
		this.metaProcess = metaProcess;
		this.usertask = usertask;
		this.perm = usertask.getPerm();
		// A missing perm is replaced by a new one attached to the task at once, so later code
		// never sees a null perm.
		if (this.perm == null) {
			this.perm = new MetaPerm();
			this.usertask.setPerm(this.perm);
		}
		
		initDialog();
	}

	private void initDialog() {
		Label processKeyLabel = new Label(StringTable.getString("BPM", "PermProcessKey"));
		processKeyText = new TextField();
		HBox processKeyBox = new HBox();
		processKeyBox.setSpacing(5);
		processKeyBox.setAlignment(Pos.CENTER_LEFT);
		processKeyBox.getChildren().addAll(processKeyLabel, processKeyText);
		
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		((Button) getDialogPane().lookupButton(ButtonType.OK)).setOnAction(new PermSaveHandler(this));
		
		// addColumn creates the model that addRow fills and the list view shows.
		addColumn();
		addRow();
		
		ListViewEx listView = new ListViewEx(model);
		listView.setBottom(null);
		// Runs after addRow, since it marks rows that are already present, and after the text
		// field is created, since it sets that field's text.
		initPerm();
		
		VBox box = new VBox();
		box.setSpacing(10);
		box.getChildren().addAll(processKeyBox, listView);
		getDialogPane().setContent(box);
		// show does not block, so the constructor returns while the dialog is still open.
		show();
	}
	
	/**
	 * With a readable or absent form, the three lists are rebuilt from the check boxes. The perm
	 * is detached from the task when all three lists are empty and the process key is empty.
	 * Example: row A with visible and enable checked and row B with nothing checked give visible
	 * list [B], enable list [A] and no opt list.
	 */
	final void save() {
		// The list has no rows here, so the existing component lists stay. The perm is dropped
		// only if no list and no process key remain.
		if (formReadFailed) {
			perm.setProcessKey(this.processKeyText.getText());
			if (perm.getVisiblePerm() == null && perm.getEnablePerm() == null && perm.getOptPerm() == null
					&& perm.getProcessKey().isEmpty()) {
				usertask.setPerm(null);
			}
			return;
		}
		// The old lists are cleared first, so a list left empty below ends up null rather than
		// keeping its previous items.
		perm.setVisiblePerm(null);
		perm.setEnablePerm(null);
		perm.setOptPerm(null);
		
		perm.setProcessKey(this.processKeyText.getText());
		MetaVisiblePerm visiblePerm = new MetaVisiblePerm();
		MetaEnablePerm enablePerm = new MetaEnablePerm();
		MetaOptPerm optPerm = new MetaOptPerm();
		
		for (int i = 0; i < model.getRows().size(); i++) {
			// A row without a key is skipped below, so it adds nothing to any list.
			String key = model.getValue(i, 1) == null ? "" : model.getValue(i, 1).toString();
			boolean visibleChecked = (Boolean) model.getValue(i, 3);
			boolean enableChecked = (Boolean) model.getValue(i, 4);
			boolean optPermChecked = (Boolean) model.getValue(i, 5);
			
			if (key == null || key.isEmpty()) {
				continue;
			}
			
			// The visible permission stores the keys that are hidden
			if (!visibleChecked) {
				MetaVisiblePermItem item = new MetaVisiblePermItem();
				item.setKey(key);
				visiblePerm.add(item);
			}
			if (enableChecked) {
				MetaEnablePermItem item = new MetaEnablePermItem();
				item.setKey(key);
				enablePerm.add(item);
			}
			if (optPermChecked) {
				MetaOptPermItem item = new MetaOptPermItem();
				item.setKey(key);
				optPerm.add(item);
			}
		}
		if (visiblePerm.size() > 0) {
			perm.setVisiblePerm(visiblePerm);
		}
		if (enablePerm.size() > 0) {
			perm.setEnablePerm(enablePerm);
		}
		if (optPerm.size() > 0) {
			perm.setOptPerm(optPerm);
		}
		if (visiblePerm.size() == 0 && enablePerm.size() == 0 && optPerm.size() == 0) {
			if (this.perm.getProcessKey().isEmpty()) {
				usertask.setPerm(null);
				return;
			}
		}
		usertask.setPerm(perm);
	}
	
	/**
	 * Builds the six columns in the index order that save and initPerm rely on, with the sequence
	 * column first as index 0.
	 */
	private void addColumn() {
		model = new ListModel();
		model.appendSequenceColumn();
		
		DataNodeListColumn key = new DataNodeListColumn("key", 209);
		key.setText(StringTable.getString("General", "Key"));
		key.setPrefWidth(120);
		model.appendColumn(key);
		
		DataNodeListColumn caption = new DataNodeListColumn("caption", 209);
		caption.setText(StringTable.getString("General", "Caption"));
		caption.setPrefWidth(120);
		model.appendColumn(caption);
		
		CheckBoxListColumn visible = new CheckBoxListColumn("visible", 201);
		visible.setText(StringTable.getString("BPM", "VisiblePerm"));
		visible.setPrefWidth(80);
		model.appendColumn(visible);
		
		CheckBoxListColumn enable = new CheckBoxListColumn("enable", 201);
		enable.setText(StringTable.getString("BPM", "EnablePerm"));
		enable.setPrefWidth(80);
		model.appendColumn(enable);
		
		CheckBoxListColumn opt = new CheckBoxListColumn("opt", 201);
		opt.setText(StringTable.getString("BPM", "OptPerm"));
		opt.setPrefWidth(80);
		model.appendColumn(opt);
	}

	/**
	 * With no form key or an unreadable form, the list stays empty, and save then stores only the
	 * process key. For an unreadable form the existing component permissions are kept.
	 */
	private void addRow() {
		MetaForm metaForm = getMetaFormObject();
		if (metaForm == null) {
			return;
		}
		
		MetaBody body = metaForm.getMetaBody();
		// Each block's root is walked in turn, so rows follow block order.
		for (int i = 0; i < body.size(); i++) {
			MetaBlock block = body.get(i);
			traverseChildObject(block.getRoot());
		}
	}

	/**
	 * Adds a row for this component, then recurses into a panel's children, so rows come in
	 * depth-first order: a panel P with children X and Y gives rows 1 P, 2 X, 3 Y.
	 */
	private void traverseChildObject(MetaComponent child) {
		int row = model.insertRow(-1, true);
		// Column 0 shows the 1-based row number.
		model.setValue(row, 0, new StringBuilder().append(row + 1).toString());
		model.setValue(row, 1, child.getKey());
		model.setValue(row, 2, child.getCaption());
		
		if (child.isPanel()) {
			MetaPanel panel = (MetaPanel) child;
			for (int i = 0; i < panel.getComponentCount(); i++) {
				MetaComponent component = panel.getComponent(i);
				traverseChildObject(component);
			}
		}
	}
	
	/**
	 * Any failure while loading the form is printed, recorded and treated as having no form.
	 */
	private MetaForm getMetaFormObject() {
		// The form key comes from the process, not from the task.
		String formKey = this.metaProcess.getFormKey();
		if (formKey == null || formKey.isEmpty()) {
			return null;
		}

		MetaForm form = null;

		try {
			form = ResMetaReader.getForm(formKey);
		} catch (Throwable e) {
			formReadFailed = true;
			e.printStackTrace();
		}

		return form;
	}
	
	/**
	 * Loads the stored settings into the rows. Visible is checked unless the key is in the visible
	 * perm, which matches save listing the unchecked keys. Enable and opt are checked only for
	 * keys in their lists. Boxes are only ever set to true here, never cleared.
	 */
	private void initPerm() {
		String key = null;
		MetaVisiblePerm visiblePerm = this.perm.getVisiblePerm();
		MetaEnablePerm enablePerm = this.perm.getEnablePerm();
		MetaOptPerm optPerm = this.perm.getOptPerm();
		
		this.processKeyText.setText(this.perm.getProcessKey());
		
		for (int i = 0; i < model.getRows().size(); i++) {
			key = model.getValue(i, 1) == null ? "" : model.getValue(i, 1).toString();
			if (key == null || key.isEmpty()) {
				continue;
			}
			
			if (visiblePerm == null || (!visiblePerm.containsKey(key))) {
				model.setValue(i, 3, true);
			}
			if (enablePerm != null && enablePerm.containsKey(key)) {
				model.setValue(i, 4, true);
			}
			if (optPerm != null && optPerm.containsKey(key)) {
				model.setValue(i, 5, true);
			}
		}
	}
}
