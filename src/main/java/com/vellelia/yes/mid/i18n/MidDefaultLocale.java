/*
 * Supplies the locale for the current call. It uses the locale carried by the request in
 * ServiceContextHolder. When there is no request, or its locale is null or empty, it falls back to
 * a DefaultLocale created on first use and then reused.
 */
package com.vellelia.yes.mid.i18n;

import com.vellelia.yigo.common.i18n.DefaultLocale;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.mid.base.ServiceContextHolder;
import com.vellelia.yigo.mid.server.IServiceRequest;

public class MidDefaultLocale implements ILocale {
    private ILocale defaultLocal = null;

    @Override
    public String getLocale() {
        String locale = null;
        IServiceRequest serviceRequest = ServiceContextHolder.getRequest();
        if (serviceRequest != null) {
            locale = serviceRequest.getLocale();
        }

        if (null == locale || locale.isEmpty()) {
            locale = getDefaultLocal().getLocale();
        }

        return locale;
    }

    private ILocale getDefaultLocal() {
        if (null == this.defaultLocal) {
            this.defaultLocal = new DefaultLocale();
        }
        return defaultLocal;
    }
}
