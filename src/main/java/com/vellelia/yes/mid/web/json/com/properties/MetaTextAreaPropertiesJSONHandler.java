/*
 * Reuses every text-editor key mapping for text areas and changes only the properties class that
 * newInstance creates.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

public class MetaTextAreaPropertiesJSONHandler extends MetaTextEditorPropertiesJSONHandler {

    @Override
    public MetaTextAreaProperties newInstance() {
        return new MetaTextAreaProperties();
    }

}
