/*
 * Base class for a text-editing dialog. The constructor sets the owner window and title, puts the
 * given text in a 300 by 300 text area, adds OK and Cancel and shows the dialog at once. Pressing
 * OK goes through save, which hands the edited text to the subclass's eventHandler.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.TextArea;

import org.controlsfx.tools.Utils;

/**
 * 文本编辑框，可以写对话框的话，可以继承这个类
 *
 */
public abstract class BPMTextEditorDialog extends Dialog<ButtonType> {

    /**
     * 文本串
     */
    private String sql = "";
    private TextArea sqlArea = null;

    /**
     * 初始化对话框
     * @param f 父面板
     * @param title 标题
     * @param sql 文本串
     */
    public BPMTextEditorDialog(Object f, String title, String sql) {
        this.initOwner(Utils.getWindow(f));
        this.setTitle(title);
        this.sql = sql;
        this.initDialog();
    }

    private void initDialog() {
        sqlArea = new TextArea(sql);
        sqlArea.setPrefSize(300, 300);        // 高宽
        
        this.getDialogPane().setContent(sqlArea);
        this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
        
        Button btnOk = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
        btnOk.setOnAction(new BPMTextEditorSaveHandler(this));
        
        this.show();
    }

    /**
     * Stores the edited text in sql before passing it to the subclass callback.
     */
    final void save() {
        this.sql = this.sqlArea.getText();
        this.eventHandler(sql);
    }

    /**
     * 触发回调
     *
     * @param sql 文本串
     */
    public abstract void eventHandler(String sql);
}
