/*
 * Creates the dictionary policy for an item key from its data object definition. Secondary type 4
 * yields a CompDictPolicy filled with the metadata of each relation layer, type 5 yields a
 * ChainDictPolicy, and any other type yields a DefaultDictPolicy. Every policy then gets an escape
 * callback that goes through the context's database manager. Clustering is switched on when
 * ClusterUtil reports it for the item key. Callers use the shared INSTANCE because the constructor
 * is private.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.util.ClusterUtil;
import com.vellelia.yes.tools.dic.item.DictMetaDatasFactory;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.dataobject.MetaRelation;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

public class DictPolicyFactory {
	private DictPolicyFactory() {
	};

	public static DictPolicyFactory INSTANCE = new DictPolicyFactory();

	public IDictPolicy createDictPolicy(final DefaultContext context,
			String itemKey) throws Throwable {
		MetaDataObject dataObj = context.getVE().getMetaFactory()
				.getDataObject(itemKey);
		// An unknown item key fails with a MetaException carrying code 25 and the localized
		// NoDataObjectDefined message, with the key filled in.
		if (dataObj == null)
			throw new MetaException(
					25,
					SimpleStringFormat
							.format(StringTable.getString(
									null,
									"",
									"NoDataObjectDefined"),
									itemKey));
		IDictPolicy dictPolicy = null;
		if (dataObj.getSecondaryType() == 4) {
			MetaRelation relation = dataObj.getRelation();
			dictPolicy = new CompDictPolicy(context, relation);
			for (Iterator<MetaLayer> it = relation.iterator(); it.hasNext();) {
				MetaLayer layer = it.next();
				MetaDataObject layerDataObj = context.getVE().getMetaFactory()
						.getDataObject(layer.getItemKey());
				// Each layer must have its own data object; a missing one stops the build with a
				// RuntimeException naming the layer key.
				if (layerDataObj == null)
					throw new RuntimeException("字典：" + layer.getItemKey()
							+ "不存在。");
				((CompDictPolicy) dictPolicy).addMetaDatas(DictMetaDatasFactory
						.getInstance().getDictMetaDatas(context.getVE(),
								layer.getItemKey()));
			}
		} else if (dataObj.getSecondaryType() == 5) {
			dictPolicy = new ChainDictPolicy(context, DictMetaDatasFactory
					.getInstance().getDictMetaDatas(context.getVE(), itemKey));
		} else {
			dictPolicy = new DefaultDictPolicy(context, DictMetaDatasFactory
					.getInstance().getDictMetaDatas(context.getVE(), itemKey));
		}

		// If the database manager throws while escaping, the error is printed and the key is used
		// unescaped.
		dictPolicy.setEscapeCallback(new IEscapeCallback() {
			@Override
			public String call(String key) {
				try {
					return context.getDBManager().keyWordEscape(key);
				} catch (Throwable e) {
					e.printStackTrace();
					return key;
				}
			}

		});

		if (ClusterUtil.isEnableCluster(context.getVE(), itemKey)) {
			dictPolicy.enableCluster();
		}
		return dictPolicy;
	}
}
