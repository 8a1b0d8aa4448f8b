/*
 * Removes one document's rows from per-table XML files under a provider path. delete resolves the
 * directory with DocumentXMLIOUtil.getPath and returns if it does not exist; then, for each table
 * of the context's data object, it parses the table file, removes the Row elements whose SOID
 * equals the document OID, and writes the file back. A table whose file cannot be opened is
 * skipped.
 */
package com.vellelia.yes.mid.document.io;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class DocumentXMLIODeleteImpl {

	private String providerKey = "";
	private MetaDataObject metaDataObject = null;	
	private Document document = null;

	public DocumentXMLIODeleteImpl(String providerKey, MetaDataObject metaDataObject, Document document) {
		this.providerKey = providerKey;
		this.metaDataObject = metaDataObject;
		this.document = document;
	}

	public void delete(DefaultContext context) throws Throwable {
		String providerPath = DocumentXMLIOUtil.getPath(context, providerKey);
		File file = new File(providerPath);
		if (!file.exists()) {
			return;
		}

		// Tables come from the context's data object; this local shadows the metaDataObject field,
		// which delete does not read. The OID is taken before the loop, where the DOM variable
		// shadows the document field.
		MetaDataObject metaDataObject = context.getDataObject();
		long OID = document.getOID();
		Iterator<?> it = metaDataObject.getTableCollection().iterator();
		while(it.hasNext()) {
			MetaTable table = (MetaTable)it.next();
			String table_key = table.getKey();
			InputStream inputStream = null;
			try {
				// The file name is the provider path followed directly by the table key, so path
				// "P" and key "T1" open "PT1.xml".
				inputStream = new FileInputStream(providerPath + table_key + ".xml");
			} catch (FileNotFoundException e) {
				continue;	/* 表文件不存在则跳过 */
			}
			
			org.w3c.dom.Document document = DomHelper.createDocument(inputStream);
			Element root = (Element)document.getElementsByTagName("Table").item(0);
			Element rows = DomHelper.getElement(root, "Rows");
			List<Element> eleArray = DomHelper.getChildList(rows, "Row");
			// Rows match on SOID against the OID. The file is rewritten even when no
			// row matched.
			List<Element> beDeleted = DocumentXMLIOUtil.searchElement(eleArray, "SOID", OID);
	    	for(Element ele : beDeleted) {
	    		rows.removeChild(ele);
	    	}
	    	inputStream.close();
			DomHelper.writeDocumentToFile(document, providerPath + table_key + ".xml");
		}
	}
}
