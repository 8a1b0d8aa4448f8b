/*
 * Supplies per-user permission data for the desktop client. Form and entry rights are fetched
 * through a session rights proxy and kept in static maps keyed by the current user ID, so every
 * provider instance shares them. Form rights go into a per-user FormRightsCache only when the
 * loaded object reports needCache, while entry rights are stored after the first load whatever
 * they hold. clearAll empties both maps for all users. Dictionary, data object, custom, external
 * service and named SQL rights are not supplied and come back null.
 */
package com.vellelia.yes.fxapp.form.rights;

import com.vellelia.yes.fxapp.proxy.FxSessionRightsProxy;
import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DataObjectRights;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.ExServiceRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.FormRightsCache;
import com.vellelia.yes.struct.rights.NamedSqlRights;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

import java.util.HashMap;
import java.util.Map;

public class FxRightsProvider implements IRightsProvider {
    /**
     * Shared by all instances; each user ID gets one FormRightsCache, created lazily by
     * getFormRightsCache.
     */
    private static Map<Long, FormRightsCache> formRights = new HashMap<Long, FormRightsCache>();
    private static Map<Long, EntryRights> entryRights = new HashMap<Long, EntryRights>();
    private FxSessionRightsProxy proxy = null;
    private VE ve = null;

    public FxRightsProvider(VE ve) {
        this.ve = ve;
        this.proxy = new FxSessionRightsProxy(ve);
    }

    public DictRights getDictRights(String itemKey) throws Throwable {
        return null;
    }

    public FormRights getFormRights(String formKey, Document document, long workitemID) throws Throwable {
        FormRightsCache formRightsCache = getFormRightsCache(this.ve);
        FormRights rights = formRightsCache.getFormRights(formKey);
        if (rights == null) {
            rights = this.proxy.loadFormRights(formKey, document, workitemID);
            // Rights that do not ask to be cached are loaded from the proxy again on every call
            // for the same form key.
            if (rights.needCache()) {
                formRightsCache.put(formKey, rights);
            }
        }
        return rights;
    }

    private FormRightsCache getFormRightsCache(VE ve) {
        long userID = ve.getEnv().getUserID();
        if (!formRights.containsKey(Long.valueOf(userID))) {
            FormRightsCache formRightsCache = new FormRightsCache();
            formRights.put(Long.valueOf(userID), formRightsCache);
        }
        return formRights.get(Long.valueOf(userID));
    }

    public DataObjectRights getDataObjectRights(String dataObjectKey) throws Throwable {
        return null;
    }

    public EntryRights getEntryRights() throws Throwable {
        long userID = this.ve.getEnv().getUserID();
        // The first call for a user loads and stores the entry rights; later calls return the
        // stored object, even a null one, because containsKey is then true.
        if (!entryRights.containsKey(Long.valueOf(userID))) {
            EntryRights rights = this.proxy.loadEntryRights();
            entryRights.put(Long.valueOf(userID), rights);
        } 
        return entryRights.get(Long.valueOf(userID));
    }

    /**
     * Clears every user's cached rights, not only the current user's, so the next lookups reload
     * from the proxy.
     */
    public void clearAll() {
        entryRights.clear();
        formRights.clear();
    }

    public CustomRights getCustomRights() throws Throwable {
        return null;
    }

    public ExServiceRights getExServiceRights() throws Throwable {
        return null;
    }

    public NamedSqlRights getNamedSqlRights() throws Throwable {
        return null;
    }
}
