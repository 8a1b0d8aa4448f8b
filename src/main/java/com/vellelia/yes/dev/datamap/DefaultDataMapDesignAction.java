/*
 * Loads, checks and saves a data-map resource that is edited on a design canvas.
 * createDesignAspect makes the design aspect, which receives the loaded MetaMap and must exist
 * before load or save. Saving runs in a fixed order. First, check validates the Focus and MapKey
 * edges and the existence of each canvas table and field, and fills the focus and MapKey table
 * keys. Next, saveToMeta uses those keys to realign each source table's default target table by
 * table depth, adds bookkeeping columns to the primary tables of the source and target data
 * objects and saves those objects, and drops unused non-zero-type fields. Finally the map is
 * written.
 */
package com.vellelia.yes.dev.datamap;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.datamap.pane.DataMapBase;
import com.vellelia.yes.dev.datamap.pane.DataMapBaseField;
import com.vellelia.yes.dev.datamap.pane.DataMapBaseObject;
import com.vellelia.yes.dev.datamap.pane.DataMapBaseTable;
import com.vellelia.yes.dev.datamap.pane.DataMapFeedbackTable;
import com.vellelia.yes.dev.datamap.pane.DataMapSourceField;
import com.vellelia.yes.dev.datamap.pane.DataMapSourceObject;
import com.vellelia.yes.dev.datamap.pane.DataMapSourceTable;
import com.vellelia.yes.dev.datamap.pane.DataMapTargetField;
import com.vellelia.yes.dev.datamap.pane.DataMapTargetObject;
import com.vellelia.yes.dev.datamap.pane.DataMapTargetTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.meta.ResMetaReader;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.tools.DesignDiffUtil;
import com.vellelia.yes.meta.persist.dom.datamap.MetaMapLoad;
import com.vellelia.yes.meta.persist.dom.datamap.MetaMapSave;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectSave;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTableCollection;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTableCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;

public class DefaultDataMapDesignAction implements IDataMapDesignAction {
    
    /**
     * Set by load or loadByDocument from the loaded root object and handed to the design aspect;
     * the save path reads and edits this same field.
     */
    protected MetaMap metaDataMap = null;        // main edit object of design time resource.
    
    /**
     * Set only by createDesignAspect; load, loadByDocument and every save step dereference it, so
     * that call has to come first.
     */
    protected DataMapDesignAspect designAspect = null;
    
    /**
     * Resolver for reading and writing the map's own resource; saveDataObject builds separate
     * per-project resolvers for data objects.
     */
    protected IMetaResolver resolver = null;
    
    protected String resource = null;
    
    protected String project = null;
    
    /**
     * Together with project it decides isUseDiffCache; saveDataObject also passes it to
     * getProjectResolver.
     */
    protected String solutionPath = null;

    /**
     * Key of the source table that holds the single Focus edge, and on the next field the target
     * table that edge points to; empty means none. checkFocusRelation fills both, and saveToMeta
     * realigns target tables only when both are non-empty.
     */
    private String focusSourceTableKey = "";
    
    private String focusTargetTableKey = "";
    
    /**
     * Key of the source table that holds the single MapKey edge; when both it and the focus source
     * key are set they must be equal.
     */
    private String mapKeyTableKey = "";

	@Override
	public void setResourceResolver(IMetaResolver resolver) {
		this.resolver = resolver;
	}
	
	@Override
	public void setResource(String resource) {
		this.resource = resource;
	}
	

	@Override
	public String getResource() {
		return this.resource;
	}
	
	@Override
	public MetaMap getMetaDataMap() {
		return metaDataMap;
	}
	
	/**
	 * Reads the map from resource through the resolver, then hands the root object, cast to
	 * MetaMap, to the design aspect and asks the aspect to load.
	 */
	@Override
	public void load() throws Throwable {
	    MetaMapLoad mapLoad = new MetaMapLoad(2);
	    mapLoad.load(resolver, resource);
	    metaDataMap = (MetaMap) mapLoad.getRootMetaObject();
	    
	    designAspect.setDataMap(metaDataMap);
	    designAspect.load();
	}

