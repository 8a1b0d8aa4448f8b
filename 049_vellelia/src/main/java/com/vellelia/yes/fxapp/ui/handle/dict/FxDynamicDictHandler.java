/*
 * Serves dictionary controls whose dictionary is chosen at run time: the item key is not stored
 * but is evaluated from the refKey formula on each call, at the cell location given by the unit
 * context. Root resolution, filter matching, captions and autoComplete all follow that evaluated
 * key. autoComplete locates by Code first; when that fails, a multi-selection control is cleared
 * instead of getting the query dialog. The multi-select flag and metadata captured in autoComplete
 * stay on the instance.
 */
package com.vellelia.yes.fxapp.ui.handle.dict;

import com.vellelia.yes.fxapp.form.dialog.ContainerDialog;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.behavior.DictBaseBehavior;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.fxapp.form.control.dict.DictQueryPaneFactory;
import com.vellelia.yigo.fxapp.form.control.dict.IDictQueryPane;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.SimpleLocationCtxHack;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.List;
import java.util.Map;

public class FxDynamicDictHandler implements IDictHandler  {
    
    private IForm form = null;
    /**
     * Formula evaluated by getItemKey to name the dictionary; separate calls may yield different
     * keys.
     */
    private String refKey = null;
    private List<IDictFilter> filters = null;
    /**
     * Expression for the root item; null or empty means the OID-0 node of the current item key.
     */
    private String root = null;
    protected String formulaText = null;
    protected String textField = null;
    private MetaDict meta = null;
    private boolean isAllowMultiSelection = false;
    
    public FxDynamicDictHandler(IForm form) {
        this.form = form;
    }
    
    @Override
    public void setFilters(List<IDictFilter> filters) {
        this.filters = filters;
    }

    public void setRefKey(String key) {
        this.refKey = key;
    }

    public void setRoot(String root) throws Throwable {
        this.root = root;
    }
    
    /**
     * The root expression must yield an ItemData: null or any other type raises ViewException 100,
     * and its key is not compared with the evaluated item key. Without an expression, a new OID-0
     * node is built on each call from the freshly evaluated key.
     */
    public ItemData getRoot(IUnitContext ctx) throws Throwable {
        ItemData root = null;

        if (this.root != null && this.root.length() > 0) {
            Object value = ViewUtil.getValue(this.form, this.root, ctx);
            if (value == null || !(value instanceof ItemData)) {
                throw new ViewException(100, ViewException.formatMessage(form, 100, new Object[]{}));
            }
            root = (ItemData)value;
        } else {
            String itemKey = this.getItemKey(ctx);
            root = new ItemData(itemKey, 0L);
        }
        return root;
    }

    /**
     * Evaluates refKey at the context's grid key, row and column, or with no location when ctx is
     * null, and converts the result to a string that becomes the dictionary key.
     */
    public String getItemKey(IUnitContext ctx) throws Throwable {
        SimpleLocationCtxHack result = null;
        if(ctx != null) {
            result = new SimpleLocationCtxHack(ctx.getGridKey(), ctx.getRow(), ctx.getColumn());
        }
        return TypeConvertor.toString(this.form.eval(0, refKey, null, (IHackEvalContext) result));
    }
    
    public boolean refreshFilter(IUnitContext ctx, IDictFilter dictItemFilter) throws Throwable {
        if(dictItemFilter != null) {
            return dictItemFilter.refreshFilterValue(ctx, this.form);
        }
        return false;
    }
    
