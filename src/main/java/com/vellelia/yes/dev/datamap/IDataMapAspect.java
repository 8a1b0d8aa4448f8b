/*
 * Design aspect that receives the MetaMap being edited on the canvas.
 */
package com.vellelia.yes.dev.datamap;

import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yigo.meta.datamap.MetaMap;

public interface IDataMapAspect extends IAspect {
    
    public void setDataMap(MetaMap metaDataMap);
}
