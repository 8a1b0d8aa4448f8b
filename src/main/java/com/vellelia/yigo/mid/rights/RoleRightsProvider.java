/*
 * Gives role-level read and write access to entry, dictionary, form, custom and service rights by
 * forwarding each call, with the role ID, to a role rights proxy. The proxy comes from the
 * mid-tier proxy factory once, in the constructor, and is bound to the context given there. The
 * class keeps no other state.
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

public class RoleRightsProvider {

    /**
     * Assigned once in the constructor; every method calls through it.
     */
    IRightsProxy roleRightsProxy = null;

    public RoleRightsProvider(DefaultContext context) {
        roleRightsProxy = MidRightsProxyFactory.getInstance().createRoleRightsProxy(context);
    }
    
    public EntryRights loadEntryRights(long roleID) throws Throwable {
        return this.roleRightsProxy.loadEntryRights(roleID);
    }

    public void saveEntryRights(long roleID, EntryRights rights) throws Throwable {
        this.roleRightsProxy.saveEntryRights(roleID, rights);
    }

    public DictRights loadDictRights(long roleID, String dictKey) throws Throwable {
        // Reads the role's rights for the given dictionary through the role rights proxy.
        return this.roleRightsProxy.loadDictRights(roleID, dictKey);
    }

    public void saveDictRights(long roleID, DictRights rights) throws Throwable {
        // Passes null for the proxy's last three arguments, so only the role ID and the rights
        // object come from the caller.
        this.roleRightsProxy.saveDictRights(roleID, rights, null, null, null);
    }

    /**
     * Makes two proxy calls in a fixed order: first saveDictEmptRights with defaultEnable, the
     * role, the dictionary key and null, then appendDictRights with the view, add, edit and delete
     * item collections.
     */
    public void appendDictRights(long roleID, String dictKey, boolean defaultEnable, Collection<Long> viewItems, Collection<Long> addItems, Collection<Long> editItems, Collection<Long> DeleteItems) throws Throwable {
    	this.roleRightsProxy.saveDictEmptRights(defaultEnable, roleID, dictKey, null);
        this.roleRightsProxy.appendDictRights(roleID, dictKey, viewItems, addItems, editItems, DeleteItems);
    }

    public FormRights loadFormRights(long roleID, String formKey) throws Throwable {
        return this.roleRightsProxy.loadFormRights(roleID, formKey);
    }

    public void saveFormRights(long roleID, FormRights rights) throws Throwable {
        this.roleRightsProxy.saveFormRights(roleID, rights);
    }

    public CustomRights loadCustomRights(long roleID) throws Throwable {
        return this.roleRightsProxy.loadCustomRights(roleID);
    }

    public void saveCustomRights(long roleID, CustomRights rights) throws Throwable {
        this.roleRightsProxy.saveCustomRights(roleID, rights);
    }

    public ServiceRights loadServiceRights(long roleID) throws Throwable {
        return this.roleRightsProxy.loadServiceRights(roleID);
    }

    public void saveServiceRights(long roleID, ServiceRights rights) throws Throwable {
        this.roleRightsProxy.saveServiceRights(roleID, rights);
    }


}
