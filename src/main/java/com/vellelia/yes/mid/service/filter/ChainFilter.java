/*
 * Combines several service filters into one, so a caller holding a single IServiceFilter drives
 * all of them. Each lifecycle hook forwards to the filters in the order they were added. An
 * exception from one filter propagates at once, and the later filters are skipped for that hook.
 * With no filters, every hook does nothing.
 */
package com.vellelia.yes.mid.service.filter;

import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChainFilter implements IServiceFilter {
    /**
     * Created on the first add; null and an empty list both mean no filters, and isEmpty treats
     * them alike.
     */
    private List<IServiceFilter> filters = null;

    public void addFilter(IServiceFilter f) {
        if (filters == null) {
            filters = new ArrayList<IServiceFilter>();
        }
        filters.add(f);
    }

    /**
     * A null list adds nothing, though the backing list is still created.
     */
    public void addFilters(List<IServiceFilter> fs) {
        if (filters == null) {
            filters = new ArrayList<IServiceFilter>();
        }

        if (fs != null) {
            filters.addAll(fs);
        }
    }

    public boolean isEmpty() {
        if (filters == null) {
            return true;
        } else {
            return filters.isEmpty();
        }
    }

    @Override
    public void preProcess(IServiceContext context, Map<String, Object> args) throws Throwable {
        if (filters != null) {
            for (IServiceFilter filter : filters) {
                filter.preProcess(context, args);
            }
        }
    }

    @Override
    public void postProcess(IServiceContext context, Map<String, Object> args) throws Throwable {
        if (filters != null) {
            for (IServiceFilter filter : filters) {
                filter.postProcess(context, args);
            }
        }
    }

    @Override
    public void errorProcess(IServiceContext context, Map<String, Object> args, Throwable e) throws Throwable {
        if (filters != null) {
            for (IServiceFilter filter : filters) {
                filter.errorProcess(context, args, e);
            }
        }
    }

    @Override
    public void finalProcess(IServiceContext context, Map<String, Object> args) throws Throwable {
        if (filters != null) {
            for (IServiceFilter filter : filters) {
                filter.finalProcess(context, args);
            }
        }
    }

    @Override
    public void checkSecurity(IServiceContext context, Map<String, Object> args) throws Throwable {
        if (filters != null) {
            for (IServiceFilter filter : filters) {
                filter.checkSecurity(context, args);
            }
        }
    }

    /**
     * Security checking is needed only if every filter asks for it. The first filter answering
     * false makes the whole chain answer false, and with no filters the answer is true.
     */
    @Override
    public boolean needCheckServiceSecurity() {
        if (filters != null) {
            for (IServiceFilter filter : filters) {
                if (!filter.needCheckServiceSecurity()) {
                    return false;
                }
            }
        }
        return true;
    }

}
