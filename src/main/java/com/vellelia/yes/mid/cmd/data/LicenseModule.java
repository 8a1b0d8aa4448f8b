/*
 * Decodes one module entry of a license record, whose layout depends on the record version that
 * the caller passes in.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseModule
{
    private DataContext context;
    String name;
    int flags;
    private ArrayList<String> values;

    LicenseModule(DataContext context)
    {
        this.context = context;
        this.name = "";
        this.flags = 2;
        this.values = null;
    }

    public final void read(ObjectInputStream inStream, int version) throws IOException
    {
        this.name = inStream.readUTF();
        this.flags = inStream.readInt();
        // From version 3 on, a count follows, then that many value strings. values stays null when
        // the count is zero or negative.
        if (version > 2)
        {
            int count = inStream.readInt();
            if (count > 0)
            {
                this.values = new ArrayList();
            }
            for (int i = 0; i < count; i++)
            {
                String sv = inStream.readUTF();
                this.values.add(sv);
            }
        }
        // Version 9 and later add a string and a boolean, which are read only to keep the stream
        // position aligned with the next entry.
        if (version > 8)
        {
            // 读取并丢弃
            inStream.readUTF();
            inStream.readBoolean();
        }
    }
}
