/*
 * Resolves dictionary items for a form control with a fixed item key: it works out the root item,
 * picks the filter that applies, turns selected items into display text, and runs the type-ahead
 * lookup. getRoot and getDictFilter evaluate expressions against the form, at the location given
 * by an optional unit context. getShowCaption reads captions from the form's dictionary cache
 * unless a formula overrides them. autoComplete first tries a direct locate by Code and only
 * builds a query dialog when that finds nothing. The multi-selection flag and grid cell value
 * captured in autoComplete are kept in fields and outlive the call.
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
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.List;
import java.util.Map;

/**
 * The factory creates FxDictHandlerImpl instances and uses them as this type, so the protected
 * fields are readable by that subtype.
 */
public class FxDictHandler implements IDictHandler {

    protected IForm form = null;
    protected String itemKey = null;
    /**
     * Holds an expression, not an item; getRoot evaluates it through ViewUtil.getValue, and null
     * or empty means the dictionary's OID-0 node.
     */
    protected String root = null;
    protected ItemData rootItemData = null;   // 未指定root时的默认root，不用每次都生成一个
    /**
     * Candidate filters searched by item key in getDictFilter; null means no filter is ever
     * returned.
     */
    private List<IDictFilter> filters = null;
    /**
     * When non-empty, its evaluated result replaces every caption that getShowCaption would
     * otherwise look up.
     */
    protected String formulaText = null;
    /**
     * Names the Item value to show instead of its caption; when set, the caption cache is also
     * bypassed.
     */
    protected String textField = null;
    /**
     * Set from the component's metadata in autoComplete for components that are not of type 217.
     */
    private MetaDict meta = null;

    public FxDictHandler(IForm form) {
        this.form = form;
    }
    
    @Override
    public void setFilters(List<IDictFilter> filters) {
        this.filters = filters;
    }

    public void setItemKey(String key) {
        this.itemKey = key;
    }