	/**
	 * Same steps as load, but parses an already built DOM Document instead of going through the
	 * resolver.
	 */
	@Override
	public void loadByDocument(Document doc) throws Throwable{
	    MetaMapLoad mapLoad = new MetaMapLoad(2);
	    mapLoad.load(doc);
	    metaDataMap = (MetaMap) mapLoad.getRootMetaObject();
	    
	    designAspect.setDataMap(metaDataMap);
	    designAspect.load();
	}
	
	/**
	 * Stops without writing when check fails, since check has already shown its message on the
	 * canvas. A missing primary source or target table only produces a prompt, and the save still
	 * goes on.
	 */
	@Override
	public void save() throws Throwable {
        if(this.check() == false){
            return;
        }
        
        String prompt;
        if((prompt = preSaveCheck())!=null && !prompt.isEmpty()){
            DialogUtil.showPromptDialog(prompt);
        }
        // Must come before MetaMapSave, because it changes the map that is then written: target
        // table keys, the feedback collection and fields.
        this.saveToMeta();
        
        MetaMapSave save = new MetaMapSave(metaDataMap);
        save.save(resolver, resource);
        
     // 更新资源名称
        ResourceTreeItem dmTreeItem = (ResourceTreeItem)DesignWorkspace.getActiveWorkspace().getLeftPane().getResourcePane().getTree().getSelectionModel().getSelectedItem();
        // The selected tree item is treated as this map's node, and its caption becomes the
        // caption followed by the bracketed key. For example, caption Order Push and key OP01 give
        // Order Push[OP01].
        String caption = metaDataMap.getCaption() + "[" + metaDataMap.getKey() + "]";
        dmTreeItem.setCaption(caption);
	}

    /**
     * Writes the map into a DOM Document instead of the resource. check runs first because it
     * fills the focus and MapKey table keys that saveToMeta reads.
     */
    @Override
    public void saveDocument(Document doc) throws Throwable {
        this.check();
        
        this.saveToMeta();
        
        MetaMapSave save = new MetaMapSave(metaDataMap);
        save.saveToDocument(doc);
    }
    
    /**
     * 创建设计时模型的切面对象
     */
	@Override
	public IDataMapAspect createDesignAspect(DataMapEditor editor, IWorkspace workspace, CmdQueue cmdQueue) {
		// Kept in a field because load, the checks and saveToMeta all reach the canvas and the
		// data map through it.
		designAspect = new DataMapDesignAspect(editor,workspace,cmdQueue);
		return designAspect;
	}
	
	/**
	 * Validates the map before writing and returns false at the first problem, after a message has
	 * been shown on the canvas.
	 */
	private boolean check(){
	    // Cleared first so that keys found by an earlier save do not survive; checkFocusRelation
	    // refills them, and saveToMeta relies on the fresh values.
	    this.focusSourceTableKey = "";
	    this.focusTargetTableKey = "";
	    this.mapKeyTableKey = "";
	    
	    //不能存在多个Focus或多个MapKey连线，且两者须在同一源表上
	    if(!checkFocusRelation()){
	        return false;
	    }
	    
	    if(!checkExist()){
	        return false;
	    }
	    return true;
	}
	
	/**
	 * 保存之前处理
	 * <pre>
	 *当数据对象和数据对象上的主表分别一个MetaDataObject和MetaTable中的IsPrimary属性(true)时，
	 *如果主表下的字段在数据对象中不存在, 则在对象中的此表上增加一个字段
     * 如果是源数据对象，则增加MapCount字段；
     * 如果是目标数据对象，则增加MapKey、SrcOID和SrcSOID字段
	 * </pre>
	 * @throws Throwable
	 */
    private void saveToMeta() throws Throwable {
        // 根据是否有Focus连线决定是否计算TargetTableKey
        if ((!focusSourceTableKey.isEmpty() &&  !focusTargetTableKey.isEmpty())) {
            //计算所有源表层级与目标表层级
             HashMap<String, Integer> sourceTableLevels = new HashMap<String, Integer>();
             // Levels are table depths inside each data object, keyed by table key; the third map
             // lists, for each mapped source table, the target tables its fields point to.
             HashMap<String, Integer> targetTableLevels = new HashMap<String, Integer>();
             HashMap<String, ArrayList<String>> sourceTableTargetTableKeys = new HashMap<String, ArrayList<String>>();
             calcTableLevel(sourceTableLevels, targetTableLevels, sourceTableTargetTableKeys);

             //根据层级来判断哪些源表的目标表Key需要更新
             calcTargetTableKey(sourceTableLevels, targetTableLevels, sourceTableTargetTableKeys);
        }

        //修改源数据对象与目标数据对象
        updateMainTable();
        
        // An empty, non-null feedback collection is set to null before the map is written; a null
        // collection is left as it is.
        if (this.metaDataMap.getFeedbackCollection() != null && this.metaDataMap.getFeedbackCollection().size() == 0) {
            this.metaDataMap.setFeedbackCollection(null);
        }
        
        // Runs after updateMainTable and removes each source or target field of non-zero type
        // whose definition is empty and that has no outgoing link.
        removeAllEmptyConstOrFormulaField();
    }
    
