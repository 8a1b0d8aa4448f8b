/*
 * Shows operations in a three-column tree table (key, caption, permission check box) and moves
 * check-box state between that tree and an operation-permission model. initView builds the tree
 * under a hidden root that holds no value, turning nested operation collections into nested nodes,
 * and gives every check box its own selection handler. initPerm then ticks the boxes whose key the
 * permission contains, and save appends one permission item for each ticked node. initPerm and
 * save do nothing until initView has set a root. setPanrentSelected and setChildUnselected tick
 * every ancestor of a node or untick every descendant.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPermItem;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

public class OptPermTreeView extends TreeTableView<OptPermItem> {

    public OptPermTreeView() {
        super();
        this.addColumn();
    }

    /**
     * Columns are added in display order. The key and caption cell value factories create a new
     * Label on each call, while the check-box column returns the CheckBox stored in the
     * OptPermItem itself, so a box's state lives with the item rather than with the table cell.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void addColumn() {
        TreeTableColumn<OptPermItem, Label> labelColumn = new TreeTableColumn<>(StringTable.getString("General", "Key"));
        labelColumn.setCellValueFactory((finder) -> {
            Label label = new Label(finder.getValue().getValue().labelProperty.get());
            return new ReadOnlyObjectWrapper<>(label);
        });
        labelColumn.setCellFactory(new KeyLabelCellFactory(this));
        labelColumn.setPrefWidth(120);
        labelColumn.setSortable(false);
        this.getColumns().add(labelColumn);

        TreeTableColumn<OptPermItem, Label> valueColumn = new TreeTableColumn<>(StringTable.getString("General", "Caption"));
        valueColumn.setCellValueFactory((finder) -> {
            Label value = new Label(finder.getValue().getValue().valueProperty.get());
            return new ReadOnlyObjectWrapper<>(value);
        });
        valueColumn.setCellFactory(new CaptionLabelCellFactory(this));
        valueColumn.setPrefWidth(120);
        valueColumn.setSortable(false);
        this.getColumns().add(valueColumn);

        TreeTableColumn<OptPermItem, CheckBox> checkBoxColumn = new TreeTableColumn<>(StringTable.getString("BPM", "OptPerm"));
        checkBoxColumn.setCellValueFactory((finder) -> {
            CheckBox checkBox = finder.getValue().getValue().checkBox;
            return new ReadOnlyObjectWrapper<>(checkBox);
        });
        checkBoxColumn.setCellFactory(new OptPermCheckBoxCellFactory(this));
        checkBoxColumn.setPrefWidth(70);
        checkBoxColumn.setSortable(false);
        this.getColumns().add(checkBoxColumn);
    }

    /**
     * A null collection leaves any existing root unchanged. Handlers are attached only after the
     * whole tree is built, so the recursive walk reaches every nested node.
     */
    public void initView(MetaOperationCollection operationCollection) {
        if (operationCollection != null) {
            TreeItem<OptPermItem> rootItem = new TreeItem<OptPermItem>();
            this.getOptCollection(rootItem, operationCollection);
            this.setRoot(rootItem);
            this.setShowRoot(false);
            this.eventHandler(rootItem);
        }
    }

    /**
     * Does nothing when the permission is null or no tree has been built yet.
     */
    public void initPerm(MetaPerm perm) {
        if (perm == null) {
            return;
        }

        MetaOptPerm optPerm = perm.getOptPerm();
        TreeItem<OptPermItem> root = this.getRoot();
        if (root != null) {
            initCheckBox(root, optPerm);
        }
    }

    /**
     * Sets each valued node's box to whether optPerm contains its key, so boxes ticked earlier are
     * cleared when the key is absent. The valueless root is skipped, but its children are still
     * visited. setSelected does not fire a CheckBox's action handler, so no parent or child
     * propagation happens here. A null optPerm leaves every box untouched.
     */
    public void initCheckBox(TreeItem<OptPermItem> item, MetaOptPerm optPerm) {
        if (optPerm == null) {
            return;
        }

        if (item.getValue() != null) {
            OptPermItem optPermItem = item.getValue();

            String key = optPermItem.labelProperty.get();
            optPermItem.checkBox.setSelected(optPerm.containsKey(key));
        }

        for (TreeItem<OptPermItem> treeItem : item.getChildren()) {
            initCheckBox(treeItem, optPerm);
        }
    }

    /**
     * Each box gets its own CheckBoxSelectionHandler, built with this view, the box and the box's
     * tree item.
     */
    private void eventHandler(TreeItem<OptPermItem> item) {
        if (item == null) {
            return;
        }

        if (item.getValue() != null) {
            CheckBox checkBox = item.getValue().checkBox;

            checkBox.setOnAction(new CheckBoxSelectionHandler(this, checkBox, item));
        }

        for (TreeItem<OptPermItem> treeItem : item.getChildren()) {
            eventHandler(treeItem);
        }

    }

    /**
     * Ticks every ancestor up to, but not including, the hidden root, whose null value ends the
     * loop; the item's own box is left unchanged. For example, for operation C inside collection B
     * inside collection A, both B and A are ticked.
     */
    final void setPanrentSelected(TreeItem<OptPermItem> item) {
        TreeItem<OptPermItem> ti = item;
        // walk up until the hidden root (no value) is reached
        while ((ti = ti.getParent()) != null && ti.getValue() != null) {
            OptPermItem legend = ti.getValue();
            legend.checkBox.setSelected(true);
        }
    }

    /**
     * Unticks all descendants depth first; a child with a null value is skipped together with its
     * whole subtree.
     */
    final void setChildUnselected(TreeItem<OptPermItem> item) {
        for (TreeItem<OptPermItem> curItem : item.getChildren()) {

            if (curItem.getValue() != null) {
                OptPermItem legend = curItem.getValue();
                legend.checkBox.setSelected(false);
                setChildUnselected(curItem);
            }
        }
    }

    /**
     * Each operation becomes a leaf, and each nested collection becomes a node that is filled
     * recursively, so the tree mirrors the collection's nesting in its original order. Entries of
     * any other type are skipped, and each node shows the entry's key and caption.
     */
    private void getOptCollection(TreeItem<OptPermItem> parentItem, MetaOperationCollection operationCollection) {
        if (operationCollection == null) {
            return;
        }

        for (KeyPairCompositeObject metaObject : operationCollection) {
            if (metaObject instanceof MetaOperation) {
                MetaOperation operation = (MetaOperation) metaObject;

                String key = operation.getKey();
                String caption = operation.getCaption();

                OptPermItem item = new OptPermItem(key, caption);

                TreeItem<OptPermItem> treeItem = new TreeItem<>(item);
                parentItem.getChildren().add(treeItem);
            } else if (metaObject instanceof MetaOperationCollection) {
                MetaOperationCollection MOC = (MetaOperationCollection) metaObject;

                String key = MOC.getKey();
                String caption = MOC.getCaption();

                OptPermItem item = new OptPermItem(key, caption);

                TreeItem<OptPermItem> treeItem = new TreeItem<>(item);
                parentItem.getChildren().add(treeItem);

                getOptCollection(treeItem, MOC);
            }
        }
    }

    /**
     * Items are appended; anything already in optPerm is not removed here.
     */
    public void save(MetaOptPerm optPerm) {
        TreeItem<OptPermItem> root = this.getRoot();
        if (root != null) {
            save(root, optPerm);
        }
    }

    /**
     * Walks the tree in pre-order, so a ticked node is written before its descendants. A node
     * counts as ticked when its checkedProperty is true, and a ticked parent and a ticked child
     * each add their own item, keyed by the label.
     */
    private void save(TreeItem<OptPermItem> item, MetaOptPerm optPerm) {
        if (item.getValue() != null && item.getValue().checkedProperty.get()) {
            OptPermItem optPermItem = item.getValue();

            MetaOptPermItem metaPermItem = new MetaOptPermItem();
            metaPermItem.setKey(optPermItem.labelProperty.get());

            optPerm.add(metaPermItem);
        }

        for (TreeItem<OptPermItem> treeItem : item.getChildren()) {
            save(treeItem, optPerm);
        }
    }

    /**
     * Ticks or unticks every valued node. The boxes are set directly, so no selection handler
     * runs.
     */
    public void setAllSelected(boolean b) {
        setChildAllSelected(this.getRoot(), b);
    }

    private void setChildAllSelected(TreeItem<OptPermItem> item, boolean b) {
        for (TreeItem<OptPermItem> curItem : item.getChildren()) {
            if (curItem.getValue() != null) {
                OptPermItem legend = curItem.getValue();
                legend.checkBox.setSelected(b);

                setChildAllSelected(curItem, b);
            }
        }
    }
}
