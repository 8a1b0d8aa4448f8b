/*
 * Reloads or removes metadata files named in a request, under the command name "ReloadMeta".
 * dealArguments must run before doCmd: it parses the modifiedFiles JSON array into FileParam
 * entries kept on this instance. doCmd marks the app state pending, sends each entry through
 * doReload, and then marks it successful. doReload derives project and module keys from the path
 * to choose a reloader. Per-file failures are collected by path, and the result is that JSON
 * object, or true when nothing failed.
 */
package com.vellelia.yes.mid.web.cmd.init;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.YigoAppState;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.reload.meta.IMetaReloader;
import com.vellelia.yigo.mid.reload.meta.MetaReloaderProvider;
import com.vellelia.yigo.mid.reload.schema.DataObjectSchemaReloader;
import com.vellelia.yigo.mid.reload.util.MetaReloadUtil;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReloadMetaCmd extends DefaultServiceCmd {

	/**
	 * Stays null when dealArguments gets an empty array; doCmd then reloads nothing and returns
	 * true.
	 */
	private List<FileParam> fileList = null;

	public ReloadMetaCmd() {
		super();
	}

	@Override
	public String getCmd() {
		return "ReloadMeta";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ReloadMetaCmd();
	}

	@Override
	public void checkSecurity(IServiceProvider<DefaultContext> sp, DefaultContext context, String cmd, StringHashMap<Object> params) throws Throwable {
		return;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		String modifiedFiles = TypeConvertor.toString(params.get("modifiedFiles"));
		// Expects a JSON array string; missing fields default to empty strings and isDeleted to
		// false.
		JSONArray fileArray = new JSONArray(modifiedFiles);
		if (fileArray.length() > 0) {
			this.fileList = new ArrayList<>();
			for (int i = 0; i < fileArray.length(); i++) {
				JSONObject obj = fileArray.getJSONObject(i);
				FileParam param = new FileParam();
				param.setSolutionKey(obj.optString("solutionKey", ""));
				param.setPath(obj.optString("path", ""));
				param.setKey(obj.optString("fileKey", ""));
				param.setDeleted(obj.optBoolean("isDeleted", false));
				this.fileList.add(param);
			}
		}
	}

	private boolean doReload(DefaultContext context, String solutionKey, String path, String key, boolean isDeleted) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		String projectKey = MetaReloadUtil.getProjectKey(path);
		// Drops the project key plus one separator character, e.g. with projectKey "proj",
		// "proj/mod/a.xml" becomes "mod/a.xml".
		String relativePath = path.substring(projectKey.length() + 1);
		String moduleKey = MetaReloadUtil.getModuleKey(path, projectKey);
		// Without a module key, the relative path itself is used to look up the reloader.
		if (moduleKey == null || moduleKey.isEmpty()) {
			moduleKey = relativePath;
		}
		IMetaReloader reloader = MetaReloaderProvider.getReloader(moduleKey);
		if (reloader != null) {
			reloader.setSchemaReloader(new DataObjectSchemaReloader());
			// A changed file is reloaded by relative path and its result returned; a deleted one
			// is removed by file key and counted as success.
			if (!isDeleted) {
				return reloader.reload(factory, solutionKey, projectKey, relativePath);
			}
			reloader.remove(factory, solutionKey, projectKey, key);
			return true;
		} else {
			// No reloader for the module: logged, and false makes doCmd record "false" for this
			// path.
			LogSvr.getInstance().info("module key not impl :" + path);
		}
		return false;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		YigoAppState.setPending();
		JSONObject result = new JSONObject();
		// Declared outside the loop so each catch can key its error by the path being processed.
		String path = "";
		if (this.fileList != null && !this.fileList.isEmpty()) {
			for (FileParam file : this.fileList) {
				try {
					path = file.getPath();
					boolean succ = doReload(context, file.getSolutionKey(), path, file.getKey(), file.isDeleted());
					if (!succ) {
						result.put(path, "false");
					}
				} catch (CoreException e) {
					LogSvr.getInstance().error("reload error", e);
					// CoreException is stored through its toJSON form, while any other Throwable
					// is stored as the object itself.
					result.put(path, e.toJSON());
				} catch (Throwable e) {
					LogSvr.getInstance().error("reload error", e);
					result.put(path, e);
				}
			}
		}
		// Reached even when files failed, because each file's exceptions are caught inside the
		// loop.
		YigoAppState.setSuccess();
		return result.length() > 0 ? result : true;
	}

}
