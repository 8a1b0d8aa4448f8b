/*
 * At startup, each ERPMetaMap that declares an extend key is folded into the map registered under
 * that key. invoke only collects the maps and passes each extending map, with its base, to
 * doMergeERPMap. The merge edits the base map object in place, adding what it lacks and taking
 * some settings from the extending map. It then registers deep clones of the result under both the
 * extending key and the base key.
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
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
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

	@Override
	public void invoke(DefaultContext context) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();

		List<ERPMetaMap> sitDataMaps = factory.getMetaCustomObjects(ERPMetaMap.class);
		// A null list means no maps are defined, so there is nothing to merge.
		if (sitDataMaps == null)
			return;

		for (ERPMetaMap sitDataMap : sitDataMaps) {
			String extend = sitDataMap.getExtend();

			// Maps without an extend key are left untouched; the extend value is the key of the
			// base map, looked up in the same factory.
			if (StringUtils.isNotEmpty(extend)) {
				// 有继承的数据映射，合并到被继承的基础数据映射中
				doMergeERPMap(sitDataMap, factory.getMetaCustomObject(ERPMetaMap.class, extend), factory);
			}
		}
	}

	/**
	 * Merges dataMap into baseDataMap and publishes the result. Collections are merged by key: an
	 * entry the base lacks is added, and for a key both maps hold, the base entry is kept, so base
	 * definitions win on conflicts. Scalar settings and the post-process script go the other way,
	 * with a non-null value from dataMap replacing the base value. Entries added to the base are
	 * dataMap's own objects, except where a whole feedback collection is deep-cloned.
	 */
	public static void doMergeERPMap(ERPMetaMap dataMap, ERPMetaMap baseDataMap, IMetaFactory factory) throws Throwable {

		// 先处理合并对象，数据映射马甲的合并对象只允许存在一个，基础中已经设置过其他合并对象则报错
		String merageMapKey = baseDataMap.getMergeToSourceMapKey();
		// Keys are compared case-insensitively, so a base whose merge key is "MapA" accepts an
		// extending map keyed "mapa". Any other key aborts the whole merge before anything is
		// changed.
		if (StringUtils.isNotEmpty(merageMapKey) && !merageMapKey.equalsIgnoreCase(dataMap.getKey())) {
			throw new RuntimeException("当前数据映射马甲配置： " + dataMap.getKey() + "有误：原因：数据映射马甲只允许存在一个，已经存在了一个名为"
					+ merageMapKey + "的数据映射马甲");
		}

		ERPMetaSourceTableCollection baseSourceTable = baseDataMap.getSourceTableCollection();
		Iterator<?> sitSourceTableIterator = dataMap.getSourceTableCollection().iterator();
		ERPMetaSourceTable dataMapSourceTable = null;
		ERPMetaSourceTable tempSourceTable = null;
		MetaSourceField tempSourceField = null;
		while (sitSourceTableIterator.hasNext()) {
			dataMapSourceTable = (ERPMetaSourceTable) sitSourceTableIterator.next();
			// Source tables are matched by key; a table the base lacks is adopted whole, with all
			// of its fields.
			tempSourceTable = baseSourceTable.get(dataMapSourceTable.getKey());
			// 如果基础数据映射中数据源表为空的话，直接将新马甲的表全部添加到基础中
			if (tempSourceTable == null) {
				baseSourceTable.add(dataMapSourceTable);
				continue;
			}
			// 基础中数据源表存在，再遍历数据源表的子元素
			Iterator<?> sitSourceFieldIterator = dataMapSourceTable.iterator();
			while (sitSourceFieldIterator.hasNext()) {
				tempSourceField = (MetaSourceField) sitSourceFieldIterator.next();
				// 判断基础中数据源字段是否存在
				if (tempSourceTable.containsKey(tempSourceField.getKey())) {
					continue;
				}
				// 新的到基础中增加这列
				tempSourceTable.add(tempSourceField);
			}
		}

		ERPMetaTargetTableCollection baseTargetTable = baseDataMap.getTargetTableCollection();
		Iterator<?> sitTargetTableIterator = dataMap.getTargetTableCollection().iterator();
		ERPMetaTargetTable dataMapTargetTable = null;
		ERPMetaTargetTable tmpTargetTable = null;
		ERPMetaTargetField tmpTargetField = null;
		while (sitTargetTableIterator.hasNext()) {
			dataMapTargetTable = (ERPMetaTargetTable) sitTargetTableIterator.next();
			// Target tables follow the same rule as source tables, except that a field both maps
			// hold also merges its feedback entries.
			tmpTargetTable = baseTargetTable.get(dataMapTargetTable.getKey());
			// 如果目标表为空，直接赋值
			if (tmpTargetTable == null) {
				baseTargetTable.add(dataMapTargetTable);
				continue;
			}
			// 不为空，遍历目标表各个元素
			Iterator<?> sitTargetFieldIterator = dataMapTargetTable.iterator();
			while (sitTargetFieldIterator.hasNext()) {
				tmpTargetField = (ERPMetaTargetField) sitTargetFieldIterator.next();
				// For a target field in both maps, feedback entries missing from the base field
				// are copied into it, and the base field is kept.
				if (tmpTargetTable.containsKey(tmpTargetField.getKey())) {
					ERPMetaTargetField oldTargetField = tmpTargetTable
							.get(tmpTargetField.getKey());
					Iterator<?> itSitFeedbackIterator = tmpTargetField.iterator();
					ERPMetaFeedback tempFeedBack = null;
					while (itSitFeedbackIterator.hasNext()) {
						tempFeedBack = (ERPMetaFeedback) itSitFeedbackIterator.next();
						// 如果基础的列中不包含反馈项，新增
						if (!oldTargetField.containsKey(tempFeedBack.getKey())) {
							oldTargetField.add(tempFeedBack);
						}
					}
					continue;
				}
				// 将该字段直接放入到基础容器中
				tmpTargetTable.add(tmpTargetField);
			}
		}

		// 目标对象反馈集合
		MetaFeedbackCollection srcFeedbackCollection = dataMap.getFeedbackCollection();
		// 如果这个对象里面有元素，则进行合并
		if (srcFeedbackCollection != null && srcFeedbackCollection.size() > 0) {
			MetaFeedbackCollection baseFeedbackCollection = baseDataMap.getFeedbackCollection();
			if (baseFeedbackCollection == null) {
				// With no base collection, a deep clone of the whole source collection is
				// installed and no per-object merge happens.
				baseDataMap.setFeedbackCollection((MetaFeedbackCollection) srcFeedbackCollection.depthClone());
			} else {
				MetaFeedbackObject srcFeedbackObject;
				MetaFeedbackObject baseFeedbackObject;
				// 基础产品中不存在的反馈对象，需要加入到基础产品中
				Iterator<?> itSitFeedbackObject = srcFeedbackCollection.iterator();
				while (itSitFeedbackObject.hasNext()) {
					srcFeedbackObject = (MetaFeedbackObject) itSitFeedbackObject.next();
					String objKey = srcFeedbackObject.getKey();
					// An empty base collection is replaced by a deep clone of the whole source
					// collection. The local reference still points at the old empty collection, so
					// each later source object also takes this branch and installs a fresh clone.
					if (baseFeedbackCollection == null || baseFeedbackCollection.size() == 0) {
						baseDataMap.setFeedbackCollection((MetaFeedbackCollection) srcFeedbackCollection.depthClone());
						continue;
					}
					baseFeedbackObject = baseFeedbackCollection.get(objKey);

					// 基础中找不到时，按数据对象所继承的对象查找
					if (baseFeedbackObject == null) {
						// Fallback lookup through the data object model: when the source feedback
						// object's key names a data object that extends another, the base entry
						// stored under that parent key is used. For example, object "SO_EXT"
						// extending "SO" merges into base feedback object "SO".
						String srcFeedbackObjectKey = factory.getDataObject(objKey).getExtend();
						if (StringUtils.isNotBlank(srcFeedbackObjectKey)) {
							baseFeedbackObject = baseFeedbackCollection
									.get(srcFeedbackObjectKey);
						}
					}

					// 如果基础里面无对应的反馈对象，则直接将其进行添加
					if (baseFeedbackObject == null) {
						// The source feedback object instance itself is added, with all its tables
						// and fields.
						baseFeedbackCollection.add(srcFeedbackObject);
						continue;
					}
					MetaFeedbackTable srcFeedbackTable;
					MetaFeedbackTable baseFeedbackTable;
					// 如果对应的反馈对象一样，但是元素比原来多了，遍历来分别做处理
					Iterator<?> itSitFeedbackTableIterator = srcFeedbackObject.iterator();
					while (itSitFeedbackTableIterator.hasNext()) {
						srcFeedbackTable = (MetaFeedbackTable) itSitFeedbackTableIterator.next();
						// 判断基础对象中反馈项是否存在
						baseFeedbackTable = baseFeedbackObject.get(srcFeedbackTable.getKey());

						// Feedback tables, and then their fields, follow the same key rule:
						// missing keys are added, and existing ones keep the base version.
						if (baseFeedbackTable == null) {
							baseFeedbackObject.add(srcFeedbackTable);// 如果没有该项则直接加进去
							continue;
						}
						// 如果有对应项，则判断里面的字段，然后将字段值合并到基础产品里面
						MetaFeedbackField srcFeedbackField;
						Iterator<?> itSitFeedbackFieldIterator = srcFeedbackTable.iterator();
						while (itSitFeedbackFieldIterator.hasNext()) {
							srcFeedbackField = (MetaFeedbackField) itSitFeedbackFieldIterator.next();
							if (baseFeedbackTable.containsKey(srcFeedbackField.getKey())) {
								continue;// 如果基础中有对应的字段，那么继续循环
							}
							// 如果没有加入到基础中
							baseFeedbackTable.add(srcFeedbackField);
						}

					}

				}
			}
		}

		// 处理关联数据映射配置，基础中没有的关联数据映射加入到基础中
		MetaRelateDataMapCollection srcRelateDataMapCollection = dataMap.getRelateDataMapCollection();
		if (srcRelateDataMapCollection != null && srcRelateDataMapCollection.size() > 0) {
			MetaRelateDataMapCollection baseRelateDataMapCollection = baseDataMap.getRelateDataMapCollection();
			if (baseRelateDataMapCollection == null) {
				// The base takes dataMap's collection object itself here, unlike the feedback
				// case, which installs a deep clone.
				baseDataMap.setRelateDataMapCollection(srcRelateDataMapCollection);
			} else {
				MetaRelateDataMap tmpRelateDataMap;
				Iterator<?> sitRelateDataMapIterator = srcRelateDataMapCollection.iterator();
				while (sitRelateDataMapIterator.hasNext()) {
					tmpRelateDataMap = (MetaRelateDataMap) sitRelateDataMapIterator.next();
					// A relate data map whose key is already in the base keeps the base version.
					if (baseRelateDataMapCollection.containsKey(tmpRelateDataMap.getKey())) {
						continue;
					}
					baseRelateDataMapCollection.add(tmpRelateDataMap);
				}
			}
		}

		// 处理三个字段，当前有值时覆盖基础的值
		if (dataMap.getAllowSurplus() != null) {
			// A null result means dataMap leaves this setting unset and the base value stays; any
			// non-null value replaces it.
			baseDataMap.setAllowSurplus(dataMap.getAllowSurplus());
		}
		if (dataMap.getRemainderPushValue() != null) {
			baseDataMap.setRemainderPushValue(dataMap.getRemainderPushValue());
		}
		if (dataMap.getAllowRemainderPush() != null) {
			baseDataMap.setAllowRemainderPush(dataMap.getAllowRemainderPush());
		}
		// 处理映射关联条件，当前的不为空时，以分号分隔追加到基础条件末尾
		if (StringUtils.isNotEmpty(dataMap.getMapCondition())) {
			// A null base condition takes the extending map's condition as is. For example,
			// "a=1" plus "b=2" gives "a=1;b=2", and "a=1;" plus "b=2" also gives "a=1;b=2".
			String baseMapCondition = baseDataMap.getMapCondition();
			if (baseMapCondition == null) {
				baseDataMap.setMapCondition(dataMap.getMapCondition());
			} else if (baseMapCondition.endsWith(";")) {
				baseDataMap.setMapCondition(baseMapCondition + dataMap.getMapCondition());
			} else {
				baseDataMap.setMapCondition(baseMapCondition + ";" + dataMap.getMapCondition());
			}
		}

		// 源和目标数据对象以当前数据映射为准
		baseDataMap.setSrcDataObjectKey(dataMap.getSrcDataObjectKey());
		// Unlike the settings above, both data object keys are copied without a null check, so a
		// null key in dataMap replaces the base key.
		baseDataMap.setTgtDataObjectKey(dataMap.getTgtDataObjectKey());
		// 处理后处理
		MetaBaseScript srcPostProcess = dataMap.getPostProcess();
		// A null post-process keeps the base script; otherwise dataMap's script object replaces
		// it.
		if (srcPostProcess != null) {
			baseDataMap.setPostProcess(srcPostProcess);
		}
		// 以上完成对基础数据映射配置的处理，下面以合并结果替换当前数据映射
		ERPMetaMap icDataMap = (ERPMetaMap) baseDataMap.depthClone();

		icDataMap.setExtend(dataMap.getExtend());
		icDataMap.setKey(dataMap.getKey());
		icDataMap.setCaption(dataMap.getCaption());
		factory.replaceMetaCustomObject(dataMap.getKey(), ERPMetaMap.class, icDataMap);

		// 以基础数据映射的键再注册一份合并后的副本
		KeyPairMetaObject metaObject = (KeyPairMetaObject) icDataMap.depthClone();
		// A second clone keeps the two registrations from sharing one instance. Only the key is
		// reset, so the copy under the base key carries dataMap's caption and extend value.
		metaObject.setKey(baseDataMap.getKey());
		factory.replaceMetaCustomObject(baseDataMap.getKey(), ERPMetaMap.class, metaObject);
	}

}
