package com.vellelia.yigo.meta.util;

import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.common.MetaScript;
import com.vellelia.yigo.meta.common.MetaScriptCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaTable;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.intf.IMetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTable;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Look-ups that combine a form or data object with the common definitions around it. Where a
 * definition may stand at several levels, the nearest wins: the form or data object itself, then
 * its project's CommonDef.xml, then the solution's.
 */
public class MetaUtil {

	private static String projectKeyOf(IMetaProject project) {
		return project == null ? null : project.getKey();
	}

	/** The project's common definitions, then the solution's; null entries where a level has none. */
	private static MetaCommonDef[] commonDefs(IMetaFactory factory, String projectKey) throws Throwable {
		MetaCommonDef projectDef = (projectKey == null || projectKey.isEmpty()) ? null : factory.getCommondDef(projectKey);
		return new MetaCommonDef[] { projectDef, factory.getCommondDef("") };
	}

	/** The data object of the form: the referenced one, or the one written in the form. */
	public static MetaDataObject getDataObject(IMetaFactory factory, MetaForm form) throws Throwable {
		MetaDataSource dataSource = form.getDataSource();
		if (dataSource == null) {
			return null;
		}
		if (dataSource.isRefObject()) {
			return factory.getDataObject(dataSource.getRefObjectKey());
		}
		return dataSource.getDataObject();
	}

	public static MetaTable getBindingMetaTable(IMetaFactory factory, MetaForm form, String tableKey) throws Throwable {
		MetaDataObject dataObject = getDataObject(factory, form);
		return dataObject == null ? null : dataObject.getMetaTable(tableKey);
	}

	/** The primary key columns of the table (its PrimaryKey, comma separated); empty when none. */
	public static String[] getPrimaryKeys(IMetaFactory factory, MetaForm form, String tableKey) throws Throwable {
		MetaTable table = getBindingMetaTable(factory, form, tableKey);
		String primaryKey = table == null ? null : table.getPrimaryKey();
		if (primaryKey == null || primaryKey.trim().isEmpty()) {
			return new String[0];
		}
		String[] keys = primaryKey.split(",");
		for (int i = 0; i < keys.length; i++) {
			keys[i] = keys[i].trim();
		}
		return keys;
	}

	/** The tables of the form's data object whose parent is tableKey, in file order. */
	public static List<MetaTable> getChildrenTable(IMetaFactory factory, MetaForm form, String tableKey) throws Throwable {
		List<MetaTable> list = new ArrayList<MetaTable>();
		MetaDataObject dataObject = getDataObject(factory, form);
		MetaTableCollection tables = dataObject == null ? null : dataObject.getTableCollection();
		if (tables != null) {
			for (MetaTable table : tables) {
				if (tableKey.equals(table.getParentKey())) {
					list.add(table);
				}
			}
		}
		return list;
	}

	public static MetaStatusCollection getStatusCollection(IMetaFactory factory, MetaForm form) throws Throwable {
		return getStatusCollection(factory, getDataObject(factory, form));
	}

	/** The data object's own statuses when it has any, else those of its project, else the solution's. */
	public static MetaStatusCollection getStatusCollection(IMetaFactory factory, MetaDataObject dataObject) throws Throwable {
		if (dataObject != null && dataObject.getStatusCollection() != null && !dataObject.getStatusCollection().isEmpty()) {
			return dataObject.getStatusCollection();
		}
		String projectKey = dataObject == null ? null : projectKeyOf(dataObject.getProject());
		for (MetaCommonDef def : commonDefs(factory, projectKey)) {
			if (def != null && def.getStatusCollection() != null) {
				return def.getStatusCollection();
			}
		}
		return null;
	}

	/** The status of that key; a key no status has is an error. */
	public static MetaStatus getStatusNotNull(IMetaFactory factory, MetaDataObject dataObject, String statusKey) throws Throwable {
		MetaStatusCollection statuses = getStatusCollection(factory, dataObject);
		MetaStatus status = statuses == null ? null : statuses.get(statusKey);
		if (status == null) {
			throw new MetaException(MetaException.NO_STATUS_KEY, "Status " + statusKey + " is not defined");
		}
		return status;
	}

	/** The parameter group of the form's project, else of the solution. */
	public static MetaParaGroup getParaGroup(IMetaFactory factory, MetaForm form, String groupKey) throws Throwable {
		for (MetaCommonDef def : commonDefs(factory, form.getProjectKey())) {
			MetaParaTable paraTable = def == null ? null : def.getParaTable();
			MetaParaGroup group = paraTable == null ? null : paraTable.get(groupKey);
			if (group != null) {
				return group;
			}
		}
		return null;
	}

