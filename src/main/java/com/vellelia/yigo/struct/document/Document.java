/*
 * Holds a document as a set of keyed data tables, optional shadow tables, header identifiers (OID,
 * POID, VERID, DVERID), a state flag and loosely typed expand data, and converts it to and from
 * JSON. Each table sits both in tableList, which keeps insertion order and serves index access,
 * iteration, batch updates and closing, and in dataTableMap, which serves key lookup and drives
 * JSON output; add, put and remove keep the two in step. The attached MetaDataObject supplies
 * column defaults, table attributes, the main-table filter and the head table from which
 * reSetIDValue refreshes the header ids. fromJSON reads back the keys and numeric expand-data type
 * codes that toJSONImpl writes. newHandler and putAttr let an event-driven JSON reader route
 * nested sections to dedicated handlers.
 */
package com.vellelia.yigo.struct.document;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.struct.datatable.json.DataTableListImpl;
import com.vellelia.yes.struct.datatable.json.ExpandDataClassImpl;
import com.vellelia.yes.struct.datatable.json.ExpandDataImpl;
import com.vellelia.yes.struct.datatable.json.ExpandDataTypeImpl;
import com.vellelia.yes.struct.document.IJSONHandler;
import com.vellelia.yigo.common.json.JSONSerializable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.track.DocumentTrack;
import com.vellelia.yigo.struct.exception.StructException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Document implements JSONSerializable, IJSONHandler {

    /**
     * 单据状态-正常
     */
    public static final int NORMAL = 0;
    /**
     * 单据状态-新单
     */
    public static final int NEW = 1;
    /**
     * 单据状态-修改
     */
    public static final int MODIFIED = 2;
    /**
     * 单据状态-删除
     */
    public static final int DELETE = 3;

    /**
     * Set from metaDataObject.getKey() by the constructor and setMetaDataObject, and written as
     * "object_key"; it stays empty when no metadata is given.
     */
    private String objectKey = "";

    /**
     * -1 means no id; it is the JSON default, and reSetIDValue(DataTable) does nothing while the
     * OID is -1.
     */
    private Long OID = -1L;

    /**
     * Null means no parent id: toJSON writes "poid" only when this is non-null, and fromJSON sets
     * it back to null when the key is missing.
     */
    private Long POID = null;

    private Integer VERID = 0;

    private Integer DVERID = 0;

    /**
     * Holds one of NORMAL, NEW, MODIFIED or DELETE; setModified only moves it away from NORMAL.
     */
    private int state = NORMAL;

    /**
     * 单据类型
     */
    private int documentType = 1;

    /**
     * Must hold the same table objects as dataTableMap; its order is the order of add calls, and
     * put keeps a replaced table's slot.
     */
    private ArrayList<DataTable> tableList = new ArrayList<>();

    private StringHashMap<DataTable> dataTableMap = StringHashMap.newInstance();

    /**
     * Kept apart from tableList, so size, iteration, batchUpdate and close never touch shadow
     * tables; they are read only by toJSONImpl when withShadowTable is set.
     */
    private StringHashMap<DataTable> shadowTableMap = StringHashMap.newInstance();

    /**
     * Values are serialized by toJSONImpl only if they are String, Integer, Long, Map, JSONObject
     * or JSONSerializable.
     */
    private StringHashMap<Object> expandData = StringHashMap.newInstance();

    private MetaDataObject metaDataObject = null;
    
    private boolean withShadowTable = false;

	/**
	 * Created on first access by getDocumentTrack.
	 */
	private DocumentTrack documentTrack = null;
	
    /**
     * When metaDataObject is null the object key stays empty and every metadata-driven step in
     * serialization is skipped.
     */
    public Document(MetaDataObject metaDataObject, long OID) {
		super();
		this.metaDataObject = metaDataObject;
		if (metaDataObject != null) {
			this.objectKey = metaDataObject.getKey();
		}
		this.OID = OID;
	}

	/**
	 * Only the table collections are emptied; header ids, state, expand data and metadata are
	 * kept.
	 */
	public void clear(){
        this.tableList.clear();
        this.dataTableMap.clear();
        this.shadowTableMap.clear();
    }
    
    /**
     * Appends without checking for an existing key, so use put to replace a table; the key is also
     * stored on the table itself.
     */
    public void add(String key, DataTable table){
        this.tableList.add(table);
        table.setKey(key);
        this.dataTableMap.put(key, table);
    }
    
    /**
     * The table is found by key first, so it is taken out of both the list and the map.
     */
    public void remove(String key){
    	DataTable table = dataTableMap.get(key);
        this.tableList.remove(table);
        this.dataTableMap.remove(key);
    }
    
    public DataTable get(String key){
        return dataTableMap.get(key);
    }
    
    public void addShadowTable(String key, DataTable shadowTable) {
        shadowTableMap.put(key, shadowTable);
    }
    
    public DataTable getShadowTable(String key) {
        return shadowTableMap.get(key);
    }
    
    public Set<String> shadowKeys() {
        return shadowTableMap.keySet();
    }
    
    public void clearAllShadow() {
        shadowTableMap.clear();
    }

    /**
     * Replacing an existing key keeps the old table's position in tableList; only the add branch
     * calls setKey on the new table.
     */
    public void put(String key, DataTable table){
        if (this.dataTableMap.containsKey(key)) {
            DataTable oldTable = this.dataTableMap.get(key);
            // Compares by identity to find the exact object the map held, even if another entry is
            // equal.
            for (int i = 0; i < tableList.size(); i++) {
                DataTable tmpTable = tableList.get(i);
                if (tmpTable == oldTable) {
                    tableList.set(i, table);
                    break;
                }
            }
            this.dataTableMap.put(key, table);
        } else {
            this.add(key, table);
        }
    }
    
    public int size(){
        return tableList.size();
    }
    
    /**
     * Index follows tableList order, which is add order with replacements kept in place.
     */
    public DataTable get(int index){
        return this.tableList.get(index);
    }
    
    /**
     * Refreshes POID, VERID and DVERID from row 0 of the head table, but only when metadata exists
     * and an OID has been set; OID itself is not read from the table.
     */
    public void reSetIDValue(DataTable head) {
        if (this.metaDataObject == null || this.OID.longValue() == -1) {
            return;
        }
        if (head != null) {
            // first() moves the head cursor to its first row; an empty head table leaves the ids
            // unchanged.
            if (!head.first()) return;
            DataTableMetaData meta = head.getMetaData();
            // Each id is copied only if the head table has that column, so a head without DVERID
            // keeps the current DVERID.
            if (meta.constains("POID")) {
                this.POID = head.getLong(0, "POID");
            }
            if (meta.constains("VERID")) {
                this.VERID = head.getInt(0, "VERID");
            }
            if (meta.constains("DVERID")) {
                this.DVERID = head.getInt(0, "DVERID");
            }
        }
    }
    
    /**
     * Looks up the main table by the key from metadata; if no table with that key has been added,
     * head is null and nothing changes.
     */
    public void reSetIDValue() throws StructException {
        if (this.metaDataObject == null) {
            return;
        }
        MetaTable table = this.metaDataObject.getMainTable();
        DataTable head = this.get(table.getKey());
        this.reSetIDValue(head);
    }
    
    
    public int getVERID() {
        return VERID;
    }

    public void setVERID(int VERID) {
        this.VERID = VERID;
    }

    public int getDVERID() {
        return DVERID;
    }

    public void setDVERID(int DVERID) {
        this.DVERID = DVERID;
    }

    public void setOID(long OID) {
        this.OID = OID;
    }
    
    public long getOID(){
        return this.OID;
    }

    @Deprecated
	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}

    @Deprecated
	public String getObjectKey() {
		return objectKey;
	}

	public void setPOID(Long POID){
        this.POID = POID;
    }
    
    public Long getPOID(){
        return this.POID;
    }
    
    public boolean isNew(){
        return this.state == NEW;
    }
    
    public void setNew(){
        this.state = NEW;
    }
    
    public void setNormal() {
        state = NORMAL;
    }
    
    /**
     * A NEW or DELETE document keeps its state, so only an unchanged document becomes MODIFIED.
     */
    public void setModified() {
        if (state == NORMAL) {
            state = MODIFIED;
        }
    }
    
    public boolean isModified() {
        return state == MODIFIED;
    }
    
    public void setDelete(){
        state = DELETE;
    }
    
    public boolean isDelete(){
        return state == DELETE;
    }
    
    public int getState() {
        return this.state;
    }
    
    public int getDocumentType() {
        return documentType;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }
    
    /**
     * Walks tableList in order; shadow tables are not included.
     */
    public Iterator<DataTable> iterator(){
        return this.tableList.iterator();
    }
    
    /**
     * Returns the live map, so changes made through it alter this document.
     */
    public StringHashMap<Object> getAllExpandData() {
        return expandData;
    }
    
    public void putExpandData(String key, Object value) {
        expandData.put(key, value);
    }
    
    public Object getExpandData(String key) {
        return expandData.get(key);
    }

    public void removeExpandData(String key) {
        expandData.remove(key);
    }

    public DocumentTrack getDocumentTrack() {
    	if (documentTrack == null){
    		documentTrack = new DocumentTrack();
    	}
        return documentTrack;
    }

    /**
     * Passing null clears the metadata but leaves the previous object key in place.
     */
    public void setMetaDataObject(MetaDataObject metaDataObject) {
        this.metaDataObject = metaDataObject;
		if (metaDataObject != null) {
			this.objectKey = metaDataObject.getKey();
		}   
    }

	public MetaDataObject getMetaDataObject() {
		return metaDataObject;
	}
	
	/**
	 * When true, toJSONImpl writes the shadow table in place of a source table with the same key.
	 */
	public boolean withShadow() {
	    return withShadowTable;
	}
	
	public void setWithShadow(boolean withShadowTable) {
	    this.withShadowTable = withShadowTable;
	}

    @Override
    public String toString() {
        // Builds an XML-like dump of the header followed by each table in tableList order.
        StringBuilder sb = new StringBuilder("<Document OID=\"");
        sb.append(this.OID);
        sb.append("\" POID=\"");
        sb.append(this.POID);
        sb.append("\" VERID=\"");
        sb.append(VERID);
        sb.append("\" DVERID=\"");
        sb.append(DVERID);
        sb.append("\" isNew=\"");
        sb.append(this.isNew());
        sb.append("\" documentType=\"");
        sb.append(DocumentType.toString(documentType));
        sb.append("\">\n");
        for (DataTable table : tableList) {
            table.appendString(sb, true);
        }
        sb.append("</Document>\n");
        return sb.toString();
    }
    
    /**
     * Writes the header plus every table whose metadata tableMode is 0, with no shadow
     * substitution, no column defaults and no expand data; returns null without metadata.
     */
    public JSONObject headTableToJSON() throws Throwable {
        if (this.metaDataObject == null) {
            return null;
        }
        JSONObject jsonObj = new JSONObject();
        JSONHelper.writeToJSON(jsonObj, "object_key", this.objectKey, "");
        JSONHelper.writeToJSON(jsonObj, "oid", this.OID.longValue(), -1L);
        if (this.POID != null) JSONHelper.writeToJSON(jsonObj, "poid", this.POID.longValue(), -1L);
        JSONHelper.writeToJSON(jsonObj, "verid", this.VERID.intValue(), 0);
        JSONHelper.writeToJSON(jsonObj, "dverid", this.DVERID.intValue(), 0);
        JSONHelper.writeToJSON(jsonObj, "state", this.state, NORMAL);
        JSONHelper.writeToJSON(jsonObj, "document_type", this.documentType, 1);
        
        JSONArray tableArray = new JSONArray();
        
        Iterator<Map.Entry<String, DataTable>> it = this.dataTableMap.entrySet().iterator();
        Map.Entry<String, DataTable> entry = null;
        while (it.hasNext()) {
            entry = it.next();
            String key = entry.getKey();
            // Tables whose meta table has any non-zero mode are left out of the array.
            if (this.metaDataObject.getTable(key).getTableMode() != 0) continue;
            DataTable dt = entry.getValue();
            JSONObject dataTableObj = dt.toJSON();
            JSONHelper.writeToJSON(dataTableObj, "key", key, "");
            tableArray.put(dataTableObj);
        }
        
        jsonObj.put("table_list", tableArray);
        
        return jsonObj;
    }
    
    public JSONObject toJSON(boolean headOnly) throws Throwable {
        return this.toJSONImpl(headOnly);
    }
    
    @Override
    public JSONObject toJSON() throws Throwable {
       return this.toJSONImpl(false);
    }
    
    @SuppressWarnings("unchecked")
    private JSONObject toJSONImpl(boolean headOnly) throws Throwable {
        JSONObject jsonObj = new JSONObject();
        JSONHelper.writeToJSON(jsonObj, "object_key", this.objectKey, "");
        JSONHelper.writeToJSON(jsonObj, "oid", this.OID.longValue(), -1L);
        if (this.POID != null) JSONHelper.writeToJSON(jsonObj, "poid", this.POID.longValue(), -1L);
        JSONHelper.writeToJSON(jsonObj, "verid", this.VERID.intValue(), 0);
        JSONHelper.writeToJSON(jsonObj, "dverid", this.DVERID.intValue(), 0);
        JSONHelper.writeToJSON(jsonObj, "state", this.state, NORMAL);
        JSONHelper.writeToJSON(jsonObj, "document_type", this.documentType, 1);
        
        // Version and main table key are written only when metadata is attached.
        if (this.metaDataObject != null) {
			jsonObj.put("version", this.metaDataObject.getVersion());
			jsonObj.put("mainTableKey", this.metaDataObject.getMainTableKey());
		}
        
        JSONArray tableArray = new JSONArray();
        
        Iterator<Map.Entry<String, DataTable>> it = this.dataTableMap.entrySet().iterator();
        Map.Entry<String, DataTable> entry = null;
        DataTable srcTable = null;
        DataTable shadowTable = null;
        while (it.hasNext()) {
            entry = it.next();
            String key = entry.getKey();
            // In head-only mode every table but the main one is skipped; without metadata the main
            // key is empty, so only a table stored under the empty key would be written.
            if (headOnly) {
            	String mainTableKey = (this.metaDataObject == null) ? "" : metaDataObject.getMainTableKey();
            	if (!mainTableKey.equals(key))
            		continue;
            }
            srcTable = entry.getValue();
            
            // Iteration runs over dataTableMap, so a shadow table is written only in place of a
            // source table with the same key; a key missing from the shadow map falls back to the
            // source table.
            shadowTable = shadowTableMap.get(key);
            DataTable jsonTable = this.withShadowTable ? (shadowTable != null ? shadowTable : srcTable) : srcTable;
            // Writes the metadata defaults into the column info of the table being serialized, so
            // that table keeps the change after this call.
            setDefaultValue(key, jsonTable);
            
            JSONObject tableJSON = jsonTable.toJSON();
            JSONHelper.writeToJSON(tableJSON, "key", key, "");
            
            // Adds the meta table's parent key, T flag, mode and persist flag to each table object
            // when a meta table exists for its key.
            if (this.metaDataObject != null){
            	MetaTable metaTable = this.metaDataObject.getMetaTable(key);
            	if (metaTable != null){
            		tableJSON.put("parentKey", metaTable.getParentKey());
            		tableJSON.put("isT", metaTable.isT());
            		tableJSON.put("tableMode", metaTable.getTableMode());
					tableJSON.put("isPersist", metaTable.isPersist());
            	}
            }
            
            
            tableArray.put(tableJSON);
        }
        
        jsonObj.put("table_list", tableArray);
        
        JSONObject jsonExpandData = new JSONObject();
        jsonObj.put("expand_data", jsonExpandData);
        JSONObject jsonExpandDataType = new JSONObject();
        jsonObj.put("expand_data_type", jsonExpandDataType);
        JSONObject jsonExpandDataClass = new JSONObject();
        jsonObj.put("expand_data_class", jsonExpandDataClass);
        // Branch order sets the type code: String 3, Integer 1, Long 2, Map 14, JSONObject 10,
        // JSONSerializable 7; a value of any other type, such as a Double, is written to none of
        // the three objects.
        for (Map.Entry<String, Object> e : expandData.entrySet()) {
            String key = e.getKey();
            Object value = e.getValue();
            if (value instanceof String) {
                jsonExpandDataType.put(key, 3);
                jsonExpandData.put(key, value);
            } else if (value instanceof Integer) {
                jsonExpandDataType.put(key, 1);
                jsonExpandData.put(key, value);
            } else if (value instanceof Long) {
                jsonExpandDataType.put(key, 2);
                jsonExpandData.put(key, value);
            } else if (value instanceof Map) {
                jsonExpandDataType.put(key, 14);
                JSONObject o = new JSONObject((Map)value);
                jsonExpandData.put(key, o);
            } else if (value instanceof JSONObject) {
                jsonExpandDataType.put(key, 10);
                jsonExpandData.put(key, value);
            } else if (value instanceof JSONSerializable) {
                jsonExpandDataType.put(key, 7);
                JSONSerializable js = (JSONSerializable) value;
                jsonExpandData.put(key, js.toJSON());
                jsonExpandDataClass.put(key, value.getClass().getName());
            }
        }
        
        // Marks the object as a whole document.
        jsonObj.put("isDoc", true);
        
        return jsonObj;
    }

    /**
     * Pairs metadata columns with table columns by position, not by name, and stops at the shorter
     * list; with 5 meta columns and 3 table columns, only the first 3 defaults are considered.
     */
    private void setDefaultValue(String key, DataTable dataTable) {
        if (metaDataObject == null) {
            return;
        }
        MetaTable metaTable = this.metaDataObject.getMetaTable(key);
        if (metaTable == null) {
            return;
        }
        Iterator<MetaColumn> itColumn = metaTable.iterator();
        int index = 0;
        String defaultValue = null;
        DataTableMetaData tableMetaData = dataTable.getMetaData();
        int columnCount = tableMetaData.getColumnCount();
        while (itColumn.hasNext()) {
            MetaColumn metaColumn = itColumn.next();
            if (index >= columnCount) {
                break;
            }
            defaultValue = metaColumn.getDefaultValue();
            // Null or empty metadata defaults leave the column's default as it was.
            if (defaultValue != null && !defaultValue.isEmpty()) {
                dataTable.getMetaData().getColumnInfo(index).setDefaultValue(defaultValue);
            }
            index++;
        }
    }

    @Override
    public void fromJSON(JSONObject jsonObj) throws Throwable {
        this.objectKey = JSONHelper.readFromJSON(jsonObj, "object_key", "");
        this.OID = JSONHelper.readFromJSON(jsonObj, "oid", -1L);
        if (!jsonObj.has("poid")) {
            POID = null;
        } else {
            POID = jsonObj.getLong("poid");
        }
        this.VERID = JSONHelper.readFromJSON(jsonObj, "verid", 0);
        this.DVERID = JSONHelper.readFromJSON(jsonObj, "dverid", 0);
        this.state = JSONHelper.readFromJSON(jsonObj, "state", NORMAL);
        this.documentType = JSONHelper.readFromJSON(jsonObj, "document_type", 1);
        
        JSONArray tableArray = jsonObj.getJSONArray("table_list");
        
        // Shadow tables are dropped and not read back, since toJSONImpl writes them in place of
        // the source tables, not as separate entries.
        tableList.clear();
        dataTableMap.clear();
        shadowTableMap.clear();
        // Tables are rebuilt in array order; if two entries share a key, both stay in tableList
        // but the map keeps only the later one.
        for (int i = 0, size = tableArray.length(); i < size; i++) {
            JSONObject tableObj = tableArray.getJSONObject(i);
            String tableKey = JSONHelper.readFromJSON(tableObj, "key", "");
            DataTable dataTable = new DataTable();
            dataTable.fromJSON(tableObj);
            tableList.add(dataTable);
            dataTableMap.put(tableKey, dataTable);
        }
        // isNull is true both for a missing key and for JSON null; otherwise the type and class
        // objects must also be present, and every data key needs a type code.
        if (!jsonObj.isNull("expand_data")) {
            JSONObject jsonExpandData = jsonObj.getJSONObject("expand_data");
            JSONObject jsonExpandDataType = jsonObj.getJSONObject("expand_data_type");
            JSONObject jsonExpandDataClass = jsonObj.getJSONObject("expand_data_class");
            Iterator it = jsonExpandData.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                int type = jsonExpandDataType.getInt(key);
                // A type code outside the six handled cases leaves that key out of expandData.
                switch (type) {
                    case 3:
                        expandData.put(key, jsonExpandData.getString(key));
                        break;
                    case 1:
                        expandData.put(key, jsonExpandData.getInt(key));
                        break;
                    case 2:
                        expandData.put(key, jsonExpandData.getLong(key));
                        break;
                    // Rebuilds a HashMap from the object's top-level keys, keeping nested values
                    // as their JSON types; a value that is not an object is stored as null.
                    case 14:
                    {
                    	JSONObject json = jsonExpandData.optJSONObject(key);
                    	Map<String, Object> params = null;
                    	if( json != null ){
                    		params = new HashMap<String, Object>();
                    		Iterator<?> v = json.keys();
                    		while (v.hasNext()) {
                    			Object o = v.next();
                    			String k = TypeConvertor.toString(o);
								params.put(k, json.opt(k));
                    		}
                    	}
                    	expandData.put(key, params);
                    	break;
                    }
                    case 10:
                        expandData.put(key, jsonExpandData.optJSONObject(key));
                        break;
                    // The class is loaded without initialization through Document's class loader,
                    // checked to be JSONSerializable, created through its no-argument constructor
                    // and filled by its own fromJSON; a value that is not an object is stored as
                    // null.
                    case 7:
                        Object value = jsonExpandData.optJSONObject(key);
                        if (value == null) {
                            expandData.put(key, value);
                            break;
                        }
                        String className = jsonExpandDataClass.getString(key);
                        Class<?> clazz = Class.forName(className, false, Document.class.getClassLoader());
                        if (!JSONSerializable.class.isAssignableFrom(clazz)) {
                            throw new IllegalArgumentException("Expand data class is not JSONSerializable: " + className);
                        }
                        JSONSerializable js = (JSONSerializable) clazz.newInstance();
                        js.fromJSON(jsonExpandData.getJSONObject(key));
                        expandData.put(key, js);
                }
            }
        }
    }
    
    /**
     * Same as batchUpdate(false).
     */
    public void batchUpdate() throws Throwable {
        batchUpdate(false);
    }

    @Deprecated
    public void batchUpdate(boolean reserveOrgData) throws Throwable {
        for (int i = 0; i < tableList.size(); i++) {
            DataTable table = tableList.get(i);
            table.setShowDeletedFlag(false);
            table.batchUpdate(reserveOrgData);
        }
    }
    
    @Deprecated
    public void clearOriginalData() {
        for (int i = 0; i < tableList.size(); i++) {
            DataTable table = tableList.get(i);
            table.clearOriginalData();
        }
        
    }
    
    /**
     * Moves each table's cursor to its first row, the same call reSetIDValue relies on.
     */
    public void moveFirst() {
    	for (int i = 0; i < tableList.size(); i++) {
            DataTable table = tableList.get(i);
            table.first();
        }
    }
    
    /**
     * Requires metadata, since tables are copied in the order of the metadata's table collection.
     * Tables stored under keys not in that collection are not copied, nor are shadow tables, the
     * shadow flag or the document track. Expand-data values are copied by reference, so both
     * documents share them.
     */
    public Document deepClone() {
        Document clone = new Document(this.metaDataObject, this.OID);
        clone.setObjectKey(this.objectKey);
        clone.setPOID(this.POID);
        clone.setVERID(this.VERID);
        clone.setDVERID(this.DVERID);
        
    	MetaTableCollection metaTableCollection = this.metaDataObject.getTableCollection();
        Iterator<MetaTable> it = metaTableCollection.iterator();
        MetaTable metaTable = null;
        int index = 0;
        DataTable table = null;
        while (it.hasNext()) {
        	metaTable = it.next();
        	table = this.get(metaTable.getKey());
        	if (table != null) {
        		clone.add(metaTable.getKey(), table.deepClone());
        	}
        	index++;
        }
        
        // State is assigned to the field directly because setModified would only move it away from
        // NORMAL.
        clone.state = this.state;
        clone.setDocumentType(this.documentType);
        String key = null;
        Object value = null;
        for (Map.Entry<String, Object> e : expandData.entrySet()) {
	        key = e.getKey();
	        value = e.getValue();
	        clone.putExpandData(key, value);
        }
        
        return clone;
    }

    
    /**
     * Known section names get dedicated handlers, with DataTableListImpl bound to this document;
     * any other token returns this document, so its attributes arrive in putAttr.
     */
    @Override
    public IJSONHandler newHandler(String token) {
        if ("table_list".equals(token)) {
            return new DataTableListImpl(this);
        } else if ("expand_data_class".equals(token)) {
            return new ExpandDataClassImpl();
        } else if ("expand_data".equals(token)) {
            return new ExpandDataImpl();
        } else if ("expand_data_type".equals(token)) {
            return new ExpandDataTypeImpl();
        }
        return this;
    }

    /**
     * Only object_key and state are taken; other names are ignored, and a non-numeric state makes
     * parseInt throw NumberFormatException.
     */
    @Override
    public void putAttr(String name, String value) {
        if ("object_key".equals(name)) {
            objectKey = value;
        } else if ("state".equals(name)) {
            state = Integer.parseInt(value);
        }
    }

    @Override
    public void endHandler() {
        
    }

    @Override
    public void endChildHandler(IJSONHandler handler) {
        
    }
    
    /**
     * Closes each table in tableList; shadow tables are not closed here.
     */
    public void close() {
        Iterator<DataTable> it = tableList.iterator();
        DataTable t = null;
        while (it.hasNext()) {
            t = it.next();
            t.close();
        }
    }
    
}