    /**
     * Walks every canvas object that is a DataMapBaseObject and stops at the first table, then the
     * first field, whose isExist is false. It shows a message with the table key (plus the field
     * definition for a field) and returns false. Only source, target and feedback tables get a
     * table-specific message; any other table kind shows an empty one.
     */
    private boolean checkExist(){
        DataMapBase base = null;
        DataMapBaseTable table;

        for(int i = 0; i < this.designAspect.getCanvas().getObjectCount(); i++){
            base = this.designAspect.getCanvas().getObject(i);
            if(base instanceof DataMapBaseObject){
                DataMapBaseObject dataMapObj = (DataMapBaseObject)base;
                for(DataMapBaseTable ele : dataMapObj.getTableArray()){
                    table = ele;
                    // 表不存在时提示并中止
        	        if (table.isExist() == false) {
        	        	String message = "";
        	            if (table instanceof DataMapSourceTable) {
        	                message = SimpleStringFormat.format(StringTable.getString("DataMap", "PromptSourceTableNotExist"), new Object[]{table.getKey()});
        	            } else if (table instanceof DataMapTargetTable) {
        	                message = SimpleStringFormat.format(StringTable.getString("DataMap", "PromptTargetTableNotExist"), new Object[]{table.getKey()});
        	            } else if (table instanceof DataMapFeedbackTable) {
        	                message = SimpleStringFormat.format(StringTable.getString("DataMap", "PromptFeedbackTableNotExist"), new Object[]{table.getKey()});
        	            }
        	            this.designAspect.getCanvas().showMessage(null, message);
        	            return false;
        	        }
        	        
        	        DataMapBaseField field;
                    for (DataMapBaseField fieldEle : table.getFieldArray()){
                        field = fieldEle;
                        if(field.isExist() == false){
                        	String message = "";
                            if (table instanceof DataMapSourceTable) {
                                message = SimpleStringFormat.format(StringTable.getString("DataMap", "PromptSourceFieldNotExist"), new Object[]{table.getKey(), field.getDefinition()});
                            } else if (table instanceof DataMapTargetTable) {
                                message = SimpleStringFormat.format(StringTable.getString("DataMap", "PromptSourceFieldNotExist"), new Object[]{table.getKey(), field.getDefinition()});
                            } else if (table instanceof DataMapFeedbackTable) {
                                message = SimpleStringFormat.format(StringTable.getString("DataMap", "PromptSourceFieldNotExist"), new Object[]{table.getKey(), field.getDefinition()});
                            }
                            this.designAspect.getCanvas().showMessage(null, message);
                            return false;
                        }
                    }
                }
            }
        }
        
        return true;
    }
    
