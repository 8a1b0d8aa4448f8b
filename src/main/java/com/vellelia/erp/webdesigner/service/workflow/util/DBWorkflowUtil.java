package com.vellelia.erp.webdesigner.service.workflow.util;

import com.vellelia.erp.webdesigner.service.start.DBMetaBPMLoader;
import com.vellelia.erp.webdesigner.service.start.ProcessDefinitionDBProfile;
import com.vellelia.erp.webdesigner.service.workflow.WFConstants;
import com.vellelia.yes.bpm.BPMInplaceToolBarCallback;
import com.vellelia.yes.mid.schemamgr.SchemaProProcess;
import com.vellelia.yes.mid.schemamgr.SchemaProcess;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.bpm.total.ProcessMapType;
import com.vellelia.yigo.meta.common.MetaInplaceToolbar;
import com.vellelia.yigo.meta.common.MetaInplaceToolbarCollection;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Workflows kept in the database (bpmn_workflow holds each process version's XML in "content",
 * bpmn_workflowbind binds a bill to a workflow): (re)loads single rows into the running meta
 * factory, and gives a bound bill what the binding needs, its BPM relation (form rights) table
 * and the BPM placeholder operation in its tool bar.
 */
public class DBWorkflowUtil {

	/** Key of the tool bar operation added to a bill bound in the database. */
	private static final String AUTO_OPERATION_PREFIX = "DBWorkflow_";

