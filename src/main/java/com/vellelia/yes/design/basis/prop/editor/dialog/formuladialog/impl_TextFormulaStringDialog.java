/*
 * Hosts a DevExpEditor in a resizable dialog with OK and Close buttons, so that a formula string
 * and, optionally, a dependency string can be edited. The constructor stores its arguments and
 * calls initDialog to set the owner, title, buttons and an Escape filter. It then builds the
 * editor, backed by key and caption lists from ExpEditorUtil when a non-empty form key is given.
 * Callers load text with showContent and read it back with getContent, which also writes the
 * dependency into the property. updateDialogContent reuses the dialog for another property by
 * swapping in a fresh editor.
 */
package com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog;

import com.vellelia.yes.design.basis.editor.DevExpEditor;
import com.vellelia.yes.design.basis.editor.IDevEscEventHandler;
import com.vellelia.yes.design.basis.i18n.StringTable;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.controlsfx.tools.Utils;

public class impl_TextFormulaStringDialog extends Dialog<ButtonType> {
    
    /**
     * The editor node in use; updateDialogContent replaces it, so any reference taken before that
     * call points at a node no longer shown.
     */
    private DevExpEditor textPane = null;
    
    private VBox content = null;
    
    private Property property = null;
    
    /**
     * When true, the editor is built with a dependency area, and showContent and getContent also
     * read and write the property's dependency value.
     */
    private boolean showDependence = false;
    
    private IPropertyObject object = null;
    
    private String formKey = null;
    
    private boolean isTableInfo = false;
    
    public impl_TextFormulaStringDialog(IConfigEnv env, IPropertyObject object, Property property, boolean showDependence, String formKey, boolean isTableInfo) {
        super();
        this.object = object;
        this.property = property;
        this.showDependence = showDependence;
        this.formKey = formKey;
        this.isTableInfo = isTableInfo;
        initDialog();
        this.content = new VBox();
        this.content.setPrefSize(800.0d, 400.0d);
        this.content.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
        this.content.setSpacing(10.0);
        // Stays null for a null or empty form key, and the editor is then built without any key
        // and caption lookup.
        IKeyAndCaptionInfo info = null;
        if (this.formKey != null && this.formKey.length() != 0) {
            info = ExpEditorUtil.getKeyAndCaptionInfos(this.formKey, this.isTableInfo);
        }
        if (this.textPane == null) {
            this.textPane = new DevExpEditor(info, this.showDependence);
            // Binding the editor's preferred size to the dialog's own width and height makes it
            // follow resizing; with ALWAYS vertical grow it takes up the extra space.
            this.textPane.prefHeightProperty().bind(heightProperty());
            this.textPane.prefWidthProperty().bind(widthProperty());
        }
        VBox.setVgrow(this.textPane, Priority.ALWAYS);
        this.content.getChildren().add(this.textPane);
        VBox.setVgrow(this.content, Priority.ALWAYS);
        getDialogPane().setContent(this.content);
        setResizable(true);
    }
    
    private void initDialog() {
        Window window = Utils.getWindow(null);
        initOwner(window);
        setTitle(StringTable.getString("Common","Set"));
        Window sceneWin = getDialogPane().getScene().getWindow();
        // The filter on the dialog's window runs before the dialog's own key handling, so
        // consuming the event here keeps Escape from closing the dialog.
        sceneWin.addEventFilter(KeyEvent.ANY, new EventHandler<KeyEvent>() {
            
            @Override
            public void handle(KeyEvent event) {
                if (event.getCode() == KeyCode.ESCAPE && denyEscapeClose()) {
                    event.consume();
                }
            }
        });
        getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
        getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
    }
    
    /**
     * Forwards Escape to the focused node when that node implements IDevEscEventHandler, and
     * returns true in every case, so the filter consumes every Escape event and Escape never
     * closes the dialog.
     */
    protected boolean denyEscapeClose() {
        Scene scene = getDialogPane().getScene();
        Node node = scene.getFocusOwner();
        if ((node instanceof IDevEscEventHandler)) {
            IDevEscEventHandler h = (IDevEscEventHandler) node;
            h.fireEscPressed();
        }
        return true;
    }
    
    public void showContent(Object value) {
        // A null value shows as an empty editor rather than the text null.
        this.textPane.setText(value == null ? "" : value.toString());
        if (this.showDependence) {
            this.textPane.setDependence(this.property.getDependencyValue() == null ? "" : this.property.getDependencyValue().toString());
        }
    }
    
    public Object getContent() {
        String formula = this.textPane.getText();
        if (this.showDependence) {
            // Reading the content has a side effect: the property's dependency value is
            // overwritten with the editor's current dependency text.
            this.property.setDependencyValue(this.textPane.getDependence());
        }
        return formula;
    }
    
    public String getDependency() {
        return this.textPane.getDependence();
    }
    
    public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property, boolean showDependence, String formKey, boolean isTableInfo) {
        this.object = object;
        this.property = property;
        this.showDependence = showDependence;
        this.formKey = formKey;
        this.isTableInfo = isTableInfo;
        IKeyAndCaptionInfo info = null;
        if (formKey != null && formKey.length() != 0) {
            info = ExpEditorUtil.getKeyAndCaptionInfos(formKey, isTableInfo);
        }
        // The new editor starts empty and any text in the old one is dropped, so call showContent
        // afterwards. The size bindings are set again because they belong to the new node.
        this.textPane = new DevExpEditor(info, showDependence);
        this.textPane.prefHeightProperty().bind(heightProperty());
        this.textPane.prefWidthProperty().bind(widthProperty());
        // setAll removes the previous editor from the VBox, so only the new one is shown.
        this.content.getChildren().setAll(new Node[] {
            this.textPane
        });
    }
}
