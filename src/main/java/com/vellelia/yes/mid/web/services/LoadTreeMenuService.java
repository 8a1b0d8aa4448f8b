/*
 * Builds the menu tree sent to the client as JSON, filtered by the caller's entry rights. process
 * picks a starting MetaEntry, either by walking a slash-separated rootEntry path or by taking an
 * app's entry list, then reads the display style from settings and lets toJson recurse through the
 * entries. toJson depends on the entryRights field that process sets at the start of each call.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaEntrySetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadTreeMenuService extends GeneralService<DefaultContext> {
	
	/**
	 * Set at the start of each process call and read by every recursive toJson call instead of
	 * being passed down.
	 */
	private EntryRights entryRights = null;

	@Override
	public String getServiceName() {
		return "LoadTreeMenuService";
	}

	@Override
	public Object process(DefaultContext context, String cmd, StringHashMap<Object> dataTable) throws Throwable {
		VE _ve = context.getVE(); 
		entryRights = RightsProviderFactory.getInstance().newRightsProvider(context).getEntryRights();
		IMetaFactory metaFactory = _ve.getMetaFactory();
		String rootEntry = (String) dataTable.get("rootEntry");
		String appKey = (String) dataTable.get("appKey");
		String defaultEntryKey = "";
		MetaEntry me;
		// Example: rootEntry A/B/C splits into A, B and C; the walk starts at entry A and descends
		// into B, then C, only while each is a child of composite type 1, stopping at the first
		// that is not. String.split drops trailing empty strings, so A/ behaves like A.
		if (rootEntry != null && !rootEntry.isEmpty()) {
			String[] parts = rootEntry.split("[/]");
			me = metaFactory.getMetaEntry(parts[0]);
			int startIndex = 1;
			// 逐级查找路径中的子菜单，遇到非菜单节点时停止
			while (startIndex < parts.length) {
				AbstractCompositeObject co = me.findChild(parts[startIndex]);
				if (co != null && co.getCompositeType() == 1) {
					me = (MetaEntry) co;
				} else {
					break;
				}
				startIndex++;
			}
			// The full rootEntry string becomes the path prefix even if the walk stopped early, so
			// child paths read A/B/C/X whichever entry was reached.
			defaultEntryKey = rootEntry;
		} else {
			// Without rootEntry, appKey is used if given, else the solution's default app, which
			// stays null when the solution has no apps; the prefix stays empty, so top-level
			// children get project/key paths.
			String defaultAppKey = null;
			if (metaFactory.getSolution().getApps() != null) {
				defaultAppKey = metaFactory.getSolution().getApps().getDefaultApp();
			}
			me = metaFactory.getEntryList(appKey == null ? defaultAppKey : appKey);
		}
		MetaSetting settings = metaFactory.getSetting();
		// 2 is kept when there is no setting or no entry setting.
		int style = 2;
		if (settings != null) {
			MetaEntrySetting mes = settings.getEntry();
			if (mes != null) {
				style = mes.getStyle();
			}
		}

		JSONObject entry = new JSONObject();
		LoadTreeMenuService.this.toJson(me, entry, defaultEntryKey);
		entry.put("style", style); // 设置展示方式
		JSONObject result = new JSONObject();
		result.put("entry", entry);
		result.put("caption", metaFactory.getSolution().getCaption());
		return result;
	}

	/**
	 * Adds a children array to json for a non-null entry, recursing into sub-entries. Path
	 * example: under an empty parent, child X of project P gets P/X and its item Y gets P/X/Y. A
	 * child is emitted only if the rights cover everything or its path; a sub-entry left out also
	 * leaves out all below it.
	 */
	private void toJson(MetaEntry me, JSONObject json, String parent) throws Throwable {
		if (me != null) {
			JSONArray childEntries = new JSONArray();
			for (int i = 0; i < me.size(); i++) {
				AbstractCompositeObject co = me.get(i);
				if (co instanceof MetaEntry) {
					JSONObject childJson = new JSONObject();
					MetaEntry child = (MetaEntry) co;
					String path = "";
					if (parent.isEmpty()) {
						path = child.getProject() + "/" + child.getKey();
					} else {
						path = parent + "/" + child.getKey();
					}

					if (entryRights.hasAllRights() || entryRights.hasEntryRights(path)) {
						childJson.put("key", child.getKey());
						childJson.put("name", child.getCaption());
						childJson.put("icon", child.getIcon());
						childJson.put("open", child.isOpen());
						childJson.put("visible", child.getVisible());
						childJson.put("path", path);
						LoadTreeMenuService.this.toJson(child, childJson, path);
						childEntries.put(childJson);
					}
				} else if (co instanceof MetaEntryItem) {
					JSONObject childJson = new JSONObject();
					MetaEntryItem child = (MetaEntryItem) co;
					String childPath = parent + "/" + child.getKey();
					String path = "";
					if (parent.isEmpty()) {
						path = child.getProject() + "/" + child.getKey();
					} else {
						path = parent + "/" + child.getKey();
					}

					if (entryRights.hasAllRights() || entryRights.hasEntryRights(path)) {
						childJson.put("key", child.getKey());
						childJson.put("name", child.getCaption());
						childJson.put("icon", child.getIcon());
						childJson.put("formKey", child.getFormKey());
						childJson.put("action", child.getAction());
						childJson.put("enable", child.getEnable());
						childJson.put("shortKeys", child.getShortKeys());
						childJson.put("type", child.getType());
						childJson.put("visible", child.getVisible());
						childJson.put("parameters", child.getParameters());
						childJson.put("single", child.isSingle());
						childJson.put("target", child.getTarget());
						childJson.put("path", path);
						childEntries.put(childJson);
					}

				}
			}
			// Set even when nothing passes the rights check, so each emitted sub-entry carries a
			// children array, possibly empty.
			json.put("children", childEntries);
		}
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdName) {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new LoadTreeMenuService();
	}
}
