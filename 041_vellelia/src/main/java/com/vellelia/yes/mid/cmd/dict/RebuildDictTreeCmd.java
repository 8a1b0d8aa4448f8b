/*
 * Recomputes the nested-set bounds (tleft, tright) for every node of a tree dictionary by walking
 * its table depth-first, starting from parent id 0. doCmd resolves the data object for itemKey and
 * stores its main table name in a field before it starts rebuild_tree, which builds its SQL from
 * that field.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class RebuildDictTreeCmd extends DefaultServiceCmd{
	
	private String itemKey = null;
	
	private String tableName = null;

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new RebuildDictTreeCmd();
	}

	@Override
	public String getCmd() {
		return "RebuildDictTree";
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(itemKey);
		// 仅处理树形字典（SecondaryType为3）
		if(dataObject == null || dataObject.getSecondaryType().intValue() != 3){
			return Boolean.TRUE;
		}
		
		tableName = dataObject.getMainTable().getBindingDBTableName();
		this.rebuild_tree(context, 0, 0);
		return Boolean.TRUE;
	}
	
	/**
	 * Gives this node the number tleft, numbers each child in turn starting at tleft + 1, and
	 * returns the next free number. For example, root 0 with leaf children A and B gives A (1,2),
	 * B (3,4) and root (0,5), and the call returns 6.
	 */
	public int rebuild_tree(DefaultContext context, long parentoid, int tleft) throws Throwable{
		int tright = tleft + 1;
		String sql = new StringBuilder()
						.append("select oid from ").append(tableName)
						.append(" where parentid = ? order by code").toString();
		DataTable table = context.getDBManager().execPrepareQuery(sql, parentoid);
		if(table.first()){
			while(!table.isAfterLast()){
				// Each child's returned value becomes the starting number for the next sibling.
				tright = this.rebuild_tree(context, TypeConvertor.toLong(table.getObject("oid")), tright);
				table.next();
			}
		}
		
		sql = new StringBuilder("update ").append(tableName)
										.append(" set tleft = ? , tright = ? where soid = ?").toString();
		context.getDBManager().execPrepareUpdate(sql, tleft, tright, parentoid);
		
		return tright+1;
	}
	
	
	@Override
	public void dealArguments(DefaultContext context,
			StringHashMap<Object> paramMap) throws Throwable {
		this.itemKey = TypeConvertor.toString(paramMap.get("itemKey")); 		
	}
}
