/*
 * Renames a component's key and carries the rename to everything that refers to it. setValue
 * rejects a key already in the site's key set; otherwise it swaps old for new there and reports
 * the change through fireModifyKeyInintQuery. It then renames a "Lab_" buddy and repoints sibling
 * buddy keys. For component type 241, it also renames the bound "ItemKey" column in both the
 * form's data source and the Cache. getValue returns the current key.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;

final class KeyProperty extends BaseComponentProperty {

	private BaseDesignComponent2 component;

	KeyProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory propertyEditorFactory,
			BaseDesignComponent2 targetComponent) {
		super(propertyEditorFactory, targetComponent);
		this.component = designComponent;
	}

	public final void setValue(Object newValue) {
		String str = TypeConvertor.toString(newValue);
		// A duplicate shows a prompt and the rename does not go ahead.
		if (component.site.getKeys().contains(str)) {
			DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "KeyRepeate"));
			return;
		} else
			component.site.getKeys().add(str);
		// The old key is removed only after the new one has been added. Re-entering the current
		// key therefore counts as a duplicate.
		component.site.getKeys().remove(o.getKey());
		component.site.getListener().fireModifyKeyInintQuery(o.getKey(), str);

		BaseDesignComponent2 buddyComponent = o.getBuddy();
		if (buddyComponent != null) {
			String oldKey = buddyComponent.getKey();
			// The buddy is renamed only when its key ends with the old key; for example, old key
			// "Name" with buddy "Lab_Name" and new value "Qty" gives "Lab_Qty". The buddy key on
			// the MetaComponent is set to "Lab_" plus the new value in either case.
			if (oldKey.endsWith(o.getKey())) {
				component.site.getKeys().remove(oldKey);
				buddyComponent.setKey("Lab_" + newValue.toString());
				component.site.getKeys().add(buddyComponent.getKey());
				component.site.getListener().fireModifyKeyInintQuery(oldKey,
						"Lab_" + newValue.toString());
			}
			((MetaComponent) o.getMetaObject())
					.setBuddyKey("Lab_" + newValue.toString());
		}
		BaseDesignComponent2 parentComponent = o.getParent();
		// This runs while o still has its old key, so siblings whose buddy's key equals that old
		// key get the new value as their buddy key.
		if ((parentComponent.getComponentType() != -1)
				&& (o.getComponentType() == 209)) {
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) parentComponent;
			for (BaseDesignComponent2 childComponent : parentPanel.getComponents()) {
				buddyComponent = childComponent.getBuddy();
				if ((buddyComponent != null)
						&& (buddyComponent.getKey().equals(o.getKey()))) {
					((MetaComponent) childComponent.getMetaObject())
							.setBuddyKey(newValue.toString());
				}
			}
		}
		// Built from the old key before setKey, because it is compared below with the bound column
		// key plus "ItemKey".
		String str1 = o.getKey() + "ItemKey";
		o.setKey(str);
		if(o.getComponentType() == 241) {
			MetaComponent localComponent = (MetaComponent) o.getMetaObject();
			MetaForm metaForm = o.getSite().getMetaForm();
			String sTableKey = localComponent.getTableKey(); // 表Key
			String sFieldKey = localComponent.getColumnKey() + "ItemKey"; // 字段Key
			
			// This matches only when the old key equals the bound column key; for example, key
			// "Amount" on column "Amount" renamed to "Total" turns "AmountItemKey" into
			// "TotalItemKey".
			if(str1.equals(sFieldKey)) {
				String fileldKey = newValue.toString() + "ItemKey";
				
				// 获得元数据对象
				MetaDataSource metaDataSource = null;
				MetaDataObject metaDataObject = null;
				MetaTable metaTable = null ;
				MetaColumn metaColumn = null ;
				
				metaDataSource = metaForm.getDataSource() ;
				// Each missing level returns quietly, and the component's key has already been
				// changed by that point.
				if (metaDataSource == null) {
					return ;
				}
		
				metaDataObject = metaDataSource.getDataObject();
				if (metaDataObject == null) {
					return;
				}
				
				metaTable = metaDataObject.getTable(sTableKey);
				if (metaTable == null) {
					return;
				}
				
				metaColumn = metaTable.get(sFieldKey);
				if(metaColumn == null) {
					return ;
				}
				
				// The same column is looked up in the Cache by form key, table key and field key,
				// so the metadata column and its cached copy both get the new key.
				CacheColumn cacheColumn = Cache.getInstance().getFormList().getBy(metaForm.getKey()).getDataSource().getDataObject().getBy(sTableKey).getBy(sFieldKey);
				
				metaColumn.setKey(fileldKey);
				cacheColumn.setKey(fileldKey);
			}
		}
	}

	public final Object getValue() {
		return o.getKey();
	}
}
