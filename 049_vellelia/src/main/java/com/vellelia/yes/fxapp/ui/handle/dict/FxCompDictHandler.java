/*
 * Handles dictionary controls whose data object has secondary type 4, with a relation of MetaLayer
 * entries. getRoot yields the starting node: an OID-0 item at the first layer when the inherited
 * root string is empty, or else that string evaluated through ViewUtil.getValue and checked by
 * isValid against the relation's layers. autoComplete first tries an exact match of the typed text
 * on the Code column through the dictionary cache and writes it into the field or grid cell.
 * Failing that, it clears multi-selection controls, or opens a query dialog listing the last
 * layer's display columns with the text as a fuzzy value.
 */
package com.vellelia.yes.fxapp.ui.handle.dict;

import com.vellelia.yes.fxapp.form.dialog.ContainerDialog;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.fxapp.form.control.dict.DictQueryPaneFactory;
import com.vellelia.yigo.fxapp.form.control.dict.IDictQueryPane;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.List;

public class FxCompDictHandler extends FxDictHandler {

    /**
     * Cached key of the relation's first layer, filled on the first successful getRootItemKey
     * call.
     */
    private String rootItemKey = null;

    private MetaDict meta = null;

    /**
     * Set only in autoComplete's fuzzy branch and read when the query pane is created.
     */
    private boolean isAllowMultiSelection = false;

    public FxCompDictHandler(IForm form) {
        super(form);
    }

