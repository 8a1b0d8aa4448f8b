package com.vellelia.yigo.meta.util;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.dataelement.MetaDataElementDef;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;
import com.vellelia.yigo.meta.dataobject.MetaCheckRuleCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.domain.MetaDomain;
import com.vellelia.yigo.meta.form.MetaRightsProxyCollection;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUploadButtonProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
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
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeDef;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeGroup;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeTable;
import com.vellelia.yigo.meta.intf.IMetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTable;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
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

	public static MetaStatusCollection getStatusCollection(IMetaFactory factory, String formKey) throws Throwable {
		return getStatusCollection(factory, factory.getMetaForm(formKey));
	}

	/** The keys of the solution's forms of the type (its name, e.g. "Dict"), in list order. */
	public static List<String> getFormByType(IMetaFactory factory, String type) throws Throwable {
		int formType = com.vellelia.yigo.common.def.FormType.parse(type);
		List<String> keys = new ArrayList<String>();
		for (com.vellelia.yigo.meta.form.MetaFormProfile profile : factory.getMetaFormList()) {
			if (profile.getFormType() == formType) {
				keys.add(profile.getKey());
			}
		}
		return keys;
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

	/**
	 * Fills an operation with a RefKey from the common operation it names, once; false when no
	 * common operation has that key.
	 */
	public static boolean processOperationRefKey(IMetaFactory factory, MetaForm form, MetaOperation operation) throws Throwable {
		String refKey = operation.getRefKey();
		if (refKey == null || refKey.isEmpty() || operation.isRefKeyInited()) {
			return true;
		}
		MetaOperation ref = getRefOperation(factory, form, refKey);
		if (ref == null) {
			return false;
		}
		operation.copyFrom(ref);
		operation.setRefKeyInited(true);
		return true;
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

	/**
	 * The properties object of the field of that key in the form: a head component, a grid cell or
	 * a list view column; null when the form has no such field.
	 */
	private static AbstractMetaObject getFieldProperties(IMetaFactory factory, String formKey, String fieldKey) throws Throwable {
		MetaForm form = factory.getMetaForm(formKey);
		if (form == null) {
			return null;
		}
		MetaComponent component = form.componentByKey(fieldKey);
		if (component == null) {
			component = form.detailComponentByKey(fieldKey);
		}
		if (component != null) {
			return component.getProperties();
		}
		MetaGridCell cell = form.metaGridCellByKey(fieldKey);
		if (cell != null) {
			return cell.ensureProperties();
		}
		MetaListViewColumn column = form.metaListViewColumnByKey(fieldKey);
		return column == null ? null : column.getProperties();
	}

	/** The dictionary properties of the field; null when the field is no dictionary. */
	public static MetaDictProperties getDictProperties(IMetaFactory factory, String formKey, String fieldKey) throws Throwable {
		AbstractMetaObject properties = getFieldProperties(factory, formKey, fieldKey);
		return properties instanceof MetaDictProperties ? (MetaDictProperties) properties : null;
	}

	/**
	 * The dictionary properties of the field; for a cell of a custom type (typeDefKey given) the
	 * properties of that type definition in the form's cell type group.
	 */
	public static MetaDictProperties getDictProperties(IMetaFactory factory, String formKey, String fieldKey, String typeDefKey)
			throws Throwable {
		if (typeDefKey != null && !typeDefKey.isEmpty()) {
			MetaGridCell cell = null;
			MetaForm form = factory.getMetaForm(formKey);
			if (form != null) {
				cell = form.metaGridCellByKey(fieldKey);
			}
			AbstractMetaObject properties = cell == null ? null : cell.ensureProperties();
			if (properties instanceof MetaDictProperties) {
				return (MetaDictProperties) properties;
			}
		}
		return getDictProperties(factory, formKey, fieldKey);
	}

	/** The upload button properties of the field; null when the field is no upload button. */
	public static MetaUploadButtonProperties getUploadButtonProperties(IMetaFactory factory, String formKey, String fieldKey)
			throws Throwable {
		AbstractMetaObject properties = getFieldProperties(factory, formKey, fieldKey);
		return properties instanceof MetaUploadButtonProperties ? (MetaUploadButtonProperties) properties : null;
	}

	/** The rights proxies the form declares; null for an unknown form or one without. */
	public static MetaRightsProxyCollection getRightsProxyCollection(IMetaFactory factory, String formKey) throws Throwable {
		MetaForm form = factory.getMetaForm(formKey);
		return form == null ? null : form.getRightsProxyCollection();
	}

	/** The check rules shared through CommonDef: the data object's project's, else the solution's. */
	public static MetaCheckRuleCollection getMetaCheckRuleCollection(IMetaFactory factory, MetaDataObject dataObject) throws Throwable {
		String projectKey = dataObject == null ? null : projectKeyOf(dataObject.getProject());
		for (MetaCommonDef def : commonDefs(factory, projectKey)) {
			if (def != null && def.getCheckRuleCollection() != null) {
				return def.getCheckRuleCollection();
			}
		}
		return null;
	}

	private static boolean accessControl(IMetaFactory factory, MetaForm form, String tableKey, String columnKey) throws Throwable {
		if (tableKey == null || tableKey.isEmpty() || columnKey == null || columnKey.isEmpty()) {
			return false;
		}
		MetaTable table = getBindingMetaTable(factory, form, tableKey);
		MetaColumn column = table == null ? null : table.get(columnKey);
		return column != null && column.isAccessControl();
	}

	/** True when the component is bound to an access-controlled column (it has a "_CF" flag column). */
	public static boolean accessControl(IMetaFactory factory, MetaForm form, MetaComponent component) throws Throwable {
		return accessControl(factory, form, component.getTableKey(), component.getColumnKey());
	}

	/** True when the grid cell is bound to an access-controlled column. */
	public static boolean accessControl(IMetaFactory factory, MetaForm form, MetaGridCell cell) throws Throwable {
		return accessControl(factory, form, cell.getTableKey(), cell.getColumnKey());
	}

	/**
	 * The keys of the form's fields (components, grid cells, list view columns) bound to the given
	 * columns, by table key: the fields whose values are already set and must not be calculated again.
	 */
	public static List<String> getIgnoreKeys(MetaForm form, Map<String, List<String>> tableColumns) throws Throwable {
		List<String> keys = new ArrayList<String>();
		for (Map.Entry<String, List<String>> entry : tableColumns.entrySet()) {
			for (String columnKey : entry.getValue()) {
				addBoundKeys(form, entry.getKey(), columnKey, keys);
			}
		}
		return keys;
	}

	private static void addBoundKeys(MetaForm form, String tableKey, String columnKey, List<String> keys) {
		for (MetaComponent component : form.getAllComponents()) {
			if (tableKey.equals(component.getTableKey()) && columnKey.equals(component.getColumnKey())
					&& !keys.contains(component.getKey())) {
				keys.add(component.getKey());
			}
		}
		for (MetaGridCell cell : form.getAllGridCells()) {
			if (tableKey.equals(cell.getTableKey()) && columnKey.equals(cell.getColumnKey()) && !keys.contains(cell.getKey())) {
				keys.add(cell.getKey());
			}
		}
	}

	/** The keys of the target form's fields that the map fills (bound to the map's target fields). */
	public static List<String> getMapComs(IMetaFactory factory, MetaForm form, String mapKey) throws Throwable {
		List<String> keys = new ArrayList<String>();
		MetaMap map = factory.getDataMap(mapKey);
		if (map == null || map.getTargetTableCollection() == null) {
			return keys;
		}
		for (MetaTargetTable table : map.getTargetTableCollection()) {
			for (MetaTargetField field : table) {
				addBoundKeys(form, table.getKey(), field.getKey(), keys);
			}
		}
		return keys;
	}

	/** The keys of the target form's grids bound to a table that the map fills. */
	public static List<String> getMapGrids(IMetaFactory factory, MetaForm form, String mapKey) throws Throwable {
		List<String> keys = new ArrayList<String>();
		MetaMap map = factory.getDataMap(mapKey);
		if (map == null || map.getTargetTableCollection() == null) {
			return keys;
		}
		for (MetaComponent component : form.getAllComponents()) {
			if (component instanceof MetaGrid && map.getTargetTableCollection().get(component.getTableKey()) != null) {
				keys.add(component.getKey());
			}
		}
		return keys;
	}

	/** The caption of the data object in its string tables (section DataObj); defaultValue when none. */
	public static String getDataObjectString(IMetaFactory factory, String locale, String dataObjectKey, String defaultValue)
			throws Throwable {
		return orDefault(pick(factory.getDataObjectStrings(dataObjectKey), locale, "DataObj", dataObjectKey), defaultValue);
	}

	/** The caption of a column of the data object (section DataObj_Column_&lt;table&gt;); defaultValue when none. */
	public static String getDataObjectString(IMetaFactory factory, String locale, String dataObjectKey, String tableKey,
			String columnKey, String defaultValue) throws Throwable {
		return orDefault(pick(factory.getDataObjectStrings(dataObjectKey), locale, "DataObj_Column_" + tableKey, columnKey),
				defaultValue);
	}

	/** The text of key in the process's string tables, else the project's and the solution's; defaultValue when none. */
	public static String getProcessString(IMetaFactory factory, String projectKey, String processKey, String locale, String group,
			String key, String defaultValue) throws Throwable {
		String s = pick(factory.getProcessStrings(processKey), locale, group, key);
		if (s == null || s.isEmpty()) {
			return getString(factory, locale, projectKey, group, key, defaultValue);
		}
		return s;
	}

	/**
	 * The text of word for a form: the form's string tables, else its project's and the solution's;
	 * when none has it defaultString, or the original text org when there is no default.
	 */
	public static String getLocalString(IMetaFactory factory, MetaForm form, String locale, String group, String word, String org,
			String defaultString) throws Throwable {
		String s = null;
		String projectKey = null;
		if (form != null) {
			s = pick(factory.getFormStrings(form.getKey()), locale, group, word);
			projectKey = form.getProjectKey();
		}
		if (s == null || s.isEmpty()) {
			s = getString(factory, locale, projectKey, group, word, null);
		}
		if (s == null || s.isEmpty()) {
			s = (defaultString == null || defaultString.isEmpty()) ? org : defaultString;
		}
		return s;
	}

	/** The text of key in the solution's string tables; the key itself when they have none. */
	public static String getString(IMetaFactory factory, String locale, String group, String key) throws Throwable {
		return getString(factory, locale, null, group, key, key);
	}

	/** The cell type definitions of the form (its group in the factory's cell type table); null when none. */
	public static MetaCellTypeGroup getTypeGroup(IMetaFactory factory, String formKey) throws Throwable {
		MetaCellTypeTable table = factory.getCellTypeTable();
		return table == null ? null : table.get(formKey);
	}

	/** The form's cell type definition of that key; null when the form or the key has none. */
	public static MetaCellTypeDef getTypeDef(IMetaFactory factory, String formKey, String typeDefKey) throws Throwable {
		MetaCellTypeGroup group = getTypeGroup(factory, formKey);
		return group == null ? null : group.get(typeDefKey);
	}

	/**
	 * The dictionary a data element refers to: the ItemKey of its domain, the element looked up in
	 * the primary solution's data element definition; "" when the element or its domain is unknown.
	 */
	public static String getItemKeyByDataElementKey(IMetaFactory factory, String dataElementKey) throws Throwable {
		MetaDataElementDef def = factory.getDataElementDef("");
		MetaDataElement element = def == null ? null : def.getDataElement(dataElementKey);
		MetaDomain domain = element == null ? null : element.getDomain();
		String itemKey = domain == null ? null : domain.getItemKey();
		return itemKey == null ? "" : itemKey;
	}

	/** Reads an XML fragment (one root element) into the meta object through the load's actions. */
	public static void loadMetaObject(String xml, AbstractMetaObject metaObject,
			com.vellelia.yes.meta.persist.dom.AbstractLoad load) throws Throwable {
		Document document = com.vellelia.yigo.common.dom.DomHelper.createDocument(xml);
		load.load(document, document.getDocumentElement(), metaObject);
	}

	/** The document as XML text without the XML declaration. */
	public static String createXmlFragment(Document document) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(document), new StreamResult(writer));
		return writer.toString();
	}
}
