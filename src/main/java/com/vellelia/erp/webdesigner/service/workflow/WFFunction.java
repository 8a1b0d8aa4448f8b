/*
 * Backs the workflow designer's server-side functions by turning process metadata and rows of
 * bpmn_workflow, bpmn_workflowbind and ERP_FormulaDefine into dialog DataTables, combo strings,
 * saved documents or exported XML files. The sync path runs in a fixed order: saveWorkflowGroups
 * first creates any missing group rows so each project has a parent OID. The saveWorkflow
 * overloads then store each unsynced profile and record its new OID by workflow key. Last,
 * saveWorkflowbind reads that map to fill WorkflowDict. Dialog loaders parse an XML fragment from
 * formData into an empty meta collection, then append one row per matching item. Most saves run in
 * a fresh DefaultContext derived from the mid context and commit on their own.
 */
package com.vellelia.erp.webdesigner.service.workflow;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.webdesigner.service.common.util.FileUtils;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.erp.webdesigner.service.dictformula.DictFormula;
import com.vellelia.erp.webdesigner.service.dictformula.FormulaDefine;
import com.vellelia.erp.webdesigner.service.start.DBMetaBPMLoader;
import com.vellelia.erp.webdesigner.service.start.ProcessDefinitionDBProfile;
import com.vellelia.erp.webdesigner.service.workflow.util.DBWorkflowUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.meta.persist.dom.bpm.MetaBPMSave;
import com.vellelia.yes.meta.persist.dom.bpm.MetaProcessLoad;
import com.vellelia.yes.meta.persist.dom.bpm.MetaProcessSave;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.meta.persist.dom.xml.XmlParser;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yes.mid.cmd.richdocument.strut.ComboStringBuilder;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.bpm.migration.MetaDMField;
import com.vellelia.yigo.meta.bpm.migration.MetaDMTable;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAssistanceCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfo;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfoCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDictionary;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaMidFormula;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.AbstractTimer;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoDeny;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoPass;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItem;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.type.ConditionType;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;
import com.vellelia.yigo.meta.bpm.process.node.MetaCountersign;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.bpm.total.ProcessMapType;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.datamap.source.FieldType;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.setting.MetaBPMMColumn;
import com.vellelia.yigo.meta.setting.MetaBPMMTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.tools.document.DocumentUtil;

import io.micrometer.core.instrument.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.codec.Charsets;
import org.apache.commons.lang3.StringUtils;

/**
 * Every method reads the request context through getMidContext or the inherited _context field, so
 * an instance must be built with the RichDocumentContext of the current call and not reused across
 * calls.
 */
public class WFFunction extends EntityContextAction {

	public WFFunction(RichDocumentContext _context) {
		super(_context);
	}

	public long getDeployedWorkflowOID(String workflowKey) throws Throwable {
		// Pure delegation; the lookup rule for the deployed OID lives in DBWorkflowUtil.
		return DBWorkflowUtil.getDeployedWorkflowOID(workflowKey, getMidContext());
	}

	/**
	 * Returns two kinds of value: a message String when formKey has no form in the metadata,
	 * otherwise the OID of the saved WorkflowBind document. An existing binding, found by matching
	 * its Code against formKey in the dictionary cache, keeps its other columns; only
	 * WorkflowDict, WorkflowKey and Enable are overwritten.
	 */
	public Object doWorkflowBind(Long workflowID, String workflowKey, String formKey) throws Throwable {
		RichDocumentContext context = getMidContext();
		IMetaFactory metaFactory = context.getMetaFactory();
		// 检查YES-XML中是否定义有formKey的表单
		if (!metaFactory.hasMetaForm(formKey)) {
			return "当前流程未定义可用的表单标志" + formKey + ", 请至流程绑定界面绑定！";
		}

		Document document = null;
		// The save runs under a separate context whose form key is WorkflowBind, so the commit
		// further down covers only this binding document.
		DefaultContext newContext = new DefaultContext(context);
		newContext.setFormKey("WorkflowBind");
		MetaDataObject metaDataObject = metaFactory.getDataObject("WorkflowBind");
		// The matched dictionary item's ID is the OID of the existing binding; it is used as the
		// filter for loading that document.
		Item item = context.getDictCache().locate("WorkflowBind", "Code", formKey, null, null,
				7, null, null);
		if (item != null) {
			// formKey对应的数据已经存在， 更新
			FilterMap filterMap = new FilterMap();
			filterMap.setOID(item.getID());
			LoadFormData loadData = new LoadFormData("WorkflowBind", filterMap, null);
			document = loadData.load(newContext, null);
			DataTable wfDataTable = document.get("bpmn_workflowbind");
			// The binding document has one header row; first() positions on it so the setters
			// below write to that row.
			wfDataTable.first();
			wfDataTable.setLong("WorkflowDict", workflowID);
			wfDataTable.setString("WorkflowKey", workflowKey);
			wfDataTable.setString("Enable", "1");
		} else {
			// A new binding is built as a static form binding whose Code and BillKey are both
			// formKey and whose Name comes from the form's caption.
			document = DocumentUtil.newDocument(metaDataObject);
			document.setNew();
			DataTable wfDataTable = document.get("bpmn_workflowbind");
			wfDataTable.first();
			wfDataTable.setString("Code", formKey);
			MetaForm metaFormBind = metaFactory.getMetaForm(formKey);
			wfDataTable.setString("Name", metaFormBind.getCaption());
			wfDataTable.setString("BindType", "Form");
			wfDataTable.setString("BillKey", formKey);
			wfDataTable.setInt("DynamicBinding", 0);
			wfDataTable.setString("StartCaption", "提交");
			wfDataTable.setLong("WorkflowDict", workflowID);
			wfDataTable.setString("WorkflowKey", workflowKey);
			wfDataTable.setString("Enable", "1");
		}

		// The OID is read only after save, so a newly created document returns the OID assigned
		// during the save.
		SaveData saveData = new SaveData(metaDataObject, null, document);
		saveData.save(newContext);
		newContext.commit();
		return document.getOID();
	}

	/**
	 * Computes the next version as the highest stored version for this key plus one; with stored
	 * versions 1, 2 and 3 the result is 4.
	 */
	public int genNewWorkflowVersion(String workflowKey) throws Throwable {
		RichDocumentContext context = getMidContext();
		SqlString sql = new SqlString();
		// The key is bound as a parameter rather than concatenated into the SQL text.
		sql.append("select max(version) from bpmn_workflow where workflowkey=").appendPara(workflowKey);
		DataTable table = context.getResultSet(sql);
		table.first();
		return TypeConvertor.toInteger(table.getObject(0)) + 1;
	}

	@SuppressWarnings("unchecked")
	public DataTable getOptPermData(String formKey, String opts) throws Throwable {
		RichDocumentContext context = getMidContext();
		MetaForm metaPermDialog = context.getMetaFactory().getMetaForm("PermDialog");
		MetaTable optMetaTable = metaPermDialog.getDataSource().getDataObject().getMetaTable("OptPermDetail");
		DataTable dataTable = DataTableUtil.newEmptyDataTable(optMetaTable);

		if (!context.getMetaFactory().hasMetaForm(formKey)) {
			return dataTable;
		}

		MetaForm metaForm = context.getMetaFactory().getMetaForm(formKey);
		MetaOperationCollection operationCollection = metaForm.getOperationCollection();
		for (Iterator<KeyPairCompositeObject> iterator = operationCollection.iterator(); iterator.hasNext();) {
			dataTable.append();
			KeyPairCompositeObject next = iterator.next();
			// Only items with a non-blank key get OptKey, caption and flag values.
			if (null != next && !StringUtil.isBlankOrNull(next.getKey())) {
				String optKey = next.getKey();
				dataTable.setString("OptKey", optKey);

				// An operation entry can be a nested collection or a single operation; both expose
				// a caption, so both are handled.
				if (next instanceof MetaOperationCollection) {
					dataTable.setString("OptCaption", ((MetaOperationCollection) next).getCaption());
				} else if (next instanceof MetaOperation) {
					dataTable.setString("OptCaption", ((MetaOperation) next).getCaption());
				}
				// IsOptEnable is 1 when StringUtil.instr finds optKey in opts with a comma
				// separator; for opts "New,Save", an operation "Save" gets 1 and "Delete" gets 0.
				boolean b = StringUtil.instr(opts, optKey, ",");
				dataTable.setInt("IsOptEnable", b ? 1 : 0);
				dataTable.setState(0);
			}
		}

		return dataTable;
	}

	/**
	 * Lists every keyed component of the form with two flags taken from comma-separated key lists.
	 */
	public DataTable getCompPermData(String formKey, String enableKeys, String visibleKeys) throws Throwable {
		RichDocumentContext context = getMidContext();
		MetaForm metaPermDialog = context.getMetaFactory().getMetaForm("PermDialog");
		MetaTable compMetaTable = metaPermDialog.getDataSource().getDataObject().getMetaTable("CompPermDetail");
		DataTable dataTable = DataTableUtil.newEmptyDataTable(compMetaTable);

		if (!context.getMetaFactory().hasMetaForm(formKey)) {
			return dataTable;
		}

		MetaForm metaForm = context.getMetaFactory().getMetaForm(formKey);
		List<MetaComponent> allComponents = metaForm.getAllComponents();
		for (MetaComponent comp : allComponents) {
			String compKey = comp.getKey();
			if (!StringUtil.isBlankOrNull(compKey)) {
				dataTable.append();
				// Every row gets OID -1, so these rows carry no stored record identity.
				dataTable.setLong("OID", -1L);
				dataTable.setString("CompKey", compKey);
				dataTable.setString("CompCaption", comp.getCaption());
				// The visible flag is inverted: a key listed in visibleKeys gives IsCompVisible 0,
				// any other key gives 1. With visibleKeys "A,B", component A gets 0 and component
				// C gets 1, while IsCompEnable follows enableKeys directly.
				boolean b = StringUtil.instr(visibleKeys, compKey, ",");
				dataTable.setInt("IsCompVisible", b ? 0 : 1);
				b = StringUtil.instr(enableKeys, compKey, ",");
				dataTable.setInt("IsCompEnable", b ? 1 : 0);
				dataTable.setState(0);
			}
		}

		return dataTable;
	}