    /**
     * Only source and target objects are scanned, so feedback tables keep all their fields.
     */
    private void removeAllEmptyConstOrFormulaField(){
    	ArrayList<DataMapBase> objectArray;
        DataMapBase object;
        DataMapSourceField sourceField;
        DataMapTargetField targetField;
        
        objectArray = this.designAspect.getCanvas().getObjectArray();
        for (int i = 0; i < objectArray.size(); i++) { 
            object = objectArray.get(i);
            
            DataMapSourceObject sourceObject;
            DataMapSourceTable sourceTable;
            if(object instanceof DataMapSourceObject){
            	sourceObject = (DataMapSourceObject) object;
            	for(int index = 0; index < sourceObject.getTableCount(); index++){
            		sourceTable = (DataMapSourceTable) sourceObject.getTable(index);
            		// Runs from the last index down to 0 so that, if removeField takes the field
            		// out of this table, the fields still to be visited keep their indexes.
            		for(int findex = sourceTable.getFieldCount() - 1;findex >= 0;findex--){
            			sourceField = (DataMapSourceField) sourceTable.getField(findex);
                        // Fields of type 0 are never removed here, whatever their definition or
                        // links.
                        if(sourceField.getType() != 0){
                        	if(sourceField.getDefinition().isEmpty() && sourceField.getOutLinkCount() == 0){
                        		//删除此连接的所有数据，线已经没有了直接将数据成员去掉
                        		sourceField.removeField();
                        	}
                        }
            		}
            	}
            }
            
            DataMapTargetObject targetObject;
            DataMapTargetTable targetTable;
            if(object instanceof DataMapTargetObject){
            	targetObject = (DataMapTargetObject) object;
            	for(int index = 0; index < targetObject.getTableCount(); index++){
            		targetTable = (DataMapTargetTable) targetObject.getTable(index);
            		for(int findex = targetTable.getFieldCount() - 1;findex >= 0;findex--){
            			targetField = (DataMapTargetField) targetTable.getField(findex);
                        if(targetField.getType() != 0){
                        	if(targetField.getDefinition().isEmpty() && targetField.getOutLinkCount() == 0){
                        		//删除此连接的所有数据，线已经没有了直接将数据成员去掉
                        		targetField.removeField();
                        	}
                        }
            		}
            	}
            }
        }
    }
    
    /**
     * Scans every field of every source table once. A second Focus edge (type 1) or a second
     * MapKey edge (type 3) anywhere in the map shows a message and returns false at once, and so
     * does a Focus edge and a MapKey edge on different source tables. Otherwise it returns true
     * with the keys filled, left empty where no such edge exists.
     */
    private boolean checkFocusRelation(){
        boolean checkResult = true;
    	
        MetaSourceTable sourceTable;
        MetaSourceField sourceField;
        for (Iterator iterator = this.metaDataMap.getSourceTableCollection().iterator(); iterator.hasNext();) {
            sourceTable = (MetaSourceTable) iterator.next();
            for (Iterator iterator2 = sourceTable.iterator(); iterator2.hasNext();) {
                sourceField = (MetaSourceField) iterator2.next();
                // 1: Focus连线
                if(sourceField.getEdgeType() == 1){
                	if(!this.focusSourceTableKey.isEmpty()){
                		this.designAspect.getCanvas().showMessage(null, StringTable.getString("DataMap", "PromptMoreFocus"));
                        return false;
                	}
                	this.focusSourceTableKey = sourceTable.getKey();
                	// The focus target is the field's own target table, falling back to the source
                	// table's default when the field has none.
                	this.focusTargetTableKey = sourceField.getTargetTableKey();
                	if(this.focusTargetTableKey.isEmpty()){
                		this.focusTargetTableKey = sourceTable.getTargetTableKey();
                	}
                // 3: MapKey连线
                } else if (sourceField.getEdgeType() == 3) {
                	if(!this.mapKeyTableKey.isEmpty()){
                		this.designAspect.getCanvas().showMessage(null, StringTable.getString("DataMap", "PromptMoreMapKeyEdge"));
                        return false;
                	}
                	this.mapKeyTableKey = sourceTable.getKey();
                }
            }
        }
        
        if(!this.focusSourceTableKey.isEmpty() && !this.mapKeyTableKey.isEmpty()){
        	if(!this.focusSourceTableKey.equals(this.mapKeyTableKey)){
        		this.designAspect.getCanvas().showMessage(null, StringTable.getString("DataMap", "PromptSameTable"));
                return false;
        	}
        }
        
        return checkResult;
    }
    
