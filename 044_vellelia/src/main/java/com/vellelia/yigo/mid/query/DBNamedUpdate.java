/*
 * Runs a named SQL update for a form and returns the affected-row count. The flow matches the
 * named query: find the metadata query by form key and name, and pick the statement whose DB type
 * matches the data source, using the last untyped statement as the fallback. Then, if parameters
 * are declared and a security filter exists, run the relation-proxy script check. Finally, convert
 * the arguments to the declared types and call execPrepareUpdate.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 命名SQL更新
 *
 */
public class DBNamedUpdate {

	private BaseContext context = null;
	private String formKey = "";
	private String name = "";
	private List<Object> args;

	public DBNamedUpdate(BaseContext context, String formKey, String name, List<Object> args) {
		this.context = context;
		this.formKey = formKey;
		this.name = name;
		this.args = args;
	}

	public int exec() throws Throwable {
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
			// A matching typed statement ends the search immediately. Untyped ones only set a
			// fallback that later statements may replace.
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
				// The implementation is loaded from the class name in metadata on every call. Its
				// check sees the raw arguments.
				RelationProxy relationProxyImpl = (RelationProxy) Class.forName(relationProxy.getImpl()).newInstance();
				relationProxyImpl.checkScript(context, formKey, this.name, args, relationProxy.isCache());
			}
		}

		MetaParameterCollection par = query.getParameters();
		// -1 is never returned, because both branches below assign the count.
		int count = -1;
		if (par != null && !par.isEmpty()) {
			List<Integer> dataTypes = par.getDataTypes();
			List<Object> dataTypeValues = new ArrayList<Object>();
			// args must be non-null, and its length must not exceed dataTypes. The types are
			// paired with the arguments by index.
			for (int i = 0; i < args.size(); i++) {
				dataTypeValues.add(TypeConvertor.toDataType(dataTypes.get(i), args.get(i)));
			}
			count = dbMgr.execPrepareUpdate(sql, dataTypes, dataTypeValues);
		} else {
			count = dbMgr.execPrepareUpdate(sql, null, args);
		}
		return count;
	}
}