	/**
	 * Produces one row per column of every grid on the form, repeating the grid's key as GridKey
	 * on each of its column rows.
	 */
	public DataTable getGridPermData(String formKey, String enableKeys) throws Throwable {
		RichDocumentContext context = getMidContext();
		MetaForm metaPermDialog = context.getMetaFactory().getMetaForm("PermDialog");
		MetaTable gridMetaTable = metaPermDialog.getDataSource().getDataObject().getMetaTable("GridPermDetail");
		DataTable dataTable = DataTableUtil.newEmptyDataTable(gridMetaTable);

		if (!context.getMetaFactory().hasMetaForm(formKey)) {
			return dataTable;
		}

		MetaForm metaForm = context.getMetaFactory().getMetaForm(formKey);
		List<MetaComponent> allComponents = metaForm.getAllComponents();
		for (MetaComponent comp : allComponents) {
			if (comp instanceof MetaGrid) {
				String compKey = comp.getKey();
				MetaGridColumnCollection columnCollection = ((MetaGrid) comp).getColumnCollection();
				for (MetaGridColumn column : columnCollection) {
					dataTable.append();
					dataTable.setString("GridKey", compKey);
					dataTable.setString("ColumnKey", column.getKey());
					dataTable.setString("ColumnCaption", column.getCaption());
					// IsColumnEnable is 1 only when the column key appears in the comma-separated
					// enableKeys list.
					boolean b = StringUtil.instr(enableKeys, column.getKey(), ",");
					dataTable.setInt("IsColumnEnable", b ? 1 : 0);
					dataTable.setState(0);
				}
			}
		}

		return dataTable;
	}

	/**
	 * Returns an empty string for an unknown form; otherwise each grid becomes one combo item
	 * whose value is the grid key and whose text is the caption, a space, then the key.
	 */
	public String getGridKeyList(String formKey) throws Throwable {
		RichDocumentContext context = getMidContext();
		if (!context.getMetaFactory().hasMetaForm(formKey)) {
			return "";
		}

		ComboStringBuilder csb = ComboStringBuilder.newInstance("", "");
		MetaForm metaForm = context.getMetaFactory().getMetaForm(formKey);
		List<MetaComponent> allComponents = metaForm.getAllComponents();
		for (MetaComponent comp : allComponents) {
			if (comp instanceof MetaGrid) {
				String caption = comp.getCaption() + " " + comp.getKey();
				csb.addItem(comp.getKey(), caption);
			}
		}

		return csb.toString();
	}

	public String getWorkflowFormKeyList() throws Throwable {
		RichDocumentContext context = getMidContext();
		// Only rows with nodetype 0 are listed, ordered by code; the text is name then code, and
		// the value is the code.
		SqlString sql = SqlString.format("select code, name from bpmn_workflowbind where nodetype=0 order by code");
		DataTable table = context.getResultSet(sql);
		table.beforeFirst();
		ComboStringBuilder csb = ComboStringBuilder.newInstance("", "");
		while (table.next()) {
			String caption = table.getString(1) + " " + table.getString(0);
			csb.addItem(table.getString(0), caption);
		}

		return csb.toString();
	}

	/**
	 * Lists metadata process profiles not yet stored in bpmn_workflow, optionally filtered by
	 * query. A profile counts as stored when its key combined with its version by
	 * WFConstants.getBpmProfileKey equals any Code in bpmn_workflow.
	 */
	public DataTable getUnsyncWorkflowData(String query) throws Throwable {
		RichDocumentContext context = getMidContext();
		IMetaFactory metaFactory = context.getMetaFactory();
		MetaForm metaSyncDialog = context.getMetaFactory().getMetaForm("SyncWorkflowDialog");
		MetaTable metaUnsyncTable = metaSyncDialog.getDataSource().getDataObject()
				.getMetaTable("UnsyncWorkflowDetail");
		DataTable dataTable = DataTableUtil.newEmptyDataTable(metaUnsyncTable);

		HashSet<String> keySet = getSyncedWorkflow();

		MetaBPM metaBPM = metaFactory.getMetaBPM();
		HashMap<String, ProcessDefinitionProfile> profileMap = metaBPM.getProfileMap();
		foreach: for (ProcessDefinitionProfile profile : profileMap.values()) {
			// A database profile that carries its original file profile is replaced by that file
			// profile, so the key, version and caption come from the file definition.
			if ((profile instanceof ProcessDefinitionDBProfile)) {
				ProcessDefinitionDBProfile dbProfile = (ProcessDefinitionDBProfile) profile;
				if (dbProfile.getOrgProcessFileProfile() != null) {
					profile = dbProfile.getOrgProcessFileProfile();
				}
			}
			// Profiles without a key are skipped before a combined key is built from them.
			if (StringUtils.isBlank(profile.getKey())) {
				continue foreach;
			}

			String bpmProfileKey = WFConstants.getBpmProfileKey(profile.getKey(), profile.getVersion());
			// A blank query keeps every unsynced profile; otherwise the combined key or the
			// caption must contain the query text as a substring, case-sensitively.
			if ((!keySet.contains(bpmProfileKey)) && (StringUtil.isBlankOrNull(query)
					|| bpmProfileKey.contains(query) || profile.getCaption().contains(query))) {
				dataTable.append();
				dataTable.setString("ProcessKey", bpmProfileKey);
				dataTable.setString("ProcessCaption", profile.getCaption());
				dataTable.setState(0);
			}
		}
		return dataTable;
	}

	/**
	 * True when at least one binding row points at this workflow OID through WorkflowDict; a null
	 * result set counts as not bound.
	 */
	public boolean isBeBinded(Long oid) throws Throwable {
		SqlString sql = new SqlString();
		sql.append("SELECT 1 FROM bpmn_workflowbind WHERE WorkflowDict=");
		sql.appendPara(oid);
		DataTable resultSet = getMidContext().getResultSet(sql);
		return Objects.nonNull(resultSet) && resultSet.size() > 0;
	}

	public boolean hasBindedForm(String formKey) throws Throwable {
		RichDocumentContext context = getMidContext();
		IMetaFactory metaFactory = context.getMetaFactory();
		// 检查YES-XML中是否定义有formKey的表单
		if (StringUtils.isBlank(formKey) || !metaFactory.hasMetaForm(formKey)) {
			return false;
		}

		DefaultContext newContext = new DefaultContext(context);
		newContext.setFormKey("WorkflowBind");

		// A binding exists when the WorkflowBind dictionary has an item whose Code equals formKey.
		Item item = context.getDictCache().locate("WorkflowBind", "Code", formKey, null, null,
				7, null, null);
		if (item != null) {
			return true;
		}
		return false;
	}

	/**
	 * Collects every Code in bpmn_workflow, group rows included, since the query has no nodetype
	 * filter; callers compare combined profile keys against this set.
	 */
	private HashSet<String> getSyncedWorkflow() throws Throwable {
		RichDocumentContext context = getMidContext();
		HashSet<String> keySet = new HashSet<>();
		DataTable dataTable = context.getDBManager().execQuery("select code from bpmn_workflow");
		dataTable.beforeFirst();
		while (dataTable.next()) {
			keySet.add(dataTable.getString(0));
		}
		return keySet;
	}

	/**
	 * Syncs only the comma-separated profile keys chosen by the user; keys with no profile in the
	 * map are skipped. Groups are created first so every saved workflow can get its parent OID.
	 * Workflows are saved next, filling mapWorkflowKey2ID, and bindings are written last because
	 * they need those OIDs.
	 */
	public void doSyncProcessConfig(String processKeys) throws Throwable {
		if (StringUtil.isBlankOrNull(processKeys)) {
			return;
		}

		HashMap<String, Long> mapWorkflowKey2ID = new HashMap<>();
		RichDocumentContext context = getMidContext();
		IMetaFactory metaFactory = context.getMetaFactory();

		MetaBPM metaBPM = metaFactory.getMetaBPM();
		// Maps each deployed process key to its deployed version; saveWorkflow marks a row enabled
		// only when its version matches.
		HashMap<String, Integer> mapDeployInfo = prepareDeployInfo(metaBPM);

		HashMap<String, ProcessDefinitionProfile> profileMap = metaBPM.getProfileMap();
		HashSet<String> keySet = getSyncedWorkflow();
		String[] arrProcessKeys = StringUtil.split(processKeys, ",");
		// Group creation looks at all profiles but creates groups only for projects of the
		// selected keys.
		HashMap<String, Long> mapGroupDictID = saveWorkflowGroups(profileMap.values(), arrProcessKeys);

		for (String profileKey : arrProcessKeys) {
			ProcessDefinitionProfile profile = profileMap.get(profileKey);
			if (profile == null) {
				continue;
			}

			// As in getUnsyncWorkflowData, a database profile with an original file profile is
			// saved from that file profile.
			if ((profile instanceof ProcessDefinitionDBProfile)) {
				ProcessDefinitionDBProfile dbProfile = (ProcessDefinitionDBProfile) profile;
				if (dbProfile.getOrgProcessFileProfile() != null) {
					profile = dbProfile.getOrgProcessFileProfile();
				}
			}
			saveWorkflow(profile, mapGroupDictID, mapDeployInfo, keySet, mapWorkflowKey2ID);
		}

		// bpmn_workflowbind
		for (MetaProcessMap processMap : metaBPM.getMetaProcessMapCollection()) {
			// Only process maps whose process key received a new workflow row in this call get a
			// binding, so an existing workflow never gains a binding here.
			if (mapWorkflowKey2ID.containsKey(processMap.getProcessKey()))
				saveWorkflowbind(processMap, mapWorkflowKey2ID);
		}
	}