	/**
	 * True when the database holds both workflow tables.
	 */
	public static boolean checkDBWorkflowExist(DefaultContext context) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		return dbManager.checkTableExist(WFConstants.TABLE_BPMN_WORKFLOW)
				&& dbManager.checkTableExist(WFConstants.TABLE_BPMN_WORKFLOWBIND);
	}

	/**
	 * OID of the bpmn_workflow row of the workflow's deployed version, -1 when the key is not
	 * deployed or has no row.
	 */
	public static long getDeployedWorkflowOID(String workflowKey, DefaultContext context) throws Throwable {
		MetaProcessDeployInfo deployInfo = context.getVE().getMetaFactory().getMetaBPM()
				.getMetaBPMDeployInfoCollection().get(workflowKey);
		if (deployInfo == null) {
			return -1;
		}
		// Matches the deployed version exactly. A deployed key with no such row yields -1.
		DataTable table = context.getDBManager().execPrepareQuery(
				"select oid from bpmn_workflow where nodetype=0 and workflowkey=? and version=?", workflowKey,
				deployInfo.getVersion());
		return table.first() ? table.getLong("oid") : -1;
	}

	/**
	 * Deploys one binding on this server: the workflow it points to, then the binding itself.
	 */
	public static void hotDeploy(Long workflowBindOID, DefaultContext context) throws Throwable {
		// A binding row that is gone does nothing here, so its loaded binding stays.
		DataTable table = context.getDBManager().execPrepareQuery(
				"select WorkflowDict from bpmn_workflowbind where OID=?", workflowBindOID);
		if (!table.first()) {
			return;
		}
		long workflowOID = TypeConvertor.toLong(table.getObject("WorkflowDict"));
		// A WorkflowDict that is not positive skips the workflow reload, but the binding is still
		// loaded.
		if (workflowOID > 0) {
			// The workflow is reloaded before the binding that refers to it.
			reloadWorkflow(workflowOID, context);
		}
		reloadWorkflowBind(workflowBindOID, context);
	}

	/**
	 * Loads the bpmn_workflow row anew: its former profile is unloaded, and a process row not
	 * disabled (enable above -1) is loaded again. A row no longer there unloads the database
	 * profiles that have no row left.
	 */
	public static void reloadWorkflow(long oid, DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		DBMetaBPMLoader loader = new DBMetaBPMLoader();
		DataTable table = context.getDBManager().execPrepareQuery(
				"select workflowkey,name,version,content,enable from bpmn_workflow where nodetype=0 and oid=?", oid);
		// The row is deleted, so its key and version are unknown. Every database profile is
		// checked against the rows still enabled (enable above -1), and those without a row are
		// unloaded.
		if (!table.first()) {
			DataTable rows = context.getDBManager()
					.execQuery("select workflowkey,version from bpmn_workflow where nodetype=0 and enable>-1");
			HashSet<String> keys = new HashSet<>();
			rows.beforeFirst();
			while (rows.next()) {
				keys.add(WFConstants.getBpmProfileKey(rows.getString("workflowkey"), rows.getInt("version")));
			}
			// The values are copied because removeLoadWorkflow may change the profile map while
			// the loop runs over it.
			for (ProcessDefinitionProfile profile : new ArrayList<>(
					metaFactory.getMetaBPM().getProfileMap().values())) {
				// Only database profiles are dropped; profiles loaded any other way are left
				// alone.
				if (profile instanceof ProcessDefinitionDBProfile
						&& !keys.contains(WFConstants.getBpmProfileKey(profile.getKey(), profile.getVersion()))) {
					loader.removeLoadWorkflow(profile.getKey(), profile.getVersion(), metaFactory);
				}
			}
			return;
		}
		String workflowKey = table.getString("workflowkey");
		int version = table.getInt("version");
		if (table.getInt("enable") > -1) {
			// The old profile is removed first, so the row's current content replaces it instead
			// of adding to it.
			loader.removeLoadWorkflow(workflowKey, version, metaFactory);
			loader.loadDeployInfo(workflowKey, version, metaFactory);
			loader.loadDBProfile(workflowKey, table.getString("name"), version, table.getString("content"), metaFactory);
			return;
		}
		// A disabled version leaves the key deployed when another version is the deployed one.
		MetaProcessDeployInfo deployInfo = metaFactory.getMetaBPM().getMetaBPMDeployInfoCollection().get(workflowKey);
		// Unloads the key as a whole when nothing is deployed for it, or when this very version is
		// the deployed one.
		if (deployInfo == null || deployInfo.getVersion() == version) {
			loader.removeLoadWorkflow(workflowKey, version, metaFactory);
		} else {
			metaFactory.getMetaBPM().getProfileMap().remove(WFConstants.getBpmProfileKey(workflowKey, version));
		}
	}

	/**
	 * Loads the bpmn_workflowbind row anew: the bill's former binding is unloaded, and an enabled
	 * row (enable 1) is loaded again with its relation table and tool bar operation; otherwise the
	 * operation is taken away.
	 */
	public static void reloadWorkflowBind(long oid, DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		DataTable table = context.getDBManager().execPrepareQuery("select BindType,BillKey,DynamicBinding,"
				+ "StartCaption,StartAction,WorkflowKey,WorkflowKeyFormula,Perm,Enable from bpmn_workflowbind"
				+ " where nodetype=0 and OID=?", oid);
		// A missing row leaves the current binding loaded, because the bill key cannot be known.
		if (!table.first()) {
			return;
		}
		String billKey = table.getString("BillKey");
		DBMetaBPMLoader loader = new DBMetaBPMLoader();
		// Unloaded first, so a changed or disabled row never leaves the old binding in place.
		loader.removeLoadWorkflowBind(billKey, metaFactory);
		// Any Enable value other than 1 counts as disabled.
		if (TypeConvertor.toInteger(table.getObject("Enable")) != 1) {
			removeAutoOperation(billKey, context);
			return;
		}
		loader.loadWorkflowBind(ProcessMapType.parse(table.getString("BindType")), billKey,
				table.getString("WorkflowKey"), table.getString("WorkflowKeyFormula"),
				TypeConvertor.toBoolean(table.getInt("DynamicBinding")), table.getString("StartAction"),
				table.getString("StartCaption"), table.getString("Perm"), metaFactory);
		// Reached only after the binding loaded; if loadWorkflowBind throws, neither the table nor
		// the operation is built.
		buildBPMRelationTable(billKey, context);
		buildAutoOperation(billKey, context);
	}

	/**
	 * Builds in the database the form rights table of the bill's data object (the bill is a form
	 * key, else a data object key), as the BPM engine needs it for bound bills.
	 */
	public static void buildBPMRelationTable(String billKey, DefaultContext context) throws Throwable {
		// A form key goes through the form's data source, and a form without one yields null. Only
		// a key with no form is looked up as a data object key.
		MetaDataObject dataObject = getDataObject(billKey, context.getVE().getMetaFactory());
		if (dataObject == null) {
			return;
		}
		MetaSchemaTable formRightsTable = dataObject.getFormRightsTable();
		SchemaProProcess.dataObjectProProcess(context.getDBManager(), formRightsTable);
		SchemaProcess schemaProcess = new SchemaProcess();
		schemaProcess.tableRebuild(context.getDBManager(), formRightsTable);
		schemaProcess.tableRepartition(context.getDBManager(), formRightsTable);
	}

	/**
	 * Gives the bound bill's form the operation tagged for the solution's BPM in-place tool bar,
	 * which the client replaces by the start buttons, unless the form has one already.
	 */
	public static void buildAutoOperation(String billKey, DefaultContext context) throws Throwable {
		MetaForm metaForm = getForm(billKey, context.getVE().getMetaFactory());
		String tag = getBPMToolbarTag(context.getVE().getMetaFactory());
		// Nothing is added when the bill has no form (a data object binding) or the solution has
		// no BPM tool bar.
		if (metaForm == null || tag == null) {
			return;
		}
		MetaOperationCollection operations = metaForm.getOperationCollection();
		if (operations == null) {
			operations = new MetaOperationCollection();
			metaForm.setOperationCollection(operations);
		}
		// Any operation already carrying the tag, whether the form's own or one added earlier,
		// prevents a second one. The match ignores case.
		for (Object item : operations) {
			if (item instanceof MetaOperation && tag.equalsIgnoreCase(((MetaOperation) item).getTag())) {
				return;
			}
		}
		MetaOperation operation = new MetaOperation();
		// removeAutoOperation removes by this key, so both must build it the same way.
		operation.setKey(AUTO_OPERATION_PREFIX + tag);
		operation.setCaption(tag);
		operation.setTag(tag);
		operation.setEnable("");
		operation.setVisible("");
		operations.add(operation);
	}

	/**
	 * Takes away the operation buildAutoOperation gave the bill's form.
	 */
	public static void removeAutoOperation(String billKey, DefaultContext context) throws Throwable {
		MetaForm metaForm = getForm(billKey, context.getVE().getMetaFactory());
		String tag = getBPMToolbarTag(context.getVE().getMetaFactory());
		if (metaForm == null || tag == null || metaForm.getOperationCollection() == null) {
			return;
		}
		// An operation the form defines itself under another key stays.
		metaForm.getOperationCollection().remove(AUTO_OPERATION_PREFIX + tag);
	}

	private static MetaForm getForm(String billKey, IMetaFactory metaFactory) throws Throwable {
		// hasMetaForm is checked first, so a key with no form gives null instead of calling
		// getMetaForm.
		return metaFactory.hasMetaForm(billKey) ? metaFactory.getMetaForm(billKey) : null;
	}

	private static MetaDataObject getDataObject(String billKey, IMetaFactory metaFactory) throws Throwable {
		MetaForm metaForm = getForm(billKey, metaFactory);
		if (metaForm != null) {
			return metaForm.getDataSource() == null ? null : metaForm.getDataSource().getDataObject();
		}
		return metaFactory.getDataObject(billKey);
	}

	/** Tag of the solution's in-place tool bar handled by the BPM call back, null if none. */
	private static String getBPMToolbarTag(IMetaFactory metaFactory) throws Throwable {
		MetaInplaceToolbarCollection toolbars = metaFactory.getSolution().getInplaceToolBarCollection();
		if (toolbars == null) {
			return null;
		}
		for (MetaInplaceToolbar toolbar : toolbars) {
			// The first tool bar whose handler is the BPM call back's full class name wins.
			if (BPMInplaceToolBarCallback.class.getName().equals(toolbar.getHandler())) {
				return toolbar.getKey();
			}
		}
		return null;
	}
}
