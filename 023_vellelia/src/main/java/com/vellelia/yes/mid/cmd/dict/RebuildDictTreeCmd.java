/*
 * Renumbers the tleft and tright columns of a tree-shaped dictionary's main table, walking
 * depth-first from parent id 0. doCmd resolves the data object for itemKey and acts only when its
 * secondary type is 3. In that case it stores the bound table name in tableName before the
 * recursion, which reads that field on every level. doCmd returns true whether or not anything was
 * rebuilt.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class RebuildDictTreeCmd extends DefaultServiceCmd {

	/**
	 * 项字典key
	 */
	private String itemKey = null;

	/**
	 * 重构树表所需的表名
	 */
	private String tableName = null;

	/**
	 * 设置项字典key
	 */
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
		// 二级类型 3 的数据对象才重建树
		if (dataObject != null && dataObject.getSecondaryType() == 3) {
			tableName = dataObject.getMainTable().getBindingDBTableName();
			// Starting with parent 0 and counter 0, the walk's top level is written at tleft 0.
			rebuild_tree(context, 0, 0);
		}
		return true;
	}

	// 重建树结构，返回下一个可用的左右值
	public int rebuild_tree(DefaultContext context, long l, int current) throws Throwable {
		// current becomes this node's tleft. Each child is given the running counter and hands
		// back the next free number. After the children, the counter becomes this node's tright.
		// For a root with one leaf child: the leaf gets tleft 1 and tright 2 and returns 3, so the
		// root gets tleft 0 and tright 3 and returns 4.
		int offset = current + 1;
		
		// Ordering by code fixes the order of the siblings, which decides their left/right
		// numbers. This runs one query per node, and recursion depth follows tree depth.
		String sql = new StringBuilder("select oid from ").append(tableName).append(" where parentid = ? order by code").toString();
		DataTable dataTable = context.getDBManager().execPrepareQuery(sql, new Object[]{l});
		if (dataTable.first()) {
			while (!dataTable.isAfterLast()) {
				offset = rebuild_tree(context, TypeConvertor.toLong(dataTable.getObject("oid")), offset);
				dataTable.next();
			}
		}
		// 写回当前节点的左右值
		String updateSql = new StringBuilder("update ").append(tableName).append(" set tleft = ? , tright = ? where soid = ?").toString();
		context.getDBManager().execPrepareUpdate(updateSql, new Object[]{current, offset, l});
		// One past this node's tright is the first number free for the next sibling.
		return offset + 1;
	}

	/**
	 * 处理请求参数
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.itemKey = TypeConvertor.toString(args.get("itemKey"));
	}
}
