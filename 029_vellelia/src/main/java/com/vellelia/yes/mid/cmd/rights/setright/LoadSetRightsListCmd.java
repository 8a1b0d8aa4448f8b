/*
 * Builds the data a rights-setting screen needs: the menu entry tree as far as the caller's entry
 * rights reach, plus the dictionaries and forms that do not already hold all rights. doCmd walks
 * the root entry's children and turns each permitted one into a JSON node. It hands each node to
 * loadEntry, which recurses depth-first and passes the slash-joined path down as the prefix for
 * child keys. loadDictList and loadFormList scan the metadata factory on their own, and the three
 * arrays are returned together under "entry", "dict" and "form".
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadSetRightsListCmd extends DefaultServiceCmd {

	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadSetRightsListCmd();
	}

	/**
	 * Takes no arguments; everything reported comes from the context's rights provider and
	 * metadata factory.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {

	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// When the provider gives null entry rights, every entry fails the check below, so "entry"
		// comes back empty while "dict" and "form" are still filled.
		EntryRights entryRights = RightsProviderFactory.getInstance().newRightsProvider(context).getEntryRights();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaEntry rootEntry = metaFactory.getEntryList(null);
		int size = rootEntry.size();
		JSONArray arry = new JSONArray();
		for (int i = 0; i < size; i++) {
			AbstractCompositeObject entryOrItem = rootEntry.get(i);
			String key = "";
			String caption = "";
			String locale = context.getVE().getEnv().getLocale();
			// 0 表示入口项，否则为入口目录
			if (entryOrItem.getCompositeType() == 0) {
				MetaEntryItem entryItem = (MetaEntryItem) entryOrItem;
				// Root keys are "project/key", e.g. project P and key Sales give "P/Sales"; the
				// caption lookup uses the same path with slashes turned to underscores, "P_Sales",
				// and falls back to the entry's own caption.
				key = entryItem.getProject()+"/"+entryItem.getKey();
				caption = MetaUtil.getString(metaFactory, locale, entryItem.getProject(), "Entry", key.replace('/', '_'),
						entryItem.getCaption());
			}
			else {
				MetaEntry entry = (MetaEntry) entryOrItem;
				key = entry.getProject()+"/"+entry.getKey();
				caption = MetaUtil.getString(metaFactory, locale, entry.getProject(), "Entry", key.replace('/', '_'),
						entry.getCaption());
			}

			// A root the caller has no rights on is dropped with its whole subtree, since
			// loadEntry is never reached for it.
			if (entryRights != null && entryRights.hasEntryRights(key)) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("key", key);
				jsonObject.put("caption", caption);

				JSONArray arr_items = new JSONArray();
				// For a root item loadEntry returns at once, leaving "items" empty; for a folder
				// it fills the array with permitted descendants.
				this.loadEntry(locale, entryOrItem, arr_items, key, entryRights, metaFactory);
				jsonObject.put("items", arr_items);
				arry.put(jsonObject);
			}
		}

		JSONArray dictArray = this.loadDictList(context.getVE());
		JSONArray formArray = this.loadFormList(context.getVE());

		JSONObject result = new JSONObject();
		result.put("entry", arry);
		result.put("dict", dictArray);
		result.put("form", formArray);

		return result;
	}

	/**
	 * Appends one node per permitted child of a folder to jsonArray and recurses into each; prefix
	 * is the parent's full key, so child Order under "P/Sales" gets key "P/Sales/Order" and lookup
	 * key "P_Sales_Order". Leaves and null add nothing.
	 */
	private void loadEntry(String locale, AbstractMetaObject abstractMetaObject, JSONArray jsonArray, String prefix,
			EntryRights entryRights, IMetaFactory metaFactory) throws Throwable {
		/* 如果为叶子，则直接返回 */
		if (abstractMetaObject instanceof MetaEntryItem) {
			return;
		}
		if (abstractMetaObject != null && abstractMetaObject instanceof MetaEntry) {
			for (int i = 0; i < ((MetaEntry) abstractMetaObject).size(); i++) {
				AbstractCompositeObject entryOrItem = ((MetaEntry) abstractMetaObject).get(i);
				String key = "";
				String caption = "";
				String formKey = "";
				String rightsRelation = "";
				if (entryOrItem instanceof MetaEntry) {
					MetaEntry entry = (MetaEntry) entryOrItem;
					key = prefix+"/"+entry.getKey();
					caption = MetaUtil.getString(metaFactory, locale, entry.getProject(), "Entry", key.replace('/', '_'), entry.getCaption());
				}
				else if (entryOrItem instanceof MetaEntryItem) {
					MetaEntryItem item = (MetaEntryItem) entryOrItem;
					key = prefix+"/"+item.getKey();
					caption = MetaUtil.getString(metaFactory, locale, item.getProject(), "Entry", key.replace('/', '_'), item.getCaption());
					// Only items carry a form key and rights relation; folders keep empty strings,
					// which skips both form lookups below.
					formKey = item.getFormKey();
					rightsRelation = item.getRightsRelation();
				}

				if (entryRights != null && entryRights.hasEntryRights(key)) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("key", key);
					jsonObject.put("caption", caption);
					jsonObject.put("formKey", formKey);
					jsonObject.put("rightsRelation", rightsRelation);
					// formCaption and relationCaption are added only when the named form exists in
					// the factory.
					try {
						if (!formKey.isEmpty() && metaFactory.hasMetaForm(formKey)) {
							MetaForm form = metaFactory.getMetaForm(formKey);
							jsonObject.put("formCaption", form.getCaption());
						}
						if (!rightsRelation.isEmpty() && metaFactory.hasMetaForm(rightsRelation)) {
							MetaForm relationForm = metaFactory.getMetaForm(rightsRelation);
							jsonObject.put("relationCaption", relationForm.getCaption());
						}
					}
					catch (Exception e) {
						// A failing form lookup is printed and swallowed, so the node is still
						// added, only without the caption that failed.
						e.printStackTrace();
					}

					JSONArray arr_items = new JSONArray();
					this.loadEntry(locale, entryOrItem, arr_items, key, entryRights, metaFactory);
					jsonObject.put("items", arr_items);
					jsonArray.put(jsonObject);
				}
			}
		}
	}
	
	/**
	 * Lists data objects whose secondary type is 3 or 5 and that the factory does not report as
	 * holding all dictionary rights, each with a localized caption and its secondary type;
	 * profiles without a data object are skipped.
	 */
	private JSONArray loadDictList(VE ve) throws Throwable {
		JSONArray array = new JSONArray();
		IMetaFactory metaFactory = ve.getMetaFactory();
		for (Iterator<?> iter = metaFactory.getDataObjectList().iterator(); iter.hasNext();) {
			MetaDataObjectProfile profile = (MetaDataObjectProfile) iter.next();
			MetaDataObject dataObject = profile.getDataObject();
			if (dataObject == null) {
				continue;
			}
			// 如果不是固定字典、动态字典的话。那么就不需要做操作字典权限
			if (!(dataObject.getSecondaryType() == 5
					|| dataObject.getSecondaryType() == 3)) {
				continue;
			}
			String key = dataObject.getKey();
			// Dictionaries that already hold all rights need no per-item setting and are left out.
			if (metaFactory.hasAllDictRights(key)) {
				continue;
			}
			
			JSONObject object = new JSONObject();
			object.put("key", key);
			object.put("caption", MetaUtil.getDataObjectString(metaFactory, ve.getEnv().getLocale(), key,
					dataObject.getCaption()));
			object.put("secondaryType", dataObject.getSecondaryType());
			array.put(object);
		}

		return array;
	}
	private JSONArray loadFormList(VE ve) throws Throwable {
		JSONArray array = new JSONArray();
		IMetaFactory metaFactory = ve.getMetaFactory();
		for (Iterator<?> iter = metaFactory.getMetaFormList().iterator(); iter.hasNext();) {
			MetaFormProfile profile = (MetaFormProfile) iter.next();
			String key = profile.getKey();
			// Forms already holding all form rights are left out; every other form in the list
			// appears with its localized caption.
			if (metaFactory.hasAllFormRights(key)) {
				continue;
			}

			JSONObject object = new JSONObject();
			object.put("key", key);
			object.put("caption", MetaUtil.getFormLocaleString(metaFactory, ve.getEnv().getLocale(), key, "UI",
					key, profile.getCaption()));
			array.put(object);
		}

		return array;
	}

	public String getCmd() {
		return "LoadSetRightsList";
	}

}