    /**
     * Resolves and caches the first layer's item key. Any error, including the ViewException 102
     * raised when the secondary type is not 4, is caught and printed; the cache stays null, so
     * this call returns null and the next call tries again.
     */
    private String getRootItemKey(IUnitContext unitContext) {
        if (this.rootItemKey == null) {
            try {
                String records = this.getItemKey(unitContext);
                MetaDataObject dataObject = this.getForm().getVE().getMetaFactory().getDataObject(records);
                if (dataObject.getSecondaryType() != 4) {
                    throw new ViewException(102, 
                    		ViewException.formatMessage(form, 102, new Object[]{records}));
                }
                this.rootItemKey = ((MetaLayer) dataObject.getRelation().get(0)).getItemKey();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return this.rootItemKey;
    }

    @Override
    public ItemData getRoot(IUnitContext unitContext) throws Throwable {
        ItemData result = null;
        if (this.root == null || this.root.length() <= 0) {// 使用null代表根，根应该是多层次枚举的最顶层空值。
            // The default root is created once and reused on later calls.
            if (this.rootItemData == null) {
                this.rootItemData = new ItemData(this.getRootItemKey(unitContext), 0L);
            }
            result = this.rootItemData;
        } else {
            // A non-empty root string is evaluated in the unit context on each call; a null result
            // falls back to a fresh OID-0 item at the first layer, and any other result must be an
            // ItemData for the cast to succeed.
            Object value = ViewUtil.getValue(this.form, this.root, unitContext);
            if (value == null) {
                value = new ItemData(this.getRootItemKey(unitContext), 0L);
            }
            result = (ItemData) value;
            // The root's item key must name a layer of the relation. Otherwise
            // ViewException 101 is raised.
            if (!this.isValid(result)) {
                throw new ViewException(101, 
                		ViewException.formatMessage(form, 101, new Object[]{result.getItemKey(), this.itemKey}));
            }
        }
        return result;
    }

    /**
     * A null item counts as valid; otherwise the item's key must name a layer that getMetaLayer
     * finds in the relation of this handler's data object, or false is returned.
     */
    @Override
    protected boolean isValid(ItemData item) throws Throwable {
        if (item == null) {
            return true;
        }
        String filter = item.getItemKey();
        MetaDataObject dataObject = this.getForm().getVE().getMetaFactory().getDataObject(this.itemKey);
        MetaLayer layer = (MetaLayer) dataObject.getRelation().getMetaLayer(filter);
        if (layer == null) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isComp() {
        return true;
    }

    /**
     * Handles typed text in a dictionary field or grid cell: an exact Code match is committed
     * directly; otherwise multi-selection controls are cleared and the rest get a query dialog
     * pre-filled with the text.
     */
    public void autoComplete(IComponent comp, IUnitContext unitContext, String text, 
    		IDictFilter filter, ItemData root) throws Throwable {
        Item item;
        ItemData data;
        String key;
        key = this.getItemKey(unitContext);
        String formKey = null;
        String fieldKey = null;

        // Type 206 uses the component's own key as field key and 217 the current grid column's
        // key; for other types both keys stay null and the lookups run without form context.
        if (comp.getComponentType() == 206) {
            fieldKey = comp.getKey();
            formKey = this.form.getKey();
        } else if (comp.getComponentType() == 217) {
            Grid grid = (Grid) comp;
            fieldKey = grid.getGridColumnAt(unitContext.getColumn()).getKey();
            formKey = this.form.getKey();
        }
        //先精确查找, 放出结果
        IDictCacheProxy cache = (IDictCacheProxy) this.form.getVE().getDictCache();
        item = null;
        // Null or empty text skips the exact lookup and goes straight to the fuzzy path.
        if (text != null && !text.isEmpty()) {
            item = cache.locate(key, "Code", text, filter, root, 1, formKey, fieldKey);
        }
        if (item != null) {
            data = item.toItemData();
            switch (comp.getComponentType()) {
                // For a grid the value goes into the current row and column and editing is ended;
                // other components receive the value directly.
                case 217: {
                    Grid grid = (Grid) comp;
                    grid.setValueAt(unitContext.getRow(), unitContext.getColumn(), (Object) data, true);
                    grid.endEdit();
                    break;
                }
                default: {
                    comp.setValue((Object) data, true);
                }
            }
            return;
        }
        //模糊查找
        switch (comp.getComponentType()) {
            case 217: {
                IImplGrid grid = (IImplGrid) comp;
                MetaGridCell metaCell = (MetaGridCell) grid.getMetaObject().getDetailMetaRow().get(unitContext.getColumn());
                MetaDictProperties properties = (MetaDictProperties) metaCell.getProperties();
                if (properties.isAllowMultiSelection()) {
                    this.isAllowMultiSelection = properties.isAllowMultiSelection();
                    grid.setValueAt(unitContext.getRow(), unitContext.getColumn(), null, true);
                    return;
                }
                break;
            }
            default: {
                MetaDict dict = (MetaDict) comp.getMetaObject();
                if (dict.isAllowMultiSelection()) {
                    this.isAllowMultiSelection = dict.isAllowMultiSelection();
                    comp.setValue((Object) null, true);
                    return;
                }
            }
        }

        ContainerDialog dlg;
        IDictQueryPane pane;
        // The pane gets the same key, filter and root as the exact lookup, with the typed text as
        // its fuzzy value.
        dlg = new ContainerDialog(this.form, "DictQuery");
        pane = DictQueryPaneFactory.createDictQueryPane(key, this.isAllowMultiSelection);
        pane.setFieldKey(fieldKey);
        pane.setItemKey(key);
        pane.setFuzzyValue(text);
        pane.setDictFilter(filter);
        pane.setRoot(root);
        pane.setForm(this.form);
        MetaDataObject dataobject = this.getForm().getVE().getMetaFactory().getDataObject(key);
        // Display columns come from the relation's last layer, so the dialog lists items of the
        // deepest layer.
        MetaLayer layers = (MetaLayer) dataobject.getRelation().get(dataobject.getRelation().size() - 1);
        String findItemKey = layers.getItemKey();
        MetaDataObject dictDataObject = this.form.getVE().getMetaFactory().getDataObject(findItemKey);
        List<MetaColumn> columns = (List<MetaColumn>) (List) dictDataObject.getDisplayColumns();
        for (MetaColumn column2 : columns) {
            if (this.form.isEnableMultiLang()) {
                // Localized captions are looked up under the outer data object's key and main
                // table, with the column caption passed along.
                pane.addColumn(column2.getKey(), ViewI18NUtil.getDataObjectColumnString(this.form.getVE(), 
                		dataobject.getKey(), dataobject.getMainTableKey(), column2.getKey(), column2.getCaption()));

            } else {
                pane.addColumn(column2.getKey(), column2.getCaption());
            }
        }
        // The selection and close callbacks each receive the handler, component, unit context and
        // dialog; the show callback receives the pane.
        pane.setCallback(new CompDictSelectCallback(this, comp, unitContext, dlg));
        dlg.addPane(this.form, pane, 2);
        final String caption = comp.getCaption();
        // The title is the component caption passed through ViewI18NUtil.checkString under the UI
        // category and the component's key.
        String localCaption = ViewI18NUtil.checkString(this.form, "UI", comp.getKey(), caption);
        dlg.setTitle(localCaption);
        dlg.setCloseCallback(new FxCompDictGridCloseCallback(this, comp, unitContext, dlg));
        dlg.setShowCallback(new FxCompDictQueryLoadCallback(this, pane));
        dlg.show();
    }
}
