/*
 * Returns all items of one dictionary straight from the dictionary cache, narrowed by an optional
 * item filter and a state mask. Arguments come from dealArguments or the setters, and doCmd is a
 * single cache call.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.dict.IItemFilter;

import org.json.JSONObject;

public class GetAllItemsCmd extends DefaultServiceCmd {

    private String itemKey = null;

    /**
     * Used when no stateMask argument is given; dealArguments also falls back to 1.
     */
    private int stateMask = 1;

    /**
     * Stays null when no filter is supplied, and the null is passed on to the cache as is.
     */
    private IItemFilter itemFilter = null;

    public IServiceCmd<DefaultContext> newInstance() {
        return new GetAllItemsCmd();
    }

    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
        this.itemKey = TypeConvertor.toString(arguments.get("itemKey"));
        this.stateMask = arguments.get("stateMask") == null ? 1 : TypeConvertor.toInteger(arguments.get("stateMask"));
        Object filter = arguments.get("filter");

        // A BaseItemFilter object is used directly; any other non-null value is turned into a
        // string, parsed as JSON and loaded into a new BaseItemFilter. An absent filter leaves the
        // field unchanged.
        if (filter instanceof BaseItemFilter) {
            this.itemFilter = (BaseItemFilter) filter;
        } else if (filter != null) {
            String strFilter = TypeConvertor.toString(filter);
            this.itemFilter = new BaseItemFilter();
            this.itemFilter.fromJSON(new JSONObject(strFilter));
        }
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public void setStateMask(int stateMask) {
        this.stateMask = stateMask;
    }

    public void setFilter(IItemFilter filter) {
        this.itemFilter = filter;
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
        // The cache result is returned without further processing.
        return context.getVE().getDictCache().getAllItems(this.itemKey, this.itemFilter, this.stateMask);
    }

    public String getCmd() {
        return "GetAllItems";
    }

}
