/*
 * Provides a dialog for editing one upload server's name, URL, user and password. The fields are
 * filled from the bound UploadServerInfo when the dialog is built, and save() copies them back
 * into that same object. The OK button is wired to UploadServerSaveHandler. A Test Connect button
 * calls ConnectionUtil.testConnect with the current field text, shows the outcome in a separate
 * prompt and keeps this dialog open.
 */
package com.vellelia.yes.dev.upload;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogEvent;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.stage.Window;

import org.controlsfx.tools.Utils;

/**
 * server配置界面
 */
public class UploadServerDialog extends Dialog<ButtonType> {
	/**
	 * 布局
	 */
	private EnGridPane pane = new EnGridPane();
	/**
	 * server名
	 */
	private TextField name = new TextField();
	/**
	 * url
	 */
	private TextField URL = new TextField();
	/**
	 * user
	 */
	private TextField user = new TextField();
	/**
	 * password
	 */
	private PasswordField password = new PasswordField();
	/**
	 * data bind
	 */
	private UploadServerInfo serverInfo = null;

	public UploadServerDialog(UploadServerInfo info, Window parent) {
		initOwner(parent);
		// Without info, a blank server with an empty name is edited, so save() returns a new
		// object.
		if (info == null) {
			info = new UploadServerInfo("");
		}
		serverInfo = info;
		initUI();
	}

	/**
	 * 初始化控件UI
	 */
	private void initUI() {
		this.setTitle(StringTable.getString("General", "UploadServerSet"));
		this.getDialogPane().setPrefWidth(600);
		// initRowAndColumn already sets the same padding and gaps that the next lines set again.
		initRowAndColumn(pane);
		pane.setVgap(5);
		pane.setHgap(5);
		pane.setPadding(new Insets(10));
		// 第一行
		pane.addNode(new Label(StringTable.getString("General", "Caption")), 0, 0);
		pane.addNode(this.name, 1, 0);
		// 第二行
		pane.addNode(new Label(StringTable.getString("General", "URL")), 0, 1);
		pane.addNode(this.URL, 1, 1);
		// 第三行
		pane.addNode(new Label(StringTable.getString("General", "UserName")), 0, 2);
		pane.addNode(this.user, 1, 2);
		// 第四行
		pane.addNode(new Label(StringTable.getString("General", "Password")), 0, 3);
		pane.addNode(this.password, 1, 3);

		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		Button okBtn = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
		okBtn.setOnAction(new UploadServerSaveHandler(this));

		// 添加测试连接按钮
		ButtonType connBtnType = new ButtonType(StringTable.getString("General", "TestConnect"),
				ButtonBar.ButtonData.OTHER);
		this.getDialogPane().getButtonTypes().addAll(connBtnType);
		Button connBtn = (Button) this.getDialogPane().lookupButton(connBtnType);
		// testConnect runs inside the handler, so the handler returns only after the probe and the
		// request finish. Any exception is printed and shown as a failed connection.
		connBtn.setOnAction((ActionEvent ae) -> {
			try {
				if (ConnectionUtil.testConnect(this.URL.getText(), this.user.getText(),
						TypeConvertor.toString(this.password.getText()))) {
					this.showPromptDialog(ConnectionUtil.CONN_SUCCESS);
				} else {
					this.showPromptDialog(ConnectionUtil.CONN_FAILED);
				}
			} catch (Throwable e) {
				e.printStackTrace();
				this.showPromptDialog(ConnectionUtil.CONN_FAILED);
			}
		});

		// 点击测试连接按钮时不关闭对话框
		this.setOnCloseRequest((DialogEvent event) -> {
			ButtonType result = this.getResult();
			if (result == connBtnType) {
				event.consume();
			}
		});

		this.getDialogPane().setContent(pane);
		this.setResizable(true);
		this.load(serverInfo);
	}

	/**
	 * 初始化布局
	 * 
	 * @param gp
	 */
	private void initRowAndColumn(EnGridPane gp) {
		gp.setPadding(new Insets(10, 10, 10, 10));
		gp.setHgap(5);
		gp.setVgap(5);
		// Two columns and five rows are added, and rows 0 to 3 hold the label and field pairs.
		gp.addColumn(new DefSize(2, 0));
		gp.addColumn(new DefSize(1, 100));
		gp.addRow(new DefSize(0, 30));
		gp.addRow(new DefSize(0, 30));
		gp.addRow(new DefSize(0, 30));
		gp.addRow(new DefSize(0, 30));
		gp.addRow(new DefSize(0, 30));
	}

	/**
	 * 提示框
	 * 
	 * @param text
	 */
	void showPromptDialog(String text) {
		Dialog<ButtonType> promptDialog = new Dialog<>();
		promptDialog.setTitle(StringTable.getString("General", "Prompt"));
		promptDialog.initOwner(Utils.getWindow(null));
		promptDialog.getDialogPane().setContentText(text);
		promptDialog.getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
		// show() returns at once, and the prompt has its own Close button. Its owner comes from
		// Utils.getWindow(null), not from this dialog.
		promptDialog.show();
	}

	/**
	 * 载入数据
	 * 
	 * @param serverInfo
	 */
	public void load(UploadServerInfo serverInfo) {
		// The constructor also calls this; calling it again replaces the field text without
		// changing the bound object.
		name.setText(serverInfo.getName());
		URL.setText(serverInfo.getUrl());
		user.setText(serverInfo.getUser());
		password.setText(serverInfo.getPassword());
	}

	/**
	 * 保存数据
	 * 
	 * @return
	 */
	public UploadServerInfo save() {
		// Name, URL and user are trimmed, and a blank value becomes "". The password is stored
		// exactly as typed, spaces included.
		this.serverInfo.setName(StringUtil.isBlankOrNull(name.getText()) ? "" : name.getText().trim());
		this.serverInfo.setUrl(StringUtil.isBlankOrNull(URL.getText()) ? "" : URL.getText().trim());
		this.serverInfo.setUser(StringUtil.isBlankOrNull(user.getText()) ? "" : user.getText().trim());
		this.serverInfo.setPassword(password.getText());
		return this.serverInfo;
	}
}
