/*
 * Parses checksum list files into name-to-hash maps and compares a server map with a local one.
 * Names are sorted into the update, delete and download lists of an UpdateData. Unlike the common
 * UpdateUtils, it downloads nothing, does not store the server map, and modifies the server map it
 * is given.
 */
package com.vellelia.yes.start.download;

import com.vellelia.yes.start.data.UpdateData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 公共类
 * 
 */
public class UpdateUtils {

	/**
	 * <p>
	 * Description:解析MD5
	 * </p>
	 * 
	 * @param md5_path
	 *            MD5文件路径
	 */
	public static Map<String, String> getMD5(String md5_path) throws Throwable {
		Map<String, String> md5Map = new HashMap<String, String>();

		File md5File = new File(md5_path);

		if (md5File.exists()) {
			String temp = "";
			InputStream in = new FileInputStream(md5File);
			// The file is decoded with the platform default charset, not a fixed one.
			InputStreamReader isr = new InputStreamReader(in);
			BufferedReader br = new BufferedReader(isr);
			while ((temp = br.readLine()) != null) {
				String[] arr = temp.split("\\*");
				// Only name*hash lines with exactly one asterisk count, and both parts are
				// trimmed. A repeated name keeps its last hash.
				if (arr.length == 2)
					md5Map.put(arr[0].toString().trim(), arr[1].toString().trim());
			}
			br.close();
		}

		return md5Map;
	}

	/**
	 * <p>
	 * Description:提取出需要更新的文件
	 * </p>
	 * 
	 * @param serverMD5
	 *            服务器文件MD5共
	 * @param localMD5
	 *            客户端文件MD5共
	 * @return 需要更新的文件列表包含新文件、删除文件、更新文件
	 */
	public static UpdateData extractUpdate(Map<String, String> serverMD5,
			Map<String, String> localMD5) {

		UpdateData updateData = new UpdateData();

		ArrayList<String> tempList = new ArrayList<String>();
		Set<Map.Entry<String, String>> entrySet = localMD5.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			String fileName = entry.getKey();
			// A name on both sides goes to update only if its hashes differ, and a name only on
			// the local side goes to delete.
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
		// Shared names are removed from the caller's serverMD5 map. For server {a, b, c} and local
		// {a, b}, that map is left as {c}, and c becomes the only download.
		for (String fileName : tempList) {
			serverMD5.remove(fileName);
		}
		// 去掉客户端已有的文件后，剩下的Key都是新文件
		Set<String> serverEntrySet = serverMD5.keySet();
		for (String fileName : serverEntrySet) {
			updateData.addDownLoad(fileName);
		}
		return updateData;
	}

}
