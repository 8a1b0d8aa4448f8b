/*
 * Removes one stored data object. delete loads its current document by data object key and OID,
 * resolves the object's metadata, and hands both to DeleteData in the given context. It always
 * returns null, which multiDataTransfer reports as true.
 */
package com.vellelia.yes.dts;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.DeleteData;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.struct.document.Document;

/**
 * 删除操作
 */
public class Delete {
	private DefaultContext context = null;
	private long OID = -1;
	private String dataObjectKey = null;

	public Delete(DefaultContext context, long OID, String dataObjectKey) {
		this.context = context;
		this.OID = OID;
		this.dataObjectKey = dataObjectKey;
	}

	public Object delete() throws Throwable {

		Document oldDoc = new LoadData(dataObjectKey, OID).load(context, null);

		MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(dataObjectKey);
		DeleteData deleteData = new DeleteData(dataObject, oldDoc);
		deleteData.delete(context);
		return null;
	}

}