    /**
     * 统计有关系的源表的所有目标表信息以及所有表的层级
     * @param sourceTableLevels     源表的层级
     * @param targetTableLevels     目标表的层级
     * @param sourceTableTargetTableKeys     有Map有关系的源表中Key与目标表列表
     * @throws Throwable 
     */
    private void calcTableLevel(HashMap<String, Integer> sourceTableLevels,
    		HashMap<String, Integer> targetTableLevels,HashMap<String, ArrayList<String>> sourceTableTargetTableKeys) throws Throwable{
        // Both data objects are read by the keys stored in the map, and each level is computed
        // only once because a key already in its map is skipped. Besides the tables reached
        // through field mappings, each source table's default target table also gets a level, so
        // calcTargetTableKey can compare that default.
        MetaSourceTable sourceTable;
        ArrayList<String> targetTableKeys;
        String tableKey;
        String targetTableKey;
        String srcDataObjectKey = this.metaDataMap.getSrcDataObjectKey();
        String tgtDataObjectKey = this.metaDataMap.getTgtDataObjectKey();
        
        MetaDataObject sourceDataObject = ResMetaReader.getDataObject(srcDataObjectKey);
        MetaDataObject targetDataObject = ResMetaReader.getDataObject(tgtDataObjectKey);
        
        for (Iterator iterator = this.metaDataMap.getSourceTableCollection().iterator(); iterator.hasNext();) {
            sourceTable = (MetaSourceTable) iterator.next();
        
            //找到此源表映射到的所有目标表
            targetTableKeys = new ArrayList<String>();
            // Source tables with no mapped field get no entry in sourceTableTargetTableKeys and no
            // source level, so calcTargetTableKey leaves them unchanged.
            sourceTableHasMap(sourceTable,targetTableKeys);
            
            if(targetTableKeys.size()>0){
            	sourceTableTargetTableKeys.put(sourceTable.getKey(), targetTableKeys);
            	
            	tableKey = sourceTable.getKey();
		        if(!sourceTableLevels.containsKey(tableKey)){
	            	calcSingleTableLevel(tableKey,sourceTableLevels,sourceDataObject);
	            }
		        
		        for (Iterator iterator2 = targetTableKeys.iterator(); iterator2.hasNext();) {
					tableKey = (String) iterator2.next();
					if (!targetTableLevels.containsKey(tableKey)) {
						calcSingleTableLevel(tableKey,targetTableLevels,targetDataObject);
					}
				}
            }
            
            targetTableKey = sourceTable.getTargetTableKey();
            if(!targetTableKey.isEmpty() && !targetTableLevels.containsKey(targetTableKey)){
            	calcSingleTableLevel(targetTableKey,targetTableLevels,targetDataObject);
            }
        }
    }
    
    /**
     * Collects the target tables this source table's mapped fields write to, without duplicates
     * and in first-seen order. A field counts only when it has a target field key; its own target
     * table key wins, otherwise the table's default is used.
     */
    private void sourceTableHasMap(MetaSourceTable sourceTable,ArrayList<String> targetTableKeys){
    	MetaSourceField sourceField;
    	String targetTableKey;
    	for (Iterator iterator = sourceTable.iterator(); iterator.hasNext();){
    		sourceField = (MetaSourceField) iterator.next();
    		if(!sourceField.getTargetFieldKey().isEmpty()){
    			targetTableKey = sourceField.getTargetTableKey();
    			if(targetTableKey.isEmpty()){
    				targetTableKey = sourceTable.getTargetTableKey();
    			}
    			if(!targetTableKeys.contains(targetTableKey)){
    				targetTableKeys.add(targetTableKey);
    			}
    		}
    	}
    }
    
    /**
     * Finds the depth of a table inside its data object recursively and stores it in tableLevels.
     * Example: head H with table mode 0 gets 0, detail D with no parent key gets 1, and grid G
     * whose parent key is D gets 2; asking for G first computes and stores D on the way.
     */
    private void calcSingleTableLevel(String tableKey,HashMap<String, Integer> tableLevels,MetaDataObject dataObject){
    	MetaTable table = dataObject.getTableCollection().get(tableKey);
    	
    	//单据头返回0 单据体信息规则：如果父Key为空，则为1(算作是单据头的孩子)，如果不为空，层级=父Key层级+1
    	if(table.getTableMode() == 0){
    		tableLevels.put(tableKey, 0);
    		return;
    	}
    	
    	if(table.getParentKey().isEmpty()){
    		tableLevels.put(tableKey, 1);
    		return;
    	}
    	
    	String parentKey = table.getParentKey();
    	// Parents are computed on demand, so tables can be asked for in any order.
    	if(!tableLevels.containsKey(parentKey)){
    		calcSingleTableLevel(parentKey,tableLevels,dataObject);
    	}
    	tableLevels.put(tableKey, tableLevels.get(parentKey)+1);
    }
    
