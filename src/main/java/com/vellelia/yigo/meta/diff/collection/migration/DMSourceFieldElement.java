/*
 * Wraps a MetaDMSourceField as a linked element keyed by its definition and target field key, with
 * an empty container key so it sits at top level.
 */
package com.vellelia.yigo.meta.diff.collection.migration;

import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;

public class DMSourceFieldElement extends AbstractKeyPairElement<MetaDMSourceField>{

	public DMSourceFieldElement(MetaDMSourceField meta, DMSourceFieldElement previous, DMSourceFieldElement next) {
		super(meta, previous, next);
	}
    
    @Override
    public String getKey(){
        StringBuilder sb = new StringBuilder();
        // The parts are joined with a bar, e.g. definition X and target field T give X|T.
        sb.append(this.getMeta().getDefinition()).append("|").append(this.getMeta().getTargetFieldKey());
        return sb.toString();
    }
    
    @Override
    public String getContainerKey() {
        return "";
    }
}