    @Override
    public String getItemKey(IUnitContext ctx) throws Throwable {
        return this.itemKey;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    /**
     * With a root expression, a null result falls back to the OID-0 node of itemKey, and a value
     * whose item key differs from itemKey raises ViewException 101 with both keys. Keys are
     * compared ignoring case, so itemKey "Dept" accepts a root keyed "dept".
     */
    public ItemData getRoot(IUnitContext ctx) throws Throwable {
        ItemData root = null;

        if (this.root != null && this.root.length() > 0) {
            Object value = ViewUtil.getValue(this.form, this.root, ctx);
            if (value == null) {
                value = new ItemData(this.itemKey, 0L);
            }
            root = (ItemData) value;
            if (!root.getItemKey().equalsIgnoreCase(itemKey)) {
                throw new ViewException(101, ViewException.formatMessage(form, 101,
                        new Object[] { root.getItemKey(), this.itemKey }));
            }
        } else {
            if (rootItemData == null) {
                rootItemData = new ItemData(this.itemKey, 0L);
            }
            root = rootItemData;
        }
        return root;
    }

    /**
     * A null filter reports false; otherwise the filter refreshes its own value against this form.
     */
    public boolean refreshFilter(IUnitContext ctx, IDictFilter dictItemFilter) throws Throwable {
        if (dictItemFilter != null) {
            return dictItemFilter.refreshFilterValue(ctx, this.form);
        }
        return false;
    }

    /**
     * Returns the first filter whose item key matches ignoring case and whose condition is empty
     * or evaluates to true; a false condition moves on to the next candidate, so several filters
     * for one key act as ordered alternatives. Returns null when none qualifies.
     */
    public IDictFilter getDictFilter(IUnitContext ctx, String itemKey) throws Throwable {
        if (this.filters != null) {
            for (IDictFilter filter : filters) {
                if (filter.getItemKey().equalsIgnoreCase(itemKey)) {
                    String condition = filter.getCondition();
                    if (condition != null && condition.length() > 0) {
                        SimpleLocationCtxHack result = null;
                        // The grid key, row and column become the evaluation location so a
                        // condition can refer to the current cell; without a context the condition
                        // is evaluated with a null location.
                        if (ctx != null) {
                            result = new SimpleLocationCtxHack(ctx.getGridKey(), ctx.getRow(), ctx.getColumn());
                        }
                        boolean check = TypeConvertor.toBoolean(form.eval(0, condition, null, (IHackEvalContext) result));
                        if (check) {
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

    /**
     * A null item counts as valid; otherwise the item must belong to this handler's item key,
     * compared ignoring case.
     */
    protected boolean isValid(ItemData item) throws Throwable {
        if (item == null) {
            return true;
        }
        return this.itemKey.equalsIgnoreCase(item.getItemKey());
    }

    /**
     * A failure fetching the cache is printed and yields null.
     */
    private IDictCacheProxy getDictProxy() {
        IDictCacheProxy dictProxy = null;
        try {
            dictProxy = form.getVE().getDictCache();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return dictProxy;
    }

    public boolean isDynamic() {
        return false;
    }

    public boolean isComp() {
        return false;
    }

    /**
     * Checks run in order: a null item gives "", a non-empty formula wins for any other item and
     * is evaluated on the form without the item, OID 0 gives "", and only then are the caption
     * cache and the dictionary cache consulted.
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
            // The cache holds plain captions keyed by the item's string form, so it is only used
            // when no textField is requested.
            if (captionCache != null && captionCache.containsKey(item.toString()) && (textField == null || textField.isEmpty())) {
                showCaption = captionCache.get(item.toString());
            } else {
                // An item missing from the dictionary cache leaves the caption empty.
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
     * Joins the non-empty captions with commas. For example, items captioned "North", "" and
     * "South" build ",North,South", and the leading comma is cut to give "North,South". Outside
     * printing, an item with OID 0 replaces the whole text with the localized SelectAll string and
     * stops the loop.
     */
    public String getShowCaption(List<ItemData> items, boolean isPrint) throws Throwable {
        String showCaption = "";
        // A formula returns its value even for a null or empty list.
        if (formulaText != null && !formulaText.isEmpty()) {
            return TypeConvertor.toString(this.form.eval(0, formulaText));
        }
        boolean isBlank = false;
        if (items != null) {
            for (ItemData item : items) {
                if (item.getOID() == 0 && !isPrint) {
                    showCaption = StringTable.getString(this.form, "", "SelectAll");
                    isBlank = true;
                    break;
                }

                String tmpShowCaption = getShowCaption(item);
                if (!tmpShowCaption.isEmpty()) {
                    showCaption += ("," + tmpShowCaption);
                }
            }

            // isBlank keeps the SelectAll text from losing its first character.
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

    /**
     * Components of type 206 and 217 supply the table and field keys passed to locate; for 217 the
     * field key is the key of the grid column at the context's column, and for other types both
     * stay null.
     */
    @Override
    public void autoComplete(IComponent comp, IUnitContext ctx, String fuzzyValue, IDictFilter dictItemFilter, ItemData root, int stateMask) throws Throwable {
        String discode = this.getItemKey(ctx);

        IDictCacheProxy proxy = form.getVE().getDictCache();

        Item result = null;
        String tableKey = null;
        String fieldKey = null;
        if (comp.getComponentType() == 206) {
            fieldKey = comp.getKey();
            tableKey = form.getKey();
        } else if (comp.getComponentType() == 217) {
            fieldKey = ((Grid) comp).getGridColumnAt(ctx.getColumn()).getKey();
            tableKey = form.getKey();
        }

        // Null or empty input skips the lookup and goes straight to the dialog.
        if (fuzzyValue != null && !fuzzyValue.isEmpty()) {
            result = proxy.locate(discode, "Code", fuzzyValue, dictItemFilter, root, stateMask, tableKey, fieldKey);
        }

        // A located item is converted to ItemData and written back at once (into the grid cell at
        // the context's row and column, followed by endEdit, or through setValue), and no dialog
        // is shown.
        if (result != null) {
            ItemData value = result.toItemData();
            switch (comp.getComponentType()) {
            case 217:
                int nrow = ctx.getRow();
                int ncol = ctx.getColumn();
                ((Grid) comp).setValueAt(nrow, ncol, value, true);
                ((Grid) comp).endEdit();
                break;
            default:
                comp.setValue(value, true);
            }
            return;
        }

        switch (comp.getComponentType()) {
        case 217:
            int nrow = ctx.getRow();
            int ncol = ctx.getColumn();
            IGridCell cell = ((IImplGrid) comp).getCellAt(nrow, ncol);
            // For grids the cell's current value is kept for the pane. Multi-selection is read
            // from the cell's DictBaseBehavior but only ever set to true here, so once a
            // multi-select cell has been seen the flag stays true for later calls on this handler.
            this.selectionItems = cell.getValue();

            DictBaseBehavior dbb = (DictBaseBehavior) cell.getUnitBehavior();

            if (dbb.isAllowMultiSelection()) {
                this.isAllowMultiSelection = dbb.isAllowMultiSelection();
            }
            break;
        default:
            this.meta = (MetaDict) comp.getMetaObject();
            this.isAllowMultiSelection = meta.isAllowMultiSelection();
        }

        // The pane gets the same key, filter, root, state mask and field key that locate used,
        // plus the fuzzy text and the current value.
        ContainerDialog dialog = new ContainerDialog(this.form, "DictQuery");

        IDictQueryPane pane = DictQueryPaneFactory.createDictQueryPane(discode, this.isAllowMultiSelection);
        pane.setItemKey(discode);
        pane.setFuzzyValue(fuzzyValue);
        pane.setDictFilter(dictItemFilter);
        pane.setRoot(root);
        pane.setStateMask(stateMask);
        pane.setFieldKey(fieldKey);
        pane.setForm(this.form);
        if (comp.getComponentType() == 217) {
            pane.setCacheValue(this.selectionItems);
        } else {
            pane.setCacheValue(comp.getValue());
        }
        dialog.setTitle(ViewI18NUtil.checkString(this.form, "UI", comp.getKey(), comp.getCaption()));

        // The pane's columns are the dictionary data object's query columns in metadata order;
        // with multi-language enabled, each caption is looked up through the data object key and
        // main table key, and the metadata caption is passed along.
        MetaDataObject dict = form.getVE().getMetaFactory().getDataObject(discode);
        @SuppressWarnings("unchecked")
        List<MetaColumn> metaQueryColumns = dict.getQueryColumns();
        for (MetaColumn metaColumn : metaQueryColumns) {
            if (this.form.isEnableMultiLang()) {
                String caption = ViewI18NUtil.getDataObjectColumnString(this.form.getVE(), dict.getKey(), dict.getMainTableKey(), metaColumn.getKey(),
                        metaColumn.getCaption());
                pane.addColumn(metaColumn.getKey(), caption);
            } else {
                pane.addColumn(metaColumn.getKey(), metaColumn.getCaption());
            }
        }

        // The query, check, cancel and close callbacks all receive this handler, the component,
        // the context and the dialog, while the show callback gets only the handler and the pane;
        // all are attached before show is called.
        pane.setCallback(new DictQueryCallback(this, comp, ctx, dialog));
        pane.setCheckCallback(new DictQueryCheckCallback(this, comp, ctx, dialog));
        pane.setCancelCallback(new DictQueryCancelCallback(this, comp, ctx, dialog));
        dialog.addPane(this.form, pane, 2);
        dialog.setCloseCallback(new DictDialogCloseCallback(this, comp, ctx, dialog));
        dialog.setShowCallback(new DictDialogShowCallback(this, pane));
        dialog.show();
    }

    /**
     * Set during autoComplete and read when the pane is built; both persist across calls.
     */
    private boolean isAllowMultiSelection = false;
    private Object selectionItems = null;

    /**
     * Looks up the data object named by discode and returns its secondary type; a failed lookup is
     * printed.
     */
    @Override
    public int getDictType(String discode) {
        VE ve = this.form.getVE();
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
     * Returns null in this class, so getShowCaption always falls through to the dictionary cache
     * unless this method is overridden.
     */
    public Map<String, String> getCaptionCache() {
        return null;
    }

}
