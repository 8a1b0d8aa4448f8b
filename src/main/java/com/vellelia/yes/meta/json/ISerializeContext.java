/*
 * Gives JSON handlers a VE and data-object strings looked up by form and table keys; both lookups
 * may throw any Throwable.
 */
package com.vellelia.yes.meta.json;

import com.vellelia.yigo.tools.ve.VE;

public interface ISerializeContext {
    public VE getVE();

    public String getDataObjectString(String formKey, String tableKey) throws Throwable;

    public String getDataObjectString(String formKey, String cataKey, String targetFormKey, String targetTableKey) throws Throwable;
}
