/*
 * Holds the string keys that the advanced-query code shares: include and exclude scope names, a
 * separator, form and field keys, and the names of the value and bound cells in the
 * multiple-options template form.
 */
package com.vellelia.erp.advancedqueries;

public class AdvancedQueriesConstant {
    public static String exclude = "Exclude";
    public static String excludeScope = "ExcludeScope";
    public static String include = "Include";
    public static String includeScope = "IncludeScope";
    public static String multipleSplit = "__";
    /**
     * This is the key of the template form that GetMultipleOptionsFormCmd loads from the meta
     * factory and adapts for one source field.
     */
    public static String multipleOptions = "V_AdvancedQuery";
    
    public static String formKey = "FormKey";
    public static String content = "Content";
    public static String UpValue = "UpValue";
    public static String IS_UpValue = "IS_UpValue";
    public static String ES_UpValue = "ES_UpValue";
    public static String LoValue = "LoValue";
    public static String IS_LoValue = "IS_LoValue";
    public static String ES_LoValue = "ES_LoValue";
    /**
     * IC_Value, EX_Value and the IS_/ES_ upper and lower bound keys are looked up as grid cells in
     * that template.
     */
    public static String IC_Value = "IC_Value";
    public static String EX_Value = "EX_Value";
    public static String condition = "Condition";
}
