package com.vellelia.yigo.mid.para;

import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's system parameters (table SYS_Para: ParaKey, ParaValue), among them the session key
 * pair "PublicKey"/"PrivateKey". When the server keeps the key pair in a file (ServerSetting's
 * session PKL file: public key on the first line, private key on the second), the pair is read from
 * there. Read once at start (init) after SystemDataMaintainCommon.maintanceSysPara made them.
 */
public class SysPara {

	private static final SysPara INSTANCE = new SysPara();

	/**
	 * Concurrent because get can be called from any thread.
	 */
	private final ConcurrentHashMap<String, String> paras = new ConcurrentHashMap<String, String>();

	public static SysPara getInstance() {
		return INSTANCE;
	}

	/**
	 * Adds to what is already held. A second call does not clear earlier values.
	 */
	public void init(IDBManager dbManager) throws Throwable {
		ServerSetting ss = ServerSetting.getInstance();
		// With a key file the SYS_Para table is never read, so every other parameter stays unset.
		if (ss.isFileSessionPKL()) {
			try (BufferedReader reader = new BufferedReader(
					new InputStreamReader(new FileInputStream(ss.getSessionPKL()), StandardCharsets.UTF_8))) {
				String publicKey = reader.readLine();
				// A missing line gives null, which put skips, so that key is then absent.
				String privateKey = reader.readLine();
				put("PublicKey", publicKey);
				put("PrivateKey", privateKey);
			}
			return;
		}
		// Rows with a null key or value are skipped. A repeated key keeps the value of the last
		// row.
		DataTable table = dbManager.execPrepareQuery("select ParaKey, ParaValue from SYS_Para", new Object[0]);
		table.beforeFirst();
		while (table.next()) {
			put(table.getString("ParaKey"), table.getString("ParaValue"));
		}
	}

	private void put(String key, String value) {
		if (key != null && value != null) {
			paras.put(key, value);
		}
	}

	/**
	 * The value of a system parameter, null when there is none (or init has not run).
	 */
	public String get(String key) {
		return paras.get(key);
	}
}
