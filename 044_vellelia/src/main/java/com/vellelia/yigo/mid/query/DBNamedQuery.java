/*
 * Runs a named query defined in metadata for a form and returns the result rows as a DataTable.
 * exec looks up the query and chooses the SQL text that fits the current data source's database
 * type. When the query declares parameters and a security filter is configured, it runs a
 * relation-proxy script check. It then converts the arguments to the declared parameter types and
 * runs a prepared query. The constructor only stores the context, form key, name and arguments for
 * exec to read.
 */
package com.vellelia.yigo.mid.query;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.data.MetaQueryUtil;
import com.vellelia.yes.mid.relation.RelationProxy;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaQuery;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.common.MetaStatementCollection;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.path.MetaRelationProxy;
import com.vellelia.yigo.meta.path.MetaSecurityFilter;
import com.vellelia.yigo.mid.base.BaseContext;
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
		String sql = "";

		IDBManager dbMgr = context.getDBManager();

		MetaQuery query = MetaQueryUtil.getQuery(context.getVE(), formKey, name);
		if (query == null) {
			throw new MetaException(50, SimpleStringFormat.format(
					StringTable.getString(context.getEnv(), "", "NamedQueryNotFound"), name, formKey));
		}
		MetaStatementCollection statementCol = query.getStatements();
		if (statementCol != null && statementCol.size() != 0) {
			int dbType = context.getVE().getDSN().getDBType();
			int m = statementCol.size();
			MetaStatement statement;
			String statDBType = "";
			// Statements with no DB type are fallbacks, and a later one overwrites an earlier one.
			// The first statement whose type matches the data source wins and ends the loop. For
			// example, with [untyped A, typed B], the result is B when B's type matches and A
			// otherwise. If there are no statements, sql stays empty.
			for (int i = 0; i < m; i++) {
				statement = (MetaStatement) statementCol.get(i);
				statDBType = statement.getDBType();
				if (statDBType.isEmpty()) {
					sql = statement.getContent();
				} else if (dbType == DBType.parse(statDBType)) {
					sql = statement.getContent();
					break;
				}
			}
		}

		if (query.getParameters() != null && query.getParameters().size() != 0) {
			IMetaFactory metaFac = context.getVE().getMetaFactory();
			MetaSecurityFilter filter = metaFac.getSecurityFilter(null);
			if (filter != null) {
				MetaRelationProxy relationProxy = filter.getRelationproxy();
				// The proxy class is named in metadata and created by reflection on every exec.
				// checkScript receives the arguments before any type conversion.
				RelationProxy relationProxyImpl = (RelationProxy) Class.forName(relationProxy.getImpl()).newInstance();
				relationProxyImpl.checkScript(context, formKey, this.name, args, relationProxy.isCache());
			}
		}

		MetaParameterCollection par = query.getParameters();
		DataTable dt = null;
		if (par != null && !par.isEmpty()) {
			List<Integer> dataTypes = par.getDataTypes();
			List<Object> dataTypeValues = new ArrayList<Object>();
			// The loop follows args, so args must not be null and must not be longer than the
			// declared type list, or get throws. Each value is converted to the type at the same
			// index.
			for (int i = 0; i < args.size(); i++) {
				dataTypeValues.add(TypeConvertor.toDataType(dataTypes.get(i), args.get(i)));
			}
			dt = dbMgr.execPrepareQuery(sql, dataTypes, dataTypeValues);
		} else {
			// When no parameters are declared, the arguments go through unconverted and the type
			// list is null.
			dt = dbMgr.execPrepareQuery(sql, null, args);
		}
		return dt;
	}
}
