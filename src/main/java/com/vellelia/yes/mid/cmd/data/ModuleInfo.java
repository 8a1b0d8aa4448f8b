/*
 * Reads one licensed module from a stream, using the record version supplied by the license reader
 * to decide which fields are present.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

/**
 * 用于存放授权功能模块信息
 */
final class ModuleInfo {
	private LicenseContext owner;
	String name;
	int type;
	private ArrayList<String> values;

	/**
	 * 功能模块构造方法
	 */
	ModuleInfo(LicenseContext owner) {
		this.owner = owner;
		this.name = "";
		// This default type stands only until read overwrites it.
		this.type = 2;
		this.values = null;
	}

	/**
	 * 功能模块读取方法
	 * 
	 * @param in      包含授权功能信息的二进制流
	 * @param version 授权版本号
	 * @throws IOException
	 */
	public final void read(ObjectInputStream in, int version) throws IOException {
		this.name = in.readUTF();
		this.type = in.readInt();
		if (version > 2) {
			int len = in.readInt();
			// A count of zero or less leaves values null.
			if (len > 0) {
				this.values = new ArrayList<>();
				for (int i = 0; i < len; i++) {
					String line = in.readUTF();
					this.values.add(line);
				}
			}
		}
		// Version 9 and higher add a string and a boolean per module, and both are read so the
		// next module starts at the right position.
		if (version > 8) {
			// 读取并丢弃这两个字段
			in.readUTF();
			in.readBoolean();
		}
	}
}
