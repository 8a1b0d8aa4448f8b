/*
 * Produces trace text for a Document: a short tag from its key and OID, and a dump that walks the
 * tables declared in its metadata and writes each table's JSON under its own header. Missing
 * metadata or table collection yields only the header and a no-data marker.
 */
package com.vellelia.yigo.mid.trace.reporter;

import com.vellelia.yigo.common.trace.intf.IDataReporter;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultDocumentReporter implements IDataReporter<Document>{

	private final static Logger logger = LoggerFactory.getLogger(DefaultDocumentReporter.class);
	
	@Override
	public String getAbstract(Document data) {
		// The metadata key is preferred and the object key is used only without metadata, e.g. key
		// "Order" and OID 7 give "Order-7".
		String key = "";
		if(null != data.getMetaDataObject()){
			key = data.getMetaDataObject().getKey();
		}else{
			key = data.getObjectKey();
		}
		return  key + "-" + data.getOID();
	}

	@Override
	public String getData(Document data) {
		StringBuffer msg = new StringBuffer("###### Document: ");
		msg.append(getAbstract(data));
		msg.append("'s Data ######");
		msg.append("\n");
		
		MetaDataObject metaDataObject = data.getMetaDataObject();
		if(metaDataObject == null){
			msg.append("### 无数据 ###");
			return msg.toString();
		}
		
		MetaTableCollection tc = metaDataObject.getTableCollection();
		if(tc == null){
			msg.append("### 无数据 ###");
			return msg.toString();
		}
		
		try{
			for(Iterator<MetaTable> iter = tc.iterator(); iter.hasNext();){
				MetaTable mt = iter.next();
				// Tables are looked up by the metadata key, so a declared table the document lacks
				// prints "null" under its header rather than being skipped.
				DataTable dt = data.get(mt.getKey());
				if(dt != null){
					msg.append("###### Datatable: ");
					msg.append(mt.getKey());
					msg.append("'s Data ######");
					msg.append("\n");
					msg.append(dt.toJSON().toString());
				}else{
					msg.append("###### Datatable: ");
					msg.append(mt.getKey());
					msg.append("'s Data ######");
					msg.append("\n");
					msg.append("null");
				}
			}
		}catch(Throwable t){
			logger.error(t.getMessage(),t);
			msg.append("deserialize error");
		}
		
		return msg.toString();
	}

	public boolean isSupport(Object data) {
		if(data instanceof Document){
			return true;
		}
		
		return false;
	}

}
