/*
 * Loads the project's Entry.xml structure and shows it as a nested tree whose nodes can be given
 * translations, then writes those translations back into the Entry section of a string map. load
 * reads the file once and builds nodes with createTreeItem. It recurses into sub-entries through
 * loadEntryData, looking up each node's text under a key built from the project name and the keys
 * of its enclosing entries. saveData walks the tree table's current root with the same key scheme,
 * so load must have attached this class's root to the tree before saving.
 */
package com.vellelia.yes.dev.multiLanguagedesign.project;

import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;
import com.vellelia.yes.dev.multiLanguagedesign.tool.LanguageTreeUtil;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeTableView;
import com.vellelia.yes.i18n.StringSection;
import com.vellelia.yes.i18n.XmlStringMapImpl;
import com.vellelia.yes.meta.persist.dom.entry.MetaEntryLoad;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;

import java.io.File;

import javafx.scene.control.TreeItem;

/**
 * 模块语言的多语言编辑
 */
public class EntryMultiLanguage {

    private MultiLanguageEditor editor = null;

    private MultiLanguageTreeTableView tree = null;

    private TreeItem<MultiLanguageItem> root = null;

    public EntryMultiLanguage(MultiLanguageEditor editor, MultiLanguageTreeTableView tree) {
        this.editor = editor;
        this.tree = tree;
    }

    public void load(StringSection ss) throws Throwable {
        if (root == null) {
            // The entry file is read from solution path / project / Entry.xml. A load failure
            // propagates as Throwable before root is assigned, so root stays null and the next
            // call tries again.
            MetaEntryLoad metaLoad = new MetaEntryLoad(2);

            String metaDir = this.editor.getSolutionPath();
            String fileName = metaDir + File.separator + this.editor.getProject() + File.separator + "Entry.xml";
            metaLoad.load(this.editor.getResolver(), fileName);
            MetaEntry entry = (MetaEntry) metaLoad.getRootMetaObject();

            root = LanguageTreeUtil.getGroupTreeItem(this.editor, entry.getKey(), entry.getCaption());
            this.loadEntryData(root, entry, ss, this.editor.getProject());
            // saveTree starts from the root's children and never saves the top entry itself, so
            // the top entry's language column is hidden.
            root.getValue().cancelShowCollectionLanguage();
            this.root.setExpanded(true);
        }
        tree.setRoot(root);
    }

    /**
     * prefix grows by one key per nesting level: for project P, the top-level item A is looked up
     * as P_A, and item B inside entry M as P_M_B.
     */
    private void loadEntryData(TreeItem<MultiLanguageItem> pnl, MetaEntry entry, StringSection ss, String prefix) throws Throwable {
        if (entry != null) {
            if (entry instanceof MetaEntry) {
                int size = entry.size();
                for (int i = 0; i < size; i++) {
                    TreeItem<MultiLanguageItem> ti;
                    AbstractCompositeObject ao = entry.get(i);
                    ti = this.createTreeItem(ao, ss, prefix);
                    // Composite type 1 is treated as a nested MetaEntry; it is loaded depth-first
                    // before its node is attached to pnl.
                    if (ao.getCompositeType() == 1) {
                        MetaEntry child = (MetaEntry) ao;
                        this.loadEntryData(ti, child, ss, prefix + "_" + child.getKey());
                    }
                    pnl.getChildren().add(ti);
                }
            }
        }
    }

    private TreeItem<MultiLanguageItem> createTreeItem(AbstractCompositeObject ao, StringSection ss, String prefix) {
        TreeItem<MultiLanguageItem> ti = new MultiLanguageTreeItem();

        String key = "";
        String caption = "";
        MultiLanguageItem mli = new MultiLanguageItem(this.editor);
        if (ao.getCompositeType() == 1) {
            MetaEntry panel = (MetaEntry) ao;
            key = panel.getKey();
            caption = panel.getCaption();
            // Entries are marked as collections so they show as groups, yet they still get a
            // language value from the string section.
            mli.setIsCollection();
        } else {
            MetaEntryItem item = (MetaEntryItem) ao;
            key = item.getKey();
            caption = item.getCaption();
        }

        mli.setKey(key);
        mli.setCaption(caption);
        // A null section leaves every node without a translation instead of failing.
        mli.setLanguage(ss == null ? null : ss.getString(prefix + "_" + key));
        ti.setValue(mli);

        return ti;
    }

    public void saveData(XmlStringMapImpl xmlMap) {
        // A fresh section is built on each save, so keys whose node text was cleared never reach
        // it. When no node has text, the whole Entry section is removed from the map.
        StringSection key_value = new StringSection();

        this.saveTree(this.tree.getRoot(), key_value, this.editor.getProject());
        if (key_value.size() == 0) {
            xmlMap.removeSection("Entry");
        } else {
            xmlMap.putSection("Entry", key_value);
        }
    }

    private void saveTree(TreeItem<MultiLanguageItem> ti, StringSection key_value, String prefix) {
        String schKey = "";
        TreeItem<MultiLanguageItem> tmp;
        MultiLanguageItem item;
        for (int i = 0; i < ti.getChildren().size(); i++) {
            tmp = ti.getChildren().get(i);
            item = tmp.getValue();
            String language = item.getLanguage();
            // schKey repeats the load-time key scheme and becomes the prefix for the node's
            // children, so the saved keys match what load reads next time.
            schKey = prefix + "_" + item.getKey();
            if (language == null || language.isEmpty()) {
                key_value.removeString(schKey);
            } else {
                key_value.putString(schKey, item.getLanguage());
            }
            this.saveTree(tmp, key_value, schKey);
        }
    }
}
