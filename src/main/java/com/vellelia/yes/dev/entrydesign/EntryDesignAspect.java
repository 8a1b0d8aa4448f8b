/*
 * Builds the designer view for entry metadata: a tree on the left mirrors a MetaEntry hierarchy,
 * and a grid of property controls on the right edits the selected node. setMetaObject (and
 * setProject, for icons) must be called before load, because init builds the tree from rootEntry.
 * Each tree item wraps an EntryItem holding a cloned meta object. Group clones are emptied, so
 * child structure lives only in the tree. saveProperty copies the visible controls back into one
 * node's meta, and getMetaEntry rebuilds a fresh MetaEntry by cloning every node's meta in tree
 * order. Drag and drop moves nodes, identifying the dragged one by a slash-separated key path
 * placed on the dragboard.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.fxext.FluidTablePane;
import com.vellelia.yes.dev.fxext.ImageChooser;
import com.vellelia.yes.dev.fxext.control.ExTextButton;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.FormTarget;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.effect.DropShadow;
import javafx.scene.effect.InnerShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.InputEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.util.Duration;

import org.controlsfx.tools.Utils;

/**
 * Extends StackPane so the aspect is itself the view node that toNode returns. It stays empty
 * until load calls init, which adds the split pane holding the tree and the property grid.
 */
public class EntryDesignAspect extends StackPane implements IAspect {
    /**
     * Stays null until setProject. loadIcon passes it along with the editor's solution path when
     * resolving icon files.
     */
    private String project = null;

    /**
     * Created in initEntryTree. Its root item corresponds to rootEntry, and its selection decides
     * which node the property grid edits.
     */
    private AutoscrollTreeView<EntryItem> entryTree = null;

    /**
     * Set by setMetaObject and read once by initEntryTree, so it must be assigned before load
     * runs.
     */
    MetaEntry rootEntry = null;

    private VBox property = new VBox();

    /**
     * Holds one row per property control plus a buddy label for each. The controls are later found
     * by their id through lookup("#id").
     */
    FluidTablePane propertyPane = new FluidTablePane();

    /**
     * Property ids shown for the node with no parent, chosen in showPropertyComp.
     */
    private final List<String> ROOT_KEYS = Arrays.asList("Key", "Caption", "Open");

    /**
     * Property ids shown for group nodes, which are the ones with isExpandNode set.
     */
    private final List<String> ENTRY_KEYS = Arrays.asList("Key", "Caption", "Visible", "Open", "Icon", "OnClick");

    /**
     * Property ids shown for leaf entry items. ScriptType and Content appear in none of the three
     * lists, so they stay hidden.
     */
    private final List<String> ENTRYITEM_KEYS = Arrays.asList("Key", "Caption", "Enable", "Visible", "Parameters",
            "Form", "Target", "Single", "Icon", "OnClick");

    /**
     * Maps a control id to the key that createLable looks up in the "Entry" string table section.
     */
    private final Map<String, String> LABELS = new PropertyLabelMap(this);

    private IPlugin editor = null;

    /**
     * Action code passed to doContextMenuEvent to append a new group under the clicked node.
     */
    private static final int NEW_ENTRY_GROUP = 0;

    /**
     * Action code that appends a new leaf item under the clicked node.
     */
    private static final int NEW_ENTRY_ITEM = 1;

    /**
     * Action code that removes the clicked node after the user confirms.
     */
    private static final int DELETE_ENTRY = 2;

    /**
     * Custom dragboard format that carries the dragged node's key path, as produced by getPath.
     */
    private static final DataFormat dataFormat = new DataFormat("yigoTreeCell");

    /**
     * Reused across drags to expand a hovered group after a delay. DRAG_ENTERED adds a key frame
     * and DRAG_EXITED stops it and clears its frames.
     */
    private Timeline timeline = new Timeline();

    /**
     * Only stores the editor. All UI is built later, in load.
     */
    public EntryDesignAspect(IPlugin editor) {
        this.editor = editor;
    }

    /**
     * The order matters: initEvent looks controls up by id inside propertyPane, so initProperty
     * must have created them first, and initEntryTree needs rootEntry already set.
     */
    private void init() {

        this.initEntryTree();

        this.initProperty();

        this.initEvent();

        propertyPane.setDisable(true);// 一开始面板是禁用的，因为没有选择树时，是不可编辑的
        EnSplitPane split = new EnSplitPane();

        split.setOrientation(Orientation.HORIZONTAL);

        // The tree goes on the left and the property grid on the right of a horizontal split.
        split.addItem(entryTree, new DefSize(0, 250));

        split.addItem(propertyPane, new DefSize(1, 100));

        this.getChildren().add(split);
    }

