/*
 * Default dictionary handler for a form field bound to a single item key. The factory sets the
 * item key, an optional root expression and the filter list; getRoot, getDictFilter and isValid
 * read them for each unit context. autoComplete locates the typed code through the form's
 * dictionary cache and, on a miss, either clears a multi-select field or opens a query dialog
 * whose callbacks write the choice back into the control or grid cell. getShowCaption turns an
 * ItemData into display text through the same cache.
 */
package com.vellelia.yes.fxapp.ui.handle.dict;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.dialog.ContainerDialog;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.behavior.DictBaseBehavior;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.fxapp.form.control.dict.DictQueryPaneFactory;
import com.vellelia.yigo.fxapp.form.control.dict.IDictQueryPane;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.SimpleLocationCtxHack;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.List;

import javafx.stage.WindowEvent;

public class FxDictHandler implements IDictHandler {
    
    protected IForm form = null;
    /**
     * Dictionary item key set by the factory; getItemKey returns it whatever the context.
     */
    protected String itemKey = null;
    /**
     * Key of a grid cell or component whose value supplies the root; null or empty selects the
     * default root.
     */
    protected String root = null;
    /**
     * Default OID-0 root, built lazily and then reused.
     */
    protected ItemData rootItemData = null;
    /**
     * Filters for this field, scanned in list order by getDictFilter; null means no filter is ever
     * returned.
     */
    private List<IDictFilter> filters = null;
    
    public FxDictHandler(IForm form) {
        this.form = form;
    }
    
