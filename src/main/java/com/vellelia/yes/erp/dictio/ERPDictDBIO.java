/*
 * Dictionary IO that sorts the full item list by the tree left value and that answers filtered
 * child queries with its own SQL. That SQL returns the direct children of a parent whose
 * nested-set subtree (left/right columns) contains at least one row matching the filter, enable
 * state and rights. buildChildrenSQL builds the matching conditions as an EXISTS subquery inside
 * the outer parent query. The superclass handles every case this SQL cannot express.
 */
package com.vellelia.yes.erp.dictio;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.dict.DefaultDictPolicy;
import com.vellelia.yes.mid.dict.DictItemGlobalRightFilterUtil;
import com.vellelia.yes.mid.dict.DictPolicyFactory;
import com.vellelia.yes.mid.dict.IDictPolicy;
import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.mid.dict.io.DictDBIO;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.util.ClusterUtil;
import com.vellelia.yes.struct.dict.ItemTableMetaData;
import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yes.tools.dic.item.DictMetaDatasFactory;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ERPDictDBIO extends DictDBIO {
	@Override
	public List<Item> getAllItems(DefaultContext context, String dictKey, IItemFilter filter, int enableState, boolean ignoreRights) throws Throwable {
		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(context, dictKey);
		
		// Name of the tree left column, read by the comparator to order items.
		String mainTabLeftName= DictMetaDatasFactory.getInstance().getDictMetaDatas(context.getVE(), dictKey).getMainTable().getTLeftColumnName();
		
		List<Item> result =  super.getAllItems(context, dictKey, filter, enableState, ignoreRights);
		
		// order items by their tree left value
		Collections.sort(result, new Comparator(){

			private int compareItemsByLeftColumn(Item item1, Item item2) 
			{
				Integer left1 = TypeConvertor.toInteger(item1.getValue(mainTabLeftName));
				Integer left2 = TypeConvertor.toInteger(item2.getValue(mainTabLeftName));
				return left1.compareTo(left2);	
			}
			
			@Override
			public int compare(Object obj1, Object obj2) 
			{
				return compareItemsByLeftColumn((Item)obj1, (Item)obj2);
			}
		});
		return result;
	}

	/**
	 * Convenience overload that applies rights checks (ignoreRights false).
	 */
	public List<ItemData> getChildren(DefaultContext context, String dictKey, ItemData data, int enableState, IItemFilter filter) throws Throwable {
		return this.getChildren(context, dictKey, data, enableState, filter, false);
	}
	
	@Override
	public List<ItemData> getChildren(DefaultContext context, String dictKey, ItemData data, int enableState, IItemFilter filter, boolean ignoreRights) throws Throwable {
		
		// Filters coming from a control of type 244 are left to the superclass.
		boolean isRefFilterField = isRefFilterField(context, filter);

		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(context, dictKey);
		
		// The custom query is used only for a non-null filter on a default-policy dictionary.
		if (filter == null || isRefFilterField || !(policy instanceof DefaultDictPolicy)) {
			
			return super.getChildren(context, dictKey, data, enableState, filter, ignoreRights);
		}

		ItemTableMetaData itemTableMetaData = DictMetaDatasFactory.getInstance().getDictMetaDatas(context.getVE(), dictKey).getMainTable();

		String leftColumn = itemTableMetaData.getTLeftColumnName();
		String rightColumn = itemTableMetaData.getTRightColumnName();

		// Both tree columns are needed for the subtree containment test; without them the
		// superclass handles the call.
		if (StringUtil.isBlankOrNull(leftColumn) || StringUtil.isBlankOrNull(rightColumn)) {
			return super.getChildren(context, dictKey, data, enableState, filter, ignoreRights);
		}
		PrepareSQL filterSQL = (filter == null) ? null : ItemFilterUtil.getFilterSQL(context, filter);
		PrepareSQL sql = buildChildrenSQL((DefaultDictPolicy) policy, context, data, filterSQL, enableState, ignoreRights);

		// Adds the cluster condition for the parent item to the finished query text.
		String cluster = ClusterUtil.createClusterCondition(context, data.getItemKey(), sql);
		String querySql = DBUtil.appendSQLFilter(sql.getSQL(), cluster);

		DataTable dt = context.getDBManager().execPrepareQuery(querySql, sql.getPrepareValues());
		// Resets the cursor; column 0 of each row is the OID selected by the outer query.
		dt.beforeFirst();

		List<ItemData> result = new ArrayList<ItemData>(dt.size());
		// Results keep the database's row order, since the query has no ORDER BY.
		while (dt.next()) {
			Object tempID = dt.getObject(0);
			Long oid = TypeConvertor.toLong(tempID);
			result.add(new ItemData(dictKey, oid));
		}
		return result;
	}
    /**
     * Returns true only when the filter names both a field and a form, that form's profile and
     * form exist, and the named component has control type 244; any missing piece returns false.
     */
    private boolean isRefFilterField(DefaultContext context, IItemFilter filter) throws Throwable {
		if (filter == null) {
			return false;
		}
    	String refField = filter.getFieldKey();
		String refFormKey = filter.getFormKey();

		if (StringUtils.isBlank(refField) || StringUtils.isBlank(refFormKey)) {
			return false;
		}
		
		MetaFormProfile profile = context.getVE().getMetaFactory().getMetaFormList().get(refFormKey);
		if(profile == null || profile.getForm() == null){
			return false;
		}
		
		MetaComponent component = profile.getForm().componentByKey(refField);
		// control type 244: cross big reference window
		if (component != null && 244 == component.getControlType()) {
			return true;
		}
		return false;
	}

    private PrepareSQL buildChildrenSQL(DefaultDictPolicy policy, DefaultContext context, ItemData data, PrepareSQL filterSQL, int enableState, boolean ignoreRights) throws Throwable {
    	
        String itemKey = policy.getItemKey();
        ItemTableMetaData mainItemTable = DictMetaDatasFactory.getInstance().getDictMetaDatas(context.getVE(), itemKey).getMainTable();
        String tableName = mainItemTable.getTableName();
        // The parent OID is the first parameter because the outer "A.parent = ?" placeholder comes
        // before all placeholders of the inner subquery in the final SQL.
        long partParentID= data.getOID(); 
    	
    	String idcombine= mainItemTable.getOIDColumnName();
        String foreKeyName = mainItemTable.getParentIDColumnName();
        String mainTableName = tableName;
        String effectiveName = mainItemTable.getEnableColumnName();
        String lName = mainItemTable.getTLeftColumnName();
        String rName = mainItemTable.getTRightColumnName();
        
        StringBuilder builder = new StringBuilder(1024);
		// Inner subquery: rows of the table that pass the enable, filter and rights conditions.
		builder.append("SELECT ").append(idcombine);
		builder.append(" FROM ");
		builder.append(mainTableName);
		builder.append(" WHERE ");
		builder.append(idcombine);
		builder.append(" > 0 ");
		
		List<Object> param = new ArrayList<Object>();
		param.add(partParentID);
		// The enable clause and its values are appended only when it yields non-empty SQL.
		PrepareSQL whereOfTime = DictTools.getEnableWhereClause(enableState, effectiveName);
		if(whereOfTime !=null && !whereOfTime.getSQL().isEmpty()){
			builder.append("AND "+whereOfTime.getSQL());
			param.addAll(whereOfTime.getPrepareValues());
		}
		if (filterSQL != null) {
			builder.append(" AND "+ filterSQL.getSQL());
			param.addAll(filterSQL.getPrepareValues());
		}
        if(!ignoreRights)		
		{
        	// A rights restriction is added only when the operator lacks full rights on this
        	// dictionary.
        	if(!RightsProviderFactory.getInstance().newRightsProvider(context).getDictRights(itemKey).hasAllRights())		
			{
				PrepareSQL sql = OperatorRightsUtil.getDictRightSQL(context.getVE(), itemKey);
				if (sql != null)
				{
					builder.append(" AND " + idcombine + " IN ("+sql.getSQL()+")");
					param.addAll(sql.getPrepareValues());
				}
			}
			// Global right conditions are written directly into the inner builder.
			DictItemGlobalRightFilterUtil.createGlobalRightFilter(context, itemKey, builder, mainTableName, idcombine);
		}

		// direct children of the parent that contain a matching item in their subtree
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		sb.append(idcombine);
		sb.append(" FROM ");
		sb.append(mainTableName);

		// The outer alias A is the candidate child; its parent column must equal the given parent
		// OID.
		sb.append(" A WHERE A."+foreKeyName + " = ? AND ");
		sb.append(idcombine);
		sb.append(" > 0 ");
		
		sb.append(" AND EXISTS (").append(builder);
		// Containment test: the inner row lies in A's subtree (or is A) when A.left <= row.left
		// and A.right >= row.right. For example, A with 2..9 and a matching row with 5..6
		// qualifies, so A is returned even if A itself fails the filter.
		sb.append(" AND A.").append(lName).append(" <= ").append(mainTableName).append(".").append(lName);
		sb.append(" AND A.").append(rName).append(" >= ").append(mainTableName).append(".").append(rName);
		sb.append(" )");
		
		String tstring = sb.toString();
		PrepareSQL tempSql = new PrepareSQL();
		tempSql.setSQL(tstring);
		// Values follow the placeholder order: parent OID, enable values, filter values, rights
		// values.
		tempSql.addAllValue(param);
		return tempSql;
    }
 
}
