/*
 * Shows a formula editing dialog for a MetaBaseScript. All constructors converge on one that sets
 * owner, title and form, then builds a resizable 800 by 500 window holding a FormulaInputPane and
 * shows it. The pane is filled from the script's content, script type and run type. On OK,
 * eventHandler() writes the pane's values back into that same script object and passes it to the
 * subclass's eventHandler(MetaBaseScript). The form may be null, as the three-argument constructor
 * passes.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.FormulaInputPane;
import com.vellelia.yigo.common.def.ScriptRunType;
import com.vellelia.yigo.common.def.ScriptType;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

/**
 * 公式编辑窗口
 *
 */
public abstract class ButtonFormulaDialog extends Dialog<ButtonType> {
    
    private MetaBaseScript script = null;
    private FormulaInputPane textPane = null;
    private boolean showType = true;
    private ILiteForm form = null;

    public ButtonFormulaDialog(Object owner, String title, MetaBaseScript script) {
        this(owner, null, title, script, true);
    }
    
    public ButtonFormulaDialog(Object owner, ILiteForm form, String title, MetaBaseScript script) {
        this(owner, form, title, script, true);
    }

    /**
     * 对话框
     * @param owner 父面板
     * @param title 标题
     * @param script 脚本对象
     */
    public ButtonFormulaDialog(Object owner, ILiteForm form, String title, MetaBaseScript script, boolean showType) {
        this.initOwner(Utils.getWindow(owner));
        this.setTitle(title);
        this.showType = showType;
        this.script = script;
        this.form = form;
        this.initDialog();
    }

    private void initDialog() {
        VBox vb = new VBox();        // 垂直布局
        
        this.getDialogPane().setContent(vb);
        // contentLayout creates textPane, so it must run before the script values are copied into
        // the pane below.
        this.contentLayout(vb);
        
        // With no script, the pane starts empty.
        if (this.script != null) {
            textPane.setContentText(this.script.getContent());

            // 脚本语言
            int type = this.script.getType();
            // Script type and run type are stored as int codes and converted to the text the pane
            // works with; eventHandler() parses them back.
            textPane.setType(ScriptType.toString(type));
            // 运行类型
            int runType = this.script.getRunType();
            textPane.setRunType(ScriptRunType.toString(runType));
        }

        this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
        
        Button btnOk = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
        btnOk.setOnAction(new ButtonFormulaHandler(this));
        
        VBox.setVgrow(vb, Priority.ALWAYS);
        
        this.getDialogPane().setContent(vb);
        
        this.setResizable(true);
        setWidth(800);
        setHeight(500);
        this.show();
    }

    public void setShowText(String showText) {
        this.textPane.setFormulaString(showText);
    }

    public String getShowText() {
        return this.textPane.getFormulaString();
    }

    /**
     * 内容布局
     *
     * @param vb 垂直布局面板
     */
    private void contentLayout(VBox vb) {
        textPane = new FormulaInputPane(this.form, false);
        textPane.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
        // Binding the preferred size to the dialog's size makes the pane follow the window as it
        // is resized.
        textPane.prefHeightProperty().bind(this.heightProperty());
        textPane.prefWidthProperty().bind(this.widthProperty());
        
        vb.getChildren().addAll(textPane);
    }

    /**
     * 触发事件
     */
    public void eventHandler() {
        // Without a script, OK does nothing and the abstract callback is never reached.
        if (this.script == null) {
            return;
        }
        this.script.setType(ScriptType.parse(textPane.getType()));
        this.script.setRunType(ScriptRunType.parse(textPane.getRunType()));

        // The script passed to the constructor is updated in place, so the caller's object already
        // carries the edits when the callback runs.
        this.script.setContent(textPane.getContentText());
        
        this.eventHandler(this.script);
    }

    /**
     * event handler
     */
    public abstract void eventHandler(MetaBaseScript script);
}
