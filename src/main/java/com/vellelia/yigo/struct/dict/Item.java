/*
 * Holds one dictionary entry as a map of keyed tables plus header fields (item key, OID, node
 * type, enable flag, caption), where the header fields are filled from whichever table is added as
 * the main table. Values are read through "table.column" expressions or bare column names, which
 * resolve against the main table. The same state moves between forms through JSON
 * (toJSON/fromJSON), Java serialization (writeObject/readObject), clone, and reduction to ItemData
 * or BaseItem. toString yields "itemKey_OID", and hashCode and equals are built on that string.
 */
package com.vellelia.yigo.struct.dict;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yes.struct.dict.ItemRow;
import com.vellelia.yes.struct.dict.ItemTableBase;
import com.vellelia.yigo.common.json.JSONSerializable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.exception.StructException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Item implements JSONSerializable, Serializable {

	/**
	 * 默认序列化serialVersionUID
	 */
	private static final long serialVersionUID = -7640509081419239905L;

	/**
	 * Tables are keyed by their own getKey(); adding a table whose key is already present replaces
	 * the earlier one.
	 */
	private Map<String, ItemTableBase> itemTables = new HashMap<String, ItemTableBase>();
	private String itemKey = "";
	/**
	 * Zero means not yet known: initData takes the main table's OID column only while this is
	 * still zero.
	 */
	private long OID;
	private int nodeType;
	private int enable;

	private String caption = "";
	private String mainTableKey = "";

	public Item() {
	}

	/**
	 * An id of 0 sets node type 1, but initData later overwrites nodeType from the main table's
	 * NodeType column.
	 */
	public Item(String itemKey, long id) {
		this.itemKey = itemKey;
		this.OID = id;
		if (id == 0){
			this.nodeType = 1;
		}
	}

	/**
	 * A StructException from fromJSON is rethrown unchecked with the JSON text in its message,
	 * while a JSONException propagates as declared.
	 */
	public Item(JSONObject jsonObj) throws JSONException {
		try {
			fromJSON(jsonObj);
		} catch (StructException e) {
			e.printStackTrace();
			throw new RuntimeException("Item json 序列化错误:" + jsonObj);
		}
	}

	public String getItemKey() {
		return this.itemKey;
	}

	public long getID() {
		return this.OID;
	}

	public int getNodeType() {
		return this.nodeType;
	}

	public long getParentID() {
		// Reads the ParentID column of the main table through the bare-name path of
		// getValue(String), then converts it with TypeConvertor.toLong.
		return TypeConvertor.toLong(this.getValue("ParentID"));
	}

	public int getEnable() {
		return this.enable;
	}

	public ItemTableBase getItemTable(String tableKey) {
		return itemTables.get(tableKey);
	}

	public Map<String, ItemTableBase> getItemTables() {
		return itemTables;
	}

	public Object getValue(String tableKey, String colKey) {
		ItemTableBase itemTableBase = itemTables.get(tableKey);
		if (itemTableBase == null) {
			return null;
		}
		return itemTableBase.getValue(colKey);

	}
	
	public static void main(String args[]) {
		String str = "zfw.nana";
		int pos = str.indexOf('.');
		String sTableKey = str.substring(0, pos);
		String sColKey = str.substring(pos + 1);
		
	}

	/**
	 * Splits at the first dot, so "Goods.Code" reads column Code of table Goods and "Code" reads
	 * Code of the main table. A dot at position 0, as in ".Code", is not treated as a split, so
	 * the whole string becomes the column key on the main table. An unknown table key gives null.
	 */
	public Object getValue(String expression) {
		String tableKey = null;
		String colKey = null;
		int pos = expression.indexOf('.');
		if (pos > 0) {
			tableKey = expression.substring(0, pos);
			colKey = expression.substring(pos + 1);
		} else {
			tableKey = this.mainTableKey;
			colKey = expression;
		}

		return this.getValue(tableKey, colKey);
	}

	/**
	 * 通过对象获取值
	 */
	public Object impl_getValue(String tableKey, String colKey) {
		ItemTableBase itemTableBase = itemTables.get(tableKey);
		if (itemTableBase == null) {
			return null;
		}
		return itemTableBase.impl_getValue(colKey);
	}

	/**
	 * 通过对象获取值
	 */
	public Object impl_getValue(String expression) {
		String tableKey = null;
		String colKey = null;
		int pos = expression.indexOf('.');
		if (pos > 0) {
			tableKey = expression.substring(0, pos);
			colKey = expression.substring(pos + 1);
		} else {
			tableKey = this.mainTableKey;
			colKey = expression;
		}

		return this.impl_getValue(tableKey, colKey);
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String value) {
		this.caption = value;
	}

	/**
	 * Only one main table may be added per instance. The put and the mainTableKey update run
	 * before that check, so on a second main table both take effect before the exception is
	 * thrown.
	 */
	public void addItemTableBase(ItemTableBase tb, boolean isMainTable) {
		this.itemTables.put(tb.getKey(), tb);
		if (isMainTable) {
			this.mainTableKey = tb.getKey();
			if (hasInited) {
				throw new RuntimeException("已经初始化过， 不应该再初始化数据。");
			}
			this.initData(tb);
		}
	}

	/**
	 * Set only by initData, where it guards against filling the header fields twice.
	 */
	private boolean hasInited = false;

	/**
	 * A caller-given non-zero OID wins; otherwise the OID column is used. NodeType and Enable are
	 * converted with TypeConvertor, and itemKey is always replaced by the table's item key.
	 */
	private void initData(ItemTableBase tb) {
		this.OID = (OID == 0 ? TypeConvertor.toLong(tb.getValue("OID")) : OID);
		this.nodeType = TypeConvertor.toInteger(tb.getValue("NodeType"));
		this.itemKey = tb.getItemKey();
		this.enable = TypeConvertor.toInteger(tb.getValue("Enable"));
		hasInited = true;
	}

	@Override
	public JSONObject toJSON() throws SerializationException, JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("itemKey", getItemKey());
		JSONHelper.writeToJSON(jsonObj, "oid", this.OID, 0L);
		JSONHelper.writeToJSON(jsonObj, "nodeType", this.nodeType,  0);
		JSONHelper.writeToJSON(jsonObj, "enable", this.enable,  0);
		jsonObj.put("caption", this.caption);
		jsonObj.put("mainTableKey", this.mainTableKey);

		JSONObject jsonTables = new JSONObject();
		// Tables whose key ends in "_T" are left out of the JSON, so an item rebuilt by fromJSON
		// does not contain them.
		for (String sKey : itemTables.keySet()) {
			if (sKey.endsWith("_T")) {
				continue;
			}
			ItemTableBase table = itemTables.get(sKey);
			JSONObject itemTableObject = table.toJSON();
			jsonTables.put(sKey, itemTableObject);
		}
		jsonObj.put("itemTables", jsonTables);

		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) throws SerializationException,
			JSONException {
		this.OID = JSONHelper.readFromJSON(jsonObj, "oid",  0L);
		this.itemKey = JSONHelper.readFromJSON(jsonObj, "itemKey", "");
		this.nodeType = JSONHelper.readFromJSON(jsonObj, "nodeType",  0);
		this.enable = JSONHelper.readFromJSON(jsonObj, "enable",  0);
		this.caption = JSONHelper.readFromJSON(jsonObj, "caption", "");
		this.mainTableKey = JSONHelper.readFromJSON(jsonObj, "mainTableKey", "");

		// The itemTables entry is required, and getJSONObject throws JSONException when it is
		// absent. Existing tables are cleared first, and each rebuilt table is stored under its
		// own getKey(), not the JSON key.
		JSONObject jsonTables = jsonObj.getJSONObject("itemTables");
		this.itemTables.clear();
		Iterator<String> it = jsonTables.keys();
		String key = null;
		while (it.hasNext()) {
			key = it.next();
			JSONObject tableObj = jsonTables.getJSONObject(key);
			ItemTableBase table = new ItemTableBase(tableObj);
			itemTables.put(table.getKey(), table);
		}
	}

	@Override
	public String toString() {
		return this.getItemKey() + "_" + this.OID;//用做unique key，所以必须用itemKey+oid
	}

	public ItemData toItemData() {
		return new ItemData(this.getItemKey(), this.OID);
	}

	/**
	 * Copies the header fields, then every column of the first row of the main table. With no main
	 * table or no rows, only the header fields are set.
	 */
	public BaseItem toBaseItem() {
		BaseItem baseItem = new BaseItem(this.getItemKey(), this.OID);
		// 初始化caption， enable， nodetype;
		// baseItem 不需要初始化OID，itemKey，因为已经传进去了。
		baseItem.setCaption(this.caption);
		baseItem.setEnable(this.enable);
		baseItem.setNodeType(this.nodeType);
		ItemTableBase mainTableBase = itemTables.get(this.mainTableKey);
		if (mainTableBase != null) {
			List<ItemRow> list = mainTableBase.getRows();
			if (list != null && !list.isEmpty()) {
				ItemRow row = list.get(0);
				String key = null;
				Object value = null;
				for (Map.Entry<String, Object> entry : row.getEntrySet()) {
					key = entry.getKey();
					value = entry.getValue();
					baseItem.setValue(key, value);
				}
			}
		}
		return baseItem;
	}

	/**
	 * Compares the "itemKey_OID" strings ignoring case, so "Goods_5" matches "goods_5".
	 */
	public boolean equals(Item o) {
		if (o == null){
			return false;
		}
		return this.toString().equalsIgnoreCase(o.toString());
	}
	
	@Override
	public int hashCode() {
		return this.toString().hashCode();
	}

	// ---serializable
	private void writeObject(ObjectOutputStream out) {
		// This field order is the stream format; readObject must read the fields back in exactly
		// this sequence.
		try {
			out.writeUTF(this.itemKey);
			out.writeLong(this.OID);
			out.writeInt(this.nodeType);
			out.writeInt(this.enable);
			out.writeObject(this.itemTables);
			out.writeUTF(this.mainTableKey);
			out.writeUTF(this.caption);

		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads the fields in the order writeObject wrote them, and wraps IO and class-lookup failures
	 * in RuntimeException.
	 */
	private void readObject(ObjectInputStream in) {
		try {
			this.itemKey = in.readUTF();
			this.OID = in.readLong();
			this.nodeType = in.readInt();
			this.enable = in.readInt();
			this.itemTables = (HashMap<String, ItemTableBase>) in.readObject();
			this.mainTableKey = in.readUTF();
			this.caption = in.readUTF();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	
	@Override
	public Item clone() {
		Item i = new Item();
		i.itemKey = this.itemKey;
		i.OID = this.OID;
		i.nodeType = this.nodeType;
		i.enable = this.enable;
		i.caption = this.caption;
		// Tables are copied through each table's clone() into a new map, so adding or removing
		// tables on the copy leaves this item's map unchanged; hasInited is left false on the
		// copy.
		Map<String, ItemTableBase> map = new HashMap<String, ItemTableBase>();
		for(ItemTableBase itb:this.itemTables.values()){
			map.put(itb.getKey(), itb.clone());
		}
		i.itemTables = map;
		i.mainTableKey = this.mainTableKey;
		return i;
		
	}
}
