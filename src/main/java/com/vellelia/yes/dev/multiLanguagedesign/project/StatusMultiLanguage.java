/*
 * Lists every status of the current project from the design-time cache as flat rows whose captions
 * can be translated. Each row is looked up in the given string section by its status key. load
 * finds the cached project by solution path and project name and builds the rows once under a
 * hidden placeholder root. On later calls it only reattaches that cached root to the tree table.
 */
package com.vellelia.yes.dev.multiLanguagedesign.project;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.project.CacheProject;
import com.vellelia.yes.design.basis.cache.status.CacheStatus;
import com.vellelia.yes.design.basis.cache.status.CacheStatusList;
import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;
import com.vellelia.yes.dev.multiLanguagedesign.tool.LanguageTreeUtil;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeTableView;
import com.vellelia.yes.i18n.StringSection;

import javafx.scene.control.TreeItem;

/**
 * 状态语言的多语言编辑
 */
public class StatusMultiLanguage {

    private MultiLanguageEditor editor = null;

    private MultiLanguageTreeTableView tree = null;

    private TreeItem<MultiLanguageItem> root;

    public StatusMultiLanguage(MultiLanguageEditor editor, MultiLanguageTreeTableView tree) {
        this.editor = editor;
        this.tree = tree;
    }

    public void load(StringSection ss) throws Throwable {
        CacheProject cProject = Cache.getInstance().getSolutionList().getByPath(this.editor.getSolutionPath()).getBy(this.editor.getProject());
        // When the project is not in the cache, load returns before the tree table is touched, so
        // the table keeps showing its previous root.
        if (cProject == null) {
            return;
        }

        if (root == null) {
            CacheStatusList statusList = cProject.getStatusList();

            root = LanguageTreeUtil.getGroupTreeItem(this.editor, "root", "root");
            this.loadStatusData(statusList, ss);
            this.root.setExpanded(true);
        }
        tree.setRoot(root);
        tree.setShowRoot(false);
    }

    private void loadStatusData(CacheStatusList statusList, StringSection ss) throws Throwable {
        // A null status list yields an empty root that is still attached to the tree.
        if (statusList == null) {
            return;
        }
        for (int i = 0; i < statusList.size(); i++) {
            CacheStatus status = statusList.get(i);
            TreeItem<MultiLanguageItem> ti = new MultiLanguageTreeItem();

            MultiLanguageItem mli = new MultiLanguageItem(this.editor);
            mli.setKey(status.getKey());
            mli.setCaption(status.getCaption());
            // A null section leaves every row without a translation; keys are plain status keys
            // with no prefix.
            mli.setLanguage(ss == null ? null : ss.getString(status.getKey()));
            ti.setValue(mli);
            this.root.getChildren().add(ti);
        }
    }
}
