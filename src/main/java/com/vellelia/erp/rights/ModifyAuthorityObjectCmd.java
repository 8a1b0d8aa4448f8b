/*
 * Copies or removes authority-object entries in the role's parameter-file rights table, a flat
 * DataTable whose rows point to their parent by ParentKey holding the parent's RightsKey.
 * dealArguments reads the bookmark of the acted-on row and the action type. For type 0, doCmd
 * appends a new object instance under the same authority object with an unused RightsKey and
 * copies the original's authority-field rows beneath it. For any other type, it deletes the row
 * with its descendants. Afterwards the rows are copied into a fresh clone, which replaces the
 * table in the document and is flagged dirty.
 */
package com.vellelia.erp.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;

public class ModifyAuthorityObjectCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "ModifyAuthorityObject";

	/**
	 * Read from the bookmarked row in doCmd; class and object rows take the recursive removal
	 * path, others the field-level one.
	 */
	private String dataElementKey = "";
	private String rightsKey = "";
	/**
	 * -1 until dealArguments reads "bkmk"; it is mapped to a row index in doCmd.
	 */
	private int  bookmark = -1;
	/**
	 * 0 copies the object instance; any other value removes.
	 */
	private int type = 0;
	private String PARAM_CACHE_KEY = "SYS_Role_ParameterFileRights_Query";
	@Override
	public void dealArguments(DefaultContext defaultContext, StringHashMap<Object> param) throws Throwable {
		super.dealArguments(defaultContext, param);
		bookmark = TypeConvertor.toInteger(param.get("bkmk"));
		type = TypeConvertor.toInteger(param.get("type"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		RichDocumentContext rdContext = (RichDocumentContext) context;
		RichDocument richDocument = rdContext.getRichDocument();
		DataTable table = richDocument.get(PARAM_CACHE_KEY);
		// The row is resolved before table.first() is checked.
		int row = table.getRowIndexByBookmark(bookmark);
		dataElementKey = table.getString(row, "AuthFieldValueDataElementKey");
		rightsKey = table.getString(row,"RightsKey");
		boolean flag = false;
		if (table.first()){
			if(type == 0){
				ArrayList<Integer> array = table.filter("RightsKey =='"+rightsKey+"'");
				// The first row carrying the clicked RightsKey supplies the parent id, which is
				// looked up as an AuthorityObject dictionary item to get its Code.
				Long oldParentKey = table.getLong(array.get(0),"ParentKey");
				String oldAuthorityObjectCode = TypeConvertor.toString(rdContext.getDictCache().getItem("AuthorityObject", oldParentKey).getValue("Code"));
			    // The authority object's own row has the object class as parent, which gives the
			    // class Code.
			    ArrayList<Integer> array2 = table.filter("RightsKey =='"+oldParentKey+"'");
				Long oldParentKey2 = table.getLong(array2.get(0),"ParentKey");
				String oldClassCode = TypeConvertor.toString(rdContext.getDictCache().getItem("AuthorityObjectClass", oldParentKey2).getValue("Code"));
				Long sOID = table.getLong(array.get(0),"SOID");
				Long childrenCount = table.getLong(array.get(0),"ChildrenCount");
				int i = 1;
				// The candidate key is class code + object code twice + "_" + n, and n grows until
				// no row uses it. Example: class C, object O, with COO_1 taken, gives COO_2, and
				// the instance is named O_2.
				String rightsKeyNew = oldClassCode+oldAuthorityObjectCode+oldAuthorityObjectCode+"_"+1;
				array = table.filter("RightsKey =='"+rightsKeyNew+"'");
				while(array.size()>0){
					rightsKeyNew = oldClassCode+oldAuthorityObjectCode+oldAuthorityObjectCode+"_"+(++i);
					array = table.filter("RightsKey =='"+rightsKeyNew+"'");
				}
				String authorityObjectInstanceName = oldAuthorityObjectCode+"_"+i;
				appendAuthorityObjectRow (context, table, oldParentKey, sOID, childrenCount, authorityObjectInstanceName, rightsKeyNew);
				// Field rows are copied only when the original instance has children; the new
				// instance row carries the same ChildrenCount.
				if(childrenCount>0){
					// This filter runs after the new row is appended; that row's ParentKey is the
					// authority object, not rightsKey, so it is not matched.
					array = table.filter("ParentKey == '"+rightsKey+"'&&RightsKeyItemKey=='AuthorityField'");
					for(int j = 0;j<array.size();j++){
						// Each copy keeps the source field's RightsKey and differs by ParentKey,
						// set to the new instance key, and by InstanceKey.
						Long rightsKey = table.getLong(array.get(j),"RightsKey");
						String AuthFieldValueDataElementKey = table.getString(array.get(j),"AuthFieldValueDataElementKey");
						String AuthorityFieldDataItemKey = table.getString(array.get(j),"AuthorityFieldDataItemKey");
						copyAuthorityfield(sOID, table, rightsKeyNew, context, rightsKey, AuthFieldValueDataElementKey,
								table.getString(array.get(j), "RightsName"),
								table.getString(array.get(j), "RightsText"),
								table.getString(array.get(j), "AuthorityFieldValue"),
								table.getString(array.get(j), "AuthorityFieldValueOID"),
								authorityObjectInstanceName,AuthorityFieldDataItemKey);
					}
				}
				flag = true;
			}else{
				ArrayList<Integer> removeArray = new ArrayList<Integer>();
				// Class and object rows are removed together with every row below them, gathered
				// recursively.
				if(dataElementKey.equalsIgnoreCase("AuthorityObjectClassID") || dataElementKey.equalsIgnoreCase("AuthorityObjectID")){
					ArrayList<Integer> array = table.filter("AuthFieldValueDataElementKey == '"+dataElementKey+"'&&RightsKey=='"+rightsKey+"'");
					removeArray.addAll(array);
					if(array.size()>0){
						ArrayList<Integer> removeChildrenRow = new ArrayList<Integer>();
						collectChildRights(table, removeChildrenRow, array);
						removeArray.addAll(removeChildrenRow);
					}
				}else{
					ArrayList<Integer> array2 = table.filter("ParentKey == '"+rightsKey+"'&&RightsKeyItemKey=='AuthorityField'");
					// Only rows with this RightsKey under the same parent are removed, so same-key
					// rows elsewhere stay.
					ArrayList<Integer> array = table.filter("RightsKey =='"+rightsKey+"'&&ParentKey=='"+table.getString(row,"ParentKey")+"'");
					removeArray.addAll(array);
					removeArray.addAll(array2);
					String ParentKey = table.getString(array.get(0),"ParentKey");
					array = table.filter("ParentKey == '"+ParentKey+"'");
					// If the removed row was its parent's only child, and that parent is the
					// grandparent's only child, the parent and the grandparent row are removed
					// too.
					if(array.size() == 1){
						array2 = table.filter("RightsKey =='"+ParentKey+"'");
						ParentKey = table.getString(array2.get(0),"ParentKey");
						array = table.filter("ParentKey == '"+ParentKey+"'");
						if(array.size() == 1){
							removeArray.addAll(array);
							array2 = table.filter("RightsKey =='"+ParentKey+"'");
							removeArray.addAll(array2);
						}
					}
				}
				int[] rows = new int[removeArray.size()];
				// flag is set even when nothing matched, so the table is still re-added and
				// flagged dirty.
				flag = true;
				for(int i = 0;i < removeArray.size();i++){
					rows[i] = removeArray.get(i);
				}
				table.deleteRows(rows);
			}
		}
		if(flag){
			// The document gets a new table holding the remaining rows, with no filter left from
			// the lookups above.
			DataTable table2 = table.cloneEmpty();
			ERPDataTableUtil.appendAll(table,table2);
			table2.filter("");
			richDocument.remove(PARAM_CACHE_KEY);
			richDocument.add(PARAM_CACHE_KEY,table2);
			richDocument.addDirtyTableFlag(PARAM_CACHE_KEY);
		}
		return rdContext.getDirtyJSON();
	}

	/**
	 * Depth-first: each row's descendants are added before its direct children. The recursion ends
	 * at rows with no children, so it expects ParentKey links to form a tree.
	 */
	private static void collectChildRights(DataTable table,ArrayList<Integer> removeArray,ArrayList<Integer> array) throws Throwable {
        for(int i = 0;i<array.size();i++){
            Object rightsKey = table.getObject(array.get(i).intValue(),"RightsKey");
            ArrayList<Integer> array2 = table.filter("ParentKey == '"+rightsKey+"'");
            if(array2.size()>0){
                collectChildRights(table, removeArray, array2);
            }
            removeArray.addAll(array2);
        }
	}

	/**
	 * Appends the new instance row with a fresh OID from the context, status U and item key Role;
	 * its AuthFieldValueDataElementKey holds the instance name.
	 */
	private static void appendAuthorityObjectRow(DefaultContext context, DataTable table, Long ParentKey, Long SOID, Long ChildrenCount,
			String authorityObjectInstanceName, String rightsKeyNew) throws Throwable {
		int row;
		row = table.append();
		table.setLong(row, "OID", context.applyNewOID());
		table.setLong(row, "SOID", SOID);
		table.setObject(row, "RightsName", "权限对象实例："+authorityObjectInstanceName);
		table.setObject(row, "ParentKey", ParentKey);
		table.setString(row, "RightsText", "权限对象实例" );
		table.setString(row, "RightsAction", "复制对象实例");
		table.setString(row, "ObjectStatus", "U");
		table.setObject(row, "AuthorityFieldValue","");
		table.setObject(row, "RightsKeyItemKey","Role");
		table.setObject(row, "AuthFieldValueDataElementKey",authorityObjectInstanceName);
		table.setObject(row, "RightsKey",rightsKeyNew);
		table.setObject(row, "CanDelete","删除");
		table.setObject(row, "ChildrenCount",ChildrenCount);
	}

	/**
	 * Appends one AuthorityField row under ParentKey, with the given field values, a fresh OID,
	 * status U, no children and the instance name as InstanceKey.
	 */
	public static void copyAuthorityfield(Long SOID,DataTable table,String ParentKey,
			DefaultContext context,Long rightsKey,String AuthFieldValueDataElementKey,String rightsName,
			String rightsText,String authorityFieldValue,String authorityFieldValueOID,String authorityObjectInstanceName,
			String authorityFieldDataItemKey) throws Throwable{
		int row;
		row = table.append();
		table.setLong(row, "OID", context.applyNewOID());
		table.setLong(row, "SOID",SOID);
		table.setObject(row, "RightsName", rightsName);
		table.setObject(row, "ParentKey", ParentKey);
		table.setObject(row, "RightsText", rightsText );
		table.setString(row, "RightsAction", "");
		table.setString(row, "ObjectStatus", "U");
		table.setObject(row, "AuthorityFieldValue",authorityFieldValue);
		table.setObject(row, "AuthorityFieldValueOID", authorityFieldValueOID);
		table.setObject(row, "RightsKeyItemKey","AuthorityField");
		table.setObject(row, "AuthFieldValueDataElementKey",AuthFieldValueDataElementKey);
		table.setObject(row, "AuthorityFieldDataItemKey",authorityFieldDataItemKey);
		table.setObject(row, "RightsKey",rightsKey);
		table.setObject(row, "InstanceKey",authorityObjectInstanceName);
		table.setObject(row, "ChildrenCount",0);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ModifyAuthorityObjectCmd();
	}
	@Override
	public String getCmd() {
		return CMD;
	}
}