    /**
     * Creates the property controls in a fixed order, each with an id equal to the meta property
     * name. That same id drives the lookups in initEvent, the key lists, the dispatch in
     * showPropertyComp and saveProperty, and the label text through LABELS.
     */
    private void initProperty() {

        List<Node> comps = new ArrayList<Node>();

        // The variable is reassigned for every text field. After the last assignment it refers to
        // the Content field, which the code at the end of this method relies on.
        ExTextField it = null;

        it = new ExTextField();
        it.setId("Key");
        comps.add(it);

        it = new ExTextField();
        it.setId("Caption");
        comps.add(it);

        it = new ExTextField();
        it.setId("ShortCuts");
        comps.add(it);

        ExTextButton it2 = new ExTextButton();
        // Enable and Visible are text-plus-button controls. Each gets an action object bound to
        // this aspect and to that control.
        it2.setButtonAction(new FormulaEditAction(this, it2));
        it2.setId("Enable");
        comps.add(it2);

        it2 = new ExTextButton();
        it2.setButtonAction(new FormulaEditButtonAction(this, it2));
        it2.setId("Visible");
        comps.add(it2);

        it = new ExTextField();
        it.setId("Parameters");
        comps.add(it);

        ExComboBox view = new ExComboBox();
        view.setId("View");
        comps.add(view);

        ExComboBox open = new ExComboBox();
        open.setId("Open");
        // The values are the strings "true" and "false", and the captions are localized.
        // valueChanged and saveProperty convert them with TypeConvertor.toBoolean.
        open.addItems(new Object[][] { { "true", StringTable.getString("General", "True") },
                { "false", StringTable.getString("General", "False") } });
        comps.add(open);

        ExComboBox type = new ExComboBox();
        type.setId("Type");
        // The only choice offered is "0". This matches the type that doContextMenuEvent gives to
        // new items through setType(0).
        type.addItems(new Object[][] { { "0", StringTable.getString("Entry", "TypeItemForm") } });
        comps.add(type);

        ComboBoxEx form = new ComboBoxEx(true);

        form.setId("Form");
        // The choices come from the cached form list. Each value is the form key and the caption
        // is key plus caption, so a form with key K and caption C is listed as "K,C".
        ObservableList formItems = FXCollections.observableArrayList();
        CacheFormList formCacheList = Cache.getInstance().getFormList();
        int size = formCacheList.size();
        for (int i = 0; i < size; i++) {
            CacheForm cacheForm = formCacheList.get(i);
            formItems.add(new BaseComboItem(cacheForm.getKey(), cacheForm.getKey() + "," + cacheForm.getCaption()));
        }
        form.setItems(formItems);
        comps.add(form);

        ComboBoxEx target = new ComboBoxEx();
        target.setId("Target");
        ObservableList targetItems = FXCollections.observableArrayList();
        // The values self, newtab and modal are the strings that saveProperty hands to
        // FormTarget.parse.
        targetItems.add(new BaseComboItem("self", StringTable.getString("Entry", "Self")));
        targetItems.add(new BaseComboItem("newtab", StringTable.getString("Entry", "NewTab")));
        targetItems.add(new BaseComboItem("modal", StringTable.getString("Entry", "Modal")));
        target.setItems(targetItems);
        comps.add(target);

        ExComboBox scriptType = new ExComboBox();
        scriptType.setId("ScriptType");
        // Unlike the other combos, these values are the Integers 0, 1 and 2, which saveProperty
        // turns into the action script type.
        scriptType.addItems(new Object[][] { { 0, StringTable.getString("General", "ScriptTypeFormula") },
                { 1, StringTable.getString("General", "ScriptTypeJavaScript") },
                { 2, StringTable.getString("General", "ScriptTypeInterface") } });
        comps.add(scriptType);

        it = new ExTextField();
        it.setId("Content");
        comps.add(it);

        ExComboBox single = new ExComboBox();
        single.setId("Single");
        single.addItems(new Object[][] { { "true", StringTable.getString("General", "True") },
                { "false", StringTable.getString("General", "False") } });
        comps.add(single);

        // The chooser is rooted at the editor's solution path, so editor must be non-null by the
        // time load runs.
        ImageChooser chooser = new ImageChooser(editor.getSolutionPath());
        chooser.setId("Icon");
        comps.add(chooser);

        ExTextButton onClick = new ExTextButton();
        // The text cannot be typed into. Its content arrives only through the button action set in
        // initEvent, and the MetaBaseScript object travels through setValueEx and getValueEx.
        onClick.getTextField().setEditable(false);
        onClick.setId("OnClick");
        comps.add(onClick);

        // Column 0 holds the labels and column 1 the controls.
        propertyPane.addColumn(new DefSize(0, 150));
        propertyPane.addColumn(new DefSize(1, 100));
        propertyPane.setPadding(new Insets(5, 5, 5, 5));

        int row = 0;

        DefSize rowSize = new DefSize(0, 30);

        // Each control gets its own row, with the control in column 1 and its buddy label in
        // column 0 under the same id. The sixteen controls fill rows 0 to 15.
        for (Node c : comps) {
            String id = c.getId();
            propertyPane.addRow(rowSize);
            propertyPane.addComponent(id, c, row, 1, 1);
            propertyPane.addBuddyComponent(id, createLable(id), row, 0, 1);
            row++;
        }
        // 隐藏脚本类型和脚本内容两项
        scriptType.getProperties().put("visible", false);
        // This flag is the "visible" property entry, not Node visibility. Here it applies to the
        // Content field because that was the last text field assigned, and showPropertyComp never
        // sets it back to true, since Content is in no key list.
        it.getProperties().put("visible", false);
    }

    /**
     * Resolves the label text in two steps: the control id is mapped through LABELS to a
     * string-table key, which is then read from the "Entry" section.
     */
    private Label createLable(String id) {
        String title = LABELS.get(id);

        return (new Label(StringTable.getString("Entry", title)));
    }

    /**
     * Attaches a change handler to each control. Text fields react to focus changes, combos to
     * value changes, and the button controls and the image chooser through setFocusAction. Each
     * cast must match the type created in initProperty for that id, or a ClassCastException
     * follows.
     */
    private void initEvent() {

        ExTextField it = null;

        it = (ExTextField) propertyPane.lookup("#Key");
        it.focusedProperty().addListener(new TextFieldBlurListener(this, it));

        it = (ExTextField) propertyPane.lookup("#Caption");
        it.focusedProperty().addListener(new TextFieldFocusCommitListener(this, it));

        it = (ExTextField) propertyPane.lookup("#ShortCuts");
        it.focusedProperty().addListener(new TextFieldFocusEditListener(this, it));

        ExTextButton it2 = null;

        it2 = (ExTextButton) propertyPane.lookup("#Enable");
        it2.setFocusAction(new ButtonFocusListener(this, it2));

        it2 = (ExTextButton) propertyPane.lookup("#Visible");
        it2.setFocusAction(new ButtonFocusCommitListener(this, it2));

        it = (ExTextField) propertyPane.lookup("#Parameters");
        it.focusedProperty().addListener(new TextFieldValueCommitListener(this, it));

        ExComboBox combo = null;

        combo = (ExComboBox) propertyPane.lookup("#View");
        combo.valueProperty().addListener(new ComboItemStringListener(this, combo));

        combo = (ExComboBox) propertyPane.lookup("#Open");
        combo.valueProperty().addListener(new ComboItemBooleanListener(this, combo));

        combo = (ExComboBox) propertyPane.lookup("#Type");
        combo.valueProperty().addListener(new ComboItemTextListener(this, combo));

        ComboBoxEx comboEx = null;

        comboEx = (ComboBoxEx) propertyPane.lookup("#Form");
        comboEx.valueProperty().addListener(new ComboBoxExStringListener(this, comboEx));

        comboEx = (ComboBoxEx) propertyPane.lookup("#Target");
        comboEx.valueProperty().addListener(new ComboBoxExTextListener(this, comboEx));

        combo = (ExComboBox) propertyPane.lookup("#ScriptType");
        combo.valueProperty().addListener(new ComboItemValueListener(this, combo));

        it = (ExTextField) propertyPane.lookup("#Content");
        it.focusedProperty().addListener(new ExTextFieldFocusListener(this, it));

        combo = (ExComboBox) propertyPane.lookup("#Single");
        combo.valueProperty().addListener(new ComboItemFlagListener(this, combo));

        ImageChooser chooser = (ImageChooser) propertyPane.lookup("#Icon");
        chooser.setFocusAction(new ImageChooserFocusListener(this, chooser));

        ExTextButton onClick = (ExTextButton) propertyPane.lookup("#OnClick");
        // OnClick is edited only through its button, because its text field was made read-only in
        // initProperty.
        onClick.setButtonAction(new ButtonFormulaAction(this, onClick));
    }

