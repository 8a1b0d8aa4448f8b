/*
 * One collapsible group: a title bar above a content area that holds a menu tree only while
 * expanded. The title bar shows the supplied icon, the key as label and an expand/collapse
 * indicator on the right. The constructor builds the collapsed look first, then creates the tree,
 * so treeView exists before it gets vertical growth and before size or the setters are used.
 * expandGroupTree and collapseGrouTree swap the style classes and the indicator image, add or
 * remove the tree, and toggle whether this title takes the spare height of its parent VBox.
 */
package com.vellelia.yes.fxapp.form.fxext.menu;

import com.vellelia.yes.fxapp.form.bar.ITreeMenuBarHandler;
import com.vellelia.yes.fxapp.form.theme.ThemeReader;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TreeItem;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class GroupTreeTitle extends VBox {

    private Image collapse = null;
    private Image expand = null;
    private ImageView iconView = null;
    private BorderPane titlePanel = null;
    private VBox contentPanel = null;
    private Label label = null;
    private ImageView imageView = null;
    private MenuTree treeView = null;

    public GroupTreeTitle(String key, Node icon) {
        super();

        // The icon must be an ImageView or null; any other node makes the cast throw
        // ClassCastException.
        this.imageView = (ImageView) icon;

        // The starting class matches the collapsed state that layoutCollapseStyle sets up.
        this.getStyleClass().add("grouptree-collapse-background");

        this.titlePanel = new BorderPane();
        this.contentPanel = new VBox();

        this.layoutCollapseStyle(key, icon);
        this.layoutExpandStyle();

        this.getChildren().addAll(this.titlePanel, this.contentPanel);

        VBox.setVgrow(this.contentPanel, Priority.ALWAYS);
        VBox.setVgrow(this.treeView, Priority.ALWAYS);

        this.eventHandler();
    }

    public int size() {
        // Counts the tree's expanded items, so the result depends on which branches are open, not
        // just on how many items exist.
        return this.treeView.getExpandedItemCount();
    }

    private void layoutCollapseStyle(String key, Node icon) {
        this.titlePanel.setPadding(new Insets(12, 15, 12, 15));
        this.titlePanel.getStyleClass().add("grouptree-splitline");

        BorderPane bp = new BorderPane();
        // A left padding of 20 separates the label from the icon placed at the title's left.
        bp.setPadding(new Insets(0, 0, 0, 20));
        this.label = new Label(key);
        this.label.setContentDisplay(ContentDisplay.LEFT);
        this.label.getStyleClass().add("grouptree-collapse-foreground");
        bp.setLeft(this.label);

        // Both indicator images are loaded once here; expanding and collapsing only swap between
        // them.
        this.collapse = ThemeReader.loadImage("collapse.png");
        this.expand = ThemeReader.loadImage("expand.png");
        this.iconView = new ImageView();
        this.iconView.setImage(this.collapse);

        this.titlePanel.setLeft(this.imageView);
        this.titlePanel.setCenter(bp);
        this.titlePanel.setRight(this.iconView);
    }

    private void layoutExpandStyle() {
        this.treeView = new MenuTree();
        this.treeView.getStyleClass().add("grouptree-expandtree");
        this.treeView.setCellFactory(new MenuTreeCellFactory(this));
        this.treeView.setShowRoot(false);
    }

    private void eventHandler() {
        this.setOnMouseMoved(new HandCursorHandler(this));
    }

    public void expandGroupTree() {
        // clear removes every class, including the default one a Label carries, so afterwards each
        // node has only the expand class added next.
        this.getStyleClass().clear();
        this.label.getStyleClass().clear();

        this.getStyleClass().add("grouptree-expand-background");
        this.label.getStyleClass().add("grouptree-expand-foreground");
        this.iconView.setImage(this.expand);

        // With no root set, nothing is added and the content area stays empty while expanded.
        if (this.treeView.getRoot() != null) {
            this.contentPanel.getChildren().add(this.treeView);
        }

        // ALWAYS lets the expanded title take the height left over in the parent VBox; collapsing
        // resets it to NEVER.
        VBox.setVgrow(this, Priority.ALWAYS);
    }

    public void collapseGrouTree() {
        this.getStyleClass().clear();
        this.label.getStyleClass().clear();

        this.getStyleClass().add("grouptree-collapse-background");
        this.label.getStyleClass().add("grouptree-collapse-foreground");
        this.iconView.setImage(this.collapse);

        // Removing a tree that was never added leaves the children unchanged, so collapsing
        // without a root does nothing here.
        this.contentPanel.getChildren().remove(this.treeView);

        VBox.setVgrow(this, Priority.NEVER);
    }

    public void setIcon(Image icon) {
        // Replaces the indicator image only until the next expand or collapse sets it again.
        this.iconView.setImage(icon);
    }

    public void setExpandRoot(TreeItem<String> root) {
        this.treeView.setRoot(root);
    }

    public void setHandler(ITreeMenuBarHandler handler) {
        this.treeView.setHandler(handler);
    }

    public MenuTree getTreeView() {
        return this.treeView;
    }

}
