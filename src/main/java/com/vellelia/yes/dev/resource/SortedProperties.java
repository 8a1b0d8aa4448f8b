/*
 * Properties subclass whose store writes entries in ascending key order as UTF-8 text. It calls
 * Properties' own writeComments and saveConvert by reflection, so comment and escape formatting
 * follow the standard properties layout. A timestamp comment line comes before the sorted
 * key=value lines.
 */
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

final class SortedProperties extends Properties {
    
    @Override
    public final void store(OutputStream out, String comments) throws IOException {
        BufferedWriter awriter = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));

        if (comments != null) {
            try {
                // If the comment writer cannot be reached or invoked, the failure is printed and
                // the output goes on without comments.
                Method method = Properties.class.getDeclaredMethod("writeComments", BufferedWriter.class, String.class);
                method.setAccessible(true);
                method.invoke(this, awriter, comments);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        awriter.write("#" + new Date().toString());
        awriter.newLine();
        try {
            Method methodSaveConvert = Properties.class.getDeclaredMethod("saveConvert", String.class, boolean.class, boolean.class);
            methodSaveConvert.setAccessible(true);

            // Locking on this matches the lock used by Properties' synchronized methods, so the
            // key snapshot and values are read without concurrent changes through them.
            synchronized (this) {
                // 将key序列化并排序
                ArrayList<String> keyList = new ArrayList<String>();
                Enumeration<Object> enumKey = keys();

                while (enumKey.hasMoreElements()) {
                    // Every key is cast to String, so a non-String key makes store fail with an
                    // IOException that wraps the ClassCastException.
                    keyList.add((String) enumKey.nextElement());
                }

                Collections.sort(keyList);

                for (String key : keyList) {
                    String val = (String) get(key);

                    // Keys and values are both escaped with saveConvert's space-escaping and
                    // unicode-escaping flags set to true.
                    String outKey = (String) methodSaveConvert.invoke(this, key, true, true);
                    String outVal = (String) methodSaveConvert.invoke(this, val, true, true);

                    awriter.write(outKey + "=" + outVal);
                    awriter.newLine();
                }
            }
        } catch (Exception e) {
            // Reflection and other failures surface as IOException, and an IOException that is
            // already one is rethrown unchanged.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }

        // The writer is flushed but not closed, so the caller still owns and must close the
        // stream.
        awriter.flush();
    }
}
