/*
 * Shows the project's parameter groups from the design-time cache as a two-level tree: a group row
 * with one row per parameter. It saves the translations back into one string-map section per
 * group. Each group reads and writes the section named Paras- plus the group key, and the item
 * keys inside it are the parameter keys with no prefix. load builds the tree once from the cached
 * project and reattaches it later. saveData walks whatever root the tree table currently holds, so
 * it expects load to have set this class's root.
 */
package com.vellelia.yes.dev.multiLanguagedesign.project;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.group.CacheParaGroup;
import com.vellelia.yes.design.basis.cache.group.CacheParaGroupList;
import com.vellelia.yes.design.basis.cache.group.CacheParaItem;
import com.vellelia.yes.design.basis.cache.project.CacheProject;
import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;
import com.vellelia.yes.dev.multiLanguagedesign.tool.LanguageTreeUtil;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeTableView;
import com.vellelia.yes.i18n.StringSection;
import com.vellelia.yes.i18n.XmlStringMapImpl;

import javafx.scene.control.TreeItem;

/**
 * 参数语言的多语言编辑
 */
public class ParaMultiLanguage {

    private MultiLanguageEditor editor = null;

    private MultiLanguageTreeTableView tree = null;

    private TreeItem<MultiLanguageItem> root = null;

    public ParaMultiLanguage(MultiLanguageEditor editor, MultiLanguageTreeTableView tree) {
        this.editor = editor;
        this.tree = tree;
    }

    /**
     * Takes the whole map, not a single section, because each group draws its texts from its own
     * section.
     */
    public void load(XmlStringMapImpl impl) throws Throwable {
        CacheProject cProject = Cache.getInstance().getSolutionList().getByPath(this.editor.getSolutionPath()).getBy(this.editor.getProject());
        if (cProject == null) {
            return;
        }

        if (root == null) {
            CacheParaGroupList paraGroup = cProject.getParaGroupList();

            root = LanguageTreeUtil.getGroupTreeItem(this.editor, "root", "root");
            this.loadParaData(paraGroup, impl);
            this.root.setExpanded(true);
        }
        tree.setRoot(root);
        tree.setShowRoot(false);
    }

    private void loadParaData(CacheParaGroupList paraGroups, XmlStringMapImpl impl) throws Throwable {
        if (paraGroups == null) {
            return;
        }
        for (int i = 0; i < paraGroups.getGroups().size(); i++) {
            CacheParaGroup group = paraGroups.getGroups().get(i);
            TreeItem<MultiLanguageItem> tiGroup = new MultiLanguageTreeItem();

            MultiLanguageItem mli = new MultiLanguageItem(this.editor);
            mli.setKey(group.getKey());
            mli.setCaption(group.getCaption());
            // Group rows are collections with the language column hidden; saveTreeCollection uses
            // them only for their key, never their language.
            mli.setIsCollection();
            mli.cancelShowCollectionLanguage();
            tiGroup.setValue(mli);
            this.root.getChildren().add(tiGroup);

            // Example: group G with parameter X reads X from section Paras-G. A missing section
            // yields null and leaves all of that group's rows untranslated.
            StringSection ss = impl.getSection("Paras-" + group.getKey());
            for (int j = 0; j < group.getItems().size(); j++) {
                CacheParaItem item = group.getItems().get(j);
                TreeItem<MultiLanguageItem> ti = new MultiLanguageTreeItem();
                mli = new MultiLanguageItem(this.editor);
                mli.setKey(item.getKey());
                mli.setCaption(item.getCaption());
                mli.setLanguage(ss == null ? null : ss.getString(item.getKey()));
                ti.setValue(mli);
                tiGroup.getChildren().add(ti);
            }
        }
    }

    public void saveData(XmlStringMapImpl xmlMap) {
        TreeItem<MultiLanguageItem> tiBlocks = this.tree.getRoot();
        TreeItem<MultiLanguageItem> tiGroup;
        for (int i = 0; i < tiBlocks.getChildren().size(); i++) {
            tiGroup = tiBlocks.getChildren().get(i);
            this.saveTreeCollection(tiGroup, xmlMap);
        }
    }

    private void saveTreeCollection(TreeItem<MultiLanguageItem> ti, XmlStringMapImpl xmlMap) {
        MultiLanguageItem cgi = ti.getValue();

        // A new section per group means only items with text end up in it; a group with none has
        // its section removed from the map rather than saved empty.
        StringSection key_value = new StringSection();
        for (int i = 0; i < ti.getChildren().size(); i++) {
            TreeItem<MultiLanguageItem> tiChild = ti.getChildren().get(i);
            this.saveTreeItem(tiChild, key_value);
        }

        String section = "Paras-" + cgi.getKey();
        if (key_value.size() > 0) {
            xmlMap.putSection(section, key_value);
        } else {
            xmlMap.removeSection(section);
        }
    }

    private void saveTreeItem(TreeItem<MultiLanguageItem> ti, StringSection key_value) {
        MultiLanguageItem item = ti.getValue();
        String language = item.getLanguage();
        // Empty text counts the same as null, so clearing a cell drops the key instead of storing
        // an empty string.
        if (language == null || language.isEmpty()) {
            key_value.removeString(item.getKey());
        } else {
            key_value.putString(item.getKey(), item.getLanguage());
        }
    }

}