	public static MetaScriptCollection getScriptCollection(IMetaFactory factory, MetaForm form) throws Throwable {
		if (form.getScriptCollection() != null) {
			return form.getScriptCollection();
		}
		for (MetaCommonDef def : commonDefs(factory, form.getProjectKey())) {
			if (def != null && def.getScriptCollection() != null) {
				return def.getScriptCollection();
			}
		}
		return null;
	}

	private static MetaScript getScript(IMetaFactory factory, MetaForm form, String key) throws Throwable {
		MetaScriptCollection own = form.getScriptCollection();
		if (own != null && own.get(key) != null) {
			return own.get(key);
		}
		for (MetaCommonDef def : commonDefs(factory, form.getProjectKey())) {
			MetaScriptCollection scripts = def == null ? null : def.getScriptCollection();
			if (scripts != null && scripts.get(key) != null) {
				return scripts.get(key);
			}
		}
		return null;
	}

	/** The script that loads the form's document; null for the default load. */
	public static MetaScript getLoadScript(IMetaFactory factory, MetaForm form) throws Throwable {
		return getScript(factory, form, MetaScriptCollection.LOAD);
	}

	/** The script that saves the form's document; null for the default save. */
	public static MetaScript getSaveScript(IMetaFactory factory, MetaForm form) throws Throwable {
		return getScript(factory, form, MetaScriptCollection.SAVE);
	}

	public static MetaScript getShowScript(IMetaFactory factory, MetaForm form) throws Throwable {
		return getScript(factory, form, MetaScriptCollection.SHOW);
	}

	public static MetaMacroCollection getMacroCollection(IMetaFactory factory, MetaForm form) throws Throwable {
		if (form.getMacroCollection() != null) {
			return form.getMacroCollection();
		}
		for (MetaCommonDef def : commonDefs(factory, form.getProjectKey())) {
			if (def != null && def.getMacroCollection() != null) {
				return def.getMacroCollection();
			}
		}
		return null;
	}

	private static MetaOperation findOperation(MetaOperationCollection operations, String key) {
		if (operations == null) {
			return null;
		}
		for (KeyPairCompositeObject item : operations) {
			if (item instanceof MetaOperation && key.equals(item.getKey())) {
				return (MetaOperation) item;
			}
			if (item instanceof MetaOperationCollection) {
				MetaOperation found = findOperation((MetaOperationCollection) item, key);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The common operation refKey names, from the form's project, else the solution; null if none. */
	public static MetaOperation getRefOperation(IMetaFactory factory, MetaForm form, String refKey) throws Throwable {
		for (MetaCommonDef def : commonDefs(factory, form.getProjectKey())) {
			MetaOperation operation = def == null ? null : findOperation(def.getOperationCollection(), refKey);
			if (operation != null) {
				return operation;
			}
		}
		return null;
	}

	/** Fills an operation with a RefKey from the common operation it names, once. */
	public static void processOperationRefKey(IMetaFactory factory, MetaForm form, MetaOperation operation) throws Throwable {
		String refKey = operation.getRefKey();
		if (refKey == null || refKey.isEmpty() || operation.isRefKeyInited()) {
			return;
		}
		MetaOperation ref = getRefOperation(factory, form, refKey);
		if (ref != null) {
			operation.copyFrom(ref);
			operation.setRefKeyInited(true);
		}
	}

	private static String pick(MetaStringTable strings, String locale, String group, String key) {
		return strings == null ? null : strings.getString(locale, group, key);
	}

	private static String orDefault(String s, String defaultValue) {
		return (s == null || s.isEmpty()) ? defaultValue : s;
	}

	/** The text of key in the form's string tables for that locale; defaultValue when it has none. */
	public static String getFormLocaleString(IMetaFactory factory, String locale, String formKey, String group, String key,
			String defaultValue) throws Throwable {
		return orDefault(pick(factory.getFormStrings(formKey), locale, group, key), defaultValue);
	}

	/**
	 * The text of key in the project's string table (when a project is given), else the solution's;
	 * defaultValue when neither has it.
	 */
	public static String getString(IMetaFactory factory, String locale, String projectKey, String group, String key,
			String defaultValue) throws Throwable {
		String s = null;
		if (projectKey != null && !projectKey.isEmpty()) {
			s = pick(factory.getProjectStrings(projectKey), locale, group, key);
		}
		if (s == null || s.isEmpty()) {
			s = pick(factory.getStrings(), locale, group, key);
		}
		return orDefault(s, defaultValue);
	}

	/** The document as XML text without the XML declaration. */
	public static String createXmlFragment(Document document) throws Throwable {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(document), new StreamResult(writer));
		return writer.toString();
	}
}
