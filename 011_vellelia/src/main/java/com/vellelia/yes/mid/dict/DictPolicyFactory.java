/*
 * Builds the dictionary policy for a data object key by looking the object up in the meta factory
 * and branching on its secondary type. A missing object fails with a MetaException. A compound
 * object (type 4) gets a CompDictPolicy over its relation, which is fed the dict metadata of each
 * layer's item key. Any other type gets a DefaultDictPolicy wrapping the key's own metadata.
 * Callers use the INSTANCE singleton.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.tools.dic.item.DictMetaDatasFactory;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.dataobject.MetaRelation;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

public class DictPolicyFactory {

	public static DictPolicyFactory INSTANCE = new DictPolicyFactory();

	private DictPolicyFactory() {

	}

	public IDictPolicy createDictPolicy(DefaultContext context, String key) throws Throwable {
		MetaDataObject itemDataObject = context.getVE().getMetaFactory().getDataObject(key);
		if (itemDataObject == null) {
			throw new MetaException(25, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[] { key }));
		}
		int objectSubType = itemDataObject.getSecondaryType();
		// 4: compound dictionary
		if (objectSubType == 4) {
			MetaRelation relation = itemDataObject.getRelation();
			IDictPolicy cdp = new CompDictPolicy(context, relation);
			// Each layer's item key must resolve to a defined data object before its metadata is
			// added; the first missing one aborts with a RuntimeException and no policy is
			// returned.
			for (Iterator<MetaLayer> iter = relation.iterator(); iter.hasNext();) {
				MetaLayer layer = iter.next();
				MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(layer.getItemKey());
				if (dataObject == null) {
					throw new RuntimeException("字典:" + layer.getItemKey() + "不存在。");
				}
				((CompDictPolicy) cdp).addMetaDatas(DictMetaDatasFactory.getInstance().getDictMetaDatas(context.getVE(), layer.getItemKey()));
			}
			return cdp;
		} else {
			return new DefaultDictPolicy(context, DictMetaDatasFactory.getInstance().getDictMetaDatas(context.getVE(), key));
		}
	}
}
