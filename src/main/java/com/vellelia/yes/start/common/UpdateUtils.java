/*
 * Works out which files an update needs. It downloads the server's checksum list into a temp file
 * and compares it with the local list. Both lists are parsed into name-to-hash maps. Names whose
 * hash changed go to update, local-only names go to delete, and server-only names go to download.
 * The results are collected in an UpdateData that also keeps the server map under App or Config.
 */
package com.vellelia.yes.start.common;

import com.vellelia.yes.start.data.UpdateData;
import com.vellelia.yes.start.download.HttpConfigDownload;
import com.vellelia.yes.start.download.HttpDownload;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 公共类
 * 
 */
public class UpdateUtils {

	/**
	 * <p>
	 * Description:提取出需要更新的文件
	 * </p>
	 * 
	 * @param type
	 *            App或Config
	 * @param serverPath
	 *            服务器地址
	 * @param tempPath
	 *            服务器MD5文件的保存路径
	 * @param localMD5Path
	 *            客户端MD5文件路径
	 * @return 需要更新的文件列表包含新文件、删除文件、更新文件
	 */
	public static UpdateData extractUpdate(String type, String serverPath, String tempPath, String localMD5Path) throws Throwable {

		// 先下载App.md5或Config.md5到temp目录中

		if ("App".equalsIgnoreCase(type)) {
			
			HttpDownload download = new HttpDownload();
			// For App, the listing is fetched from serverPath and saved to tempPath.
			download.download(serverPath, tempPath);
		}

		if ("Config".equalsIgnoreCase(type)) {
			
			HttpConfigDownload download = new HttpConfigDownload();
			// For Config, the server is asked for Config.md5 by name and the result is written to
			// tempPath, resuming a partial copy if one exists.
			download.download(serverPath, "Config.md5", tempPath);
		}

		// tempPath is read back as the server list, so it must be the file the download wrote. A
		// type other than App or Config downloads nothing and reads whatever file is already
		// there.
		Map<String, String> serverMD5 = convertMD5toMap(tempPath);
		Map<String, String> localMD5 = convertMD5toMap(localMD5Path);

		UpdateData updateData = new UpdateData();

		if ("App".equalsIgnoreCase(type)) {
			
			updateData.setServerMD5(serverMD5);
		}

		if ("Config".equalsIgnoreCase(type)) {
			
			updateData.setServerConfigMD5(serverMD5);
		}

		// tempList records names present on both sides, so the second loop skips them. Example:
		// local {a:1, b:2, d:5} and server {a:1, b:3, c:4} give update [b], delete [d] and
		// download [c]; a is unchanged and lands in no list.
		ArrayList<String> tempList = new ArrayList<String>();
		for (Map.Entry<String, String> entry : localMD5.entrySet()) {
			String fileName = entry.getKey();
			if (serverMD5.containsKey(fileName)) {
				String localValue = entry.getValue();
				String serverValue = serverMD5.get(fileName);
				if (!localValue.equals(serverValue)) {
					updateData.addUpdate(fileName);
				}
				tempList.add(fileName);
			} else {
				updateData.addDelete(fileName);
			}
		}
		for (String fileName : serverMD5.keySet()) {
			if (tempList.contains(fileName)) {
				// 上面已经判断过的 所以就不再判断了，这里先用temp list 来存储
			} else {
				updateData.addDownLoad(fileName);
			}			
		}
		return updateData;
	}

	/**
	 * <p>
	 * Description:解析MD5
	 * </p>
	 * 
	 * @param md5_path
	 *            MD5文件路径
	 */
	private static Map<String, String> convertMD5toMap(String md5_path) throws Throwable {
		Map<String, String> md5Map = new HashMap<String, String>();
		File md5File = new File(md5_path);

		if (md5File.exists()) {
			String temp = "";
			InputStream in = new FileInputStream(md5File);
			InputStreamReader isr = new InputStreamReader(in, "UTF-8");

			BufferedReader br = new BufferedReader(isr);
			while ((temp = br.readLine()) != null) {
				// Each line must be name*hash with exactly one asterisk, and both parts are
				// trimmed: "bin/x.jar * abc" gives key "bin/x.jar" and value "abc". Other lines
				// are skipped, a repeated name keeps its last hash, and a missing file gives an
				// empty map.
				String[] arr = temp.split("\\*");
				if (arr.length == 2) {
					md5Map.put(arr[0].toString().trim(), arr[1].toString().trim());
				}
			}
			br.close();
		}

		return md5Map;
	}	
}
