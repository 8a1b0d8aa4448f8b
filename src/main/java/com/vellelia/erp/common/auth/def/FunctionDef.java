/*
 * Mutable record of one function found in a form: the form's key and caption, the function name
 * and argument text, its FunctionType and the event current when it was found. FunctionCollection
 * builds these, queues them and writes each one's fields as a single table row.
 */
package com.vellelia.erp.common.auth.def;

public class FunctionDef {

    /**
     * Filled from MetaForm.getKey and getCaption, then written to the form_key and form_name
     * columns.
     */
    private String formKey;
    private String formCaption;
    private String name;
    private String params;
    /**
     * The five-argument constructor leaves this null; collection sets it afterwards from
     * EventContext. It stays null when no event is current, which makes the writer use the shorter
     * insert without operation columns.
     */
    private Event event;
    /**
     * Stored as its integer code, so the writer needs it set.
     */
    private FunctionType functionType;

    public FunctionDef() {
    }

    public FunctionDef(String formKey, String formCaption, String name, String params, FunctionType functionType) {
        this.formKey = formKey;
        this.formCaption = formCaption;
        this.name = name;
        this.params = params;
        this.functionType = functionType;
    }

    public String getFormKey() {
        return formKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public String getFormCaption() {
        return formCaption;
    }

    public void setFormCaption(String formCaption) {
        this.formCaption = formCaption;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public FunctionType getFunctionType() {
        return functionType;
    }

    public void setFunctionType(FunctionType functionType) {
        this.functionType = functionType;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FunctionDef{");
        sb.append("formKey='").append(formKey).append('\'');
        sb.append(", formCaption='").append(formCaption).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", params='").append(params).append('\'');
        sb.append(", event=").append(event);
        sb.append(", functionType=").append(functionType);
        sb.append('}');
        return sb.toString();
    }
}
