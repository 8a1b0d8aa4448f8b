/*
 * Base for target rows: values are set by table and field key or by source field, and each row
 * keeps its edge and bookmark.
 */
package com.vellelia.yes.datamap.document.tgt;

import com.vellelia.yigo.meta.datamap.calculate.MetaMapEdge;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;

public abstract class AbstractTgtRow {
	protected MetaMapEdge edge;
	protected Integer bookMark;

	public abstract void setValue(String sourceTableKey, String fieldKey, Object value) throws Throwable;

	public abstract void setValue(MetaSourceField field, Object value) throws Throwable;

	public Integer getBookMark() {
		return bookMark;
	}
}
