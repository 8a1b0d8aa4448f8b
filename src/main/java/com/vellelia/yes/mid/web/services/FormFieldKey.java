/*
 * Pairs a form key with a field key, both set by the constructor.
 */
package com.vellelia.yes.mid.web.services;

final class FormFieldKey {
    String formKey =  "", fieldKey = "";

    public FormFieldKey(String formKey, String fieldKey) {
        super();
        this.formKey = formKey;
        this.fieldKey = fieldKey;
    }
}