	// bpmn_workflow
	private void saveWorkflow(ProcessDefinitionProfile profile, HashMap<String, Long> mapGroupDictID,
			HashMap<String, Integer> mapDeployInfo, HashSet<String> keysetSynced,
			HashMap<String, Long> mapWorkflowKey2ID) throws Throwable {
		// Saves one profile's XML as a bpmn_workflow row unless its combined key is already a
		// stored Code; a profile whose resource stream is null is skipped.
		RichDocumentContext context = getMidContext();
		IMetaFactory metaFactory = context.getMetaFactory();
		InputStream is = metaFactory.loadResource(profile.getResource());
		if (is != null) {
			@SuppressWarnings("deprecation")
			String xml = IOUtils.toString(is, Charsets.toCharset("utf-8"));
			is.close();
			// The combined key of key and version becomes both Code and FileName, which is what
			// getSyncedWorkflow later compares against.
			String fileName = WFConstants.getBpmProfileKey(profile.getKey(), profile.getVersion());
			if (!keysetSynced.contains(fileName)) {
				String projectKey = profile.getProject().getKey();
				// The parent OID is looked up by the profile's project key in the group map built
				// by saveWorkflowGroups.
				long oid = saveWorkflow(profile.getKey(), profile.getVersion(), profile.getCaption(), fileName, xml,
						TypeConvertor.toLong(mapGroupDictID.get(projectKey)), mapDeployInfo);
				// A result of -1 marks a failed save, so only successful saves feed the binding
				// step. The map is keyed by the unversioned profile key, so when two versions of
				// one key are saved, the later one in iteration order wins.
				if (oid != -1) {
					mapWorkflowKey2ID.put(profile.getKey(), oid);
				}
			}
		}

	}

	/**
	 * Full sync of every profile in the metadata, as opposed to the selection handled by
	 * doSyncProcessConfig. A single blank key makes saveWorkflowGroups create any missing group
	 * for every profile.
	 */
	public void syncWorkflowConfig() throws Throwable {
		RichDocumentContext context = getMidContext();
		HashSet<String> keySet = getSyncedWorkflow();
		IMetaFactory metaFactory = context.getMetaFactory();
		MetaBPM metaBPM = metaFactory.getMetaBPM();
		HashMap<String, Integer> mapDeployInfo = prepareDeployInfo(metaBPM);
		HashMap<String, Long> mapWorkflowKey2ID = new HashMap<>();

		HashMap<String, ProcessDefinitionProfile> profileMap = metaBPM.getProfileMap();
		// The returned map resolves project keys to group OIDs for every profile saved below.
		HashMap<String, Long> mapGroupDictID = saveWorkflowGroups(profileMap.values(), new String[] { "" });

		// Unlike doSyncProcessConfig, each profile is passed as found in the map, without swapping
		// a database profile for its original file profile.
		for (ProcessDefinitionProfile profile : profileMap.values()) {
			saveWorkflow(profile, mapGroupDictID, mapDeployInfo, keySet, mapWorkflowKey2ID);
		}

		// bpmn_workflowbind
		for (MetaProcessMap processMap : metaBPM.getMetaProcessMapCollection()) {
			// Every process map is tried here, not only those whose workflow was saved in this
			// call; those with an existing binding Code are skipped inside saveWorkflowbind.
			saveWorkflowbind(processMap, mapWorkflowKey2ID);
		}
	}

	public void hotDeploy(Long workflowBindOID) throws Throwable {
		// Delegates to DBWorkflowUtil with the binding OID and current context.
		DBWorkflowUtil.hotDeploy(workflowBindOID, getMidContext());
	}

	/**
	 * Builds a map from process key to deployed version; if two entries share a key, the later one
	 * in the collection wins.
	 */
	private HashMap<String, Integer> prepareDeployInfo(MetaBPM metaBPM) {
		HashMap<String, Integer> mapDeployInfo = new HashMap<>();
		for (MetaProcessDeployInfo processMap : metaBPM.getMetaBPMDeployInfoCollection()) {
			mapDeployInfo.put(processMap.getKey(), processMap.getVersion());
		}
		return mapDeployInfo;
	}

