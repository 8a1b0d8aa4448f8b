/*
 * Builds a flat tree of form components whose tooltips can be translated, and shows it in the
 * supplied tree table. The tree is built only once per instance. load passes the root component of
 * each block in the form body to loadData. loadData descends through panels and unwraps
 * container-like components until it reaches a leaf, then adds one item for each leaf whose
 * control type is not in NotTipControl. The built root is cached, so later load calls only
 * reattach it to the tree view and read neither the form nor the string section again.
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
 * 表单提示语言的多语言编辑
 */
public class TipMultiLanguage {

    private MultiLanguageEditor editor = null;

    private MultiLanguageTreeTableView tree = null;

    /**
     * Cached tree root; it stays null until the first load, and once it is set, later loads skip
     * rebuilding.
     */
    private TreeItem<MultiLanguageItem> root = null;

    // 不显示提示信息的控件类型
    private final Integer[] NotTipControl = { 226, 253, 227, 30000, 260, 231, 231, 250, 262, 216, 217, 257, 256, 263,
            258, 259 };

    public TipMultiLanguage(MultiLanguageEditor editor, MultiLanguageTreeTableView tree) {
        this.editor = editor;
        this.tree = tree;
    }

    public void load(StringSection ss, MetaForm form) {
        if (root == null) {
            // The root is a placeholder group; setShowRoot(false) hides it so the component items
            // appear as top-level rows.
            root = LanguageTreeUtil.getGroupTreeItem(this.editor, "root", "root");
            MetaBody body = form.getMetaBody();
            for (int i = 0; i < body.size(); i++) {
                MetaBlock block = body.get(i);
                loadData(root, ss, block.getRoot());
            }
            root.setExpanded(true);
        }
        tree.setRoot(root);
        tree.setShowRoot(false);
    }

    /**
     * Wrapper components are handled by looping, not recursing: each wrapper replaces obj with its
     * inner component and continues, while a panel recurses into each child and then stops. Every
     * item is added under the same pnl, so nesting in the form does not show in the tree.
     */
    private void loadData(TreeItem<MultiLanguageItem> pnl, StringSection ss, MetaComponent mc) {
        AbstractMetaObject obj = mc;
        while (obj != null) {
            if (((MetaComponent) obj).isPanel()) {
                MetaPanel panel = (MetaPanel) obj;
                for (int i = 0; i < panel.getComponentCount(); i++) {
                    loadData(pnl, ss, panel.getComponent(i));
                }
                break;
            }
            // Control types 247, 228, 268 and 266 are unwrapped through the cast in each branch; a
            // null inner component ends the loop without adding anything.
            if (((MetaComponent) obj).getControlType() == 247) {
                obj = ((MetaSubDetail) obj).getRoot();
                continue;
            }
            if (((MetaComponent) obj).getControlType() == 228) {
                obj = ((MetaContainer) obj).getTabGroup();
                continue;
            }
            if (((MetaComponent) obj).getControlType() == 268) {
                obj = ((MetaRefreshControl) obj).getRootComp();
                continue;
            }
            if (((MetaComponent) obj).getControlType() == 266) {
                obj = ((MetaPopView) obj).getRoot();
                continue;
            }

            // NotTipControl is an Integer[], so Arrays.asList gives a list of boxed values and
            // contains can match the int control type after autoboxing; an int[] would become a
            // one-element list and never match.
            if (!Arrays.asList(NotTipControl).contains(((MetaComponent) obj).getControlType())) {
                TreeItem<MultiLanguageItem> ti = LanguageTreeUtil.getTreeItem(this.editor, ((MetaComponent) obj).getKey(), ((MetaComponent) obj).getToolTip(), ss);
                pnl.getChildren().add(ti);
            }
            break;
        }
    }

}