    /**
     * Returns the first filter whose item key matches ignoring case and whose condition is empty
     * or true at the context's location; a false condition moves on to the next candidate, and
     * null is returned when none qualifies.
     */
    public IDictFilter getDictFilter(IUnitContext ctx, String itemKey) throws Throwable {
        if (this.filters != null) {
            for(IDictFilter filter : filters) {
                if(filter.getItemKey().equalsIgnoreCase(itemKey)) {
                    String condition = filter.getCondition();
                    if(condition != null && condition.length() > 0) {
                        SimpleLocationCtxHack result = null;
                        if(ctx != null) {
                            result = new SimpleLocationCtxHack(ctx.getGridKey(), ctx.getRow(), ctx.getColumn());
                        }
                        boolean check = TypeConvertor.toBoolean(form.eval(0, condition, null, (IHackEvalContext) result));
                        if(check) {
                            return filter;
                            
                        }
                    } else {
                        return filter;
                    }
                }
            }
        }
        return null;
    }
    
    private IDictCacheProxy getDictProxy() {
        IDictCacheProxy dictProxy = null;
        try {
            dictProxy = getForm().getVE().getDictCache();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return dictProxy;
    }

    @Override
    public boolean isDynamic() {
        return true;
    }
    
    public boolean isComp() {
        return false;
    }
    
    /**
     * Same order as for a fixed-key handler (null item, formula, OID 0, cache, dictionary), except
     * that the caption cache is used even when a textField is set.
     */
    public String getShowCaption(ItemData item) throws Throwable {
        if (item == null) {
            return "";
        }
        if (formulaText != null && !formulaText.isEmpty()) {
            return TypeConvertor.toString(this.form.eval(0, formulaText));
        }
        String showCaption = "";
        if (item.getOID() != 0) {
            Map<String, String> captionCache = this.getCaptionCache();
            if(captionCache != null && captionCache.containsKey(item.toString())) {
                showCaption = captionCache.get(item.toString());
            } else {
                Item showCaptionItem = getDictProxy().getItem(item.getItemKey(), item.getOID());
                if (showCaptionItem != null) {
                    if (textField != null && !textField.isEmpty()) {
                        showCaption = TypeConvertor.toString(showCaptionItem.getValue(textField));
                    } else {
                        showCaption = showCaptionItem.getCaption();
                    }
                }
            }
        }
        return showCaption;
    }
    
    /**
     * In print mode an OID-0 item is passed to the single-item version, which returns "" for it,
     * so it is left out of the comma-joined text instead of producing SelectAll.
     */
    public String getShowCaption(List<ItemData> items, boolean isPrint) throws Throwable {
        String showCaption = "";
        if (formulaText != null && !formulaText.isEmpty()) {
            return TypeConvertor.toString(this.form.eval(0, formulaText));
        }
        boolean isBlank = false;
        if (items != null) {
            for (ItemData item : items) {
                if(item.getOID() == 0 && !isPrint) {
                    showCaption = StringTable.getString(this.form, "", "SelectAll");
                    isBlank = true;
                    break;
                }
                String tmpShowCaption = getShowCaption(item);
                if (!tmpShowCaption.isEmpty()) {
                    showCaption += ("," + tmpShowCaption);
                }
            }

            if (showCaption.length() > 0 && !isBlank) {
                showCaption = showCaption.substring(1);
            }
        }
        return showCaption;
    }
    
    @Override
    public IForm getForm() {
        return this.form;
    }

    @Override
    public void autoComplete(IComponent comp, IUnitContext ctx, String fuzzyValue, IDictFilter dictItemFilter, ItemData root, int stateMask) throws Throwable {
        String discode = this.getItemKey(ctx);

        IDictCacheProxy proxy = form.getVE().getDictCache();
        
        Item result = null;
        
        if (fuzzyValue != null && !fuzzyValue.isEmpty()) {
            // Locate is called without table or field keys here.
            result = proxy.locate(discode, "Code", fuzzyValue, dictItemFilter, root, stateMask);
        } 
        
        // A located item is written back at once (into the grid cell followed by endEdit, or
        // through setValue) and no dialog is shown.
        if (result != null) {
            ItemData value = result.toItemData();
            switch(comp.getComponentType()) {
            case 217:
                int nrow = ctx.getRow();
                int ncol = ctx.getColumn();
                ((Grid)comp).setValueAt(nrow, ncol, value, true);
                ((Grid)comp).endEdit();
                break;
            default:
                comp.setValue(value, true);
            }
            return;
        }
        
        // 多选字典不弹出查询对话框，直接清空值
        switch(comp.getComponentType()) {
        // For grids the multi-select test reads the cell's DictBaseBehavior, and for other
        // components it reads the component's MetaDict; the clearing write passes true, as a
        // located value does.
        case 217:
            int nrow = ctx.getRow();
            int ncol = ctx.getColumn();
            IImplGrid grid = (IImplGrid)comp;
            DictBaseBehavior dbb = (DictBaseBehavior)grid.getCellAt(nrow, ncol).getUnitBehavior();
            
            if(dbb.isAllowMultiSelection()) {
                this.isAllowMultiSelection = dbb.isAllowMultiSelection();
                grid.setValueAt(nrow, ncol, null, true);
                return;
            }
            // Only single-select controls go on to the dialog below.
            break;
        default:
            this.meta = (MetaDict) comp.getMetaObject();
            MetaDict metaObject = (MetaDict) comp.getMetaObject();
            if(metaObject.isAllowMultiSelection()) {
                this.isAllowMultiSelection = metaObject.isAllowMultiSelection();
                comp.setValue(null, true);
                return;
            }
        }

        
        ContainerDialog dialog = new ContainerDialog(this.form, "DictQuery");
        dialog.setTitle(ViewI18NUtil.checkString(this.form, "UI", comp.getKey(), comp.getCaption()));

        // The pane gets the key, fuzzy text, filter, root, state mask and form, but no field key
        // or current value.
        IDictQueryPane pane = DictQueryPaneFactory.createDictQueryPane(discode, this.isAllowMultiSelection);
        pane.setItemKey(discode);
        pane.setFuzzyValue(fuzzyValue);
        pane.setDictFilter(dictItemFilter);
        pane.setRoot(root);
        pane.setStateMask(stateMask);
        pane.setForm(this.form);
        
        // The pane's columns are the data object's query columns for the evaluated key, with
        // localized captions when multi-language is enabled.
        MetaDataObject dict = this.form.getVE().getMetaFactory().getDataObject(discode);
        @SuppressWarnings("unchecked")
        List<MetaColumn> metaQueryColumns = dict.getQueryColumns();
        for (MetaColumn metaColumn : metaQueryColumns) {
            if(this.form.isEnableMultiLang()) {
                String caption = ViewI18NUtil.getDataObjectColumnString(this.form.getVE(), dict.getKey(), dict.getMainTableKey(), metaColumn.getKey(), metaColumn.getCaption());
                pane.addColumn(metaColumn.getKey(), caption);
            } else {
                pane.addColumn(metaColumn.getKey(), metaColumn.getCaption());
            }
        }

        // Only a query callback is attached to the pane; the close callback gets this handler, the
        // component, the context and the dialog, and the show callback gets the handler and the
        // pane.
        pane.setCallback(new DynamicDictQueryCallback(this, comp, ctx, dialog));

        dialog.addPane(this.form, pane, 2);
        dialog.setCloseCallback(new DynamicDictDialogCloseCallback(this, comp, ctx, dialog));
        dialog.setShowCallback(new DynamicDictDialogShowCallback(this, pane));
        dialog.show();
    }
    /**
     * Looks up the data object named by discode and returns its secondary type; a failed lookup is
     * printed.
     */
    @Override
    public int getDictType(String discode) {
        VE ve =  this.form.getVE();
        MetaDataObject meta = null;
        try {
            meta = ve.getMetaFactory().getDataObject(discode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return meta.getSecondaryType();
    }

    public void setFormulaText(String formulaText) {
        this.formulaText = formulaText;
    }

    public void setTextField(String textField) {
        this.textField = textField;
    }
    
    /**
     * Returns null in this class, so captions come from the dictionary cache unless this method is
     * overridden.
     */
    public Map<String, String> getCaptionCache() {
        return null;
    }


}
