/*
 * Gives operator-level read and write access to entry, dictionary, form, custom and service
 * rights. Each method passes its arguments to one proxy that the constructor gets from the
 * mid-tier proxy factory for the given context. No state is kept besides that proxy, so every call
 * reaches the proxy bound to the context given at construction.
 */
package com.vellelia.yigo.mid.rights;

import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidRightsProxyFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yigo.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.ServiceRights;

import java.util.Collection;

/**
 * Operator-level rights access; every call forwards to the operator rights
 * proxy created once per instance.
 */
public class OperatorRightsProvider {

    /**
     * Bound to the construction context; every method calls through it.
     */
    IRightsProxy operatorRightsProxy = null;

    public OperatorRightsProvider(DefaultContext context) {
        operatorRightsProxy = MidRightsProxyFactory.getInstance().createOperatorRightsProxy(context);
    }

    public EntryRights loadEntryRights(long userID) throws Throwable {
        // The userID argument reaches the proxy unchanged.
        return this.operatorRightsProxy.loadEntryRights(userID);
    }

    public void saveEntryRights(long userID, EntryRights rights) throws Throwable {
        this.operatorRightsProxy.saveEntryRights(userID, rights);
    }

    public DictRights loadDictRights(long operatorID, String dictKey) throws Throwable {
        // This forwards to the proxy with the same arguments.
        return this.operatorRightsProxy.loadDictRights(operatorID, dictKey);
    }

    public void saveDictRights(long operatorID, DictRights rights) throws Throwable {
        // The proxy's three trailing arguments are passed as null here, so only the operator ID
        // and the rights object come from the caller.
        this.operatorRightsProxy.saveDictRights(operatorID, rights, null, null, null);
    }

    /**
     * Runs two proxy calls in a fixed order: first saveDictEmptRights with defaultEnable, the
     * operator, the dictionary key and null, then appendDictRights with the four item collections
     * for view, add, edit and delete.
     */
    public void appendDictRights(long operatorID, String dictKey, boolean defaultEnable, Collection<Long> viewItems, Collection<Long> addItems, Collection<Long> editItems, Collection<Long> DeleteItems) throws Throwable {
        this.operatorRightsProxy.saveDictEmptRights(defaultEnable, operatorID, dictKey, null);
        this.operatorRightsProxy.appendDictRights(operatorID, dictKey, viewItems, addItems, editItems, DeleteItems);
    }

    public FormRights loadFormRights(long operatorID, String formKey) throws Throwable {
        return this.operatorRightsProxy.loadFormRights(operatorID, formKey);
    }

    public void saveFormRights(long operatorID, FormRights rights) throws Throwable {
        this.operatorRightsProxy.saveFormRights(operatorID, rights);
    }

    public CustomRights loadCustomRights(long operatorID) throws Throwable {
        return this.operatorRightsProxy.loadCustomRights(operatorID);
    }

    public void saveCustomRights(long operatorID, CustomRights rights) throws Throwable {
        this.operatorRightsProxy.saveCustomRights(operatorID, rights);
    }

    public ServiceRights loadServiceRights(long operatorID) throws Throwable {
        return this.operatorRightsProxy.loadServiceRights(operatorID);
    }

    public void saveServiceRights(long operatorID, ServiceRights rights) throws Throwable {
        this.operatorRightsProxy.saveServiceRights(operatorID, rights);
    }
}
