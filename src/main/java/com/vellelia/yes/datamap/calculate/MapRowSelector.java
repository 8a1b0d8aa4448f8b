/*
 * Collects the OID, SOID and optionally a map key of selected DataTable rows into three lists.
 * Each selectRow call adds to the OID and SOID lists together. The map key list grows only when a
 * key field is given, so it can be shorter than the other two. The key comes from a column, a
 * formula or a constant, depending on the field's type.
 */
package com.vellelia.yes.datamap.calculate;

import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.struct.document.DocumentParser;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;

public class MapRowSelector {
	protected ArrayList<Long> OIDList;

	protected ArrayList<Long> SOIDList;

	protected ArrayList<String> mapKeyList;

	protected DocumentParser documentParser = null;

	private SyntaxTree syntaxTree = null;

	private Document doc = null;

	public MapRowSelector(Document doc) {
		this.doc = doc;
		this.OIDList = new ArrayList<Long>();
		this.SOIDList = new ArrayList<Long>();
		this.mapKeyList = new ArrayList<String>();
	}

	public void selectRow(DataTable dt, int pos, MetaSourceField mapKeyField) throws Throwable {
		Long oid = TypeConvertor.toLong(dt.getObject(pos, "OID"));
		Long soid = TypeConvertor.toLong(dt.getObject(pos, "SOID"));
		this.OIDList.add(oid);
		this.SOIDList.add(soid);
		// The key list stays index-aligned with the OID list only if every call passes a key
		// field.
		if (mapKeyField != null)
			this.mapKeyList.add(getMapKeyValue(dt, pos, mapKeyField));
	}

	public ArrayList<Long> getOIDList() {
		return OIDList;
	}

	public ArrayList<Long> getSOIDList() {
		return SOIDList;
	}

	public ArrayList<String> getMapKeyList() {
		return mapKeyList;
	}

	protected String getMapKeyValue(DataTable dt, int pos, MetaSourceField dataMapSourceField) throws Throwable {
		Object obj = null;
		// 0：字段，1：公式，2：常量
		if (dataMapSourceField.getType() == 0)
			obj = dt.getObject(pos, dataMapSourceField.getDefinition());
		else if (dataMapSourceField.getType() == 1)
			obj = this.eval(dataMapSourceField.getDefinition());
		else if (dataMapSourceField.getType() == 2)
			obj = dataMapSourceField.getConstValue();
		// A type other than 0, 1 or 2 leaves obj null before conversion.
		return TypeConvertor.toString(obj);
	}

	private Object eval(String formula) throws Throwable {
		// The parser and tree are built on the first call and reused. Later calls evaluate that
		// first tree whatever formula they pass, and dt and pos are not given to it.
		if (this.documentParser == null) {
			this.documentParser = new DocumentParser(this.doc, null);
			this.syntaxTree = this.documentParser.parser(formula);
		}
		return this.documentParser.eval(this.syntaxTree);
	}
}
