/*
 * Applies operator rights to menu entries, dictionary queries and table queries, and answers
 * dictionary item and admin checks. Each rights lookup makes a new rights provider for the context
 * through RightsProviderFactory. Menu entries are pruned in place in the JSON passed in. SQL
 * filters join a global filter fragment from DictItemGlobalRightFilterUtil with a rights fragment
 * from OperatorRightsUtil, and are returned as a SqlString that also carries bound parameter
 * values. Form rights come from DefaultFormRightsLoader.
 */
package com.vellelia.yes.mid.authority;

import com.vellelia.yes.mid.dict.DictItemGlobalRightFilterUtil;
import com.vellelia.yes.mid.io.doc.DocLoad;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.rights.IRightsProvider;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.util.MetaColumnRightsUtil;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.rights.MetaDictRightsCollection;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.rights.DefaultFormRightsLoader;
import com.vellelia.yigo.mid.rights.RightsObject;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthorityProvider implements IAuthorityProvider {

	@Override
	public JSONObject getEntry(DefaultContext context, JSONObject entryJSON) throws Throwable {
		// A null input, or one without an "entry" object, is returned unchanged; otherwise pruning
		// changes the same JSON object that is returned.
		if(entryJSON == null) {
			return entryJSON;
		}
		JSONObject entryObject = entryJSON.optJSONObject("entry");
		if(entryObject == null) {
			return entryJSON;
		}
		EntryRights entryRights = RightsProviderFactory.getInstance().newRightsProvider(context).getEntryRights();
		// Null rights or full rights leave nothing to prune.
		if(entryRights == null || entryRights.hasAllRights()){
			return entryJSON;
		}
		innerGetEntryJSON(entryRights, entryObject);
		return entryJSON;
	}
	
	/**
	 * Removes each child whose "path" is not granted and recurses only into granted children, so a
	 * denied child's whole subtree goes with it unchecked.
	 */
	private void innerGetEntryJSON(EntryRights entryRights,JSONObject entryObject) {
		JSONArray children = entryObject.optJSONArray("children");
		if(children == null) {
			return;
		}
		// Walks backwards so a removal does not shift indexes still to be visited. For example,
		// with children [a, b, c] and b denied, c at index 2 is already done when b at index 1 is
		// removed; a forward walk would skip the item after each removal.
		for(int i = children.length() - 1; i >= 0; i--){
			JSONObject child = children.optJSONObject(i);
			// Items that are not JSON objects are left in place.
			if(child == null) {
				continue;
			}
			// optString gives an empty string when "path" is absent, so hasEntryRights decides
			// what happens to such a child.
			if(entryRights.hasEntryRights(child.optString("path"))) {
				innerGetEntryJSON(entryRights, child);
			}
			else {
				children.remove(i);
			}
		}
	}

	@Override
	public RightsObject getFormRights(RightsContext rightsContext,IServiceEvent event) throws Throwable {
		return new DefaultFormRightsLoader().load(rightsContext);
	}

	@Override
	public String authorityCheck(DefaultContext context, String formKey, String key, boolean flag)
			throws Throwable {
		return null;
	}


	@Override
	public SqlString dictAuthoritySql(DefaultContext context, String firstTableKey, String firstTableCondition, String dictKey, String firstTableTableKey, int firstTableType, String condition) throws Throwable {
		
		SqlString sqlString = new SqlString();
		DictRights dictRights = RightsProviderFactory.getInstance().newRightsProvider(context).getDictRights(dictKey);
		
		
		PrepareSQL ps = new PrepareSQL();
		StringBuilder sqlBuffer = new StringBuilder();
		// The global filter is written first, with no prefix and against column OID. It is kept
		// even when the operator has full rights.
		DictItemGlobalRightFilterUtil.createGlobalRightFilter(context, dictKey, sqlBuffer, "", "OID");
		if (dictRights.hasAllRights()) {
			ps.setSQL(sqlBuffer.toString());
			sqlString.append(ps);
			return sqlString;
		}
		// The flag is true only when firstTableType is 0, and it is passed on to getDictRightSQL.
		Boolean and = Boolean.valueOf(true);
		if (firstTableType != 0) {
			and = false;
		}
		
		ps = OperatorRightsUtil.getDictRightSQL(context, dictKey, firstTableTableKey, and);

		if (ps != null && ps.getSQL() != null && !ps.getSQL().isEmpty()) {
			sqlBuffer.append(ps.getSQL());
		}
		
		// The SQL on the object returned by getDictRightSQL is replaced by the global filter
		// followed by the rights fragment.
		ps.setSQL(sqlBuffer.toString());
		sqlString.append(ps);
		return sqlString;
	}

	@Override
	public void createGlobalRightFilter(DefaultContext context, String dictKey, StringBuilder builder,
			String prefix, String columnKey) {
	}

	@Override
	public SqlString tableAuthoritySql(DefaultContext context, String formKey, String tableKey,
			String condition, MetaTable table) throws Throwable {
		
		VE ve = context.getVE();
		// Admins get an empty filter, as do setups with no rights definition or no dictionary
		// rights.
		if(DocLoad.checkIsAdmin(context.getDBManager(), ve.getEnv().getUserID())) {
			return new SqlString().append("");
		}
			
		MetaRightsDefinition rightsDefinition = MetaFactory.getGlobalInstance().getRightsDefinition();
		if(rightsDefinition == null) {
			return new SqlString().append("");
		}
		
		MetaDictRightsCollection dictRightsCollection = rightsDefinition.getDictRightsCollection();
		if(dictRightsCollection == null || dictRightsCollection.isEmpty()) {
			return new SqlString().append("");
		}
		
		// Collects the conditions of all columns; the first piece is preceded by a space and later
		// ones by " and ".
		StringBuilder builder = new StringBuilder(1024);
		
		IRightsProvider rightsProvider = null;
		
		SqlString sqlString = new SqlString();
		// Columns that need no rights or have no bound database column are skipped.
		for(Iterator<MetaColumn> itr = table.iterator(); itr.hasNext();) {
			MetaColumn column = itr.next();
			if(!MetaColumnRightsUtil.isNeedRight(column, context.getFormKey(), table.getKey(), null)) {
				continue;
			}
			String columnKey = column.getBindingDBColumnName();
			if(columnKey == null || columnKey.isEmpty()) {
				continue;
			}
			// The provider is created only once, when the first qualifying column is reached.
			if(rightsProvider == null) {
				rightsProvider = RightsProviderFactory.getInstance().newRightsProvider(context);
			}
			boolean isDynamicComponent = MetaColumnRightsUtil.isDynamicComponent(context.getFormKey(), table.getKey(), column.getKey());
			List<String> itemKeyList = MetaColumnRightsUtil.getItemKey(column, context.getFormKey(), table.getKey(), null);
			// Non-dynamic columns whose dictionary, taken from the first item key, lacks full
			// rights get a rights condition on the column. Its values are added to the parameter
			// list in the same order as the SQL pieces, so placeholders match their values.
			if(!isDynamicComponent && !rightsProvider.getDictRights(itemKeyList.get(0)).hasAllRights()) {
				builder.append(builder.length() == 0 ? " " : " and ");
				PrepareSQL prepareSQL = OperatorRightsUtil.getDictRightSQL(context, itemKeyList.get(0), columnKey, true);
				builder.append(prepareSQL.getSQL());
				List<Object> valueList = null;
				if((valueList = prepareSQL.getPrepareValues()) != null && !valueList.isEmpty()) {
					sqlString.getParameterListNotNull().addAll(valueList);
				}
			}
			// The global filter is added for every qualifying column, including dynamic ones and
			// ones with full rights.
			DictItemGlobalRightFilterUtil.createGlobalRightFilter(context, itemKeyList.get(0), builder, "", columnKey);
		}
		
		// If no column added anything, the result text is an empty string.
		return sqlString.append(builder.toString());
	}

	@Override
	public Boolean dictIdCheck(DefaultContext context, String formKey, String fieldKey, String dictKey, Long dictId,
			String condition, boolean flag) throws Throwable {
		// Only dictKey and dictId decide the answer; the other arguments are not used.
		return RightsProviderFactory.getInstance().newRightsProvider(context).getDictRights(dictKey).hasRights(dictId);
	}

	@Override
	public SqlString getTableAuthoritySql(DefaultContext context, String formKey, String tableKey, String dictKey,
			String columnKey, String alias, String condition, String extra, Boolean and) throws Throwable {
		return null;
	}

	@Override
	public String dataTableCheck(DefaultContext context, String formKey, String tableKey, DataTable dataTable,
			String columnKey, String dictKey, boolean flag) throws Throwable {
		
		return null;
	}

	@Override
	public DataTable dataTableFilterCheck(DefaultContext context, String formKey, String tableKey, DataTable dataTable,
			String columnKey, String dictKey) throws Throwable {
		
		return null;
	}

	@Override
	public boolean isAdmin(DefaultContext context) throws Throwable {
		return OperatorRightsUtil.isAdmin(context);
	}

	@Override
	public boolean isAuthorityEnabled() {
		// Authority checks are reported as enabled, whatever the context.
		return true;
	}

}
