/*
 * Builds the filter for a service call by pooling the filters that each registered matcher
 * supplies into one ChainFilter. A lazily created shared instance holds the matchers and asks them
 * in registration order.
 */
package com.vellelia.yes.mid.service.filter;

import com.vellelia.yigo.mid.service.IServiceFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceFilterFactory {

    private static ServiceFilterFactory INSTANCE = null;

    public static ServiceFilterFactory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ServiceFilterFactory();
        }
        return INSTANCE;
    }

    /**
     * Makes the shared factory at start (ServerStart), before requests come in concurrently.
     */
    public static void initProtoType() {
        getInstance();
    }

    /**
     * Unlike the command factory, this asks every matcher and keeps all results, in matcher order,
     * skipping null lists. It returns null when the key is null or empty, when no matchers exist,
     * or when no matcher contributed a filter.
     */
    public IServiceFilter create(String key, Map<String, Object> args) throws Throwable {
        if (key == null || key.isEmpty()) {
            return null;
        }
        if (this.matchers == null) {
            return null;
        }
        ChainFilter cf = new ChainFilter();
        for (IFilterMatcher matcher : matchers) {
            List<IServiceFilter> fs = matcher.find(key, args);
            if (fs == null) {
                continue;
            }
            cf.addFilters(fs);
        }
        if (!cf.isEmpty()) {
            return cf;
        }
        return null;
    }
    
    private List<IFilterMatcher> matchers = null;

    public void setMatcher(IFilterMatcher m) {
        if (matchers == null) {
            matchers = new ArrayList<IFilterMatcher>();
        }
        matchers.add(m);
    }
}
