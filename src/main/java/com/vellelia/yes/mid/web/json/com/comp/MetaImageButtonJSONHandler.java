/*
 * Reuses the full button JSON handling for image buttons. It changes only the properties handler
 * and the object created when reading.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.com.properties.MetaImageButtonPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaImageButton;

public class MetaImageButtonJSONHandler extends MetaButtonJSONHandler {
	
    public MetaImageButtonJSONHandler(){
        super();
        this.propertiesJSONHandler = new MetaImageButtonPropertiesJSONHandler();
    }
    
    /**
     * The return type stays MetaButton to match the parent's signature, while the object created
     * is a MetaImageButton.
     */
    @Override
    public MetaButton newInstance() {
        return new MetaImageButton();
    }
    
}
