/*
 * Declares one method returning an array of ERP configuration names.
 */
package com.vellelia.erp.register;

public interface IRegisterConfig {

    public String[] ErpConfigName();


}
