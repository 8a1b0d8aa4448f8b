/*
 * Lists every operator of the current project from the design-time cache as flat rows whose
 * captions can be translated. Each operator's key is used as the lookup key in the given string
 * section. load finds the cached project by solution path and project name and builds the tree
 * once. On later calls it only reattaches the cached root to the tree table.
 */
package com.vellelia.yes.dev.multiLanguagedesign.project;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.opt.CacheOperator;
import com.vellelia.yes.design.basis.cache.opt.CacheOperatorList;
import com.vellelia.yes.design.basis.cache.project.CacheProject;
import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;
import com.vellelia.yes.dev.multiLanguagedesign.tool.LanguageTreeUtil;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeTableView;
import com.vellelia.yes.i18n.StringSection;

import javafx.scene.control.TreeItem;

/**
 * 操作语言的多语言编辑
 */
public class OptMultiLanguage {

    private MultiLanguageEditor editor = null;

    private MultiLanguageTreeTableView tree = null;

    private TreeItem<MultiLanguageItem> root;

    public OptMultiLanguage(MultiLanguageEditor editor, MultiLanguageTreeTableView tree) {
        this.editor = editor;
        this.tree = tree;
    }

    public void load(StringSection ss) throws Throwable {
        CacheProject cProject = Cache.getInstance().getSolutionList().getByPath(this.editor.getSolutionPath()).getBy(this.editor.getProject());
        // When the project is not in the cache, nothing is built and the tree table keeps whatever
        // root it already had.
        if (cProject == null) {
            return;
        }

        if (root == null) {
            CacheOperatorList optList = cProject.getOperatorList();

            root = LanguageTreeUtil.getGroupTreeItem(this.editor, "root", "root");
            this.loadOptData(optList, ss);
            this.root.setExpanded(true);
        }
        tree.setRoot(root);
        tree.setShowRoot(false);
    }

    private void loadOptData(CacheOperatorList optList, StringSection ss) throws Throwable {
        // A null operator list leaves the root with no rows, but the root is still attached to the
        // tree.
        if (optList == null) {
            return;
        }
        for (int i = 0; i < optList.size(); i++) {
            CacheOperator opt = optList.get(i);
            TreeItem<MultiLanguageItem> ti = new MultiLanguageTreeItem();

            MultiLanguageItem mli = new MultiLanguageItem(this.editor);
            mli.setKey(opt.getKey());
            mli.setCaption(opt.getCaption());
            // Keys are used with no prefix, unlike in the entry editor; a null section leaves
            // every row untranslated.
            mli.setLanguage(ss == null ? null : ss.getString(opt.getKey()));
            ti.setValue(mli);
            this.root.getChildren().add(ti);
        }
    }

}
