/*
 * A heavyweight dialog that acts as a window for exactly one container pane. addPane puts the
 * pane's node in as content and sizes the dialog from the pane's pop width and height, and
 * removePane hides the dialog. Window-level requests (status info, entry reload, closeAll) are
 * passed to the root window given to setRootWindow, and are dropped while none is set. A progress
 * indicator built in the constructor is added to or removed from the content pane on the "showpi"
 * and "hidepi" events.
 */
package com.vellelia.yes.fxapp.form.dialog;

import com.vellelia.yes.fxapp.form.bar.ProgressIndPane;
import com.vellelia.yes.fxapp.form.theme.ThemeReader;
import com.vellelia.yes.fxapp.ui.dialog.HeavyweightDialog;
import com.vellelia.yes.fxwd.FxWidgets;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.component.container.IWindow;

import javafx.scene.Node;
import javafx.scene.layout.Pane;

public class ContainerDialog extends HeavyweightDialog implements IContainer, IWindow {

    private IWindow rootWindow = null;
    private ProgressIndPane pi = null;

    public ContainerDialog(Object owner, String title) {
        super(owner, title);
        // The theme skin is resolved on the classpath relative to ThemeReader. It is added after
        // the widget stylesheet, so for equal selectors the theme's rules win.
        String theme = ThemeReader.defaultTheme;
        String css = theme + "/skin.css";
        css = ThemeReader.class.getResource(css).toExternalForm();
        getStylesheets().add(FxWidgets.getCss());
        getStylesheets().add(css);

        // One indicator instance is kept, so "hidepi" removes the same node that "showpi" added.
        pi = new ProgressIndPane();
    }

    public void addPane(IContainerPane topPane, IContainerPane p, int pos) {
        // The previous content is replaced rather than stacked. topPane and pos play no part,
        // since the dialog holds a single pane.
        this.setContent((Node) p.toPane());

        DefSize popWidth = p.getPopWidth();
        DefSize popHeight = p.getPopHeight();
        // A null pop size keeps the dialog's current width or height.
        if (popWidth != null) {
            this.setWidth(popWidth.toFixSize());
        }
        if (popHeight != null) {
            this.setHeight(popHeight.toFixSize());
        }
        // This can only switch resizing off; a later resizable pane does not switch it back on.
        if (!p.canResizable()) {
            this.setResizable(false);
        }
    }

    /**
     * The dialog shows one form, so its caption is the dialog's title.
     */
    public void setFormCaption(IContainerPane pane, String title) {
        this.setTitle(title);
    }

    public void setRootWindow(IWindow window) {
        this.rootWindow = window;
    }

    @Override
    public IContainerPane getActivePane() {
        return null;
    }

    @Override
    public void removePane(IContainerPane oldPane, IContainerPane newPane) {
        hide();
    }

    @Override
    public void setCustomView(IComponent comp, String posColor) {
    }

    @Override
    public IComponent getCustomView() {
        return null;
    }

    @Override
    public IWindow getWindow() {
        return this;
    }

    @Override
    public void fireEvent(String eventName, Object params) {
        Node node = this.getContent();
        // Without a Pane as content there is no child list to hold the indicator, so both events
        // are ignored, including when there is no content at all.
        if (!(node instanceof Pane)) {
            return;
        }


        Pane content = (Pane) node;
        switch (eventName) {
        case "showpi":
            // JavaFX rejects a node added twice to the same parent, so a repeated "showpi" must
            // not add it again.
            if (!content.getChildren().contains(pi)) {
                content.getChildren().add(pi);
            }
            break;
            
        case "hidepi":
            // Removing a node that is not present does nothing, so "hidepi" may be sent safely
            // before "showpi".
            content.getChildren().remove(pi);
            break;
        }
    }

    @Override
    public boolean checkExists(String formKey, String para1, boolean selectRecord) {
        return false;
    }

    @Override
    public Object toNode() {
        return this;
    }

    @Override
    public void updateStatusInfo(String key, String message) {
        // Status updates only reach the user through the root window; before setRootWindow they
        // are lost.
        if (this.rootWindow != null) {
            this.rootWindow.updateStatusInfo(key, message);
        }
    }

    @Override
    public void reloadEntry() {
        if (this.rootWindow != null) {
            this.rootWindow.reloadEntry();
        }
    }

    @Override
    public void setMergeOperation(boolean isMergeOperation) {

    }

    @Override
    public boolean isMergeOperation() {
        return false;
    }

    @Override
    public void refreshStatusInfo(String picPath) {
        if (this.rootWindow != null) {
            this.rootWindow.refreshStatusInfo(picPath);
        }

    }

    @Override
    public void closeAll() {
        if (this.rootWindow != null) {
            this.rootWindow.closeAll();
        }
    }

}