    /**
     * 计算某一张表是否正确的映射到了目标表,如果没有则重新设定目标表 主表，主表对应主表，明细表，明细表对应明细表
     */
    private void calcTargetTableKey(HashMap<String, Integer> sourceTableLevels,
    		HashMap<String, Integer> targetTableLevels,HashMap<String, ArrayList<String>> sourceTableTargetTableKeys){
        // Gives each mapped source table a default target table at the same depth offset as the
        // Focus edge. Example: a focus source head at level 0 mapped to a target detail at level 1
        // gives baseDiffLevel 1. A source detail at level 1 whose fields map to T0 (level 0) and
        // T2 (level 2) then gets T2, since 2 - 1 = 1. A current default that is in the table's
        // list with that same offset is kept, and one with a negative offset is cleared first.
        // When several candidates match, each is applied in list order, so the last one stays.
        if (this.focusSourceTableKey.isEmpty()) {
            return;
        }
        // The focus source and focus target tables must already have levels from calcTableLevel.
        int baseLevel = sourceTableLevels.get(this.focusSourceTableKey);
        int baseDiffLevel = targetTableLevels.get(this.focusTargetTableKey) - baseLevel;
        MetaSourceTable sourceTable;
        Iterator<String> it = sourceTableTargetTableKeys.keySet().iterator();
        int sourceTableLevel;
        ArrayList<String> targetTableKeys;
        String sourceTableKey, targetTableKey;
        int diffLevel;
        MetaSourceTableCollection sourceTableCollection = this.metaDataMap.getSourceTableCollection();
        while(it.hasNext()){
            sourceTableKey = it.next();
            sourceTableLevel = sourceTableLevels.get(sourceTableKey);
            targetTableKeys = sourceTableTargetTableKeys.get(sourceTableKey);
            
            sourceTable = sourceTableCollection.get(sourceTableKey);
            //如果现设置的TargetTable无问题，直接跳过
            if((targetTableKey = sourceTable.getTargetTableKey())!=null && !targetTableKey.isEmpty()){
                diffLevel = targetTableLevels.get(targetTableKey) - sourceTableLevel;
                if (targetTableKeys.contains(targetTableKey) && diffLevel == baseDiffLevel) {
                    continue;
                }
                if (diffLevel < 0) {
                    this.updateTargetTableKey(sourceTable, "");
                }
            }
            
            for (String tmpKey : targetTableKeys) {
                if (baseDiffLevel == (targetTableLevels.get(tmpKey) - sourceTableLevel)) {
                    this.updateTargetTableKey(sourceTable, tmpKey);
                }
            }
            
        }
    }
    
    /**
     * 更新某张表下的目标表信息
     * @param sourceTable
     * @param newTargetTableKey
     */
    private void updateTargetTableKey(MetaSourceTable sourceTable,String newTargetTableKey){
        // Changes a source table's default target table while keeping each mapped field pointed at
        // the table it used before. Fields with no target field key are skipped. A field relying
        // on the old default gets that key pinned on itself, and a field whose own key equals the
        // new default has its key cleared. Example: default T0, field A with no own key and field
        // B with own key T1; switching to T1 gives A the key T0, clears B's key and sets the
        // default to T1.
        MetaSourceField sourceField;
        
        String oldTargetTableKey = sourceTable.getTargetTableKey();
        String oldTargetFieldKey;
        String oldFieldTargetTableKey;
        for (Iterator iterator = sourceTable.iterator(); iterator.hasNext();) {
            sourceField = (MetaSourceField) iterator.next();
            oldTargetFieldKey = sourceField.getTargetFieldKey();
            oldFieldTargetTableKey = sourceField.getTargetTableKey();
            if(oldTargetFieldKey == null || oldTargetFieldKey.isEmpty()){
                continue;
            }
            
            if(oldFieldTargetTableKey == null || oldFieldTargetTableKey.isEmpty()){
                //需要从原来的表级别移到字段级别
                sourceField.setTargetTableKey(oldTargetTableKey);
            } else if(oldFieldTargetTableKey.equals(newTargetTableKey)){
                //去掉字段级别
                sourceField.setTargetTableKey("");
            }
        }
        
        sourceTable.setTargetTableKey(newTargetTableKey);
    }
    
