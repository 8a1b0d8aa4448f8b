/*
 * Serves form-level document operations for the PureOpt service through four commands.
 * GetOptScript returns a form's save or load script, falling back from the form to its project's
 * common definition and then to the common definition fetched with an empty key. GetNewDocument
 * and GetNewCopyDocument both return documents marked new; the copy is made by clearing identity,
 * version, number and status values in a document sent by the client. ReloadTable reloads one
 * table through LoadFormData with client filters. In each command, dealArguments stores the
 * request arguments in fields that doCmd then reads.
 */
package com.vellelia.yes.portal.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaScript;
import com.vellelia.yigo.meta.common.MetaScriptCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.document.DocumentUtil;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class PureOptService extends GeneralService<DefaultContext> {

	/**
	 * Shared command prototypes, filled once at class load and read by getPrototype, which yields
	 * null for unknown names.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new PureOptService());
	}

	@Override
	public String getServiceName() {
		return "PureOpt";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new PureOptService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { 
			{ "GetOptScript", new GetOptScriptImpl() },
			{ "GetNewDocument", new GetNewDocumentImpl() },
			{ "GetNewCopyDocument", new GetNewCopyDocumentImpl() },
			{ "ReloadTable", new ReloadTableImpl() }};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	private class GetNewDocumentImpl extends DefaultServiceCmd {

		private String formKey = null;

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			this.formKey = (String) arguments.get("formKey");
		}

		/**
		 * Yields null when the form has no data source; otherwise returns a fresh document for the
		 * form's data object, marked new.
		 */
		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			MetaForm metaForm = metaFactory.getMetaForm(this.formKey);
			MetaDataSource metaDataSource = metaForm.getDataSource();

			if (metaDataSource == null) {
				return null;
			}

			MetaDataObject metaDataObject = metaDataSource.getDataObject();
			Document document = DocumentUtil.newDocument(metaDataObject);

			// Only a data object whose primary type is 0 gets an OID from the service proxy here;
			// other types keep whatever OID newDocument gave.
			if (metaDataObject.getPrimaryType() == 0) {
				IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(context.getVE());
				Long OID = proxy.applyNewOID();
				document.setOID(OID);
			}

			document.setNew();

			return document;
		}

		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetNewDocumentImpl();
		}

		@Override
		public String getCmd() {
			return "GetNewDocument";
		}

	}

	private class GetNewCopyDocumentImpl extends DefaultServiceCmd {
		private String formKey = null;
		private String docStr = null;

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			this.formKey = (String) arguments.get("formKey");
			this.docStr = (String) arguments.get("document");
		}

		/**
		 * The JSON is loaded into a new document, then each table defined on the data object is
		 * either reset or emptied, and the document gets a fresh OID.
		 */
		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			MetaForm metaForm = metaFactory.getMetaForm(this.formKey);
			MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();
			MetaTableCollection metaTableCollection = metaDataObject.getTableCollection();
			JSONObject docJson = new JSONObject(this.docStr);
			Document document = DocumentUtil.newDocument(metaDataObject);
			document.fromJSON(docJson);

			// The loop walks the data object's table definitions, not the document's tables, so
			// document.get can return null for a table the JSON left out; both branches skip that
			// case.
			Iterator<Map.Entry<String, MetaTable>> it = metaTableCollection.entryIterator();
			Map.Entry<String, MetaTable> entry = null;

			while (it.hasNext()) {
				entry = it.next();
				MetaTable metaTable = entry.getValue();
				DataTable table = document.get(metaTable.getKey());
				if (metaTable.isPersist()) {
					if (table != null) {
						// Rewinds the cursor so the next() loop below visits every row from the
						// first.
						table.beforeFirst();
						DataTableMetaData metaData = table.getMetaData();
						// Column positions are looked up once per table; NO and Status are checked
						// for -1 below, while SOID, OID, POID, VERID and DVERID are written
						// without that check, so each persisted table is expected to carry them.
						int SOIDIndex = metaData.findColumnIndexByKey("SOID");
						int OIDIndex = metaData.findColumnIndexByKey("OID");
						int POIDIndex = metaData.findColumnIndexByKey("POID");
						int VERIDIndex = metaData.findColumnIndexByKey("VERID");
						int DVERIDIndex = metaData.findColumnIndexByKey("DVERID");
						int NOIndex = metaData.findColumnIndexByKey("NO");
						int StatusIndex = metaData.findColumnIndexByKey("Status");

						while (table.next()) {
							// Each row loses its identities and versions: a row with OID 1001,
							// POID 1000 and VERID 3 leaves with null OID and POID and VERID 0.
							table.setLong(SOIDIndex, null);
							table.setLong(OIDIndex, null);
							table.setLong(POIDIndex, null);
							table.setInt(VERIDIndex, 0);
							table.setInt(DVERIDIndex, 0);

							// The document number is blanked and the status reset to 0 only when
							// the table has those columns.
							if (NOIndex != -1) {
								table.setString(NOIndex, "");
							}
							if (StatusIndex != -1) {
								table.setInt(StatusIndex, 0);
							}
						}
						table.setNew();
					}
				} else if (table != null) {
					// Tables that are not persisted keep no rows in the copy.
					table.clear();
				}
			}

			// Unlike GetNewDocument, a copy always receives a new OID from the service proxy,
			// whatever the primary type.
			document.setNew();
			IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(context.getVE());
			Long OID = proxy.applyNewOID();
			document.setOID(OID);

			return document;
		}

		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetNewCopyDocumentImpl();
		}

		@Override
		public String getCmd() {
			return "GetNewCopyDocument";
		}

	}

	private class GetOptScriptImpl extends DefaultServiceCmd {
		private String formKey = null;

		/**
		 * Codes compared with the type argument; optType stays -1 until dealArguments converts it
		 * with TypeConvertor.toInteger.
		 */
		private final int OPT_SAVE = 1;
		private final int OPT_LOAD = 2;
		private int optType = -1;

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			this.formKey = (String) arguments.get("formKey");
			this.optType = TypeConvertor.toInteger(arguments.get("type"));
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			IMetaFactory metaFactory = context.getVE().getMetaFactory();

			MetaForm metaForm = metaFactory.getMetaForm(this.formKey);
			MetaScriptCollection scriptCollection = metaForm.getScriptCollection();
			MetaScript script = null;
			// At the form level only type 2 selects the load script and any other value selects
			// save, so type 5 gets the save script here.
			if (scriptCollection != null) {
				if (this.optType == OPT_LOAD) {
					script = scriptCollection.getLoad();
				} else {
					script = scriptCollection.getSave();
				}
			}
			MetaProject metaProject = metaForm.getProject();
			// The fallbacks run only while no script has been found, first the common definition
			// keyed by the form's project key; there only types 1 and 2 match, so a type such as 5
			// finds nothing.
			if (script == null) {
				MetaCommonDef projectCommonDef = metaFactory.getCommondDef(metaProject.getKey());
				if (projectCommonDef != null) {
					scriptCollection = projectCommonDef.getScriptCollection();
					if (scriptCollection != null) {
						if (this.optType == OPT_SAVE) {
							script = scriptCollection.getSave();
						} else if (this.optType == OPT_LOAD) {
							script = scriptCollection.getLoad();
						}
					}
				}
			}

			// The last fallback is the common definition fetched with an empty key, with the same
			// type matching as the project level.
			if (script == null) {
				MetaCommonDef projectCommonDef = metaFactory.getCommondDef("");
				if (projectCommonDef != null) {
					scriptCollection = projectCommonDef.getScriptCollection();
					if (scriptCollection != null) {
						if (this.optType == OPT_SAVE) {
							script = scriptCollection.getSave();
						} else if (this.optType == OPT_LOAD) {
							script = scriptCollection.getLoad();
						}
					}
				}
			}

			// A null or empty script after all three levels ends in a MetaException with the
			// NO_SAVE_DEFINED code and the form key formatted into the message.
			if ((script == null) || (script.isEmpty())) {
				throw new MetaException(MetaException.NO_SAVE_DEFINED, SimpleStringFormat
						.format(StringTable.getString(null, "", "NoSaveDefined"), new Object[] { this.formKey }));
			}
			return script.getContent().trim();
		}

		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetOptScriptImpl();
		}
		
		@Override
		public String getCmd() {
			return "GetOptScript";
		}

	}
	
	private class ReloadTableImpl extends DefaultServiceCmd {

		private String formKey = null;
		private String tableKey = null;
		private String filterMapStr = null;
		private String condParasStr = null;

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			this.formKey = (String) arguments.get("formKey");
			this.tableKey = (String) arguments.get("tableKey");
			this.filterMapStr = (String) arguments.get("filterMap");
			this.condParasStr = (String) arguments.get("condParas");
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			MetaForm metaForm = metaFactory.getMetaForm(this.formKey);
			MetaDataObject metaObject = metaForm.getDataSource().getDataObject();

			// The filter map and the condition parameters both arrive as JSON text; malformed text
			// makes the JSONObject constructor throw.
			JSONObject filterMapJson = new JSONObject(this.filterMapStr);
			FilterMap filterMap = new FilterMap();
			filterMap.fromJSON(filterMapJson);

			JSONObject condParasJson = new JSONObject(this.condParasStr);
			ConditionParas condParas = new ConditionParas();
			condParas.fromJSON(condParasJson);
			
			// The filter type is set to 2 after fromJSON, so it replaces whatever type the client
			// JSON carried.
			filterMap.setType(2);

			// A table key unknown to the data object gives a null result without loading anything.
			MetaTable metaTable = metaObject.getMetaTable(this.tableKey);
			if (metaTable != null) {
				// makes sure the filter map holds an entry for this table
				filterMap.getTableFilterNotNull(metaTable.getKey());
				
				// LoadFormData loads a whole document for the form with these filters, and only
				// the requested table is taken from it.
				LoadFormData loadData = new LoadFormData(this.formKey, filterMap, condParas);
				Document document = loadData.load(context, null);

				DataTable newTable = document.get(this.tableKey);
				
				return newTable;
			}

			return null;
		}

		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new ReloadTableImpl();
		}

		@Override
		public String getCmd() {
			return "ReloadTable";
		}
	}
}
