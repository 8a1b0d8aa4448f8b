/*
 * Keeps the list of choices for a combo-box style field on a form and rebuilds it on demand.
 * refreshItems works only while needBuild is true. It fills items from a query through a service
 * proxy (source type 2) or from a formula (source type 1), then clears needBuild, so later calls
 * reuse the list until setNeedBuild(true) is called. Source types 0, 3 and 4 leave the list alone
 * in refreshItems; the extract helpers let subclasses append items from status, default-item or
 * parameter metadata instead. formula, queryDef and globalItems are protected and never assigned
 * here, so a subclass must set them before a refresh needs them.
 */
package com.vellelia.yes.view.handler;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.view.util.EvalUtils;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.SimpleLocationCtxHack;
import com.vellelia.yigo.view.model.component.control.IComboBoxHandler;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.context.UnitContext;
import com.vellelia.yigo.view.model.unit.querydef.QueryDef;
import com.vellelia.yigo.view.proxy.ComboBoxServiceProxyFactory;
import com.vellelia.yigo.view.proxy.IComboBoxServiceProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseComboBoxHandler implements IComboBoxHandler {

    protected IForm form;

    /**
     * Current choices; replaced wholesale by query or formula results and by setItems, and
     * appended to by the extract helpers.
     */
    protected List<ComboBoxItem> items = new ArrayList<ComboBoxItem>();

    /**
     * Passed to EvalUtils.handleResult together with a formula result; never changed in this
     * class.
     */
    protected List<ComboBoxItem> globalItems = new ArrayList<ComboBoxItem>();

    protected MetaBaseScript formula;

    protected QueryDef queryDef;

    protected String fieldKey;

    /**
     * Starts true so the first refresh builds; cleared only after a refresh of source type 1 or 2.
     */
    protected boolean needBuild = true;

    public BaseComboBoxHandler(IForm form, String fieldKey) {
        this.form = form;
        this.fieldKey = fieldKey;
    }

    @Override
    public List<ComboBoxItem> getItems() {
        return this.items;
    }

    @Override
    public boolean needBuild() {
        return this.needBuild;
    }

    @Override
    public void setNeedBuild(boolean needBuild) {
        this.needBuild = needBuild;
    }

    @Override
    public void setItems(List<ComboBoxItem> items) {
        // Stores the caller's list itself, so a later clear or extract call mutates that same
        // list.
        this.items = items;
    }

    @Override
    public void refreshItems(IUnitContext context) throws Throwable {
        if (!this.needBuild) {
            return;
        }
        // Location (grid key, row, column) for formula evaluation; stays null for a null or empty
        // context, so the formula then runs without a cell location.
        SimpleLocationCtxHack ctx = null;
        if (context != null && context != UnitContext.EMPTYCONTEXT) {
            ctx = new SimpleLocationCtxHack(context.getGridKey(), context.getRow(), context.getColumn());
        }
        switch (this.getSourceType()) {
        case 2: // items from a query
            if (this.queryDef != null) {
                // Items are fetched only when refreshParameterValues returns true; otherwise the
                // previous items stay, but needBuild is still cleared below.
                if (this.queryDef.refreshParameterValues(context, this.form)) {
                    IComboBoxServiceProxy proxy = ComboBoxServiceProxyFactory.getInstance().newProxy(form.getVE());
                    // A null context sends an empty type-definition key to the proxy.
                    String typeDefKey = context == null ? "" : context.getTypeDefKey();
                    this.items = proxy.getQueryItems(this.form.getKey(), this.fieldKey, this.queryDef.getIndex(), this.queryDef.getParameterValues(), typeDefKey);
                }
            }
            break;
        case 0:
        case 3:
        case 4:
            // Returns before needBuild is cleared, so these source types stay marked for
            // rebuilding.
            return;
        case 1: // items from a formula
            // Empties the current list in place, so a null or empty formula or a null result
            // leaves an empty list.
            this.items.clear();
            if (this.formula != null && !this.formula.isEmpty()) {
                Object result = this.form.eval(this.formula.getType(), this.formula.getContent(), null, ctx);
                if (result != null) {
                    this.items = EvalUtils.handleResult(result, this.globalItems);
                }
            }
            break;
        default:
            // A source type outside 0 to 4 raises error 64 and leaves needBuild set.
            throw new ViewException(64,
                    ViewException.formatMessage(this.form, 64));
        }
        this.needBuild = false;
    }

    /**
     * Appends one item per status, using its integer value as the item value (value 3 becomes "3")
     * and a caption looked up under group "Status" with the status key. A null collection adds
     * nothing, and existing items are kept, so a second call duplicates entries.
     */
    protected void extractStatusItems(MetaStatusCollection statusItems) throws Throwable {
        if (statusItems == null)
            return;
        for (Iterator<MetaStatus> iterator = statusItems.iterator(); iterator.hasNext();) {
            MetaStatus item = iterator.next();
            String caption = ViewI18NUtil.checkString(this.form, "Status", item.getKey(), item.getCaption()); //$NON-NLS-1$
            this.items.add(new ComboBoxItem(Integer.toString(item.getValue()), caption));
        }
    }

    /**
     * Appends the default items, with captions looked up under group "Items-" plus fieldKey and
     * key "Item-" plus the item key; field Dept and item A give "Items-Dept" and "Item-A". Expects
     * a non-null collection.
     */
    protected void extractDefaultItems(MetaListBoxItemCollection listBoxItems) throws Throwable {
        for (Iterator<MetaDefaultItem> iter = listBoxItems.iterator(); iter.hasNext();) {
            MetaDefaultItem item = iter.next();
            String caption = ViewI18NUtil.checkString(this.form, "Items-" + this.fieldKey, "Item-" + item.getKey(), item.getCaption()); //$NON-NLS-1$ //$NON-NLS-2$
            this.items.add(new ComboBoxItem(item.getValue(), caption));
        }
    }

    /**
     * Appends parameter-group items, with captions grouped under "Paras-" plus the group key; a
     * null group adds nothing.
     */
    protected void extractParaItems(MetaParaGroup paraGroup) throws Throwable {
        if (paraGroup == null) {
            return;
        }
        for (Iterator<MetaParaItem> iter = paraGroup.iterator(); iter.hasNext();) {
            MetaParaItem item = iter.next();
            String caption = ViewI18NUtil.checkString(this.form, "Paras-" + paraGroup.getKey(), item.getKey(), item.getCaption());//$NON-NLS-1$
            this.items.add(new ComboBoxItem(item.getValue(), caption));
        }
    }

    /** Where the items come from (2 a query, 3 the status collection, 4 a parameter group). */
    public abstract int getSourceType();

}
