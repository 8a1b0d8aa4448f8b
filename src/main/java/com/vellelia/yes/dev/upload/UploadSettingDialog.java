/*
 * Shows the upload servers from DevUploadServerManager in an editable list. Each row carries its
 * UploadServerInfo as the row's expand object, and the visible cells are filled from it. OK writes
 * the rows back in row order. New and Test Connect run their actions and keep the dialog open.
 * Insert and edit persist at once and rebuild the list from the manager. Toggling active and
 * deleting change only the model, so they are kept only when the list is saved later.
 */
package com.vellelia.yes.dev.upload;

import com.vellelia.yes.dev.fxext.listview.ButtonListColumn;
import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.fxext.listview.ListRow;
import com.vellelia.yes.dev.fxext.listview.ListViewEx;
import com.vellelia.yes.dev.fxext.listview.TextFieldListColumn;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class UploadSettingDialog extends Dialog<ButtonType> {

	/**
	 * These indices must match the append order in initDialog: the sequence column is 0, then
	 * name, url, result, active, edit and delete.
	 */
	private static final int C_ROWINDEX = 0;
	private static final int C_NAME = 1;
	private static final int C_URL = 2;
	private static final int C_RESULT = 3;
	private static final int C_ACTIVE = 4;
	private static final int C_EDIT = 5;
	private static final int C_DELETE = 6;
	
	/**
	 * These labels also serve as state, because active() reads the active cell's text back and
	 * compares it with NOACTIVE.
	 */
	private static final String NOACTIVE = StringTable.getString("General", "NoActive");
	private static final String ACTIVED = StringTable.getString("General", "Applied");
	
	protected ListModel listModel = null;
	protected ListViewEx listView = null;
	
	public UploadSettingDialog(Object owner) {
		initOwner(Utils.getWindow(owner));
		setTitle(StringTable.getString("General", "UploadServerList"));
		// initDialog must run first because refreshListView fills the listModel and listView that
		// it creates.
		initDialog();
		refreshListView();
	}

	private void initDialog() {
		VBox contentPane = new VBox();
		contentPane.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		contentPane.setSpacing(10);
		// 按钮事件
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

		// 修改原来事件
		Button btnOk = (Button)getDialogPane().lookupButton(ButtonType.OK);
		// Pressing OK sends every row's info object to the manager through save().
		btnOk.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				save();
			}
		});

		// 增加新建按钮及事件
		ButtonType newButton = new ButtonType(StringTable.getString("General", "New"), ButtonData.OTHER);
		getDialogPane().getButtonTypes().addAll(newButton);
		Button btnNew = (Button)getDialogPane().lookupButton(newButton);
		btnNew.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				insert();
			}
		});
		
		ButtonType checkButton = new ButtonType(StringTable.getString("General", "TestConnect"), ButtonData.OTHER);
		getDialogPane().getButtonTypes().addAll(checkButton);
		Button btnCheck = (Button)getDialogPane().lookupButton(checkButton);
		btnCheck.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent actionEvent) {
				testConnections();
			}
		});
		// The result is compared by identity with the two local ButtonType instances, so consuming
		// the request stops only those buttons from closing the dialog.
		setOnCloseRequest(new EventHandler<DialogEvent>() {
			public void handle(DialogEvent dialogEvent) {
				// 点击新建或测试连接按钮后，取消关闭事件。
				if (getResult() == newButton || getResult() == checkButton ) {
					dialogEvent.consume();
				}
			}
		});
		
		listModel = new ListModel();
		// The sequence column is appended first so that it lands at C_ROWINDEX, and updateRow
		// fills it with rIndex+1.
		listModel.appendSequenceColumn();
		
		//服务器名称
		TextFieldListColumn nameColumn = new TextFieldListColumn("name", 215);
		// The text columns are read-only, so a server's name and url change only through the
		// UploadServerDialog opened by the edit column.
		nameColumn.setEditable(false);
		nameColumn.setText(StringTable.getString("General", "UploadServerName"));
		nameColumn.setPrefWidth(70);
		listModel.appendColumn(nameColumn);
		
		//url
		TextFieldListColumn urlColumn = new TextFieldListColumn("url", 215);
		urlColumn.setEditable(false);
		urlColumn.setText(StringTable.getString("General", "URL"));
		urlColumn.setPrefWidth(260);
		listModel.appendColumn(urlColumn);
		
		//测试结果列
		TextFieldListColumn resultColumn = new TextFieldListColumn("result", 215);
		resultColumn.setEditable(false);
		resultColumn.setText(StringTable.getString("General", "TestResult"));
		resultColumn.setPrefWidth(80);
		listModel.appendColumn(resultColumn);
		
		//激活列
		ButtonListColumn activeColumn = new ActiveColumn(this, "select");
		activeColumn.setText(StringTable.getString("General", "ActiveOrNo"));
		activeColumn.setPrefWidth(70);
		activeColumn.setBtnVisible(true);
		listModel.appendColumn(activeColumn);
		
		//编辑列
		ButtonListColumn editColumn = new EditColumn(this, "opt");
		editColumn.setText(StringTable.getString("General", "Edit"));
		editColumn.setPrefWidth(50);
		editColumn.setBtnVisible(true);
		listModel.appendColumn(editColumn);
		
		//删除列
		ButtonListColumn deleteColumn = new DeleteColumn(this, "delete");
		deleteColumn.setText(StringTable.getString("General", "Delete"));
		deleteColumn.setPrefWidth(50);
		deleteColumn.setBtnVisible(true);
		listModel.appendColumn(deleteColumn);

		listView = new ListViewEx(listModel);
		listView.setBottom(null);

		contentPane.getChildren().addAll(listView);
		VBox.setVgrow(contentPane, Priority.ALWAYS);

		getDialogPane().setContent(contentPane);
		setResizable(true);
	}
	
	/**
	 * Builds the list in row order, so the manager sees the on-screen order. An IOException is
	 * only printed, and the caller goes on as if the save succeeded.
	 */
	protected void save() {
		List<UploadServerInfo> serverInfoList = new ArrayList<UploadServerInfo>();
		int rowCount = listModel.getRowCount();
		for(int i = 0;i < rowCount;i++){
			UploadServerInfo info = (UploadServerInfo)listModel.getRow(i).getExpandObject();
			serverInfoList.add(info);
		}
		try {
			DevUploadServerManager.getInstance().save(serverInfoList);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Flips the state by reading the cell text. If the cell shows NOACTIVE, the info becomes
	 * active and the cell shows ACTIVED. Any other text sets the info inactive and the cell back
	 * to NOACTIVE.
	 */
	protected void active() {
		int rIndex = getSelectRowIndex();
		String active = TypeConvertor.toString(listModel.getValue(rIndex, C_ACTIVE));
		UploadServerInfo info = (UploadServerInfo)listModel.getRow(rIndex).getExpandObject();
		info.setActive(NOACTIVE.equals(active));
		listModel.setValue(rIndex,C_ACTIVE, info.isActive()?ACTIVED:NOACTIVE);
	}

	protected void delete() {
		int rIndex = getSelectRowIndex();
		// With no selection the index is -1 and nothing happens. The removal is persisted only
		// when the list is saved later.
		if (rIndex >= 0) {
			listModel.deleteRow(rIndex);
		}
	}

	protected void insert(){
		int rIndex = getSelectRowIndex();
			UploadServerDialog dialog = new UploadServerDialog(null, getOwner());
			dialog.showAndWait();
			// Only a CANCEL result aborts. After that, dialog.save() supplies the new info, which
			// is inserted at the selected index (-1 when nothing is selected).
			if(dialog.getResult() == ButtonType.CANCEL) return;
			UploadServerInfo info = dialog.save();
			int newIdx = listModel.insertRow(rIndex, true);
			updateRow(newIdx, info);
			// The whole list is saved and rebuilt from the manager before newIdx is selected
			// again.
			saveAndUpdateView();
			listView.getSelectionModel().select(newIdx);
	}

	protected void edit() {
		int rIndex = getSelectRowIndex();
		if(rIndex < 0) return;
		UploadServerInfo info = (UploadServerInfo)listModel.getRow(rIndex).getExpandObject();
		// The dialog receives the row's own info object. Whatever the dialog's result, the list is
		// then saved and reloaded, and the same row index is reselected.
		new UploadServerDialog(info, getOwner()).showAndWait();
		saveAndUpdateView();
		listView.getSelectionModel().select(rIndex);
	}
	
	private void saveAndUpdateView(){
		save();
		refreshListView();
	}
	
	/**
	 * Clears all rows and rebuilds them from the manager's list. Indices restart at 0, so the
	 * sequence column counts 1, 2, 3 and so on in list order.
	 */
	private void refreshListView(){
		List<UploadServerInfo> serverInfoList = DevUploadServerManager.getInstance().getServerInfoList();
		listModel.clearRows();
		for (UploadServerInfo u : serverInfoList) {
			int rowIndex = listModel.insertRow(-1, true);
			updateRow(rowIndex, u);
		}
		listView.requestLayout();
	}
	
	/**
	 * Fills every display cell except the result column, then attaches the info as the expand
	 * object that save, active, edit and testConnections read back. For example, rIndex 0 shows
	 * sequence number 1.
	 */
	private void updateRow(int rIndex,UploadServerInfo u){
		listModel.setValue(rIndex,C_ROWINDEX, rIndex+1);
		listModel.setValue(rIndex,C_NAME, u.getName());
		listModel.setValue(rIndex,C_URL, u.getUrl());
		listModel.setValue(rIndex,C_ACTIVE, u.isActive()?ACTIVED:NOACTIVE);
		listModel.setValue(rIndex,C_EDIT, StringTable.getString("General", "Edit"));
		listModel.setValue(rIndex,C_DELETE, StringTable.getString("General", "Delete"));
		listModel.getRow(rIndex).setExpandObject(u);
	}
	
	/**
	 * Returns -1 when nothing is selected, and callers such as delete and edit use that value as
	 * their guard.
	 */
	private int getSelectRowIndex() {
		ListRow selItem = listView.getSelectionModel().getSelectedItem();
		if (selItem == null) {
			return -1;
		}
		return selItem.getRowIndex();
	}
	
	/**
	 * Tests only active rows and writes success or failure into the result column. Inactive rows
	 * keep whatever result they already showed. Any Throwable during a test is printed and
	 * recorded as CONN_FAILED.
	 */
	private void testConnections(){
		int rowCount = listModel.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			UploadServerInfo info = (UploadServerInfo)listModel.getRow(i).getExpandObject();
			if(info.isActive()){
				try {
					boolean connResult = ConnectionUtil.testConnect(info.getUrl(), info.getUser(), TypeConvertor.toString(info.getPassword()));
					String result = connResult?ConnectionUtil.CONN_SUCCESS:ConnectionUtil.CONN_FAILED;
					listModel.setValue(i, C_RESULT, result);
				} catch (Throwable e) {
					listModel.setValue(i, C_RESULT, ConnectionUtil.CONN_FAILED);
					e.printStackTrace();
				}
			}
		}
	}
}