    /**
     * 当数据对象和数据对象上的主表分别一个MetaDataObject和MetaTable中的IsPrimary属性(true)时，
     * 如果主表下的字段在数据对象中不存在, 则在对象中的此表上增加一个字段
     * @throws Throwable
     */
    private void updateMainTable() throws Throwable{
        // Acts only when the map has a primary target table, and uses the first one found. For
        // each of the source and target data objects found in the cache list, it adds missing
        // bookkeeping columns to the data object held by the canvas. It saves that object when a
        // column was added or when the design aspect reports that it needs saving.
        boolean hasPrimaryTable = false;
        MetaTargetTable targetTable;
        String targetTableKey = null;
        //目标表内容不为空的情况下检查之前是否有主表
        MetaTargetTableCollection targetTableCollection = this.metaDataMap.getTargetTableCollection();
        for (Iterator iterator = targetTableCollection.iterator(); iterator.hasNext();) {
            targetTable = (MetaTargetTable) iterator.next();
            if (targetTable.isPrimary()) {
                hasPrimaryTable = true;
                targetTableKey = targetTable.getKey();
                break;
            }
        }
        
        if(hasPrimaryTable == false)
            return;
        
        //修正源数据对象与目标数据对象
        String srcDataObjectKey = this.metaDataMap.getSrcDataObjectKey();
        String tgtDataObjectKey = this.metaDataMap.getTgtDataObjectKey();
        
        CacheDataObjectList dataObjectList = Cache.getInstance().getDataObjectList();
        if(dataObjectList.contains(srcDataObjectKey)){
	        MetaDataObject srcDataObject = this.designAspect.getCanvas().getSourceDataObject();
	        String primaryTableKey;
	        MetaSourceTable sourceTable;
	        boolean isSaveSourceObject = false;
	        for (Iterator iterator = this.metaDataMap.getSourceTableCollection().iterator(); iterator.hasNext();) {
	            sourceTable = (MetaSourceTable) iterator.next();
	            if(sourceTable.isPrimary()){
	                primaryTableKey = sourceTable.getKey();
	                MetaTable primaryTable = srcDataObject.getMetaTable(primaryTableKey);
	                // A null lookup by key means the column is absent, so MapCount is added; the
	                // break follows only an addition, so primary tables that already have MapCount
	                // do not end the scan.
	                Object ret = primaryTable.get("MapCount");
	                if(ret == null){
	                    MetaColumn newMapCount = new MetaColumn();
	                    newMapCount.setKey("MapCount");
	                    newMapCount.setCaption(StringTable.getString("DataMap", "DataMapMarkCount"));
	                    newMapCount.setDataType(1001);
	                    primaryTable.add(newMapCount);
	                    
	                    isSaveSourceObject = true;
	                    
	                    break;
	                }
	            }
	        }
	        
	        // Also saves when the aspect flags the source object as changed, even if no column was
	        // added here.
	        if ( designAspect.isNeedSaveSourceObject() || isSaveSourceObject) {
	            this.saveDataObject(srcDataObjectKey, srcDataObject);
	        }
        }
        
        if(dataObjectList.contains(tgtDataObjectKey)){
            Boolean isChangedTargetDataObject = false;
	        MetaDataObject tgtDataObject = this.designAspect.getCanvas().getTargetDataObject();
	        // Uses the first primary target table found above; MapKey, SrcOID and SrcSOID are each
	        // added only when absent, so repeated saves do not duplicate them.
	        MetaTable targetPrimaryTable = tgtDataObject.getTableCollection().get(targetTableKey);
	        
	        
	        Object ret = targetPrimaryTable.get("MapKey");
	        if (ret == null) {
	            MetaColumn newMapKey = new MetaColumn();
	            newMapKey.setKey("MapKey");
	            newMapKey.setCaption(StringTable.getString("DataMap", "DataMapKey"));
	            newMapKey.setDataType(1002);
	            newMapKey.setLength(255);
	            targetPrimaryTable.add(newMapKey);
	            isChangedTargetDataObject = true;
	        }
	        
	        ret = targetPrimaryTable.get("SrcOID");
	        if (ret == null) {
	            MetaColumn newSrcOID = new MetaColumn();
	            newSrcOID.setKey("SrcOID");
	            newSrcOID.setCaption(StringTable.getString("DataMap", "SourceRowKey"));
	            newSrcOID.setDataType(1010);
	            newSrcOID.setLength(255);
	            targetPrimaryTable.add(newSrcOID);
	            isChangedTargetDataObject = true;
	        }
	        
	        ret = targetPrimaryTable.get("SrcSOID");
	        if (ret == null) {
	            MetaColumn newSrcSOID = new MetaColumn();
	            newSrcSOID.setKey("SrcSOID");
	            newSrcSOID.setCaption(StringTable.getString("DataMap", "SourceBillKey"));
	            newSrcSOID.setDataType(1010);
	            newSrcSOID.setLength(255);
	            targetPrimaryTable.add(newSrcSOID);
	            isChangedTargetDataObject = true;
	        }
	        
	        // Written only when a column was added here or the aspect flags the target object as
	        // changed.
	        if (isChangedTargetDataObject || designAspect.isNeedSaveTargetObject()) {
	        	this.saveDataObject(tgtDataObjectKey, tgtDataObject);
	        }
        }
    }
    
