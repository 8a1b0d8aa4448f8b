/*
 * Splits the rows of the document's primary table into groups that share the same values in every
 * split column of the plan. Each row's column values form a key, which is compared with the keys
 * seen so far. groupKeyList and splitList are parallel, so index i in one belongs to index i in
 * the other. A new key starts a new MapSplitInfo, and each row's bookmark is added to its group's
 * info. Groups keep first-seen order: rows keyed (A,1), (B,2), (A,1) give two infos, the first
 * holding the bookmarks of rows one and three.
 */
package com.vellelia.yes.mid.datamap.calculate.split;

import com.vellelia.yes.struct.datatype.DataTypeAction;
import com.vellelia.yigo.meta.datamap.split.MetaSplit;
import com.vellelia.yigo.meta.datamap.split.MetaSplitGroup;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;

public class MapGroupSplitProxy implements IMapSplitProxy {

	@Override
	public ArrayList<MapSplitInfo> doMapSplit(MetaSplit metaSplit, Document document, String primaryKey) {
		ArrayList<Object[]> groupKeyList = new ArrayList<Object[]>();
		ArrayList<MapSplitInfo> splitList = new ArrayList<MapSplitInfo>();
		DataTable primaryTable = document.get(primaryKey);
		primaryTable.beforeFirst();

		while (primaryTable.next()) {
			Object[] groupKeys = new Object[metaSplit.size()];
			DataTypeAction[] dtas = new DataTypeAction[metaSplit.size()]; 
			for (int i = 0; i < metaSplit.size(); i++) {
				MetaSplitGroup group = (MetaSplitGroup) metaSplit.get(i);
				String key = group.getColumnKey();
				// The data type action is taken from the column metadata for every row, so values
				// are compared by column type rather than by equals.
				dtas[i] = primaryTable.getMetaData().getColumnInfo(key).getDataTypeAction(); // 效率低
				groupKeys[i] = primaryTable.getObject(key);
			}

			// A linear search over all keys seen so far, so the cost grows with the number of
			// distinct groups.
			int idx = indexOf(groupKeyList, groupKeys, dtas);
			MapSplitInfo info = null;
			if (idx == -1) {
				groupKeyList.add(groupKeys);
				info = new MapSplitInfo();
				splitList.add(info);
			} else {
				info = splitList.get(idx);
			}

			info.addBookMark(primaryTable.getBookmark());
		}
		return splitList;
	}

	private int indexOf(ArrayList<Object[]> list, Object[] objs, DataTypeAction[] dtas) {
		for (int i=0; i < list.size(); i++) {
			Object[] a = list.get(i);
			boolean eq = true;
			for (int j=0; j < a.length; j++) {
				Object va = a[j];
				Object vb = objs[j];
				// A group matches only when every column compares as zero; the first difference
				// stops the inner loop.
				int cmp = dtas[j].compare(va, vb);
				if (cmp != 0) {
					eq = false;
					break;
				}
			}
			
			if (eq) {
				return i;
			}
		}
		return -1;
	}

}
