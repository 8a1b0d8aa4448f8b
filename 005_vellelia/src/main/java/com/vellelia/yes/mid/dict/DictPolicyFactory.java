/*
 * Builds the IDictPolicy for a dictionary item key from its data object metadata, choosing the
 * policy class by the object's secondary type. A composite policy collects the metadata of every
 * layer in the object's relation, while the chain and default policies use the item key's own
 * metadata. Whatever the branch, the policy then gets an escape callback bound to this factory and
 * the context, and cluster conditions are switched on when ClusterUtil reports clustering for the
 * key.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.util.ClusterUtil;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.item.DictMetaDatasFactory;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.dataobject.MetaRelation;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

public class DictPolicyFactory {
	/**
	 * The only instance, since the constructor is private.
	 */
	public static DictPolicyFactory INSTANCE = new DictPolicyFactory();

	private DictPolicyFactory() {}
	
	public IDictPolicy createDictPolicy(DefaultContext context, String itemKey) throws Throwable {
		IDictPolicy ret = null;
		MetaDataObject object = context.getVE().getMetaFactory().getDataObject(itemKey);
		if (object == null) {
			// A missing data object fails here, before any policy or metadata lookup.
			throw new MetaException(25, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[] { itemKey }));
		}
		// 4: comprehensive dictionary, 5: chain dictionary
		if (object.getSecondaryType().intValue() == 4) {
			MetaRelation relation = object.getRelation();
			ret = new CompDictPolicy(context, relation);
			// Layers are added in the relation's iteration order; a layer naming no existing data
			// object throws, so no partly filled policy is returned.
			Iterator<MetaLayer> it = relation.iterator();
			while (it.hasNext()) {
				MetaLayer metaLayer = it.next();
				MetaDataObject mdo = context.getVE().getMetaFactory().getDataObject(metaLayer.getItemKey());
				if(mdo == null){
					throw new RuntimeException(new StringBuilder("字典:").append(metaLayer.getItemKey()).append("不存在。").toString());
				}
				ItemTableMetaDatas dictMetaDatas = DictMetaDatasFactory.getInstance().getDictMetaDatas(context.getVE(), metaLayer.getItemKey()); 
				((CompDictPolicy) ret).addMetaDatas(dictMetaDatas);
			}
		} else if(object.getSecondaryType().intValue() == 5){
			ItemTableMetaDatas dictMetaDatas = DictMetaDatasFactory.getInstance().getDictMetaDatas(context.getVE(), itemKey);
			ret = new ChainDictPolicy(context, dictMetaDatas);
		}else {
			ItemTableMetaDatas dictMetaDatas = DictMetaDatasFactory.getInstance().getDictMetaDatas(context.getVE(), itemKey);
			ret = new DefaultDictPolicy(context, dictMetaDatas);
		}
		// Set after the branch so that every policy type gets the callback.
		ret.setEscapeCallback(new DictEscapeCallback(this, context));
		if(ClusterUtil.isEnableCluster(context.getVE(), itemKey)){
			ret.enableCluster();
		}
		return ret;
	}
}