    @Override
    public void setFilters(List<IDictFilter> filters) {
        this.filters = filters;
    }
    
    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }
    
    @Override
    public String getItemKey(IUnitContext context) throws Throwable {
        return this.itemKey;
    }

    public void setRoot(String root) {
        this.root = root;
    }
    
    /**
     * A root key naming a grid cell is read at the context's row (-1 without a context), otherwise
     * a matching component's value is used, and a missing value becomes ItemData(itemKey, 0). The
     * result must share this handler's item key ignoring case or error 101 is thrown, e.g. a root
     * from another dictionary is rejected.
     */
    @Override
    public ItemData getRoot(IUnitContext unitContext) throws Throwable {
        ItemData itemData = null;
        if (this.root != null && this.root.length() > 0) {
            Object o = null;
            CellLocation cellLocation = this.form.findCellLocation(root);
            if (cellLocation != null) {
                String key = cellLocation.getKey();
                int column = cellLocation.getColumn();
                int row = unitContext != null ? unitContext.getRow() : -1;
                o = this.form.getCellValue(key, row, column);
            }
            else if (this.form.findComponent(root) != null) {
                o = this.form.getValue(root);
            }
            
            if (o == null) {
                o = new ItemData(this.itemKey, 0L);                
            }
            itemData = (ItemData) o;            
            if (!itemData.getItemKey().equalsIgnoreCase(this.itemKey)) {
                throw new ViewException(101, ViewException.formatMessage(this.form, 101, new Object[] {itemData.getItemKey(), this.itemKey}));
            }            
        }
        else {
            // With no root expression the OID-0 default root is created once and cached.
            if (this.rootItemData == null) {
                this.rootItemData = new ItemData(this.itemKey, 0L);
            }
            itemData = rootItemData;
        }
        return itemData;
    }
    
    /**
     * Delegates to the filter to recompute its values for this context and form; a null filter
     * reports false.
     */
    @Override    
    public boolean refreshFilter(IUnitContext unitContext, IDictFilter filter) throws Throwable {
        if (filter != null) {
            return filter.refreshFilterValue(unitContext, this.form);
        }
        return false;
    }
    
    /**
     * Returns the first filter whose item key matches ignoring case and whose condition is empty
     * or evaluates true on the form; a filter whose condition is false is skipped so a later one
     * may match. Returns null when nothing matches or no filters are set.
     */
    @Override
    public IDictFilter getDictFilter(IUnitContext unitContext, String itemKey) throws Throwable {
        if (this.filters != null) {
            String cond = "";
            for (IDictFilter filter : this.filters) {
                if (filter.getItemKey().equalsIgnoreCase(itemKey)) {
                    cond = filter.getCondition();
                    if (cond != null && cond.length() > 0) {
                        IHackEvalContext<ViewEvalContext> hack = null;
                        // With a context, the condition is evaluated at its grid, row and column,
                        // so expressions see the current cell; without one, no location is passed.
                        if (unitContext != null) {
                            hack = (IHackEvalContext) new SimpleLocationCtxHack(unitContext.getGridKey(), unitContext.getRow(),
                                unitContext.getColumn());
                        }
                        if (TypeConvertor.toBoolean(this.form.eval(0, cond, null, hack))) {
                            return filter;
                        }
                    }
                    else {
                        return filter;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Null is accepted; otherwise the item's key must equal this handler's key ignoring case.
     */
    protected boolean isValid(ItemData itemData) throws Throwable {
        if (itemData == null) {
            return true;
        }
        return this.itemKey.equalsIgnoreCase(itemData.getItemKey());
    }
    
    /**
     * Fetches the form's dictionary cache, printing any error and returning null in that case.
     */
    private IDictCacheProxy getDictProxy() {
        IDictCacheProxy dict = null;
        try {
            dict = this.form.getVE().getDictCache();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        return dict;        
    }
    
    @Override
    public boolean isDynamic() {
        return false;
    }
    
    public boolean isComp() {
        return false;
    }
    
    /**
     * Null gives an empty string. OID 0 gives the localised SelectAll text only when
     * isMultiSelection is true and independent is false, else empty. Any other OID gives the
     * cached item's caption, or empty if it is not found.
     */
    public String getShowCaption(ItemData itemData, boolean isMultiSelection, boolean independent) throws Throwable {
        if (itemData == null) {
            return "";
        } else {
            String caption = "";
            if (itemData.getOID() == 0) {
                if (isMultiSelection && !independent) {
                    caption = StringTable.getString(this.form, "", "SelectAll");
                }
            } else {
                Item item = getDictProxy().getItem(itemData.getItemKey(), itemData.getOID());
                if (item != null) {
                    caption = item.getCaption();
                }
            }
            return caption;
        }
        
    }

    @Override
    public IForm getForm() {
        return this.form;
    }

	/**
	 * Locates the typed code with the given state mask, writes a hit directly, clears multi-select
	 * fields on a miss, and otherwise opens the query dialog pre-filled with the text, filter,
	 * root and state mask.
	 */
	@Override
	public void autoComplete(IComponent component, IUnitContext cxt, String text, IDictFilter filter, ItemData root, int stateMask)
			throws Throwable {
        String itemKey = this.getItemKey(cxt);
        IDictCacheProxy dict = this.form.getVE().getDictCache();
        Item item = null;
        String formKey = null;
        String fieldKey = null;
        // component type 206: dictionary control, 217: grid
        if (component.getComponentType() == 206) {
            fieldKey = component.getKey();
            formKey = this.form.getKey();
        }
        else if (component.getComponentType() == 217) {
            Grid grid = ((Grid) component);
            fieldKey = grid.getGridColumnAt(cxt.getColumn()).getKey();
            formKey = this.form.getKey();
        }
        
        if (text != null && !text.isEmpty()) {
            item = dict.locate(itemKey, "Code", text, filter, root, stateMask, formKey, fieldKey);
        }
        
        // A hit is written with the true flag and, in a grid, the edit is ended before returning.
        if (item != null) {
            ItemData itemData = item.toItemData();
            switch (component.getComponentType()) {
                case 217:
                    int rowIndex = cxt.getRow();
                    int colIndex = cxt.getColumn();
                    Grid grid = (Grid)component;
                    grid.setValueAt(rowIndex, colIndex, itemData, true);
                    grid.endEdit();
                    break;
                default:
                    component.setValue(itemData, true);
            }
            return;
        } 
        switch (component.getComponentType()) {
            case 217:
                int rowIndex = cxt.getRow();
                int colIndex = cxt.getColumn();
                IImplGrid grid = (IImplGrid)component;
                IGridCell cell = grid.getCellAt(rowIndex, colIndex);
                // In a grid, multi-selection is read from the cell's unit behavior; a miss in such
                // a cell clears it to null without a dialog.
                DictBaseBehavior behavior = (DictBaseBehavior)cell.getUnitBehavior();
                if (behavior.isAllowMultiSelection()) {
                    grid.setValueAt(rowIndex, colIndex, null, true);
                    return;
                }
                break;
            default:
                // For a plain control the flag comes from its MetaDict metadata instead.
                MetaDict meta = (MetaDict) component.getMetaObject();
                if (meta.isAllowMultiSelection()) {
                    component.setValue(null, true);
                    return;
                }
                break;
        }
        final ContainerDialog dialog = new ContainerDialog(this.form, "DictQuery");
        final IDictQueryPane dictQuery = DictQueryPaneFactory.createDictQueryPane(itemKey);
        dictQuery.setItemKey(itemKey);
        dictQuery.setFuzzyValue(text);
        dictQuery.setDictFilter(filter);
        dictQuery.setRoot(root);
        dictQuery.setStateMask(stateMask);
        dictQuery.setFieldKey(fieldKey);
        dictQuery.setForm(this.form);
        dialog.setTitle(ViewI18NUtil.checkString(this.form, "UI", component.getKey(), component.getCaption()));
        VE ve = this.form.getVE();
        List<MetaColumn> queryColumns = null;
        MetaDataObject dataObj = ve.getMetaFactory().getDataObject(itemKey);
        // Dialog columns are the data object's query columns, captioned through the multi-language
        // lookup when the form enables it.
        queryColumns = dataObj.getQueryColumns();        
        for (MetaColumn column : queryColumns) {
            if (this.form.isEnableMultiLang()) {
                dictQuery.addColumn(column.getKey(),
                    ViewI18NUtil.getDataObjectColumnString(ve, dataObj.getKey(), dataObj.getMainTableKey(), column.getKey(), column.getCaption()));
            }
            else {
                dictQuery.addColumn(column.getKey(), column.getCaption());
            }
        }
        
        // A pick writes the chosen ItemData, or null for a null pick, with the true flag and
        // closes the dialog; here the grid edit is not ended, unlike the composite handler.
        dictQuery.setCallback(new Callback<BaseItem, Boolean>(){
            @Override
            public Boolean call(BaseItem param) throws Throwable {
                Object value = param == null ? null : param.toItemData();
                if (component.getComponentType() == 217) {
                    int rowIndex = cxt.getRow();
                    int colIndex = cxt.getColumn();
                    IImplGrid grid = (IImplGrid)component;
                    grid.setValueAt(rowIndex, colIndex, value, true);
                }
                else {
                    component.setValue(value, true);
                    
                }
                dialog.close();
                return true;
            }
            
        });
        dialog.addPane(this.form, dictQuery, 2);
        // Closing without a pick writes the cell's unit data or the component's current value back
        // with the false flag.
        dialog.setCloseCallback(new Callback<WindowEvent, Boolean>(){
            @Override
            public Boolean call(WindowEvent param) throws Throwable {
                if (component.getComponentType() == 217) {
                    IImplGrid grid = (IImplGrid)component;
                    IGridCell cell = grid.getCellAt(cxt.getRow(), cxt.getColumn());
                    grid.setValueAt(cxt.getRow(), cxt.getColumn(), cell.getUnitData(), false);
                }
                else {
                    component.setValue(component.getValue(), false);
                }
                dialog.close();
                return true;
            }
            
        });
        // Loads data only after the dialog shows, once the columns and settings above are in
        // place.
        dialog.setShowCallback(new Callback<WindowEvent, Boolean>(){
            @Override
            public Boolean call(WindowEvent param) throws Throwable {
                dictQuery.loadData();
                return true;
            }
        });        
        dialog.show();
	}

	/**
	 * Returns the secondary type of the data object for the given key, the value FxCompDictHandler
	 * requires to be 4.
	 */
	@Override
	public int getDictType(String itemKey) {
		VE ve = this.form.getVE();
		MetaDataObject dataObj = null;
		try {
			dataObj = ve.getMetaFactory().getDataObject(itemKey);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return dataObj.getSecondaryType();
	}
}
