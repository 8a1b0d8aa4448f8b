/*
 * Pre-load event for a MetaForm, named by one key that is fixed at construction; its inherited
 * result slot holds a MetaForm.
 */
package com.vellelia.yigo.mid.event.types.meta.load.pre;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.event.types.meta.load.MetaPreLoadEvent;

public class MetaFormPreLoadEvent extends MetaPreLoadEvent<MetaForm> {
    private final String key;

    public MetaFormPreLoadEvent(IMetaFactory metaFactory, String key) {
        super(metaFactory);
        // Stored without checks, so a null key is kept as is.
        this.key = key;
    }

    public String getKey(){
        return this.key;
    }
}
