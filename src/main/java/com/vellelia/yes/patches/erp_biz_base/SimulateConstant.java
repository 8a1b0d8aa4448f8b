/*
 * String constants for the simulation code: thread-local keys that hold simulated-document maps,
 * the member names of each packed document's JSON, and the separators used to build map keys.
 */
package com.vellelia.yes.patches.erp_biz_base;

public class SimulateConstant {
    /**
     * Thread-local key; a non-null value under it means a simulation is running, and that value
     * maps each form key to its packed document JSON.
     */
    public static final String SimulateDocumentMap = "SimulateDocumentMap";
    public static final String SimulateImportDocumentMap = "ImportSimulateDocumentMap";
    public static final String JSONOBJECTKEY_FORMKEY = "formKey";
    public static final String JSONOBJECTKEY_DOCUMENT = "doc";
    public static final String JSONOBJECTKEY_Para = "para";
    public static final String JSONOBJECTKEY_ParaKey = "IsSimulate";
    public static final String IsSimulate = "IsSimulate";

    public static final String SimulateDepPostingRunMap = "SimulateDepPostingRunMap";
    public static final String simulateConstructionRstRunMap  = "simulateConstructionRstRunMap";
    public static final String itemKey = "itemKey";
    public static final String NewCompanyCode = "NewCompanyCode";
    public static final String Ledger = "Ledger";
    public static final String Document = "Document";
    /**
     * Separator between a form key and a suffix; with Split_Value and Document it yields keys such
     * as FORM-Document_123.
     */
    public static final String Split_FormKey = "-";
    public static final String Split_Value = "_";
    public static final String COVoucherAfterSave = "COVoucherAfterSave";
    public static final String COVoucherAfterSave_ORH = "COVoucherAfterSave_ORH";
    public static final String COVoucherAfterSave_ORI = "COVoucherAfterSave_ORI";

}
