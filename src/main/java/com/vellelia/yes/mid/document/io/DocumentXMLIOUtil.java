package com.vellelia.yes.mid.document.io;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaIOProvider;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static helpers for the XML table files: resolving the directory from an IO provider setting,
 * picking the DB or key name for a table file, filtering rows by SOID, and reading which columns
 * are flagged as CDATA.
 */
public class DocumentXMLIOUtil {

	/**
	 * Appends a backslash when the Path value doesn't end with one, then replaces `$CONFIG_PATH$`
	 * with the solution path. Example: `$CONFIG_PATH$\data` becomes `<solution path>\data\`. The
	 * result is used as a prefix for file names.
	 */
	public static String getPath(DefaultContext context, String providerKey) {
		String buildPath = context.getVE().getMetaFactory().getSolutionPath();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaIOProvider provider = metaFactory.getSetting().getIOService().get(providerKey);
		MetaPara pathPara = provider.getParas().get("Path");
		String path = pathPara.getValue();
		if (path.charAt(path.length() - 1) != '\\') {
			path = path + '\\';
		}
		path = path.replace("$CONFIG_PATH$", buildPath);
		return path;
	}

	/**
	 * Keeps elements whose key child holds a number equal to oid, in their original order. Rows
	 * without the child or with empty text are dropped, and non-numeric text throws
	 * NumberFormatException from Long.parseLong.
	 */
	public static List<Element> searchElement(List<Element> list, String key, long oid) {
		List<Element> result = new LinkedList<Element>();
		for (Element element : list) {
			Element subElement = DomHelper.getElement(element, key);
			if (subElement != null) {
				String value = subElement.getTextContent();
				if (value != null && value.length() != 0) {
					long elementValue = Long.parseLong(value);
					if (elementValue == oid) {
						result.add(element);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * An empty or null DB table name falls back to the table key.
	 */
	public static String getTableName(MetaTable table) {
		String key = table.getKey();
		String tableName = table.getDBTableName();
		if (tableName==null || tableName.length()==0) {
			return key;
		}
		return tableName;
	}
	
	/**
	 * Only columns whose AsCDATA attribute equals "true", ignoring case, get an entry, so a
	 * missing key means false. A Column without a Key attribute is stored under "".
	 */
	public static Map<String, Boolean> readAsCDATA(org.w3c.dom.Document doc) {
	      Map<String, Boolean> result = new HashMap<String, Boolean>();
	      Element tableElement = (Element)doc.getElementsByTagName("Table").item(0);
	      Element columnsElement = DomHelper.getElement(tableElement, "Columns");
	      NodeList children = columnsElement.getChildNodes();
	      for(int i = 0; i < children.getLength(); ++i) {
	         Node child = children.item(i);
	         if(child instanceof Element && child.getNodeName().equals("Column")) {
	            Element colElement = (Element)child;
	            String key = DomHelper.readAttr(colElement, "Key", "");
	            boolean asCDATA = DomHelper.readAttr(colElement, "AsCDATA", "").equalsIgnoreCase("true");
	            if(asCDATA) {
	               result.put(key, true);
	            }
	         }
	      }

	      return result;
	   }
	
}
