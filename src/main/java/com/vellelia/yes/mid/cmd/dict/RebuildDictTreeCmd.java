/*
 * Serves the RebuildDictTree command, which renumbers a tree-shaped dictionary table as a nested
 * set. doCmd acts only when the data object for the item key has secondary type 3. It takes the
 * database table bound to the main table and walks it depth-first from parent ID 0, writing left
 * and right numbers to each node.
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
	public Object doCmd(DefaultContext ctx) throws Throwable {
		MetaDataObject metaDataObject = ctx.getVE().getMetaFactory().getDataObject(itemKey);
		if ((metaDataObject != null) && (metaDataObject.getSecondaryType() == 3)) {
			tableName = metaDataObject.getMainTable().getBindingDBTableName();
			rebuild_tree(ctx, 0L, 0);
		}
		return true;
	}

	/**
	 * Gives the node the number left, recurses over its children in code order, then stores left
	 * and the final right on the node and returns the next free number. For example, root 0 with
	 * two leaf children numbers them 1–2 and 3–4 and itself 0–5, and returns 6.
	 */
	public int rebuild_tree(DefaultContext ctx, long parentid, int left) throws Throwable {
		int right = left + 1;

		String sql = new StringBuilder().append("select oid from ").append(tableName).append(" where parentid = ? order by code").toString();

		DataTable dt = ctx.getDBManager().execPrepareQuery(sql, parentid);
		for (boolean result = dt.first(); result; dt.next()) {
			if (dt.isAfterLast()) {
				break;
			}
			long oid = TypeConvertor.toLong(dt.getObject("oid"));
			right = rebuild_tree(ctx, oid, right);
		}

		sql = new StringBuilder().append("update ").append(tableName).append(" set tleft = ? , tright = ? where soid = ?").toString();
		ctx.getDBManager().execPrepareUpdate(sql, new Object[] { Integer.valueOf(left), Integer.valueOf(right), Long.valueOf(parentid) });

		return right + 1;
	}

	@Override
	public void dealArguments(DefaultContext ctx, StringHashMap<Object> args) throws Throwable {
		this.itemKey = TypeConvertor.toString(args.get("itemKey"));
	}
}
