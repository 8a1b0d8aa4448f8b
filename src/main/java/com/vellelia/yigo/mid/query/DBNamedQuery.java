/*
 * Runs a named query declared in form meta and returns its rows. exec looks the query up by form
 * key and name and picks the SQL text for the current database type. It then runs the
 * "DBNamedQuery" Pre process flow. When the query declares parameters and a security filter
 * exists, it applies the relation-proxy script check. Last, it executes a prepared query with the
 * arguments converted to the declared parameter types. A missing query raises a MetaException with
 * a localized message.
 */
package com.vellelia.yigo.mid.query;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.data.MetaQueryUtil;
import com.vellelia.yes.mid.relation.RelationProxy;
import com.vellelia.yes.mid.service.MidProcessFlowHandler;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaQuery;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.common.MetaStatementCollection;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.path.MetaRelationProxy;
import com.vellelia.yigo.meta.path.MetaSecurityFilter;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.DBType;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class DBNamedQuery {
	private BaseContext context = null;
	private String formKey = "";
	private String name = "";
	private List<Object> args = null;

	public DBNamedQuery(BaseContext context, String formKey, String name, List<Object> args) {
		this.context = context;
		this.formKey = formKey;
		this.name = name;
		this.args = args;
	}

	public DataTable exec() throws Throwable {
		// Holds the chosen SQL text; if the query has no statements it keeps the value set here.
		String content = "";
		IDBManager dbManager = this.context.getDBManager();

		MetaQuery query = MetaQueryUtil.getQuery(this.context.getVE(), this.formKey, this.name);

		if (query == null) {
			String errorMsg = StringTable.getString(this.context.getEnv(), "", "NamedQueryNotFound");

			// The localized template receives the query name and the form key as its two
			// arguments.
			errorMsg = SimpleStringFormat.format(errorMsg, new Object[] { this.name, this.formKey });

			throw new MetaException(MetaException.NAMED_QUERY_NOT_FOUND, errorMsg);
		}

		// a statement matching the current database type wins over a generic one
		MetaStatementCollection statements = query.getStatements();
		if ((statements != null) && (statements.size() != 0)) {
			int dbType = this.context.getVE().getDSN().getDBType();
			int size = statements.size();
			// Trace with statements [generic A, typed for another database B, typed for the
			// current database C]: content becomes A, stays A at B, then becomes C and the loop
			// stops. With no typed match, the last generic statement is used.
			for (int i = 0; i < size; i++) {
				MetaStatement statement = statements.get(i);
				String optionDBType = statement.getDBType();
				if (optionDBType.isEmpty()) {
					content = statement.getContent();
				} else if (dbType == DBType.parse(optionDBType)) {
					content = statement.getContent();
					break;
				}
			}
		}

		// The Pre flow runs after the SQL is chosen but before the security check and execution,
		// and it receives the form key, query name and arguments.
		preCheck();

		if ((query.getParameters() != null) && (query.getParameters().size() != 0)) {
			// The relation proxy class is named in the security filter meta and created by
			// reflection on each exec; checkScript sees the raw, unconverted arguments and the
			// proxy's cache flag.
			MetaSecurityFilter securityFilter = this.context.getVE().getMetaFactory().getSecurityFilter(null);
			if (securityFilter != null) {
				MetaRelationProxy relationProxy = securityFilter.getRelationproxy();
				String impl = relationProxy.getImpl();
				RelationProxy relation = (RelationProxy) ReflectHelper.newInstance(this.context.getVE(), impl);
				relation.checkScript(this.context, this.formKey, this.name, this.args,
						relationProxy.isCache());
			}
		}

		MetaParameterCollection parameterCollection = query.getParameters();
		DataTable dataTable;
		if ((parameterCollection == null) || (parameterCollection.isEmpty())) {
			// Without declared parameters, the arguments go to execPrepareQuery as they are, with
			// a null type list.
			dataTable = dbManager.execPrepareQuery(content, (List) null, this.args);
		} else {
			List<Integer> dataTypes = parameterCollection.getDataTypes();

			List<Object> dataTypePairs = new ArrayList<>();
			// Argument i is converted with declared type i, so the declared types must cover every
			// argument; the type list and the converted values are then passed together.
			for (int i = 0; i < this.args.size(); i++) {
				Integer dataType = dataTypes.get(i);
				dataTypePairs.add(TypeConvertor.toDataType(dataType.intValue(), this.args.get(i)));
			}

			dataTable = dbManager.execPrepareQuery(content, dataTypes, dataTypePairs);
		}
		dataTable.batchUpdate();
		return dataTable;
	}

	private void preCheck() throws Throwable {
		// Only a DefaultContext goes through the Pre flow; any other BaseContext skips it.
		if (this.context instanceof DefaultContext) {
			DefaultContext defaultContext = (DefaultContext) this.context;
			String key = "DBNamedQuery";
			new MidProcessFlowHandler(key, "Pre").doDefaultProcessWithArgs(defaultContext,
					new Object[] { this.formKey, this.name, this.args });
		}
	}
}
