package com.vellelia.yes.dev.resource;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

/**
 * 重写Properties方法，保存Properties有序
 */
class SortProperties extends Properties {

	private static final long serialVersionUID = 1L;

	@Override
	public void store(OutputStream out, String comments) throws IOException {
		// Always writes UTF-8, not the ISO-8859-1 used by Properties.store.
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
		if (comments != null) {
			try {
				// Uses the private writeComments and saveConvert of Properties through reflection;
				// if writeComments cannot be reached, the comments are skipped and only the
				// stack trace is printed; if the entries cannot be written, an IOException is thrown.
				Method m1 = Properties.class.getDeclaredMethod("writeComments", BufferedWriter.class, String.class);
				m1.setAccessible(true);
				m1.invoke(this, bw, comments);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		bw.write("#" + new Date().toString());
		bw.newLine();
		try {
			Method m2 = Properties.class.getDeclaredMethod("saveConvert", String.class, boolean.class, boolean.class);
			m2.setAccessible(true);
			// The keys are read and written under the same lock that Properties uses, so the
			// sorted snapshot matches the values written.
			synchronized (this) {
				ArrayList<String> keys = new ArrayList<String>();
				Enumeration<Object> e = this.keys();
				while (e.hasMoreElements()) {
					// Every key and value must be a String, or the cast throws and the rest of the
					// entries are not written.
					String key = (String) e.nextElement();
					keys.add(key);
				}
				// Sorting gives a stable key order, so repeated saves produce files that can be
				// compared line by line.
				Collections.sort(keys); // 排序核心方法
				for (String key : keys) {
					String val = (String) get(key);
					key = (String) m2.invoke(this, key, true, true);
					val = (String) m2.invoke(this, val, true, true);
					bw.write(key + "=" + val);
					bw.newLine();
				}
			}
		} catch (Exception ex) {
			throw new IOException(ex);
		}
		bw.flush();
	}
}