	@SuppressWarnings("deprecation")
	private void saveWorkflowbind(MetaProcessMap processMap, HashMap<String, Long> mapWorkflowKey2ID) {
		RichDocumentContext context = getMidContext();
		IMetaFactory metaFactory = context.getMetaFactory();
		try {
			if (checkBindCodeExist(processMap.getKey())) {
				return;
			}
			MetaDataObject metaDataObject = metaFactory.getDataObject("WorkflowBind");
			Document document = DocumentUtil.newDocument(metaDataObject);
			document.setNew();
			DataTable wfDataTable = document.get("bpmn_workflowbind");
			wfDataTable.first();
			wfDataTable.setString("Code", processMap.getKey());
			// BindType is the process map's type converted to text by ProcessMapType.toString;
			// both Code and BillKey take the process map key.
			wfDataTable.setString("BindType", ProcessMapType.toString(processMap.getType()));
			wfDataTable.setString("BillKey", processMap.getKey());
			wfDataTable.setInt("DynamicBinding", processMap.isDynamicBinding() ? 1 : 0);
			wfDataTable.setString("StartCaption", processMap.getStartCaption());
			wfDataTable.setString("StartAction", processMap.getStartAction());
			wfDataTable.setString("WorkflowKey", processMap.getProcessKey());
			wfDataTable.setString("WorkflowKeyFormula", processMap.getProcessKeyFormula());
			wfDataTable.setInt("Enable", 1);
			// Dynamic bindings keep only WorkflowKeyFormula. Name and WorkflowDict are filled only
			// for static bindings, with Name set only when a form with the same key exists.
			if (!processMap.isDynamicBinding()) {
				if (metaFactory.hasMetaForm(processMap.getKey())) {
					MetaForm metaForm = metaFactory.getMetaForm(processMap.getKey());
					wfDataTable.setString("Name", metaForm.getCaption());
				}
				// WorkflowDict takes the OID recorded for this process key by the preceding
				// workflow save.
				wfDataTable.setLong("WorkflowDict", mapWorkflowKey2ID.get(processMap.getProcessKey()));
			}

			// Next cp bpmn_workflowbind.Perm
			MetaPerm perm = processMap.getPerm();
			// The permission object is written as an XML string into Perm only when it has detail
			// entries; otherwise Perm keeps the new document's default.
			if (perm != null && perm.hasDetail()) {
				MetaBPMSave save = new MetaBPMSave(perm);
				org.w3c.dom.Document d = save.getDocument();
				XmlCreator xmlCreator = new XmlCreator(d, null);
				String xml = xmlCreator.createXml();
				wfDataTable.setString("Perm", xml);
			}

			// The binding is saved under its own WorkflowBind context and committed independently
			// of other bindings.
			DefaultContext newContext = new DefaultContext(context);
			newContext.setFormKey("WorkflowBind");
			SaveData saveData = new SaveData(metaDataObject, null, document);
			saveData.save(newContext);
			newContext.commit();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the single count(*) cell; any positive count means a binding with this Code already
	 * exists.
	 */
	private boolean checkBindCodeExist(String code) throws Throwable {
		RichDocumentContext context = getMidContext();
		SqlString sql = new SqlString();
		sql.append("select count(*) from bpmn_workflowbind where code=").appendPara(code);
		DataTable table = context.getResultSet(sql);
		return (table.getInt(0) > 0);
	}

	// bpmn_workflow 分组
	private HashMap<String, Long> saveWorkflowGroups(Collection<ProcessDefinitionProfile> profiles,
			String[] arrProcessKeys) {
		RichDocumentContext context = getMidContext();
		HashMap<String, Long> mapGroupDictID = new HashMap<>();
		mapGroupDictID.put("", -1L);
		try {
			DataTable dataTable = context.getDBManager()
					.execQuery("select Code, OID from bpmn_workflow where nodetype=1");
			dataTable.beforeFirst();
			while (dataTable.next()) {
				mapGroupDictID.put(dataTable.getString(0), dataTable.getLong(1));
			}
			for (ProcessDefinitionProfile profile : profiles) {
				String projectKey = profile.getProject().getKey();
				String bpmProfileKey = WFConstants.getBpmProfileKey(profile.getKey(), profile.getVersion());
				// A blank entry in arrProcessKeys matches every profile; otherwise only the
				// profile whose combined key equals an entry matches. The map is updated after
				// each creation, so each project gets at most one new group per call. If profiles
				// A and B both belong to project P, A creates P and B reuses its OID.
				for (String profileKey : arrProcessKeys) {
					if ((StringUtil.isBlankOrNull(profileKey) || profileKey.equals(bpmProfileKey))
							&& !mapGroupDictID.containsKey(projectKey)) {
						long oid = saveWorkflowGroupItem(projectKey, projectKey);
						mapGroupDictID.put(projectKey, oid);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return mapGroupDictID;
	}

	// bpmn_workflow 分组
	private long saveWorkflowGroupItem(String key, String caption) throws Throwable {
		RichDocumentContext context = getMidContext();
		IMetaFactory metaFactory = context.getMetaFactory();
		MetaDataObject metaDataObject = metaFactory.getDataObject("WorkflowConfig");
		Document document = DocumentUtil.newDocument(metaDataObject);
		document.setNew();
		DataTable wfDataTable = document.get("bpmn_workflow");
		wfDataTable.first();
		wfDataTable.setString("Code", key);
		wfDataTable.setString("Name", caption);
		wfDataTable.setInt("NodeType", 1);
		wfDataTable.setInt("Enable", 1);

		DefaultContext newContext = new DefaultContext(context);
		newContext.setFormKey("UserWorkflowDesigner");
		SaveData saveData = new SaveData(metaDataObject, null, document);
		saveData.save(newContext);
		newContext.commit();
		return document.getOID();
	}

	// bpmn_workflow 节点
	private long saveWorkflow(String key, Integer version, String caption, String fileName, String xml, long parentID,
			HashMap<String, Integer> mapDeployInfo) {
		RichDocumentContext context = getMidContext();
		IMetaFactory metaFactory = context.getMetaFactory();
		DefaultContext newContext = null;
		try {
			MetaDataObject metaDataObject = metaFactory.getDataObject("WorkflowConfig");
			Document document = DocumentUtil.newDocument(metaDataObject);
			document.setNew();
			DataTable wfDataTable = document.get("bpmn_workflow");
			wfDataTable.first();
			wfDataTable.setString("Code", fileName);
			wfDataTable.setString("Name", caption);
			wfDataTable.setString("WorkflowKey", key);
			wfDataTable.setInt("Version", version);
			// Enable is set to 1 only when the deployed version for this key equals this version;
			// otherwise it stays at the new document's default. With deploy info {Leave: 2}, the
			// version 2 row is enabled and the version 1 row is not.
			if (mapDeployInfo.containsKey(key) && Objects.equals(mapDeployInfo.get(key), version)) {
				wfDataTable.setInt("Enable", 1);
			}
			wfDataTable.setString("FileName", fileName);
			wfDataTable.setString("content", xml);
			wfDataTable.setLong("ParentID", parentID);

			newContext = new DefaultContext(context);
			newContext.setFormKey("UserWorkflowDesigner");
			SaveData saveData = new SaveData(metaDataObject, null, document);
			saveData.save(newContext);
			newContext.commit();

			return document.getOID();
		} catch (Throwable e) {
			// newContext is null when the failure happened before it was created, so nothing is
			// rolled back then.
			if (newContext != null) {
				try {
					newContext.rollback();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
			return -1;
		}
	}

	@SuppressWarnings("unchecked")
	public DataTable getDMTableData(String formKey, String formData) throws Throwable {
		RichDocumentContext context = getMidContext();
		IMetaFactory metaFactory = getMidContext().getMetaFactory();
		MetaForm metaPermDialog = context.getMetaFactory().getMetaForm("DMTableDialog");
		MetaTable compMetaTable = metaPermDialog.getDataSource().getDataObject().getMetaTable("DMTableDialogDetail");
		DataTable dataTable = DataTableUtil.newEmptyDataTable(compMetaTable);

		if (!context.getMetaFactory().hasMetaForm(formKey)) {
			return dataTable;
		}

		MetaBPMMTable bpmmTable = metaFactory.getSetting().getBPMSetting().getBPMMTable();

		MetaDMTable metaDMTable = new MetaDMTable();
		// Blank formData leaves the field list empty, so each row carries only MigrationKey.
		if (!StringUtil.isBlankOrNull(formData)) {
			MetaProcessLoad load = new MetaProcessLoad(1);
			MetaUtil.loadMetaObject(formData, metaDMTable, load);
		}

		if (null != bpmmTable && bpmmTable.size() > 0) {
			for (int i = 0; i < bpmmTable.size(); i++) {
				dataTable.append();

				String key = bpmmTable.get(i).getKey();
				dataTable.setString("MigrationKey", key);

				for (int j = 0; j < metaDMTable.size(); j++) {
					MetaDMField field = metaDMTable.get(j);
					if (key.equals(field.getKey())) {
						// The field type is stored in its text form produced by
						// FieldType.formatTypeString.
						dataTable.setString("Type", FieldType.formatTypeString(field.getType()));
						dataTable.setString("SourceFieldKey", field.getSourceFieldKey());
						dataTable.setString("ConstValue", field.getConstValue());
					}
				}

				dataTable.setState(0);
			}
		}

		return dataTable;
	}

	@SuppressWarnings("unchecked")
	public DataTable getTimerItemData(String formKey, String formData) throws Throwable {
		RichDocumentContext context = getMidContext();
		MetaForm metaPermDialog = context.getMetaFactory().getMetaForm("TimerItemCollectionDialog");
		MetaTable itemMetaTable = metaPermDialog.getDataSource().getDataObject().getMetaTable("TimerItem");
		DataTable dataTable = DataTableUtil.newEmptyDataTable(itemMetaTable);

		MetaTimerItemCollection metaTimerItemCollection = new MetaTimerItemCollection();
		MetaProcessLoad ITEM_load = new MetaProcessLoad(1);

		if (formData.length() != 0) {
			MetaUtil.loadMetaObject(formData, metaTimerItemCollection, ITEM_load);

			if (metaTimerItemCollection != null) {
				for (AbstractTimer timer : metaTimerItemCollection) {
					if ((timer instanceof MetaTimerItem)) {
						MetaTimerItem metaTimerItem = (MetaTimerItem) timer;
						dataTable.append();
						dataTable.setString("Key", metaTimerItem.getKey());
						dataTable.setString("Peroid", metaTimerItem.getPeroid());
						dataTable.setString("CycleInterval", metaTimerItem.getCycleInterval());
						dataTable.setString("Trigger", metaTimerItem.getTrigger());
						// Repeat is stored as the text "true" or "false" rather than as a number.
						dataTable.setString("Repeat", String.valueOf(metaTimerItem.isRepeat()));
						dataTable.setState(0);
					}
				}
			}
		}

		return dataTable;
	}

	@SuppressWarnings("unchecked")
	public DataTable getTimerAutoDenyData(String formKey, String formData) throws Throwable {
		RichDocumentContext context = getMidContext();
		MetaForm metaPermDialog = context.getMetaFactory().getMetaForm("TimerItemCollectionDialog");
		MetaTable itemMetaTable = metaPermDialog.getDataSource().getDataObject().getMetaTable("TimerAutoDeny");
		DataTable dataTable = DataTableUtil.newEmptyDataTable(itemMetaTable);

		MetaTimerItemCollection metaTimerItemCollection = new MetaTimerItemCollection();
		MetaProcessLoad ITEM_load = new MetaProcessLoad(1);

		if (formData.length() != 0) {
			MetaUtil.loadMetaObject(formData, metaTimerItemCollection, ITEM_load);

			if (metaTimerItemCollection != null) {
				for (AbstractTimer timer : metaTimerItemCollection) {
					if ((timer instanceof MetaTimerAutoDeny)) {
						MetaTimerAutoDeny metaTimerAutoDeny = (MetaTimerAutoDeny) timer;
						dataTable.append();
						dataTable.setString("Key", metaTimerAutoDeny.getKey());
						dataTable.setString("Peroid", metaTimerAutoDeny.getPeroid());
						dataTable.setString("UserInfo", metaTimerAutoDeny.getUserInfo());
						dataTable.setState(0);
					}
				}
			}
		}

		return dataTable;
	}

	@SuppressWarnings("unchecked")
	public DataTable getTimerAutoPassData(String formKey, String formData) throws Throwable {
		RichDocumentContext context = getMidContext();
		MetaForm metaPermDialog = context.getMetaFactory().getMetaForm("TimerItemCollectionDialog");
		MetaTable itemMetaTable = metaPermDialog.getDataSource().getDataObject().getMetaTable("TimerAutoPass");
		DataTable dataTable = DataTableUtil.newEmptyDataTable(itemMetaTable);

		MetaTimerItemCollection metaTimerItemCollection = new MetaTimerItemCollection();
		MetaProcessLoad ITEM_load = new MetaProcessLoad(1);

		if (formData.length() != 0) {
			MetaUtil.loadMetaObject(formData, metaTimerItemCollection, ITEM_load);

			if (metaTimerItemCollection != null) {
				for (AbstractTimer timer : metaTimerItemCollection) {
					if ((timer instanceof MetaTimerAutoPass)) {
						MetaTimerAutoPass metaTimerAutoPass = (MetaTimerAutoPass) timer;
						dataTable.append();
						dataTable.setString("Key", metaTimerAutoPass.getKey());
						dataTable.setString("Peroid", metaTimerAutoPass.getPeroid());
						dataTable.setString("UserInfo", metaTimerAutoPass.getUserInfo());
						dataTable.setState(0);
					}
				}
			}
		}

		return dataTable;
	}

	@SuppressWarnings("unchecked")
	public DataTable getBillDataMapInfoCollectionData(String formKey, String formData) throws Throwable {
		RichDocumentContext context = getMidContext();
		MetaForm metaPermDialog = context.getMetaFactory().getMetaForm("DataMapInfoCollectionDialog");
		MetaTable itemMetaTable = metaPermDialog.getDataSource().getDataObject().getMetaTable("BillDataMapInfo");
		DataTable dataTable = DataTableUtil.newEmptyDataTable(itemMetaTable);

		MetaBillDataMapInfoCollection billDataMapInfoCollection = new MetaBillDataMapInfoCollection();
		MetaProcessLoad ITEM_load = new MetaProcessLoad(1);

		if (formData.length() != 0) {
			MetaUtil.loadMetaObject(formData, billDataMapInfoCollection, ITEM_load);

			if (billDataMapInfoCollection != null) {
				for (MetaBillDataMapInfo metaBillDataMapInfo : billDataMapInfoCollection) {
					dataTable.append();
					dataTable.setString("DataMapKey", metaBillDataMapInfo.getDataMapKey());
					dataTable.setString("Caption", metaBillDataMapInfo.getCaption());
					if (metaBillDataMapInfo.isAutoStart()) {
						dataTable.setInt("AutoStart", 1);
					} else {
						dataTable.setInt("AutoStart", 0);
					}
					dataTable.setString("FormKey", metaBillDataMapInfo.getFormKey());

					dataTable.setState(0);
				}
			}
		}

		return dataTable;
	}

	/**
	 * Rebuilds the operator grid from a participator collection, using only dictionary
	 * participators whose dictionary key is Operator. Codes and item IDs may each hold several
	 * values joined by ':', and every value becomes its own row. Blank formData returns an empty
	 * table.
	 */
	public DataTable getPcOptData(String formKey, String formData) throws Throwable {
		RichDocumentContext context = getMidContext();
		MetaForm metaForm = context.getMetaFactory().getMetaForm("ParticipatorDialog");
		MetaTable metaTable = metaForm.getDataSource().getDataObject().getMetaTable("OptGridDetail");
		DataTable dataTable = DataTableUtil.newEmptyDataTable(metaTable);

		if (StringUtil.isBlankOrNull(formData)) {
			return dataTable;
		}

		MetaParticipatorCollection participators = new MetaParticipatorCollection();
		MetaProcessLoad load = new MetaProcessLoad(1);
		MetaUtil.loadMetaObject(formData, participators, load);
		for (int i = 0; i < participators.size(); i++) {
			if (!(participators.get(i) instanceof MetaDictionary)) {
				continue;
			}
			MetaDictionary metaDictionary = (MetaDictionary) participators.get(i);
			if ("Operator".equals(metaDictionary.getDictionaryKey())) {
				String code = metaDictionary.getCode();
				String id = metaDictionary.getItemID();
				if (!StringUtil.isBlankOrNull(code)) {
					// String.split drops trailing empty parts, so a code of "A01:A02:" yields two
					// rows, for A01 and A02.
					if (code.contains(":")) {
						String[] codeArr = code.split(":");
						for (int j = 0; j < codeArr.length; j++) {
							dataTable.append();
							Item item = context.getDictCache().locate("Operator", "Code", codeArr[j], null, null,
									7, null, null);
							// OperatorID is filled only when the code resolves to a dictionary
							// item with a positive ID; otherwise the row keeps only its data type
							// "Code".
							if (item != null) {
								if (item.getID() > 0) {
									dataTable.setLong("OperatorID", item.getID());
								}
							}
							dataTable.setString("OperatorDataType", "Code");
							dataTable.setState(0);

						}
					} else {
						dataTable.append();
						Item item = context.getDictCache().locate("Operator", "Code", code, null, null,
								7, null, null);
						if (item != null) {
							if (item.getID() > 0) {
								dataTable.setLong("OperatorID", item.getID());
							}
						}
						dataTable.setString("OperatorDataType", "Code");
						dataTable.setState(0);
					}
				}

				if (!StringUtil.isBlankOrNull(id)) {
					if (id.contains(":")) {
						String[] idArr = id.split(":");
						for (int j = 0; j < idArr.length; j++) {
							dataTable.append();
							// ID values are copied as text without checking them against the
							// dictionary.
							dataTable.setString("OperatorID", idArr[j]);
							dataTable.setString("OperatorDataType", "ID");
							dataTable.setState(0);
						}
					} else {
						dataTable.append();
						dataTable.setString("OperatorID", id);
						dataTable.setString("OperatorDataType", "ID");
						dataTable.setState(0);
					}
				}
			}
		}
		return dataTable;
	}

	@SuppressWarnings("unchecked")
	public DataTable getDataMapKeyData(String queryContent) throws Throwable {
		RichDocumentContext context = getMidContext();
		IMetaFactory metaFactory = context.getMetaFactory();
		MetaForm metaPermDialog = context.getMetaFactory().getMetaForm("DataMapKeyDialog");
		MetaTable itemMetaTable = metaPermDialog.getDataSource().getDataObject().getMetaTable("DataMapKeyDtl");
		DataTable dataTable = DataTableUtil.newEmptyDataTable(itemMetaTable);

		List<KeyPairMetaObject> customList = metaFactory.getCustomList();
		if (customList != null) {
			for (KeyPairMetaObject keyPairMetaObject : customList) {
				if (keyPairMetaObject instanceof ERPMetaMap) {
					ERPMetaMap erpMetaMap = (ERPMetaMap) keyPairMetaObject;

					if (queryContent.length() != 0) {
						if (erpMetaMap.getKey().contains(queryContent)
								|| erpMetaMap.getCaption().contains(queryContent)) {
							dataTable.append();
							dataTable.setString("DataMapKey", erpMetaMap.getKey());
							dataTable.setString("Caption", erpMetaMap.getCaption());
							dataTable.setState(0);
						}
					} else {
						dataTable.append();
						dataTable.setString("DataMapKey", erpMetaMap.getKey());
						dataTable.setString("Caption", erpMetaMap.getCaption());
						dataTable.setState(0);
					}
				}
			}
		}

		return dataTable;
	}

	/**
	 * Same scheme as getPcOptData but for Role dictionary participators, resolving codes through
	 * the Role dictionary into RoleID.
	 */
	public DataTable getPcRoleData(String formKey, String formData) throws Throwable {
		RichDocumentContext context = getMidContext();
		MetaForm metaForm = context.getMetaFactory().getMetaForm("ParticipatorDialog");
		MetaTable metaTable = metaForm.getDataSource().getDataObject().getMetaTable("RoleGridDetail");
		DataTable dataTable = DataTableUtil.newEmptyDataTable(metaTable);

		if (StringUtil.isBlankOrNull(formData)) {
			return dataTable;
		}

		MetaParticipatorCollection participators = new MetaParticipatorCollection();
		MetaProcessLoad load = new MetaProcessLoad(1);
		MetaUtil.loadMetaObject(formData, participators, load);
		for (int i = 0; i < participators.size(); i++) {
			if (!(participators.get(i) instanceof MetaDictionary)) {
				continue;
			}
			MetaDictionary metaDictionary = (MetaDictionary) participators.get(i);
			if ("Role".equals(metaDictionary.getDictionaryKey())) {
				String code = metaDictionary.getCode();
				String id = metaDictionary.getItemID();
				if (!StringUtil.isBlankOrNull(code)) {
					if (code.contains(":")) {
						String[] codeArr = code.split(":");
						for (int j = 0; j < codeArr.length; j++) {
							dataTable.append();
							Item item = context.getDictCache().locate("Role", "Code", codeArr[j], null, null,
									7, null, null);
							if (item != null) {
								if (item.getID() > 0) {
									dataTable.setLong("RoleID", item.getID());
								}
							}
							dataTable.setString("RoleDataType", "Code");
							dataTable.setState(0);

						}
					} else {
						dataTable.append();
						Item item = context.getDictCache().locate("Role", "Code", code, null, null,
								7, null, null);
						if (item != null) {
							if (item.getID() > 0) {
								dataTable.setLong("RoleID", item.getID());
							}
						}
						dataTable.setString("RoleDataType", "Code");
						dataTable.setState(0);
					}
				}

				if (!StringUtil.isBlankOrNull(id)) {
					if (id.contains(":")) {
						String[] idArr = id.split(":");
						for (int j = 0; j < idArr.length; j++) {
							dataTable.append();
							dataTable.setString("RoleID", idArr[j]);
							dataTable.setString("RoleDataType", "ID");
							dataTable.setState(0);
						}
					} else {
						dataTable.append();
						dataTable.setString("RoleID", id);
						dataTable.setString("RoleDataType", "ID");
						dataTable.setState(0);
					}
				}
			}
		}
		return dataTable;
	}

	/**
	 * Makes one row per query participator, storing its SQL text. The row also stores the query
	 * parameters, each written as an XML fragment and joined in order into one string.
	 */
	public DataTable getPcQueryData(String formKey, String formData) throws Throwable {
		RichDocumentContext context = getMidContext();
		MetaForm metaForm = context.getMetaFactory().getMetaForm("ParticipatorDialog");
		MetaTable metaTable = metaForm.getDataSource().getDataObject().getMetaTable("QuerySetGridetail");
		DataTable dataTable = DataTableUtil.newEmptyDataTable(metaTable);

		if (StringUtil.isBlankOrNull(formData)) {
			return dataTable;
		}

		MetaParticipatorCollection participators = new MetaParticipatorCollection();
		MetaProcessLoad load = new MetaProcessLoad(1);
		MetaUtil.loadMetaObject(formData, participators, load);
		for (int i = 0; i < participators.size(); i++) {
			if (!(participators.get(i) instanceof MetaQuery)) {
				continue;
			}
			MetaQuery metaQuery = (MetaQuery) participators.get(i);
			dataTable.append();
			dataTable.setString("QueryData", metaQuery.getSQL());
			// When the query has no parameter collection, QueryParameterXml is left unset instead
			// of being set to an empty string.
			if (metaQuery.getQueryParameterCollection() != null) {
				String parametersXml = "";
				for (MetaQueryParameter queryParameter : metaQuery.getQueryParameterCollection()) {
					MetaProcessSave metaProcessSave = new MetaProcessSave(queryParameter);
					parametersXml += MetaUtil.createXmlFragment(metaProcessSave.getDocument());
				}
				dataTable.setString("QueryParameterXml", parametersXml);
			}
			dataTable.setState(0);
		}
		return dataTable;
	}

	/**
	 * Makes one row per formula participator holding its formula text; other participator types
	 * are skipped.
	 */
	public DataTable getPcExpressData(String formKey, String formData) throws Throwable {
		RichDocumentContext context = getMidContext();
		MetaForm metaForm = context.getMetaFactory().getMetaForm("ParticipatorDialog");
		MetaTable metaTable = metaForm.getDataSource().getDataObject().getMetaTable("ExpressionGridDetail");
		DataTable dataTable = DataTableUtil.newEmptyDataTable(metaTable);

		if (StringUtil.isBlankOrNull(formData)) {
			return dataTable;
		}

		MetaParticipatorCollection participators = new MetaParticipatorCollection();
		MetaProcessLoad load = new MetaProcessLoad(1);
		MetaUtil.loadMetaObject(formData, participators, load);
		for (int i = 0; i < participators.size(); i++) {
			if (!(participators.get(i) instanceof MetaMidFormula)) {
				continue;
			}
			dataTable.append();
			dataTable.setString("FormulaData", ((MetaMidFormula) participators.get(i)).getFormula());
			dataTable.setState(0);
		}
		return dataTable;
	}

	@SuppressWarnings("unchecked")
	public DataTable getOperationCollectionData(String formKey, String formData) throws Throwable {
		RichDocumentContext context = getMidContext();
		MetaForm metaForm = context.getMetaFactory().getMetaForm("OperationCollectionDialog");
		MetaTable metaTable = metaForm.getDataSource().getDataObject().getMetaTable("Operation");
		DataTable dataTable = DataTableUtil.newEmptyDataTable(metaTable);

		com.vellelia.yigo.meta.bpm.process.attribute.MetaOperationCollection metaOperationCollection = new com.vellelia.yigo.meta.bpm.process.attribute.MetaOperationCollection();
		MetaProcessLoad load = new MetaProcessLoad(1);
		if (formData.length() != 0) {
			MetaUtil.loadMetaObject(formData, metaOperationCollection, load);
			if (metaOperationCollection != null) {
				for (MetaBPMOperation metaBPMOperation : metaOperationCollection) {
					dataTable.append();
					dataTable.setString("Key", metaBPMOperation.getKey());
					dataTable.setString("Caption", metaBPMOperation.getCaption());
					dataTable.setString("Enable", metaBPMOperation.getEnable());
					dataTable.setString("Visible", metaBPMOperation.getVisible());
					dataTable.setString("Icon", metaBPMOperation.getIcon());
					dataTable.setString("TemplateKey", metaBPMOperation.getTemplateKey());
					// The action content is copied only when the operation defines an action.
					if (metaBPMOperation.getAction() != null) {
						dataTable.setString("Operation_Action", metaBPMOperation.getAction().getContent());
					}
					dataTable.setState(0);
				}
			}
		}
		return dataTable;
	}

	/**
	 * Builds one combo item per metadata profile in HashMap iteration order, which has no defined
	 * sort. The item text is the caption, two spaces, then the key.
	 */
	public String getWorkflowKeyList() throws Throwable {
		RichDocumentContext context = getMidContext();
		ComboStringBuilder csb = ComboStringBuilder.newInstance("", "");
		IMetaFactory metaFactory = context.getMetaFactory();
		MetaBPM metaBPM = metaFactory.getMetaBPM();
		HashMap<String, ProcessDefinitionProfile> profileMaps = metaBPM.getProfileMap();
		for (Map.Entry<String, ProcessDefinitionProfile> profile : profileMaps.entrySet()) {
			ProcessDefinitionProfile processDefinitionProfile = profile.getValue();
			String caption = processDefinitionProfile.getCaption() + "  " + processDefinitionProfile.getKey();
			csb.addItem(processDefinitionProfile.getKey(), caption);
		}
		return csb.toString();
	}

	// 辅助审批设计界面数据
	@SuppressWarnings("unchecked")
	public DataTable getAssistanceCollectionData(String formKey, String formData) throws Throwable {
		RichDocumentContext context = getMidContext();
		MetaForm metaForm = context.getMetaFactory().getMetaForm("AssistDialog");
		MetaTable metaTable = metaForm.getDataSource().getDataObject().getMetaTable("AssistSetGridDetail");
		DataTable dataTable = DataTableUtil.newEmptyDataTable(metaTable);

		// 检查YES-XML中是否定义有formKey的表单
		if (!context.getMetaFactory().hasMetaForm(formKey)) {
			return dataTable;
		}

		if (StringUtil.isBlankOrNull(formData)) {
			return dataTable;
		}

		MetaAssistanceCollection metaNodes = new MetaAssistanceCollection();
		MetaProcessLoad load = new MetaProcessLoad(1);
		MetaUtil.loadMetaObject(formData, metaNodes, load);

		for (int i = 0; i < metaNodes.size(); i++) {
			if ((metaNodes.get(i) instanceof MetaCountersign)) {
				MetaCountersign countersign = (MetaCountersign) metaNodes.get(i);
				dataTable = getCountersign(dataTable, countersign);
			}

			else if ((metaNodes.get(i) instanceof MetaAudit)) {
				MetaAudit audit = (MetaAudit) metaNodes.get(i);
				dataTable = getAuditData(dataTable, audit);
			}

			else if ((metaNodes.get(i) instanceof MetaUserTask)) {
				MetaUserTask userTask = (MetaUserTask) metaNodes.get(i);
				dataTable = getUserTaskData(dataTable, userTask);
			}
		}
		return dataTable;
	}

	// 会签节点内容
	public DataTable getCountersign(DataTable dataTable, MetaCountersign countersign) throws Exception {
		dataTable.append();
		dataTable.setString("NodeType", "Countersign");
		dataTable.setInt("ID", countersign.getID());
		dataTable.setString("Key", countersign.getKey());
		dataTable.setString("Caption", countersign.getCaption());
		String xml;
		// 权限配置
		MetaPerm perm = countersign.getPerm();
		if (perm != null) {
			MetaProcessSave metaProcessSave = new MetaProcessSave(perm);
			xml = MetaUtil.createXmlFragment(metaProcessSave.getDocument());
			dataTable.setString("ChildNode_Perm", xml);
		}

		// OperationCollection
		com.vellelia.yigo.meta.bpm.process.attribute.MetaOperationCollection operationCollection = countersign.getOperationCollection();
		if (operationCollection != null) {
			MetaProcessSave metaProcessSave = new MetaProcessSave(operationCollection);
			xml = MetaUtil.createXmlFragment(metaProcessSave.getDocument());
			dataTable.setString("ChildNode_OperationCollection", xml);
		}

		// ParticipatorCollection
		MetaParticipatorCollection participatorCollection = countersign.getParticipatorCollection();
		if (participatorCollection != null) {
			MetaProcessSave metaProcessSave = new MetaProcessSave(participatorCollection);
			xml = MetaUtil.createXmlFragment(metaProcessSave.getDocument());
			dataTable.setString("ChildNode_ParticipatorCollection", xml);
		}

		// MetaTimerItemCollection
		MetaTimerItemCollection timerItemCollection = countersign.getTimerItemCollection();
		if (timerItemCollection != null) {
			MetaProcessSave metaProcessSave = new MetaProcessSave(timerItemCollection);
			xml = MetaUtil.createXmlFragment(metaProcessSave.getDocument());
			dataTable.setString("ChildNode_MetaTimerItemCollection", xml);
		}

		dataTable.setString("ProcessKey", countersign.getBPMKey());
		dataTable.setString("TemplateKey", countersign.getTemplateKey());
		dataTable.setString("CreateTrigger", countersign.getCreateTrigger());
		dataTable.setString("FinishTrigger", countersign.getFinishTrigger());
		dataTable.setString("PassCondition", countersign.getPassCondition());
		dataTable.setString("ValidCondition", countersign.getValidCondition());
		dataTable.setString("FinishCondition", countersign.getFinishCondition());
		dataTable.setBoolean("InUse", countersign.isInUse());
		dataTable.setBoolean("AutoIgnoreNoParticipator", countersign.isAutoIgnoreNoParticipator());
		dataTable.setString("PassType", ConditionType.formatString(countersign.getPassType()));
		dataTable.setString("ValidType", ConditionType.formatString(countersign.getValidType()));
		dataTable.setState(0);
		return dataTable;
	}

	// 审核节点内容
	public DataTable getAuditData(DataTable dataTable, MetaAudit audit) throws Exception {
		dataTable.append();
		dataTable.setString("NodeType", "Audit");
		dataTable.setInt("ID", audit.getID());
		dataTable.setString("Key", audit.getKey());
		dataTable.setString("Caption", audit.getCaption());
		String xml;
		// 权限配置
		MetaPerm perm = audit.getPerm();
		if (perm != null) {
			MetaProcessSave metaProcessSave = new MetaProcessSave(perm);
			xml = MetaUtil.createXmlFragment(metaProcessSave.getDocument());
			dataTable.setString("ChildNode_Perm", xml);
		}

		// OperationCollection
		com.vellelia.yigo.meta.bpm.process.attribute.MetaOperationCollection operationCollection = audit.getOperationCollection();
		if (operationCollection != null) {
			MetaProcessSave metaProcessSave = new MetaProcessSave(operationCollection);
			xml = MetaUtil.createXmlFragment(metaProcessSave.getDocument());
			dataTable.setString("ChildNode_OperationCollection", xml);
		}

		// ParticipatorCollection
		MetaParticipatorCollection participatorCollection = audit.getParticipatorCollection();
		if (participatorCollection != null) {
			MetaProcessSave metaProcessSave = new MetaProcessSave(participatorCollection);
			xml = MetaUtil.createXmlFragment(metaProcessSave.getDocument());
			dataTable.setString("ChildNode_ParticipatorCollection", xml);
		}

		// MetaTimerItemCollection
		MetaTimerItemCollection timerItemCollection = audit.getTimerItemCollection();
		if (timerItemCollection != null) {
			MetaProcessSave metaProcessSave = new MetaProcessSave(timerItemCollection);
			xml = MetaUtil.createXmlFragment(metaProcessSave.getDocument());
			dataTable.setString("ChildNode_MetaTimerItemCollection", xml);
		}

		dataTable.setString("ProcessKey", audit.getBPMKey());
		dataTable.setString("TemplateKey", audit.getTemplateKey());
		dataTable.setBoolean("InUse", audit.isInUse());
		dataTable.setBoolean("AutoIgnoreNoParticipator", audit.isAutoIgnoreNoParticipator());
		dataTable.setState(0);
		return dataTable;
	}

	// 待办节点内容
	public DataTable getUserTaskData(DataTable dataTable, MetaUserTask userTask) throws Exception {
		dataTable.append();
		dataTable.setString("NodeType", "UserTask");
		dataTable.setInt("ID", userTask.getID());
		dataTable.setString("Key", userTask.getKey());
		dataTable.setString("Caption", userTask.getCaption());
		String xml;
		// 权限配置
		MetaPerm perm = userTask.getPerm();
		if (perm != null) {
			MetaProcessSave metaProcessSave = new MetaProcessSave(perm);
			xml = MetaUtil.createXmlFragment(metaProcessSave.getDocument());
			dataTable.setString("ChildNode_Perm", xml);
		}

		// OperationCollection
		com.vellelia.yigo.meta.bpm.process.attribute.MetaOperationCollection operationCollection = userTask.getOperationCollection();
		if (operationCollection != null) {
			MetaProcessSave metaProcessSave = new MetaProcessSave(operationCollection);
			xml = MetaUtil.createXmlFragment(metaProcessSave.getDocument());
			dataTable.setString("ChildNode_OperationCollection", xml);
		}

		// ParticipatorCollection
		MetaParticipatorCollection participatorCollection = userTask.getParticipatorCollection();
		if (participatorCollection != null) {
			MetaProcessSave metaProcessSave = new MetaProcessSave(participatorCollection);
			xml = MetaUtil.createXmlFragment(metaProcessSave.getDocument());
			dataTable.setString("ChildNode_ParticipatorCollection", xml);
		}

		// MetaTimerItemCollection
		MetaTimerItemCollection timerItemCollection = userTask.getTimerItemCollection();
		if (timerItemCollection != null) {
			MetaProcessSave metaProcessSave = new MetaProcessSave(timerItemCollection);
			xml = MetaUtil.createXmlFragment(metaProcessSave.getDocument());
			dataTable.setString("ChildNode_MetaTimerItemCollection", xml);
		}

		dataTable.setString("ProcessKey", userTask.getBPMKey());
		dataTable.setString("TemplateKey", userTask.getTemplateKey());
		dataTable.setBoolean("InUse", userTask.isInUse());
		dataTable.setBoolean("AutoIgnoreNoParticipator", userTask.isAutoIgnoreNoParticipator());
		dataTable.setState(0);
		return dataTable;
	}

	/**
	 * Loads the codes of existing formula rows (nodetype 0), ensures each formula group exists,
	 * then saves only formulas whose code is new. A code is added to the list after its save
	 * attempt, so if the input holds two formulas with code F1 and none is stored, only the first
	 * is saved. The code is added even when that save failed.
	 */
	private void saveDictFormula(ArrayList<DictFormula> dictFormulas) throws Throwable {
		RichDocumentContext context = getMidContext();
		ArrayList<String> mapDtlDictID = new ArrayList<>();
		DataTable dataTable = context.getDBManager().execQuery("select Code from ERP_FormulaDefine where nodetype=0");
		dataTable.beforeFirst();
		while (dataTable.next()) {
			mapDtlDictID.add(dataTable.getString(0));
		}
		IMetaFactory metaFactory = context.getMetaFactory();
		MetaDataObject metaDataObject = metaFactory.getDataObject("FormulaDefine");
		HashMap<String, Long> mapGroupDictID = saveFormulaDictGroup(dictFormulas, metaDataObject);

		for (DictFormula dictFormula : dictFormulas) {
			String code = dictFormula.getCode();
			if (!mapDtlDictID.contains(code)) {
				saveFormulaDictDtl(dictFormula, mapGroupDictID, metaDataObject);
				mapDtlDictID.add(code);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void saveFormulaDictDtl(DictFormula dictFormula, HashMap<String, Long> mapGroupDictID,
			MetaDataObject metaDataObject) throws Throwable {
		Document document = DocumentUtil.newDocument(metaDataObject);
		document.setNew();
		DataTable fdDataTable = document.get("ERP_FormulaDefine");
		DataTable fpdDataTable = document.get("ERP_FormulaParaDtl");
		fdDataTable.first();
		fdDataTable.setString("Code", dictFormula.getCode());
		fdDataTable.setString("Name", dictFormula.getName());
		fdDataTable.setString("Define", dictFormula.getDefine());
		fdDataTable.setString("FormulaType", dictFormula.getFormulaType().toString());
		fdDataTable.setInt("FormulaSourceType", dictFormula.getFormulaSourceType());
		if (mapGroupDictID.get(dictFormula.getGroup()) != null) {
			fdDataTable.setLong("ParentID", mapGroupDictID.get(dictFormula.getGroup()));
		}

		Iterator<Object> paras = dictFormula.getParas();
		while (paras.hasNext()) {
			fpdDataTable.append();
			@SuppressWarnings("rawtypes")
			HashMap para = (HashMap) paras.next();
			// IsFormulaPara is 1 for type "Formula", 0 for "Const", and left unset for any other
			// type or a missing type.
			if (para.get("Type") != null) {
				if (para.get("Type").toString().equals("Formula")) {
					fpdDataTable.setInt("IsFormulaPara", 1);
				} else if (para.get("Type").toString().equals("Const")) {
					fpdDataTable.setInt("IsFormulaPara", 0);
				}
			}
			if (para.get("ParasDefine") != null) {
				fpdDataTable.setString("ParaKey", para.get("ParasDefine").toString());
			}
		}

		DefaultContext newContext = null;
		try {
			// Uses the inherited _context directly; a failed save is rolled back and printed
			// without being rethrown.
			newContext = new DefaultContext(_context);
			newContext.setFormKey("FormulaDefine");
			SaveData saveData = new SaveData(metaDataObject, null, document);
			saveData.save(newContext);
			newContext.commit();
		} catch (Throwable e) {
			try {
				if (newContext != null) {
					newContext.rollback();
				}
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}

	private HashMap<String, Long> saveFormulaDictGroup(ArrayList<DictFormula> dictFormulas,
			MetaDataObject metaDataObject) {
		RichDocumentContext context = getMidContext();
		HashMap<String, Long> mapGroupDictID = new HashMap<>();
		mapGroupDictID.put("", 0L);
		try {
			DataTable dataTable = context.getDBManager()
					.execQuery("select Code,OID from ERP_FormulaDefine where nodetype=1");
			dataTable.beforeFirst();
			while (dataTable.next()) {
				mapGroupDictID.put(dataTable.getString(0), dataTable.getLong(1));
			}
			for (DictFormula dictFormula : dictFormulas) {
				String code = dictFormula.getGroup();
				// Each missing group is created once and then recorded, so later formulas in the
				// same group reuse its OID.
				if (!mapGroupDictID.containsKey(code)) {
					long oid = saveFormulaDictGroup(code, code, metaDataObject);
					mapGroupDictID.put(code, oid);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return mapGroupDictID;
	}

	@SuppressWarnings("deprecation")
	private long saveFormulaDictGroup(String code, String name, MetaDataObject metaDataObject) throws Throwable {
		RichDocumentContext context = getMidContext();
		Document document = DocumentUtil.newDocument(metaDataObject);
		document.setNew();
		DataTable fdDataTable = document.get("ERP_FormulaDefine");
		fdDataTable.first();
		fdDataTable.setString("Code", code);
		fdDataTable.setString("Name", name);
		fdDataTable.setInt("NodeType", 1);
		fdDataTable.setInt("Enable", 1);

		DefaultContext newContext = null;
		try {
			newContext = new DefaultContext(context);
			newContext.setFormKey("FormulaDefine");
			SaveData saveData = new SaveData(metaDataObject, null, document);
			saveData.save(newContext);
			newContext.commit();
			return document.getOID();
		} catch (Throwable e) {
			if (newContext != null) {
				try {
					newContext.rollback();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Entry point for importing the formula definitions held by the FormulaDefine singleton into
	 * ERP_FormulaDefine.
	 */
	public void formulaDefine() throws Throwable {
		FormulaDefine formulaDefine = FormulaDefine.getInstance();
		ArrayList<DictFormula> formulaDefines = formulaDefine.getDictFormulas();
		saveDictFormula(formulaDefines);
	}

	/**
	 * Lists exportable workflow rows, excluding group rows (NodeType 1) and blank codes. A query
	 * "Leave" becomes the bound pattern "%Leave%", matched against either Code or Name.
	 */
	public DataTable getExportProcessConfig(String query) throws Throwable {
		RichDocumentContext context = getMidContext();

		SqlString sql = new SqlString();
		sql.append(
				"select OID,Code as WorkflowKey ,Name as WorkflowName from bpmn_workflow where Code !='' and NodeType != 1");
		if (!StringUtil.isBlankOrNull(query)) {
			sql.append(" and (Code like ").appendPara("%" + query + "%");
			sql.append(" or Name like ").appendPara("%" + query + "%");
			sql.append(")");
		}

		DataTable table = context.getResultSet(sql);
		return table;

	}

	/**
	 * Returns a path relative to the export root, or "" when no key is given. Several keys produce
	 * a zip built from a timestamped folder and the path prefix + ".zip". A single key writes one
	 * file into a timestamped folder and returns prefix + Code + ".xml".
	 */
	public String doExportProcessConfig(String processKeys, String formKey) throws Throwable {
		RichDocumentContext context = getMidContext();
		IMetaFactory metaFactory = context.getMetaFactory();

		if (StringUtil.isBlankOrNull(processKeys)) {
			return "";
		}

		String[] arrProcessKeys = StringUtil.split(processKeys, ",");

		if (arrProcessKeys.length > 1) {
			long currentTime = System.currentTimeMillis();
			String prefix = File.separator + "workFlow" + File.separator + currentTime;
			String filePath = FileUtils.getExportFilePath(metaFactory, prefix, formKey);
			String path = filePath + ".zip";
			FileOutputStream fos = new FileOutputStream(path);
			for (String processKey : arrProcessKeys) {

				String zipFile = "";

				// The group name is found by the row whose soid equals this workflow's ParentID;
				// when no such row exists, the file goes straight into the export folder.
				SqlString sql = SqlString
						.format("select name from bpmn_workflow where soid = (select ParentID from bpmn_workflow where Code = ")
						.appendPara(processKey).append(")");
				DataTable table = context.getResultSet(sql);
				if (table.size() > 0) {
					String name = table.getString("name");
					zipFile = filePath + File.separator + name + File.separator;
				} else {
					zipFile = filePath + File.separator;
				}
				FileUtil.createFoldIfNotExist(zipFile);
				// 创建文件
				createFile(context, zipFile, processKey);
			}

			// Zips the whole export folder into the stream opened on filePath + ".zip".
			FileUtils.toZip(filePath, fos, true);
			return prefix + ".zip";

		} else {

			String prefix = File.separator + "workFlow" + File.separator + System.currentTimeMillis() + File.separator;

			String filePath = FileUtils.getExportFilePath(metaFactory, prefix, formKey);

			String fileName = createFile(context, filePath, processKeys);

			String path = prefix + fileName + ".xml";

			return path;
		}
	}

	/**
	 * Writes the stored content of the workflow whose Code equals fileName as <Code>.xml in UTF-8
	 * under filePath, and returns that Code. Exactly one matching row is required: zero or several
	 * rows throw. The XML is parsed and re-created through XmlCreator before writing rather than
	 * copied byte for byte.
	 */
	public String createFile(RichDocumentContext context, String filePath, String fileName) throws Throwable {
		SqlString sql = SqlString.format("select %s, %s ,WorkflowKey from bpmn_workflow where Code=", "content",
				"Code").appendPara(fileName);
		DataTable table = context.getResultSet(sql);
		if (table.isEmpty() || table == null) {
			throw new Throwable("Workflow has deployed less then one:【" + fileName + "】");
		} else if (table.size() > 1) {
			throw new Throwable("Workflow has deployed more then one:【" + fileName + "】");
		}
		String xml = table.getString("content");
		org.w3c.dom.Document document = DomHelper.createDocument(xml);
		XmlTree xmlTree = XmlParser.parse(xml);
		XmlCreator creator = new XmlCreator(document, xmlTree);
		xml = creator.createXml();

		fileName = table.getString("Code");
		FileUtil.bytes2File(xml.getBytes(StandardCharsets.UTF_8), filePath, fileName + ".xml");
		return fileName;
	}

	public Object GetDefaultWorkflow() throws Throwable {
		// Delegates to WFShortNameFunction built on the same context.
		WFShortNameFunction f = new WFShortNameFunction(_context);
		return f.GetDefaultWorkflow();
	}

	/**
	 * 检查流程内容是否可解析
	 * @throws Throwable
	 */
	public void checkProcessXml() throws Throwable {
		// Validates the workflow row of the current document by parsing its content; group rows
		// (NodeType 1) are skipped. The parsed result is discarded, and any parse error is
		// rethrown with the parser's message appended.
		Document document = getMidContext().getDocument();
		DataTable dataTable = document.get("bpmn_workflow");
		int nodeType = dataTable.getInt("NodeType");
		if(nodeType == 1) {
			return;
		}
		
		String xml = dataTable.getString("content");
		InputStream in = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
		MetaProcessLoad load = new MetaProcessLoad(1);
		try {
			load.load(in);
		} catch (Throwable e) {
			throw new Throwable("当前流程内容无法解析:" + e.getMessage());
		}
	}
	
	@SuppressWarnings({"cast"})
	public DataTable getDictTableData(String queryContext, String businessCode) throws Throwable {
		RichDocumentContext context = getMidContext();
		MetaForm metaForm = context.getMetaFactory().getMetaForm("DictDataBlur");
        MetaTable metaTable = metaForm.getDataSource().getDataObject().getMetaTable("Table0_DictDataBlur");
		DataTable dataTable = DataTableUtil.newEmptyDataTable(metaTable);
		SqlString sql = new SqlString();
		sql.append("select OID,SOID,POID,VERID,Enable,Code,Name,FormulaType from ERP_FormulaDefine where enable>=0 and FormulaType like ");
		sql.appendPara("%"+businessCode);
        DataTable queryResult = context.getResultSet(sql);
		
        if(queryResult.size()!=0)
		{
        	
			if(queryContext.length()!=0)
			{
				for(int i=0;i<queryResult.size();i++)
				{
					if(queryResult.getString(i, "Code").contains(queryContext) || queryResult.getString(i, "Name").contains(queryContext)) {
						dataTable.append();
						dataTable.setLong("ID", queryResult.getLong(i, "OID"));
						dataTable.setInt("Enable", queryResult.getInt(i, "Enable"));
						dataTable.setString("Code", queryResult.getString(i, "Code"));
						dataTable.setString("Name", queryResult.getString(i, "Name"));
						dataTable.setState(0);
					}
				}
			}
			else
			{
				for(int i=0;i<queryResult.size();i++)
				{
					dataTable.append();
					dataTable.setLong("ID", queryResult.getLong(i, "OID"));
					dataTable.setInt("Enable", queryResult.getInt(i, "Enable"));
					dataTable.setString("Code", queryResult.getString(i, "Code"));
					dataTable.setString("Name", queryResult.getString(i, "Name"));
					dataTable.setState(0);
				}
			}

        }
        return dataTable;
        
	}

	/**
	 * Returns one of two fixed captions: the "not set" text for blank XML or a permission without
	 * detail, and the "set" text otherwise.
	 */
	public String getPermShowTextFromXml(String permXml) throws Throwable {
		if(StringUtil.isBlankOrNull(permXml)) {
			return "未设置";
		}
		MetaPerm metaNodes = new MetaPerm();
		MetaProcessLoad load = new MetaProcessLoad(1);
		MetaUtil.loadMetaObject(permXml, metaNodes, load);
		return metaNodes.hasDetail() ? "已设置" : "未设置";
	}
	
	/**
	 * 删除流程绑定
	 * @throws Throwable 
	 */
	public void deleteWorkflowBind(String soid) throws Throwable {
		long oid = TypeConvertor.toLong(soid);
		if(oid <= 0) {
			return;
		}
		RichDocumentContext midContext = getMidContext();
		// Uses the meta factory and dictionary cache of the context's VE, the same ones the
		// loader's removal acts on.
		IMetaFactory metaFactory = midContext.getVE().getMetaFactory();
		IDictCacheProxy dictCache = midContext.getVE().getDictCache();
		
		DBMetaBPMLoader loader = new DBMetaBPMLoader();
		Item bindItem = dictCache.getItem("WorkflowBind", oid);
		//校验流程绑定是否存在
		if(bindItem == null)
		{
			return;
		}
		String billKey = TypeConvertor.toString(bindItem.getValue("BillKey"));
		int enable = TypeConvertor.toInteger(bindItem.getValue("Enable"));
		if(enable == -1) {
			loader.removeLoadWorkflowBind(billKey, metaFactory);
			DBWorkflowUtil.removeAutoOperation(billKey, midContext);
		}
	}
}
