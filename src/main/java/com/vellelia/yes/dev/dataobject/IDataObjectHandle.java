/*
 * Contract for any object that can supply a MetaDataObject on request.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;

public interface IDataObjectHandle {
	
	public MetaDataObject getMetaDataObject();

}
