/*
 * Reads GroupConfig.xml once, when the class initializes, into the static instance. Children of
 * Groups become Group objects via Groups.parseGroup. Children of DataObjectRelationTables become
 * DataObjectRelationTable objects carrying their RefDataObject entries. A missing file or any
 * exception leaves the instance null, with the exception logged.
 */
package com.vellelia.yes.mid.mysqls.group;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.common.dom.DomHelper;

import java.io.InputStream;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GroupConfig {

	private Groups groups;

	private DataObjectRelationTable[] relationTables;
	
	/**
	 * Static and eager: every caller shares this instance, which is null when loading failed.
	 */
	public static final GroupConfig instance = initGroupConfig();
	
	public static GroupConfig initGroupConfig() {
		try {
			return loadConfig();
		} catch (Throwable e) {
			LogSvr.getInstance().error("GroupConfig.xml 导入异常", e);
		}
		return null;
	}

	private static GroupConfig loadConfig() throws Throwable {
		GroupConfig config = new GroupConfig();

		InputStream is = PropertyUtil.readProperties("GroupConfig.xml");
		if (is != null) {
			Document doc = DomHelper.createDocument(is);
			List<Element> nodes = DomHelper.getChildList(doc.getDocumentElement());
			// Other top-level tags are ignored. A repeated tag replaces the earlier parse, and a
			// missing section leaves its field null.
			for (Element node : nodes) {
				if (node.getTagName().equals("Groups")) {
					config.groups = parseGroups(node);
				} else if (node.getTagName().equals("DataObjectRelationTables")) {
					config.relationTables = parseDataObjectRelationTables(node);
				}
			}
			is.close();
			return config;
		}

		return null;
	}

	private static Groups parseGroups(Element node) {
		Groups groups = new Groups();

		List<Element> nodes = DomHelper.getChildList(node);
		for (Element n : nodes) {
			Group g = Groups.parseGroup(n);
			groups.addGroup(g);
		}

		return groups;
	}

	private static DataObjectRelationTable[] parseDataObjectRelationTables(Element node) {
		List<Element> nodes = DomHelper.getChildList(node);
		
		DataObjectRelationTable[] relationTables = new DataObjectRelationTable[nodes.size()];
		for (int i = 0; i < relationTables.length; i++) {
			Element n = nodes.get(i);
			String tableName = n.getAttribute("name");
			DataObjectRelationTable table = new DataObjectRelationTable(tableName);
			
			List<Element> eles = DomHelper.getChildList(n);
			for (Element e : eles) {
				// DOM getAttribute returns an empty string for an absent attribute.
				// DataObjectRelationTable treats an empty RefKeyColumnName the same as none.
				String refKey = e.getAttribute("RefKey");
				String refKeyColumnName = e.getAttribute("RefKeyColumnName");
				String refSOIDColumnName = e.getAttribute("RefSOIDColumnName");
				
				table.addRefDataObject(new RefDataObject(refKey, refKeyColumnName, refSOIDColumnName));
			}
			
			relationTables[i] = table;
		}
				
		return relationTables;
	}

	public Groups getGroups() {
		return groups;
	}

	public DataObjectRelationTable[] getDataObjectRelationTables() {
		return relationTables;
	}
	
	/**
	 * First match by name, ignoring case; null when nothing matches.
	 */
	public DataObjectRelationTable getDataObjectRelationTable(String tableName) {
		for (DataObjectRelationTable relationTable : relationTables) {
			if (relationTable.name.equalsIgnoreCase(tableName)) {
				return relationTable;
			}
		}
		
		return null;
	}
	
}
