/*
 * Builds a flat tree of form components whose captions can be translated, and shows it in the
 * supplied tree table. The tree is built only once per instance. load passes the root of each
 * block in the form body to loadData, which recurses into panels, unwraps wrapper components and
 * adds every item straight under the cached root. A component gets an item in one of two cases.
 * Either its parent panel has control type 5, so every child is listed whatever its type, or its
 * own type is in ShowCaptionControl. Later load calls reuse the cached root.
 */
package com.vellelia.yes.dev.multiLanguagedesign.form;

import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;
import com.vellelia.yes.dev.multiLanguagedesign.tool.LanguageTreeUtil;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeTableView;
import com.vellelia.yes.i18n.StringSection;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaPopView;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import java.util.Arrays;

import javafx.scene.control.TreeItem;

/**
 * 表单控件语言的多语言编辑
 */
public class UIMultiLanguage {

    private MultiLanguageEditor editor = null;

    private MultiLanguageTreeTableView tree = null;

    private TreeItem<MultiLanguageItem> root = null;

    // 显示标题的控件类型
    private final Integer[] ShowCaptionControl = { 209, 200, 208, 213, 201 };

    public UIMultiLanguage(MultiLanguageEditor editor, MultiLanguageTreeTableView tree) {
        this.editor = editor;
        this.tree = tree;
    }

    public void load(StringSection ss, MetaForm form) {
        if (root == null) {
            root = LanguageTreeUtil.getGroupTreeItem(this.editor, "root", "root");
            MetaBody body = form.getMetaBody();
            for (int i = 0; i < body.size(); i++) {
                MetaBlock block = body.get(i);
                loadData(root, ss, block.getRoot(), false);
            }
            root.setExpanded(true);
        }
        tree.setRoot(root);
        tree.setShowRoot(false);
    }

    /**
     * bPanel means obj is a direct child of a type-5 panel and must be listed before any other
     * check. The pnl argument is passed along, but items are always added to this.root.
     */
    private void loadData(TreeItem<MultiLanguageItem> pnl, StringSection ss, MetaComponent mc, boolean bPanel) {
        AbstractMetaObject obj = mc;
        while (obj != null) {
            // Listing happens here first so that, for a panel that is a child of a type-5 panel,
            // both that panel and its own children appear.
            if (bPanel) {
                TreeItem<MultiLanguageItem> ti = LanguageTreeUtil.getTreeItem(this.editor, ((MetaComponent) obj).getKey(), ((MetaComponent) obj).getCaption(),
                        ss);
                this.root.getChildren().add(ti);
            }
            if (((MetaComponent) obj).isPanel()) {
                MetaPanel panel = (MetaPanel) obj;
                for (int i = 0; i < panel.getComponentCount(); i++) {
                    MetaComponent comp = panel.getComponent(i);
                    // Example: a type-5 panel holding a type-209 control and a nested panel gives
                    // items for both children. The nested panel's own children are then checked
                    // with bPanel taken from that nested panel's type.
                    if (panel.getControlType() == 5) {
                        loadData(this.root, ss, comp, true);
                    } else {
                        loadData(this.root, ss, comp, false);
                    }
                }
                break;
            }
            // Unlike the other wrappers, control type 247 keeps bPanel, so when it came from a
            // type-5 panel its inner root is listed as well on the next pass.
            if (((MetaComponent) obj).getControlType() == 247) {
                obj = ((MetaSubDetail) obj).getRoot();
                continue;
            }
            if (((MetaComponent) obj).getControlType() == 228) {
                // bPanel is cleared before unwrapping, so the inner component is listed only if
                // its own type is in ShowCaptionControl; the wrapper itself was already listed if
                // bPanel was set.
                bPanel = false;
                obj = ((MetaContainer) obj).getTabGroup();
                continue;
            }
            if (((MetaComponent) obj).getControlType() == 268) {
                bPanel = false;
                obj = ((MetaRefreshControl) obj).getRootComp();
                continue;
            }
            if (((MetaComponent) obj).getControlType() == 266) {
                bPanel = false;
                obj = ((MetaPopView) obj).getRoot();
                continue;
            }

            // The !bPanel test prevents a second item for a component already added at the top of
            // the loop.
            if (Arrays.asList(ShowCaptionControl).contains(((MetaComponent) obj).getControlType()) && !bPanel) {
                TreeItem<MultiLanguageItem> ti = LanguageTreeUtil.getTreeItem(this.editor, ((MetaComponent) obj).getKey(), ((MetaComponent) obj).getCaption(), ss);
                this.root.getChildren().add(ti);
            }
            break;
        }
    }

}
