/*
 * Gathers icon resources for a client and takes no arguments. doCmd returns a JSON object holding
 * the icon source CSS, the icon class map and an array of icon font files. Each file entry has its
 * key, its file name and the raw bytes read from the solution's Resource folder.
 */
package com.vellelia.yes.mid.web.cmd.resource;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.commondef.resource.MetaIconFontSource;
import com.vellelia.yigo.meta.commondef.resource.MetaIconFontSourceCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.util.resource.icon.IconSourceUtil;
import com.vellelia.yigo.tools.ve.VE;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadIconSourceCmd extends DefaultServiceCmd {

	public DownloadIconSourceCmd() {
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {

	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		VE ve = context.getVE();
		IMetaFactory metaFactory = ve.getMetaFactory();

		JSONObject returnResult = new JSONObject();
		returnResult.put("iconSourceFile", IconSourceUtil.getIconSourceCss(metaFactory));

		returnResult.put("iconSourceInfo", IconSourceUtil.getIconSourceClassMap(metaFactory));

		returnResult.put("iconFontFile", getIconFontSource(context));

		return returnResult;
	}

	/**
	 * Returns an empty array when no font source collection is defined. Otherwise it returns one
	 * entry per collection element, in collection order.
	 */
	private JSONArray getIconFontSource(DefaultContext context) throws Throwable {
		JSONArray jsonArray = new JSONArray();
		MetaIconFontSourceCollection metaIconFontSourceCollection = null;
		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		if ((metaIconFontSourceCollection = metaFactory.getIconFontSourceCollection()) != null) {
			for (int i = 0; i < metaIconFontSourceCollection.size(); i++) {
				JSONObject jsonObj = new JSONObject();

				MetaIconFontSource metaIconFontSource = metaIconFontSourceCollection.get(i);
				String key = metaIconFontSource.getKey();

				String source = metaIconFontSource.getSource();

				jsonObj.put("key", key);
				// Keeps the text after the last platform separator. With "/" as separator,
				// "fonts/icon.ttf" gives "icon.ttf", and a source with no separator is kept whole
				// because lastIndexOf returns -1.
				jsonObj.put("fileName", source.substring(source.lastIndexOf(File.separator) + 1));

				ByteArrayOutputStream output = null;
				BufferedInputStream input = null;
				InputStream inputStream = null;

				try {
					// The source path is resolved under "/Resource/" using the font's own solution
					// key. A missing resource aborts the whole command with FILE_NOT_EXISTS rather
					// than skipping that font.
					if ((inputStream = metaFactory.loadResourceBySolutionKey("/Resource/" + source, metaIconFontSource.getSolutionKey())) == null) {
						throw new MidCoreException(MidCoreException.FILE_NOT_EXISTS,
								MidCoreException.formatMessage(null, MidCoreException.FILE_NOT_EXISTS, new Object[] { source }));
					}

					output = new ByteArrayOutputStream();
					input = new BufferedInputStream(inputStream);
					// Copies the stream into memory in chunks of up to 65536 bytes until read
					// returns -1, so the byte array stored below holds the whole file.
					byte[] b = new byte[1024 * 64];
					int len = 0;
					while (-1 != (len = input.read(b, 0, b.length))) {
						output.write(b, 0, len);
					}
					jsonObj.put("data", output.toByteArray());

				} finally {
					// Runs whether or not the copy failed, and closes each stream that was opened.
					if (output != null) {
						output.close();
					}
					if (input != null) {
						input.close();
					}

					if (inputStream != null) {
						inputStream.close();
					}
				}

				jsonArray.put(jsonObj);
			}
		}

		return jsonArray;
	}

	public String getCmd() {
		return "DownloadIconSource";
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new DownloadIconSourceCmd();
	}

}
