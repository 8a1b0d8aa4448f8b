/*
 * Builds a JSON tree of entries and entry items that the caller may open, filtered by the caller's
 * entry rights. dealArguments stores rootEntry and appKey, and doCmd reads them, so it must run
 * first. doCmd picks a starting MetaEntry: either an app's whole entry list, or the entry reached
 * by walking a slash-separated path. It reads the entry style from settings and has toJson fill
 * the tree recursively. Finally it wraps the tree with the solution caption for the current
 * locale.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaEntrySetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetEntryCmd extends DefaultServiceCmd {

	/**
	 * Slash-separated path of the subtree to return. Null or empty means start from the app's
	 * entry list; otherwise the string also becomes the path prefix of every child.
	 */
	private String rootEntry = null;

	/**
	 * App whose entry list is used when rootEntry is absent. Null falls back to the solution's
	 * default app.
	 */
	private String appKey = null;

	@Override
	public void dealArguments(DefaultContext cxt, StringHashMap<Object> args) throws Throwable {
		// Direct casts: an argument that is present but not a String throws ClassCastException
		// here.
		this.rootEntry = (String) args.get("rootEntry");
		this.appKey = (String) args.get("appKey");
	}

	@Override
	public Object doCmd(DefaultContext cxt) throws Throwable {
		VE ve = cxt.getVE();
		EntryRights rights = RightsProviderFactory.getInstance().newRightsProvider(cxt).getEntryRights();

		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaEntry root = null;
		String rootPath = "";
		// Without a root path the app's entry list is the root, and rootPath stays empty, so
		// top-level children get project-prefixed paths in toJson.
		if (this.rootEntry == null || this.rootEntry.isEmpty()) {
			String defaultAppKey = null;
			if (metaFactory.getSolution().getApps() != null) {
				defaultAppKey = metaFactory.getSolution().getApps().getDefaultApp();
			}
			root = metaFactory.getEntryList(this.appKey == null ? defaultAppKey : this.appKey);
		} else {
			// The first segment is looked up by key and each later one among the current entry's
			// children. Descent stops at the first segment that is missing or whose composite type
			// is not 1. For "A/B/X" with no child X under B, root ends as B while rootPath stays
			// "A/B/X".
			String[] segments = this.rootEntry.split("[/]");
			root = metaFactory.getMetaEntry(segments[0]);
			for (int i = 1; i < segments.length; i++) {
				AbstractCompositeObject obj = root.findChild(segments[i]);
				if (obj != null && obj.getCompositeType() == 1) {
					root = (MetaEntry) obj;
				} else {
					break;
				}
			}
			rootPath = this.rootEntry;
		}
		MetaSetting metaSetting;
		// 2 is kept unless the settings carry an entry setting with its own style.
		int entryStyle = 2;
		if ((metaSetting = metaFactory.getSetting()) != null) {
			MetaEntrySetting entrySetting;
			if ((entrySetting = metaSetting.getEntry()) != null) {
				entryStyle = entrySetting.getStyle();
			}
		}
		JSONObject entryJson = new JSONObject();
		// toJson adds "children" to entryJson; style is added beside it afterwards.
		toJson(cxt.getVE(), rights, root, entryJson, rootPath);
		entryJson.put("style", entryStyle);

		JSONObject data = new JSONObject();
		data.put("entry", entryJson);
		// The caption is resolved for the current locale through MetaUtil.getString, keyed by the
		// solution key in the "Solution" group, with the solution's declared caption passed along.
		String appCaption = MetaUtil.getString(metaFactory, ve.getEnv().getLocale(), null, "Solution", metaFactory.getSolution().getKey(), metaFactory.getSolution().getCaption());
		data.put("caption", appCaption);
		return data;
	}

	/**
	 * Writes a "children" array into rootJson with one object per MetaEntry or MetaEntryItem child
	 * the caller may see; other child types are skipped. A null root leaves rootJson untouched.
	 */
	private void toJson(VE ve, EntryRights rights, MetaEntry root, JSONObject rootJson, String rootPath) throws Throwable {
		if (root == null) {
			return;
		}

		JSONArray chilrenArr = new JSONArray();
		for (int i = 0; i < root.size(); i++) {
			AbstractCompositeObject child = root.get(i);
			if (child instanceof MetaEntry) {
				JSONObject json = new JSONObject();
				MetaEntry obj = (MetaEntry) child;
				String entryPath;
				// At top level the path is project/key, e.g. project "P" and key "Sales" give
				// "P/Sales". Deeper, it is the parent path plus "/" plus key, e.g.
				// "P/Sales/Order".
				if (rootPath.isEmpty()) {
					entryPath = obj.getProject() + "/" + obj.getKey();
				} else {
					entryPath = rootPath + "/" + obj.getKey();
				}
				// hasAllRights bypasses the per-path check. An entry that fails the check is
				// dropped together with its whole subtree, since recursion only happens inside
				// this branch.
				if (rights.hasAllRights() || rights.hasEntryRights(entryPath)) {
					json.put("key", obj.getKey());
					// The localized name is looked up by the path with slashes turned into
					// underscores ("P/Sales" becomes "P_Sales") in the "Entry" group of the
					// entry's project.
					json.put("name", MetaUtil.getString(ve.getMetaFactory(), ve.getEnv().getLocale(), obj.getProject(), "Entry", entryPath.replace('/', '_'), obj.getCaption()));
					json.put("icon", obj.getIcon());
					json.put("open", obj.isOpen());
					json.put("visible", obj.getVisible());
					json.put("path", entryPath);
					json.put("onClick", (obj.getOnClick() == null) ? "" : obj.getOnClick().getContent());
					json.put("project", obj.getProject());
					json.put("stype", obj.getStyle());
					// Passing this entry's path makes grandchildren extend it, and this child's
					// json receives its own "children" array.
					toJson(ve, rights, obj, json, entryPath);
					chilrenArr.put(json);
				}
			} else {
			    if (child instanceof MetaEntryItem) {
			        JSONObject json = new JSONObject();
			        MetaEntryItem item = (MetaEntryItem) child;
			        // Item paths follow the same project/key or parent/key rule as entries.
			        String entryPath = String.valueOf(rootPath) + "/" + item.getKey();
			        if (rootPath.isEmpty()) {
			            entryPath = String.valueOf(item.getProject()) + "/" + item.getKey();
			        } else {
			            entryPath = rootPath + "/" + item.getKey();
			        }   
			        if (rights.hasAllRights() || rights.hasEntryRights(entryPath)) {
			            json.put("key", item.getKey());
			            json.put("name", MetaUtil.getString(ve.getMetaFactory(), ve.getEnv().getLocale(), item.getProject(), "Entry", entryPath.replace('/', '_'), item.getCaption()));
			            json.put("icon", item.getIcon());
			            json.put("formKey", item.getFormKey());
			            json.put("action", (item.getAction() == null) ? "" : item.getAction().getContent());
			            json.put("enable", item.getEnable());
			            json.put("shortKeys", item.getShortKeys());
			            json.put("type", item.getType());
			            json.put("visible", item.getVisible());
			            json.put("parameters", item.getParameters());
			            json.put("single", item.isSingle());
			            json.put("target", item.getTarget());
			            json.put("path", entryPath);
			            // appKey is always the solution key, not the appKey argument.
			            json.put("appKey", ve.getMetaFactory().getSolution().getKey());
			            json.put("onClick", (item.getOnClick() == null) ? "" : item.getOnClick().getContent());
			            chilrenArr.put(json);
			        }
			    }
			}
		}
		// Set even when no child passed the rights check, so a non-null root always yields a
		// "children" array, possibly empty.
		rootJson.put("children", chilrenArr);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetEntryCmd();
	}

	@Override
	public String getCmd() {
		return "GetEntry";
	}

}
