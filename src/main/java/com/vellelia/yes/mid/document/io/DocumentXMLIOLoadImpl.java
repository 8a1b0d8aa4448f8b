package com.vellelia.yes.mid.document.io;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Loads a document's tables from one XML file per table in a directory set by an IO provider. load
 * fills the context with the data object and document, gets the directory from
 * DocumentXMLIOUtil.getPath, and reads `<table name>.xml` for each table in the metadata. It
 * filters the Row elements by SOID when the document has an OID, then appends one DataTable row
 * per element. readRow walks the table's columns and passes each matching child element to
 * readColumn, which converts the text to the column's data type.
 */
public class DocumentXMLIOLoadImpl {
	
	/**
	 * Passed to DocumentXMLIOUtil.getPath to pick the IO provider whose Path parameter names the
	 * directory.
	 */
	private String providerKey = null; // 根据ProviderKey获取路径
	private MetaDataObject metaDataObject = null;
	
	public DocumentXMLIOLoadImpl(String providerKey, MetaDataObject metaDataObject) {
		this.providerKey = providerKey;
		this.metaDataObject = metaDataObject;
	}
	
	/**
	 * Returns the given document, or a new one with OID -1 when null is passed. A table with no
	 * XML file is skipped and keeps whatever it had. Loaded rows are appended after any rows
	 * already in the table.
	 */
	public Document load(DefaultContext context, Document document) throws java.lang.Throwable {
		context.setDataObject(this.metaDataObject);
		if (document == null) { // 如果document等于null就新生成一个
			document = new Document(this.metaDataObject, -1L);
		}
		context.setDocument(document);

		String path = DocumentXMLIOUtil.getPath(context, this.providerKey); // 获取路径
		MetaDataObject dataObject = context.getDataObject(); // 获取元数据对象
		// An OID of -1 loads every Row element. Any other value keeps only rows whose SOID child
		// parses to that number: OID 42 keeps rows with `<SOID>42</SOID>`.
		long oid = document.getOID();
		for (Iterator iterator = dataObject.getTableCollection().iterator(); iterator.hasNext();) {
			MetaTable table = (MetaTable) iterator.next();
			String tableKey = table.getKey();
			String tablename = DocumentXMLIOUtil.getTableName(table);
			// The file name uses the table's DB table name, or its key when that is empty, so
			// table "Head" with DB name "T_HEAD" reads T_HEAD.xml.
			String filePath = path + tablename + ".xml";
			File file = new File(filePath);
			if (!file.exists()) {
				continue;
			}
			InputStream in = null;
			try {
				org.w3c.dom.Document doc = DomHelper.createDocument(in = new FileInputStream(filePath));
				Element tableElement = (Element) doc.getElementsByTagName("Table").item(0);
				Element rowsElement = DomHelper.getElement(tableElement, "Rows");
				List<Element> children = DomHelper.getChildList(rowsElement, "Row");
				if (oid != -1) {
					children = DocumentXMLIOUtil.searchElement(children, "SOID", oid);
				}
				// An existing table for the key is reused, so rows accumulate in it; a new empty
				// one is made from the table metadata only when absent.
				DataTable dt = document.get(tableKey);
				if (dt == null) {
					dt = DataTableUtil.newEmptyDataTable(table);
					document.put(tableKey, dt);
				}
				for (Element rowElement : children) {
					dt.append();
					// append moves the table position to the new row, and that position tells
					// readRow which row to fill.
					int rowPos = dt.getPos();
					readRow(table, dt, rowPos, rowElement);
				}
			} finally {
				in.close();
			}
		}
		return document;
	}

	/**
	 * Columns with no child element of the same key are left at the new row's defaults.
	 * batchUpdate is called once per row, after all of its columns are set.
	 */
	private void readRow(MetaTable table, DataTable dt, int rowPos, Element rowElement) {
		for (Iterator iterator = table.iterator(); iterator.hasNext();) {
			MetaColumn column = (MetaColumn) iterator.next();
			String key = column.getKey();
			Element element = DomHelper.getElement(rowElement, key);
			if (element == null) {
				continue;
			}
			readColumn(column, dt, rowPos, element);
		}
		dt.batchUpdate();
	}

	/**
	 * An element with no child nodes leaves the value unset. Exactly one Text or CDATA child is
	 * accepted, so `<Name>abc</Name>` sets "abc". A second child, even whitespace beside a CDATA
	 * section, throws a RuntimeException.
	 */
	private void readColumn(MetaColumn column, DataTable dt, int rowPos, Element element) {
		int numSubs = element.getChildNodes().getLength();
		if (numSubs == 0) {
			return;
		}
		if (numSubs != 1) {
			throw new RuntimeException("列只能有一个子节点:".concat(String.valueOf(element)));
		}
		Node subNode = element.getChildNodes().item(0);
		if (!(subNode instanceof Text) && !(subNode instanceof CDATASection)) {
			throw new RuntimeException("列的子节点只能为Text或CDATA:".concat(String.valueOf(element)));
		}
		String strValue = subNode.getTextContent();
		if (strValue != null) {
			Object objValue = TypeConvertor.toDataType(column.getDataType(), strValue);
			dt.setObject(rowPos, column.getKey(), objValue);
		}
	}

	public MetaDataObject getMetaDataObject() {
		return metaDataObject;
	}

	public void setMetaDataObject(MetaDataObject metaDataObject) {
		this.metaDataObject = metaDataObject;
	}
	
}