    /**
     * Returns true when no sibling of item already uses key. A null item or the parentless root
     * always passes. The item's own position is skipped. For example, with siblings A, B and C,
     * renaming B to "A" fails, while keeping "B" passes. Sibling keys come from EntryItem.key,
     * which saveProperty updates.
     */
    private boolean checkUnique(TreeItem<EntryItem> item, String key) {
        if (item == null) {
            return true;
        }

        TreeItem<EntryItem> parent = item.getParent();

        if (parent == null) {
            return true;
        }

        ObservableList<TreeItem<EntryItem>> nodes = parent.getChildren();

        int idx = nodes.indexOf(item);

        for (int i = 0; i < nodes.size(); i++) {
            if (i == idx) {
                continue;
            }

            if (nodes.get(i).getValue().key.equals(key)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Compares an edited value with the selected node's stored meta value for the same property.
     * Only when they differ does it report through DoCmd.doCmd with an EmptyCmd. It expects a
     * selected tree item. Keys are checked for emptiness and sibling uniqueness first, and a
     * prompt is shown for either case.
     */
    final void valueChanged(String key, Object value) {
        boolean equals = false;

        TreeItem<EntryItem> item = entryTree.getSelectionModel().getSelectedItem();

        EntryItem entryItem = item.getValue();

        if (key.equals("Key")) {
            String key_val = TypeConvertor.toString(value);
            if (key_val.isEmpty()) {
                DialogUtil.showPromptDialog(StringTable.getString("General", "EmptyKey"));
            }
            if (!this.checkUnique(item, key_val)) {
                DialogUtil.showPromptDialog(StringTable.getString("Entry", "RepeatEntryKey"));
            }

            equals = TypeConvertor.toString(entryItem.getMetaValue(key)).equals(key_val);
        } else if (key.equals("Caption")) {
            equals = TypeConvertor.toString(entryItem.getMetaValue(key)).equals(TypeConvertor.toString(value));
        } else if (key.equals("ShortCuts")) {
            equals = TypeConvertor.toString(entryItem.getMetaValue(key)).equals(TypeConvertor.toString(value));
        } else if (key.equals("Enable")) {
            equals = TypeConvertor.toString(entryItem.getMetaValue(key)).equals(TypeConvertor.toString(value));
        } else if (key.equals("Visible")) {
            equals = TypeConvertor.toString(entryItem.getMetaValue(key)).equals(TypeConvertor.toString(value));
        } else if (key.equals("Parameters")) {
            equals = TypeConvertor.toString(entryItem.getMetaValue(key)).equals(TypeConvertor.toString(value));
        } else if (key.equals("View")) {
            equals = TypeConvertor.toString(entryItem.getMetaValue(key)).equals(TypeConvertor.toString(value));
        } else if (key.equals("Open")) {
            // Open and Single are compared as booleans, so the string "true" and Boolean.TRUE
            // count as equal.
            equals = TypeConvertor.toBoolean(entryItem.getMetaValue(key)).booleanValue() == TypeConvertor
                    .toBoolean(value).booleanValue();
        } else if (key.equals("Type")) {
            equals = TypeConvertor.toString(entryItem.getMetaValue(key)).equals(TypeConvertor.toString(value));
        } else if (key.equals("Form")) {
            equals = TypeConvertor.toString(entryItem.getMetaValue(key)).equals(TypeConvertor.toString(value));
        } else if ("Target".equals(key)) {
            // The new value is placed on the left of equals, and the stored Target value is
            // converted to a string first.
            Object database = entryItem.getMetaValue(key);
            String itemValue = TypeConvertor.toString(database);
            equals = TypeConvertor.toString(value).equals(itemValue);
        } else if (key.equals("ScriptType")) {
            equals = TypeConvertor.toString(entryItem.getMetaValue(key)).equals(TypeConvertor.toString(value));
        } else if (key.equals("Content")) {
            equals = TypeConvertor.toString(entryItem.getMetaValue(key)).equals(TypeConvertor.toString(value));
        } else if (key.equals("Single")) {
            equals = TypeConvertor.toBoolean(entryItem.getMetaValue(key)).booleanValue() == TypeConvertor
                    .toBoolean(value).booleanValue();
        } else if (key.equals("Icon")) {
            equals = TypeConvertor.toString(entryItem.getMetaValue(key)).equals(TypeConvertor.toString(value));
        } else if (key.equals("OnClick")) {
            // Scripts are compared by their content. A null script and a script with empty content
            // count as the same: a stored null against a new script with "" gives equals=true and
            // no command. If only one side is empty, equals stays false.
            Object v = entryItem.getMetaValue(key);

            MetaBaseScript v1 = (MetaBaseScript) v;

            MetaBaseScript v2 = (MetaBaseScript) value;

            boolean null1 = (v1 == null || v1.getContent() == null || v1.getContent().isEmpty()) ? true : false;

            boolean null2 = (v2 == null || v2.getContent() == null || v2.getContent().isEmpty()) ? true : false;

            if (null1 && null2) {
                equals = true;
            }
            if (!null1 && !null2) {
                equals = (v1.getContent().equals(v2.getContent())) ? true : false;
            }
        }

        // Any property that matches none of the branches above also reaches this point with equals
        // still false.
        if (!equals)
            DoCmd.doCmd(editor, this, new EmptyCmd());
    }

    /**
     * Builds the tree from rootEntry through loadEntry. It marks the root's EntryItem as isRoot,
     * which onDragEvent checks to refuse a leaf dropped directly on the root. Cells come from
     * TreeDragCellFactory bound to this aspect, and selection changes go to a
     * TreeSelectionListener.
     */
    private void initEntryTree() {
        entryTree = new AutoscrollTreeView<EntryItem>();
        entryTree.setPrefWidth(300);

        entryTree.setEditable(true);
        entryTree.setCellFactory(new TreeDragCellFactory(this));

        TreeItem<EntryItem> root_item = this.loadEntry(rootEntry);
        root_item.setExpanded(true);

        root_item.getValue().isRoot = true;

        entryTree.setRoot(root_item);
        entryTree.getSelectionModel().selectedItemProperty().addListener(new TreeSelectionListener(this));
    }

    /**
     * 处理点击菜单
     */
    final void doContextMenuEvent(TreeItem<EntryItem> item, int act) {
        // item is the node the menu acted on. New nodes are appended as its last child with fixed
        // keys, selected, and then reported through DoCmd.
        switch (act) {
        case NEW_ENTRY_GROUP: {
            // 初始化一组件数据
            MetaEntry metaEntry = new MetaEntry();

            metaEntry.setKey("NewGroup");
            metaEntry.setCaption(StringTable.getString("Entry", "NewGroup"));

            // createTreeItem clones metaEntry and clears the clone, so the tree keeps its own
            // copy.
            TreeItem<EntryItem> newItem = this.createTreeItem(metaEntry);
            item.getChildren().add(newItem);
            entryTree.getSelectionModel().select(newItem);// 选中该组件
            DoCmd.doCmd(editor, this, new EmptyCmd());
            break;
        }
        case NEW_ENTRY_ITEM: {
            MetaEntryItem metaEntryItem = new MetaEntryItem();
            metaEntryItem.setKey("NewItem");
            metaEntryItem.setCaption(StringTable.getString("Entry", "NewNode"));
            // Type 0 is the single option the Type combo offers.
            metaEntryItem.setType(0);

            TreeItem<EntryItem> newItem = this.createTreeItem(metaEntryItem);
            item.getChildren().add(newItem);

            entryTree.getSelectionModel().select(newItem);
            DoCmd.doCmd(editor, this, new EmptyCmd());
            break;
        }
        case DELETE_ENTRY:

            // The node is removed only when the user presses OK. Cancel, or closing the dialog so
            // the Optional is empty, changes nothing.
            Dialog<ButtonType> dialog = new Dialog<ButtonType>();

            dialog.initOwner(Utils.getWindow(null));

            dialog.setTitle(StringTable.getString("General", "Delete"));

            dialog.getDialogPane().setContentText(StringTable.getString("General", "DeleteConfirm"));

            dialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

            Optional<ButtonType> rlt = dialog.showAndWait();

            if (rlt.isPresent()) {
                ButtonType srlt = rlt.get();

                if (srlt == ButtonType.OK) {
                    // Removing the item from its parent's children also removes its whole subtree,
                    // because the children hang off the TreeItem.
                    TreeItem<EntryItem> pitem = item.getParent();

                    pitem.getChildren().remove(item);// 移除组件
                    DoCmd.doCmd(editor, this, new EmptyCmd());
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * 选择树其显示的配置属性项
     *
     * @param item
     */
    final void showPropertyComp(TreeItem<EntryItem> item) {

        // Works in two passes. The first chooses the key list by node kind and sets each control's
        // "visible" flag. The second loads the node's meta values into the controls whose ids are
        // in that list. With no parent the list is ROOT_KEYS, for a group (isExpandNode) it is
        // ENTRY_KEYS, and otherwise ENTRYITEM_KEYS.
        EntryItem value = item.getValue();

        List<String> keys = null;

        if (item.getParent() == null)
            keys = ROOT_KEYS;
        else if (value.isExpandNode) {
            keys = ENTRY_KEYS;
        } else {
            keys = ENTRYITEM_KEYS;
        }

        ObservableList<Node> comps = propertyPane.getChildren();

        for (Node c : comps) {
            String ck = c.getId();

            // 这个单独判断下，因为每一个配置项，都包含一个lable，而这个lable是动态，所以要先过滤掉
            if ((TypeConvertor.toBoolean(c.getProperties().get("isbuddy")))) {
                continue;
            }

            // A control without an id is not hidden here; only controls whose ids are missing from
            // the chosen list are flagged invisible.
            if ((ck != null) && (!keys.contains(ck))) {
                c.getProperties().put("visible", false);
                continue;
            }

            c.getProperties().put("visible", true);
        }

        for (Node c : comps) {
            String ck = c.getId();

            if (TypeConvertor.toBoolean(c.getProperties().get("isbuddy"))) {
                continue;
            }

            // Once this check passes, ck is non-null, so the equals calls below are safe to make
            // on it.
            if (!keys.contains(ck))
                continue;

            if (ck.equals("Key")) {
                ExTextField it = (ExTextField) c;
                it.setValueEx((TypeConvertor.toString(value.getMetaValue(ck))));

                // The key stays read-only when the stored key is "root" and becomes editable for
                // any other node.
                if (value.getMetaValue(ck).equals("root")) {
                    it.setEditable(false);
                } else {
                    it.setEditable(true);
                }
            } else if (ck.equals("Caption")) {
                ExTextField it = (ExTextField) c;
                it.setValueEx((TypeConvertor.toString(value.getMetaValue(ck))));
            } else if (ck.equals("Content")) {
                ExTextField it = (ExTextField) c;
                it.setValueEx((TypeConvertor.toString(value.getMetaValue(ck))));
            } else if (ck.equals("ShortCuts")) {
                ExTextField it = (ExTextField) c;
                it.setValueEx((TypeConvertor.toString(value.getMetaValue(ck))));
            } else if (ck.equals("Enable")) {
                ExTextButton it = (ExTextButton) c;
                it.setText((TypeConvertor.toString(value.getMetaValue(ck))));
            } else if (ck.equals("Visible")) {
                ExTextButton it = (ExTextButton) c;
                it.setText((TypeConvertor.toString(value.getMetaValue(ck))));
            } else if (ck.equals("Parameters")) {
                ExTextField it = (ExTextField) c;
                it.setValueEx((TypeConvertor.toString(value.getMetaValue(ck))));
            } else if (ck.equals("View")) {
                ExComboBox it = (ExComboBox) c;
                it.setValueEx(value.getMetaValue(ck));
            } else if (ck.equals("Open")) {
                ExComboBox it = (ExComboBox) c;
                it.setValueEx(value.getMetaValue(ck));
            } else if (ck.equals("Type")) {

                ExComboBox it2 = (ExComboBox) c;
                it2.setValue(null);
                it2.setValueEx(value.getMetaValue(ck));
            } else if (ck.equals("Form")) {
                ComboBoxEx it = (ComboBoxEx) c;
                // The stored form key serves as both the value and the caption, so the shown text
                // is the bare key rather than the "key,caption" text used in the list.
                BaseComboItem item2 = new BaseComboItem(TypeConvertor.toString(value.getMetaValue(ck)),
                        TypeConvertor.toString(value.getMetaValue(ck)));
                it.setValue(item2);
            } else if ("Target".equals(ck)) {
                ComboBoxEx it = (ComboBoxEx) c;
                // Target is shown through setShowValue with the raw stored value, unlike Form,
                // which builds a BaseComboItem.
                it.setShowValue(value.getMetaValue(ck));
            } else if (ck.equals("ScriptType")) {
                ExComboBox it = (ExComboBox) c;
                it.setValueEx(value.getMetaValue(ck));
            } else if (ck.equals("Single")) {
                ExComboBox it = (ExComboBox) c;
                it.setValueEx(value.getMetaValue(ck));
            } else if (ck.equals("Icon")) {
                ImageChooser it = (ImageChooser) c;
                it.setImagePath(TypeConvertor.toString(value.getMetaValue(ck)));
            } else if (ck.equals("OnClick")) {
                Object v = value.getMetaValue(ck);
                MetaBaseScript script = (MetaBaseScript) v;
                ExTextButton it = (ExTextButton) c;
                it.setValueEx(script);
                // The button keeps the script object itself and shows its content as text. A null
                // script shows an empty string.
                it.setText((script == null) ? "" : script.getContent());
            }
        }
    }

    /**
     * 在选择其他项或者点击保存时，把这这编辑的值放到对应的meta对象里面，保存
     *
     * @param ovalue
     *            上一次选择前的节点
     */
    final void saveProperty(TreeItem<EntryItem> ovalue) {
        // Writes the values in the grid into the meta object of ovalue, and does nothing for null.
        // Controls are skipped when hidden by Node visibility, when they have no id, or when they
        // are buddy labels. A value is read according to the control type, then routed to
        // MetaEntry or MetaEntryItem setters. EntryItem key, caption and icon are updated
        // alongside the meta.
        if (ovalue == null) {
            return;
        }

        EntryItem eitem = ovalue.getValue();

        ObservableList<Node> comps = propertyPane.getChildren();

        Object vv = null;

        for (Node c : comps) {

            // This uses the node's own isVisible state, not the "visible" entry in its properties
            // map.
            if (!c.isVisible()) {
                continue;
            }

            String ck = c.getId();

            if (ck == null) {
                continue;
            }

            if (TypeConvertor.toBoolean(c.getProperties().get("isbuddy"))) {
                continue;
            }

            if (ck.equals("Key")) {
                ExTextField it = (ExTextField) c;
                vv = it.getText();
            } else if (ck.equals("Caption")) {
                ExTextField it = (ExTextField) c;
                vv = it.getText();
            } else if (ck.equals("Content")) {
                ExTextField it = (ExTextField) c;
                vv = it.getText();
            } else if (ck.equals("ShortCuts")) {
                ExTextField it = (ExTextField) c;
                vv = it.getText();
            } else if (ck.equals("Enable")) {
                ExTextButton it = (ExTextButton) c;
                vv = it.getText();
            } else if (ck.equals("Visible")) {
                ExTextButton it = (ExTextButton) c;
                vv = it.getText();
            } else if (ck.equals("Parameters")) {
                ExTextField it = (ExTextField) c;
                vv = it.getText();
            } else if (ck.equals("View")) {
                ExComboBox it = (ExComboBox) c;
                vv = it.getValueEx();
            } else if (ck.equals("Open")) {
                ExComboBox it = (ExComboBox) c;
                vv = it.getValueEx();
            } else if (ck.equals("Type")) {
                ExComboBox it = (ExComboBox) c;
                vv = it.getValueEx();
            } else if (ck.equals("Form")) {
                ComboBoxEx it = (ComboBoxEx) c;
                BaseComboItem item = (BaseComboItem) it.getValue();
                // An empty Form selection is saved as "", not null.
                vv = (item == null) ? "" : item.getValue();
            } else if ("Target".equals(ck)) {
                ComboBoxEx it = (ComboBoxEx) c;
                BaseComboItem item = (BaseComboItem) it.getValue();
                vv = (item == null) ? ("") : (item.getValue());
            } else if (ck.equals("ScriptType")) {
                ExComboBox it = (ExComboBox) c;
                vv = it.getValueEx();
            } else if (ck.equals("Single")) {
                ExComboBox it = (ExComboBox) c;
                vv = it.getValueEx();
            } else if (ck.equals("Icon")) {
                ImageChooser it = (ImageChooser) c;
                vv = it.getImagePath();
            } else if (ck.equals("OnClick")) {
                ExTextButton it = (ExTextButton) c;
                vv = it.getValueEx();
            }

            // 保存放到行合适的meta对应的属性，节点与树的属性不大一样，是所以分开写
            Object value = vv;
            String key = ck;

            // For groups, several properties have empty branches and are ignored. Parameters and
            // Target have no branch at all, so they are never written to a MetaEntry.
            if (eitem.meta instanceof MetaEntry) {

                MetaEntry mitem = (MetaEntry) eitem.meta;

                if (key.equals("Key")) {
                    eitem.key = TypeConvertor.toString(value);
                    mitem.setKey(eitem.key);
                } else if (key.equals("Caption")) {
                    eitem.caption = TypeConvertor.toString(value);
                    mitem.setCaption(eitem.caption);
                } else if (key.equals("Content")) {
                } else if (key.equals("ShortCuts")) {
                } else if (key.equals("Enable")) {
                } else if (key.equals("Visible")) {
                    mitem.setVisible(TypeConvertor.toString(value));
                } else if (key.equals("View")) {
                } else if (key.equals("Open")) {
                    mitem.setOpen(TypeConvertor.toBoolean(value));
                } else if (key.equals("Type")) {
                } else if (key.equals("Form")) {
                } else if (key.equals("ScriptType")) {
                } else if (key.equals("Single")) {
                } else if (key.equals("Icon")) {
                    eitem.icon = TypeConvertor.toString(value);
                    mitem.setIcon(eitem.icon);
                } else if (key.equals("OnClick")) {
                    mitem.setOnClick((MetaBaseScript) value);
                }

            } else {
                // Every node that is not a MetaEntry is treated as a MetaEntryItem.
                MetaEntryItem mitem = (MetaEntryItem) eitem.meta;

                if (key.equals("Key")) {
                    eitem.key = TypeConvertor.toString(value);
                    mitem.setKey(eitem.key);
                } else if (key.equals("Caption")) {
                    eitem.caption = TypeConvertor.toString(value);
                    mitem.setCaption(eitem.caption);
                } else if (key.equals("Content")) {
                    // 没有设置脚本
                    if (null == mitem.getAction()) {
                        // The action script is created on demand with the name "Action" before its
                        // content is set. The ScriptType branch does the same, so either property
                        // can come first.
                        mitem.setAction(new MetaBaseScript("Action"));
                    }
                    mitem.getAction().setContent(TypeConvertor.toString(value));
                } else if (key.equals("ShortCuts")) {
                    mitem.setShortKeys(TypeConvertor.toString(value));
                } else if (key.equals("Enable")) {
                    mitem.setEnable(TypeConvertor.toString(value));
                } else if (key.equals("Visible")) {
                    mitem.setVisible(TypeConvertor.toString(value));
                } else if (key.equals("View")) {
                    mitem.setView(TypeConvertor.toString(value));
                } else if (key.equals("Open")) {
                } else if (key.equals("Type")) {
                    mitem.setType(TypeConvertor.toInteger(value));
                } else if (key.equals("Form")) {
                    mitem.setFormKey(TypeConvertor.toString(value));
                } else if ("Target".equals(key)) {
                    String string = value.toString();
                    // The stored string, for example "newtab", is turned into FormTarget's integer
                    // code before it is stored.
                    int formTarget = FormTarget.parse(string);
                    mitem.setTarget(formTarget);
                } else if (key.equals("Parameters")) {
                    mitem.setParameters(TypeConvertor.toString(value));
                } else if (key.equals("ScriptType")) {
                    if (null == mitem.getAction()) {
                        mitem.setAction(new MetaBaseScript("Action"));
                    }
                    mitem.getAction().setType(TypeConvertor.toInteger(value));
                } else if (key.equals("Single")) {
                    mitem.setSingle(TypeConvertor.toBoolean(value));
                } else if (key.equals("Icon")) {
                    eitem.icon = TypeConvertor.toString(value);
                    mitem.setIcon(eitem.icon);
                } else if (key.equals("OnClick")) {
                    mitem.setOnClick((MetaBaseScript) value);
                }

            }
        }

        // JavaFX fires no value change when the same object is set again. Setting null first and
        // then eitem forces two changes, so listeners and cells see the updated key, caption and
        // icon.
        ovalue.setValue(null);
        ovalue.setValue(eitem);
    }

    // ---------------创建树组件-------------------

    private TreeItem<EntryItem> createTreeItem(AbstractCompositeObject metaItem) {
        // Wraps a clone of metaItem in an EntryTreeItem. Composite type 1 marks a group. Its clone
        // is cleared so the item's meta keeps only the group's own properties, and its children
        // become separate tree items through loadEntry. An item of any other type is cloned whole.
        TreeItem<EntryItem> newItem = new EntryTreeItem(this, (byte) 0);

        String key = null;
        String caption = null;
        String icon = null;
        EntryItem viewItem = new EntryItem();
        // 组合类型 1 为入口分组
        if (metaItem.getCompositeType() == 1) {
            key = ((MetaEntry) metaItem).getKey();
            caption = ((MetaEntry) metaItem).getCaption();
            icon = ((MetaEntry) metaItem).getIcon();
            viewItem.isExpandNode = true;

            MetaEntry newNode = (MetaEntry) metaItem.clone();
            newNode.clear();
            viewItem.meta = newNode;
        } else {
            key = ((MetaEntryItem) metaItem).getKey();
            caption = ((MetaEntryItem) metaItem).getCaption();
            icon = ((MetaEntryItem) metaItem).getIcon();

            viewItem.meta = (MetaEntryItem) metaItem.clone();
        }
        // These copies are what cells display and what checkUnique, getTreeItem and getPath match
        // on.
        viewItem.key = key;
        viewItem.caption = caption;
        viewItem.icon = icon;

        newItem.setValue(viewItem);

        return newItem;
    }

    // --------拖动事件处理----查找树节点的方法-------

    final void onDragEvent(InputEvent event) {
        // One handler serves several event types raised on tree cells, so event.getSource() is
        // expected to be a TreeCell for drop, enter, exit and detect.
        if (event.getEventType() == DragEvent.DRAG_OVER) {

            ((DragEvent) event).acceptTransferModes(TransferMode.ANY);

            DropShadow ds = new DropShadow();
            ds.setRadius(5.0);
            ds.setOffsetX(3.0);
            ds.setOffsetY(3.0);
            ds.setColor(Color.color(0.4, 0.5, 0.5));

            return;
        } else if (event.getEventType() == DragEvent.DRAG_DROPPED) {
            // The dragboard holds the dragged node's key path, which is resolved again from the
            // root. If no node matches, nothing moves.
            Dragboard dragboard = ((DragEvent) event).getDragboard();

            Object obj = dragboard.getContent(dataFormat);

            TreeItem<EntryItem> dragItem = this.getTreeItem(entryTree.getRoot(), TypeConvertor.toString(obj));

            if (dragItem != null) {
                entryTree.getSelectionModel().clearSelection();

                TreeItem<EntryItem> targetItem = ((TreeCell<EntryItem>) event.getSource()).getTreeItem();

                // A drop on an empty cell, or on the dragged node itself, ends without changes.
                if ((targetItem == null) || (dragItem == targetItem)) {
                    // 移到自己本身
                    return;
                } else {
                    System.out.println(
                            new StringBuilder("move item : ").append(dragItem.getValue().caption).toString());

                    // 拖动到自己的子节点
                    TreeItem<EntryItem> parentTarget = targetItem.getParent();

                    // A target whose parent has the dragged node's key is treated as the dragged
                    // node's own child and refused. Only the target's direct parent is compared,
                    // and the comparison is by key.
                    if ((parentTarget != null) && parentTarget.getValue().key.equals(dragItem.getValue().key)) {
                        return;
                    }

                    // 叶子节点不能直接放到根节点下
                    if (dragItem.isLeaf() && targetItem.getValue().isRoot) {
                        Dialog<ButtonType> dialog = new Dialog<ButtonType>();

                        dialog.setTitle(StringTable.getString("General", "Prompt"));

                        dialog.initOwner(Utils.getWindow(null));

                        dialog.getDialogPane().setContentText(StringTable.getString("Entry", "OnlyEntry"));

                        dialog.getDialogPane().getButtonTypes().add(ButtonType.CLOSE);

                        dialog.show();

                        return;
                    }

                    boolean sameKey = false;

                    // The node goes inside the target when the target is the root, or when a leaf
                    // lands on a group. Otherwise it goes beside the target, under the target's
                    // parent. For example, a leaf dropped on another leaf of group G stays in G,
                    // right after that leaf.
                    TreeItem<EntryItem> destParent = ((parentTarget == null)
                            || (dragItem.isLeaf() && !targetItem.isLeaf())) ? targetItem : parentTarget;
                    // The duplicate-key check runs only when the parent changes. Reordering within
                    // the same parent cannot create a clash.
                    if (destParent != dragItem.getParent()) {

                        // When the item goes inside the target, the target's children are
                        // checked. Otherwise it goes beside the target, so the target's
                        // siblings are checked.
                        if (destParent == targetItem) {
                            ObservableList<TreeItem<EntryItem>> children = targetItem.getChildren();

                            for (int i = 0; i < children.size(); i++) {
                                if (children.get(i).getValue().key.equals(dragItem.getValue().key)) {
                                    sameKey = true;
                                    break;
                                }
                            }
                        } else if (parentTarget != null) {
                            ObservableList<TreeItem<EntryItem>> children = parentTarget.getChildren();

                            for (int i = 0; i < children.size(); i++) {
                                if (children.get(i).getValue().key.equals(dragItem.getValue().key)) {
                                    sameKey = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (sameKey) {
                        DialogUtil.showPromptDialog(StringTable.getString("Entry", "RepeatEntryKey"));
                        return;
                    }

                    // The node is removed before the target index is computed, so that index
                    // already reflects the removal when both share a parent.
                    dragItem.getParent().getChildren().remove(dragItem);

                    if (parentTarget == null) {
                        // This branch is reached only when the target is the root, and the node
                        // becomes its first child.
                        targetItem.getChildren().add(0, dragItem);
                        entryTree.getSelectionModel().select(dragItem);
                    } else {
                        if (dragItem.isLeaf() && (!targetItem.isLeaf())) {
                            // 放入目标节点内部
                            targetItem.getChildren().add(0, dragItem);
                            entryTree.getSelectionModel().select(dragItem);
                        } else {
                            // 放到目标节点之后
                            int targetIndex = (parentTarget.getChildren()).indexOf(targetItem);

                            parentTarget.getChildren().add((targetIndex + 1), dragItem);
                            entryTree.getSelectionModel().select(dragItem);
                        }
                    }
                    // Each completed move is reported once through DoCmd. Refused drops return
                    // earlier without reporting.
                    DoCmd.doCmd(editor, this, new EmptyCmd());
                }
            }

            System.out.println(" drag dropped ");
        } else if (event.getEventType() == DragEvent.DRAG_ENTERED) {
            // Entering a cell highlights it with an inner shadow. If it shows a group, the
            // timeline is set to run TreeItemExpandHandler on that item after 1500 ms.
            Object source = event.getSource();

            if (source instanceof TreeCell) {
                TreeCell<?> it = (TreeCell<?>) source;

                InnerShadow shadow = new InnerShadow();
                shadow.setOffsetX(1.0);
                shadow.setColor(Color.web("#666666"));
                shadow.setOffsetY(1.0);
                it.setEffect(shadow);

                TreeCell<EntryItem> it2 = (TreeCell<EntryItem>) source;
                TreeItem<EntryItem> it3 = it2.getTreeItem();

                if ((it3 != null) && (!it3.isLeaf())) {

                    timeline.getKeyFrames().add(
                            new KeyFrame(Duration.millis(1500), new TreeItemExpandHandler(this, it3), new KeyValue[0]));

                    timeline.play();
                }
            }
        } else if (event.getEventType() == DragEvent.DRAG_EXITED) {
            // Leaving the cell removes the highlight and stops and clears the timeline, so a
            // pending expand is cancelled if the pointer leaves within 1.5 seconds.
            Object source = event.getSource();

            if (source instanceof TreeCell) {
                TreeCell<?> it = (TreeCell<?>) source;
                it.setEffect(null);
            }

            timeline.stop();
            timeline.getKeyFrames().clear();
        } else if (event.getEventType() == MouseEvent.DRAG_DETECTED) {
            System.out.println(" detected ");
            Object source = event.getSource();

            if (source instanceof TreeCell) {
                TreeCell<?> it = (TreeCell<?>) source;

                if (it.getIndex() == 0) {
                    return;
                }

                if (it.getTreeItem() == null)
                    return;

                if (it.getTreeItem().getValue() == null)
                    return;

                // startDragAndDrop is called on this aspect, not on the cell, and offers only
                // MOVE.
                Dragboard dragboard = startDragAndDrop(
                        new TransferMode[] { TransferMode.MOVE });
                ClipboardContent content = new ClipboardContent();

                // The path rather than the item itself goes on the dragboard. The drop handler
                // resolves it back with getTreeItem.
                String path = this.getPath((TreeItem<EntryItem>) it.getTreeItem());

                content.put(dataFormat, path);

                dragboard.setContent(content);

                event.consume();
            }
        }
    }

    /**
     * 按 "/" 分隔的路径逐级查找指定节点
     *
     * @param root
     * @param path
     * @return
     */
    private TreeItem<EntryItem> getTreeItem(TreeItem<EntryItem> root, String path) {
        // Walks the path one segment at a time, taking the first child whose key matches each
        // segment. An empty path returns root. For "G1/Item2", it goes from root to its child G1,
        // then to G1's child Item2. It returns null when a segment has no match or a leaf is
        // reached with segments left. Since the first match wins, duplicate sibling keys would
        // make paths ambiguous.
        TreeItem<EntryItem> current = root;

        while (true) {
            if (path.isEmpty()) {
                return (current);
            }

            int index = path.indexOf("/");

            String rkey = "";

            if (index == -1) {
                rkey = path;
                path = "";
            } else {
                rkey = path.substring(0, index);
                path = path.substring(index + 1);
            }

            if (current.isLeaf()) {
                return null;
            }

            boolean find = false;

            for (TreeItem<EntryItem> it : current.getChildren()) {
                if (it.getValue().key.equals(rkey)) {
                    current = it;
                    find = true;
                    break;
                }
            }

            if (!find) {
                return null;
            }
        }
    }

    /**
     * The inverse of getTreeItem. The root gives "", a child of the root gives its key, and deeper
     * nodes join their ancestors' keys with "/". So root > G1 > Item2 yields "G1/Item2".
     */
    private String getPath(TreeItem<EntryItem> current) {
        if ((entryTree.getRoot()).equals(current)) {
            return "";
        }

        String rkey = current.getValue().key;

        TreeItem<EntryItem> parent = current.getParent();

        String parentPath = "";
        if (parent != null) {
            parentPath = this.getPath(parent);
        }

        String fullPath = rkey;
        if (!parentPath.isEmpty()) {
            fullPath = parentPath + "/" + rkey;
        }

        return fullPath;
    }

    /**
     * Returns null for a null or empty path, or when no stream is found. Otherwise it reads the
     * image through the meta factory, using the solution path and project. Any failure is printed
     * and yields null. The stream is closed in finally whether or not loading succeeded.
     */
    final ImageView loadIcon(String iconPath) {
        InputStream in = null;
        ImageView iconView = null;
        ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
        if ((iconPath == null) || (iconPath.isEmpty())) {
            return iconView;
        }
        try {
            if ((in = metaFactory.loadInputStream(editor.getSolutionPath(), project, iconPath)) != null) {
                Image image = new Image(in);
                iconView = new ImageView(image);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return iconView;
    }

    /**
     * 递归加载树数据
     *
     * @param metaItem
     * @return
     */
    private TreeItem<EntryItem> loadEntry(AbstractCompositeObject metaItem) {
        // The item is created before the type check, so even a leaf passed in gets a tree item.
        // For a MetaEntry, its children are added in stored order, recursing into groups
        // (composite type 1) and wrapping everything else as a leaf item.
        TreeItem<EntryItem> newItem = this.createTreeItem(metaItem);

        if (metaItem == null || !(metaItem instanceof MetaEntry)) {
            return newItem;
        }

        int count = ((MetaEntry) metaItem).size();

        for (int i = 0; i < count; i++) {

            TreeItem<EntryItem> child = null;
            AbstractCompositeObject sub = ((MetaEntry) metaItem).get(i);

            if (sub.getCompositeType() == 1) {
                child = this.loadEntry((MetaEntry) sub);
            } else {
                child = this.createTreeItem((MetaEntryItem) sub);
            }

            newItem.getChildren().add(child);
        }

        return newItem;
    }

    /**
     * This aspect offers no toolbar.
     */
    @Override
    public Node getToolBar() {
        return null;
    }

    @Override
    public Node toNode() {
        return this;
    }

    /**
     * Builds the whole UI. It relies on setMetaObject having supplied rootEntry first.
     */
    @Override
    public void load() throws Throwable {
        this.init();
    }

    /**
     * Clipboard hooks from IAspect have no behaviour here. Tree edits go through the context menu
     * and drag and drop instead.
     */
    @Override
    public void copy() {

    }

    public void cut() {

    }

    @Override
    public void paste() {

    }

    @Override
    public void delete() {

    }

    /**
     * The object must be a MetaEntry, or the cast throws.
     */
    @Override
    public void setMetaObject(Object sourceMetaObj) {
        this.rootEntry = (MetaEntry) sourceMetaObj;
    }

    public void setProject(String project) {
        this.project = project;
    }

    // 先保存当前选中项的属性，再根据树重新组装入口元数据
    public MetaEntry getMetaEntry() {
        // Saving the selected node first means edits still in the grid are included in the result.
        TreeItem<EntryItem> selItem = entryTree.getSelectionModel().getSelectedItem();

        this.saveProperty(selItem);

        EntryItem title = entryTree.getRoot().getValue();

        // The root's meta was cleared when its tree item was created, so this clone starts without
        // children. They are then re-added in tree order.
        MetaEntry mentry = (MetaEntry) title.meta.clone();

        this.getMetaEntry(entryTree.getRoot().getChildren(), mentry);
        return mentry;
    }

    /**
     * Clones each item's meta and adds it to parent in list order. A non-leaf item is treated as a
     * MetaEntry and filled with its own children before being added. A group with no children is a
     * leaf in the tree, so it is added as its emptied clone without recursion.
     */
    private void getMetaEntry(List<TreeItem<EntryItem>> items, MetaEntry parent) {
        if (items == null)
            return;

        for (TreeItem<EntryItem> it : items) {
            EntryItem entry = it.getValue();

            AbstractCompositeObject ao = (AbstractCompositeObject) entry.meta.clone();

            if (!it.isLeaf()) {
                this.getMetaEntry(it.getChildren(), (MetaEntry) ao);
            }

            parent.add(ao);
        }
    }

    public void setDefaultContainer(IContainer container) {

    }

    @Override
    public void showContainer() {
    }

    /**
     * Returns null, so this aspect supplies no command queue of its own.
     */
    @Override
    public CmdQueue getCmdQueue() {
        return null;
    }
}
