/*
 * Provides an editable combo control over DictTreeItem whose visuals and state live in a
 * DictComboSkin created in the constructor. Selection, display text, editor, tree, collapse and
 * behaviour calls all delegate to that skin. The combo itself keeps the tree data source and the
 * multi-select and independent flags taken from meta. setDictValue uses the multi-select flag to
 * choose between a list and a single item.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.List;

import javafx.scene.control.ComboBoxBase;
import javafx.scene.control.Skin;
import javafx.scene.control.TextField;

public class DictCombo extends ComboBoxBase<DictTreeItem> {

    private static final String DEFAULT_STYLE_CLASS = "combo-box";
    private IDictTreeDataSource treeModel = null;
    private DictComboSkin skin = null;
    private boolean showCheckBox = false;
    private boolean independent = false;

    public DictCombo(MetaDictProperties metaDict) {
        getStyleClass().add(DEFAULT_STYLE_CLASS);
        setEditable(true);
        this.showCheckBox = metaDict.isAllowMultiSelection();
        this.independent = metaDict.isIndependent();
        // Because the skin is built here and createDefaultSkin returns this same instance, the
        // delegating getters work before the control is first shown.
        this.skin = new DictComboSkin(this);
        if (treeModel != null) {
            try {
                this.skin.setTreeDataSource(treeModel);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestFocus() {
        // Focus requests go straight to the editor rather than to the combo node.
        getEditor().requestFocus();
    }

    public DictTree getDictTree() {
        return this.skin.getDictTree();
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        return this.skin;
    }

    /**
     * The model is kept for getTreeDataSource and forwarded to the skin.
     */
    public void setTreeDataSource(IDictTreeDataSource treeModel) throws Throwable {
        this.treeModel = treeModel;
        if (this.skin != null) {
            this.skin.setTreeDataSource(treeModel);
        }
    }

    public IDictTreeDataSource getTreeDataSource() {
        return this.treeModel;
    }

    public boolean isShowCheckBox() {
        return this.showCheckBox;
    }

    public boolean isIndependent() {
        return this.independent;
    }

    public ItemData getSelectionItem() {
        return this.skin.getSelectionItem();
    }

    public List<ItemData> getSelectionItems() {
        return this.skin.getSelectionItems();
    }

    public void setDictValue(Object value) {
        if (this.showCheckBox) {
            // In multi-select mode the value must be a List of ItemData, otherwise a single
            // ItemData; null clears the selection, and a value of another type fails the cast.
            skin.setSelectedItems(value == null ? null : (List<ItemData>) value);
        } else {
            skin.setSelectedItem(value == null ? null : (ItemData) value);
        }
    }

    public void collapseAll() {
        this.skin.collapseAll();
    }

    // 显示文本由skin维护
    public void setText(String s) {
        this.skin.setDisPlayText(s);
    }

    public String getText() {
        return this.skin.getText();
    }

    public TextField getEditor() {
        return this.skin.getEditor();
    }

    public DictComboBehavior getBehavior() {
        return this.skin.getBehavior();
    }

    private boolean requiredFlag = false;

    public void setRequiredFlag(boolean b) {
        // The style class changes only when the flag changes, so repeated calls do not stack
        // duplicate class entries.
        if (this.requiredFlag != b) {
            if (b) {
                getEditor().getStyleClass().add("ex_text_field_required");
            } else {
                getEditor().getStyleClass().remove("ex_text_field_required");
            }
            this.requiredFlag = b;
        }
    }
}
