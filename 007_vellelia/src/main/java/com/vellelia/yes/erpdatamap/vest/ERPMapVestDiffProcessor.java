/*
 * At startup, every data map that names another map in its extend setting is merged into that base
 * map. The merged result is then registered under the extending map's own key. The merge works in
 * place on the base map. Source tables, target tables, feedback objects and related maps are
 * matched by key, and existing entries win. Non-null scalar settings and the post-process script
 * from the extending map overwrite the base's values. The map condition is appended. The base
 * records which map merged into it, so a second, different extender is rejected.
 */
package com.vellelia.yes.erpdatamap.vest;

import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
import com.vellelia.yes.erpdatamap.target.ERPMetaFeedback;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetField;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTable;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTableCollection;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackCollection;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackField;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackObject;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackTable;
import com.vellelia.yigo.meta.datamap.relatedatamap.MetaRelateDataMap;
import com.vellelia.yigo.meta.datamap.relatedatamap.MetaRelateDataMapCollection;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ERPMapVestDiffProcessor implements IStartListener {

	/**
	 * Reads all ERPMetaMap objects from the meta factory and merges each one that has an extend
	 * key into the map that key names.
	 */
	@Override
	public void invoke(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		
		List<ERPMetaMap> mapCollection = metaFactory.getMetaCustomObjects(ERPMetaMap.class);
		
		// A null list means there are no maps to merge, so startup continues without changes.
		if(mapCollection==null){
			return ;
		}
		
		for(ERPMetaMap map : mapCollection){
			
			String extend = map.getExtend();
			
			// A map with an empty or null extend key is a base map, and this loop leaves it
			// untouched.
			if(StringUtils.isNotEmpty(extend)){
				
				ERPMetaMap extendMap = (ERPMetaMap)metaFactory.getMetaCustomObject(ERPMetaMap.class, extend);
				
				doMergeERPMap(map,extendMap,metaFactory);
			}
		}
	}
	
	/**
	 * Mutates targetMap with the contents of sourceMap. A deep clone of the merged targetMap then
	 * replaces the object registered under sourceMap's key, carrying sourceMap's key, caption and
	 * extend, so later lookups of the extending key see base plus extension.
	 */
	public static void doMergeERPMap(ERPMetaMap sourceMap, ERPMetaMap targetMap, IMetaFactory metaFactory) throws Throwable{
		String mergeToKey = targetMap.getMergeToSourceMapKey();
		
		// Only one extender may merge into a base. Once a merge-to key is recorded, a different
		// source key throws. The same key, compared case-insensitively, is let through.
		if(StringUtils.isNotEmpty(mergeToKey) && !mergeToKey.equalsIgnoreCase(sourceMap.getKey())){
			throw new RuntimeException("当前数据映射马甲配置： "+sourceMap.getKey() +"有误：原因：数据映射马甲只允许存在一个，已经存在了一个名为"+mergeToKey+"的数据映射马甲");
		}
		
		ERPMetaSourceTableCollection targetSourceTableCollection = (ERPMetaSourceTableCollection) targetMap.getSourceTableCollection();
		
		ERPMetaSourceTableCollection sourceSourceTableCollection = (ERPMetaSourceTableCollection) sourceMap.getSourceTableCollection();
		Iterator<?> sourceTableit = sourceSourceTableCollection.iterator();
		while(sourceTableit.hasNext()){
			ERPMetaSourceTable tempSourceTable = (ERPMetaSourceTable)sourceTableit.next();
			// A source table with no matching key in the target is added whole. A matching table
			// only gains fields whose keys it lacks, so fields already in the target keep their
			// definitions.
			ERPMetaSourceTable existTable = (ERPMetaSourceTable)targetSourceTableCollection.get(tempSourceTable.getKey());
			
			if(existTable == null){
				targetSourceTableCollection.add(tempSourceTable);
			}
			else{
				Iterator<MetaSourceField> fieldit = tempSourceTable.iterator();
				while(fieldit.hasNext()){
					MetaSourceField field = fieldit.next();
					
					if(existTable.containsKey(field.getKey())){
						continue;
					}
					existTable.add(field);
				}
			}
		}

		ERPMetaTargetTableCollection targetTargetTableCollection = (ERPMetaTargetTableCollection) targetMap.getTargetTableCollection();
		ERPMetaTargetTableCollection sourceTargetTableCollection = (ERPMetaTargetTableCollection) sourceMap.getTargetTableCollection();
		Iterator<?> targetTableit = sourceTargetTableCollection.iterator();
		while(targetTableit.hasNext()){
			ERPMetaTargetTable tempSourceTable = (ERPMetaTargetTable)targetTableit.next();
			// Target tables follow the same key matching as source tables. Here, though, a field
			// present on both sides also merges its feedback entries.
			ERPMetaTargetTable existTable = (ERPMetaTargetTable)targetTargetTableCollection.get(tempSourceTable.getKey());
			
			if(existTable == null){
				targetTargetTableCollection.add(tempSourceTable);
			}
			else{
				Iterator<?> fieldit = tempSourceTable.iterator();
				while(fieldit.hasNext()){
					ERPMetaTargetField field = (ERPMetaTargetField)fieldit.next();
					
					// For an existing target field, only feedback entries it lacks are copied
					// over, and the existing field is kept.
					if(existTable.containsKey(field.getKey())){
						ERPMetaTargetField existField = (ERPMetaTargetField)existTable.get(field.getKey());
						
						Iterator<?> feedback = field.iterator();
						while(feedback.hasNext()){
							ERPMetaFeedback tempFeedback = (ERPMetaFeedback)feedback.next();
							
							if(!existField.containsKey(tempFeedback.getKey())){
								existField.add(tempFeedback);
							}
						}
						continue;
					}
					existTable.add(field);
				}
			}

		}

		MetaFeedbackCollection sourceFeedbackCollection = sourceMap.getFeedbackCollection();
		// Feedback is merged only when the source has at least one entry. A target with no
		// feedback collection receives a deep clone of the source's collection.
		if (sourceFeedbackCollection != null && sourceFeedbackCollection.size() > 0) {
			MetaFeedbackCollection targetFeedbackCollection = targetMap.getFeedbackCollection();
			
			
			if(targetFeedbackCollection != null){
				Iterator<MetaFeedbackObject> feedBackIterator =  sourceFeedbackCollection.iterator();
				while(feedBackIterator.hasNext()){
					MetaFeedbackObject object = feedBackIterator.next();
					
					String key = object.getKey();
					//目标中不存在的反馈对象
					if (targetFeedbackCollection == null || targetFeedbackCollection.size() == 0) {
						targetMap.setFeedbackCollection( (MetaFeedbackCollection) sourceFeedbackCollection.depthClone());
						continue;
					}
					
					//反馈对象不存在则直接添加
					MetaFeedbackObject existObject = targetFeedbackCollection.get(key);
					
					if(existObject==null){
						targetFeedbackCollection.add(object);
					}
					else{
						
						Iterator<MetaFeedbackTable> feedbackTableIterator = object.iterator();
						
						while(feedbackTableIterator.hasNext()){
							
							MetaFeedbackTable table = feedbackTableIterator.next();
							
							MetaFeedbackTable existTable = existObject.get(table.getKey());
							if(existTable == null){
								existObject.add(table);
							}else{
								Iterator<MetaFeedbackField> tableFieldit = table.iterator();
								
								while(tableFieldit.hasNext()){
									MetaFeedbackField tempField = tableFieldit.next();
									if(existTable.containsKey(tempField.getKey())){
										continue;
									}
									else{
										existTable.add(tempField);
									}
								}
								
							}
						}
					}
				}
				
			}else{
				targetMap.setFeedbackCollection( (MetaFeedbackCollection) sourceFeedbackCollection.depthClone());
			}
		}

		//关联数据映射
		MetaRelateDataMapCollection relateMapCollection = sourceMap.getRelateDataMapCollection();
		// Related data maps missing by key are added. A target with no collection is given the
		// source's collection itself, whereas the feedback branch passes a deep clone.
		if(relateMapCollection!=null && relateMapCollection.size()>0){
			MetaRelateDataMapCollection mergeRelateMapCollection=targetMap.getRelateDataMapCollection();
			if(mergeRelateMapCollection!=null){
				Iterator<MetaRelateDataMap> it = relateMapCollection.iterator();
				while(it.hasNext()){
					MetaRelateDataMap map = it.next();
					if(mergeRelateMapCollection.containsKey(map.getKey())){
						continue;
					}
					mergeRelateMapCollection.add(map);
				}
			}else{
				targetMap.setRelateDataMapCollection(relateMapCollection);
			}
		}
		
		// For these three settings, a null source value leaves the target's value as it is, and
		// any non-null value overrides it.
		if(sourceMap.getAllowSurplus()!=null){
			targetMap.setAllowSurplus(sourceMap.getAllowSurplus());
		}
		
		if(sourceMap.getRemainderPushValue()!=null){
			targetMap.setRemainderPushValue(sourceMap.getRemainderPushValue());
		}

		if(sourceMap.getAllowRemainderPush()!=null){
			targetMap.setAllowRemainderPush(sourceMap.getAllowRemainderPush());
		}
		
		// Conditions are joined with ";" and the separator is skipped when the target already ends
		// in one, e.g. "a;" + "b" gives "a;b" and "a" + "b" gives "a;b". A null target condition
		// takes the source condition as is.
		if(sourceMap.getMapCondition()!=null){
			String targetMapCondition = targetMap.getMapCondition();
			if(targetMapCondition==null){
				targetMap.setMapCondition(sourceMap.getMapCondition());
			}
			else if(targetMapCondition.endsWith(";")){
				targetMap.setMapCondition(targetMapCondition+sourceMap.getMapCondition());
			}
			else{
				targetMap.setMapCondition(targetMapCondition+";"+sourceMap.getMapCondition());
			}
		}
		
		// A source post-process script replaces the target's script rather than being combined
		// with it.
		MetaBaseScript script = sourceMap.getPostProcess();
		if(script!=null){
			targetMap.setPostProcess(script);
		}

		// The clone is taken after every merge step, so it holds the full merged content. Only its
		// identity fields are switched to the source map's.
		ERPMetaMap clonedTargetMap = (ERPMetaMap)targetMap.depthClone();
		clonedTargetMap.setExtend(sourceMap.getExtend());
		clonedTargetMap.setKey(sourceMap.getKey());
		clonedTargetMap.setCaption(sourceMap.getCaption());
		
		// The marker is set on the base after the clone is taken. It is what the check at the
		// start of this method reads when another extender later tries to merge into this base.
		targetMap.setMergeToSourceMapKey(sourceMap.getKey());
		metaFactory.replaceMetaCustomObject(sourceMap.getKey(), ERPMetaMap.class, clonedTargetMap);
	}
}