    /**
     * 保存数据对象
     * @param dataObjectKey
     * @param dataObject
     * @throws Throwable
     */
    private void saveDataObject(String dataObjectKey, MetaDataObject dataObject) throws Throwable{
        // Writes a data object back to where the cache entry says it lives. A standalone data
        // object is saved to its own resource. Otherwise it is set as the data object of its
        // owning form's data source, and the whole form is saved to the cached resource. Both
        // paths build a resolver from solutionPath and the cache entry's project key.
        ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
        
        CacheDataObjectList objectList = Cache.getInstance().getDataObjectList();
        CacheDataObject cacheObject = objectList.getBy(dataObjectKey);
        String resource = cacheObject.getResource();
        if (cacheObject.isStandalone()) {
        	IMetaProject project = cacheObject.getProject();
            IMetaResolver resolver = metaFactory.getProjectResolver(solutionPath, project.getKey());
            MetaDataObjectSave save = new MetaDataObjectSave(dataObject);
            save.save(resolver, resource);
        } else {
        	MetaForm metaForm = ResMetaReader.getForm(cacheObject.getFormKey());
            metaForm.getDataSource().setDataObject(dataObject);
            String resourceKey = cacheObject.getResource();
            IMetaProject project = cacheObject.getProject();
            IMetaResolver resolver = metaFactory.getProjectResolver(solutionPath, project.getKey());

            MetaFormSave save = new MetaFormSave(metaForm);
            save.save(resolver,resourceKey);
        }
    }
    
    /**
     * Returns the prompt for the first problem found: first no primary source table, then no
     * primary target table. Returns null when both exist or when no map is loaded; save shows the
     * prompt but does not stop.
     */
    private String preSaveCheck(){
        if (metaDataMap != null) {
			MetaSourceTable sourceTable;
			boolean hasPrimaryTable = false;
			for (Iterator iterator = this.metaDataMap.getSourceTableCollection().iterator(); iterator.hasNext();) {
				sourceTable = (MetaSourceTable) iterator.next();
				if (sourceTable.isPrimary() == true) {
					hasPrimaryTable = true;
				}
			}

			if (hasPrimaryTable == false) {
				return StringTable.getString("PromptMessage", "DataMapSourceDataObjectNotPrimaryTable");
			}

	        MetaTargetTable targetTable;
	        hasPrimaryTable = false;
	        for (Iterator iterator2 = this.metaDataMap.getTargetTableCollection().iterator(); iterator2.hasNext();) {
				targetTable = (MetaTargetTable) iterator2.next();
				if (targetTable.isPrimary() == true) {
					hasPrimaryTable = true;
				}
	        }

			if (hasPrimaryTable == false) {
				return StringTable.getString("PromptMessage", "DataMapTargetDataObjectNotPrimaryTable");
			}
		}

        return null;
    }

	
	/**
	 * The flag is not stored, and isDiffEdit below always returns false.
	 */
	@Override
	public void setDiffEdit(boolean isDiffEdit) {
	}

	@Override
	public boolean isDiffEdit() {
		return false;
	}
	
    @Override
    public void setProject(String project) {
        this.project = project;
    }

    @Override
    public void setSolutionPath(String solutionPath) {
        this.solutionPath = solutionPath;
    }

    /**
     * Decided by the solution path and project set through their setters; both are null until
     * those setters run.
     */
    @Override
    public boolean isUseDiffCache() {
        return DesignDiffUtil.isDiffProject(this.solutionPath, this.project);
    }
	
}
