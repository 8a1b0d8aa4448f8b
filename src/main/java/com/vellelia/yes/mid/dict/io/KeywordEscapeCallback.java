/*
 * Passes keyword escaping to the database manager given at construction; if escaping throws, the
 * stack trace is printed and the keyword is returned unchanged, so the caller never sees the
 * exception.
 */
package com.vellelia.yes.mid.dict.io;

import com.vellelia.yes.mid.dict.IEscapeCallback;
import com.vellelia.yigo.mid.connection.IDBManager;

final class KeywordEscapeCallback implements IEscapeCallback {

    private DictDBIO dictIO;

    private IDBManager dbManager;

    KeywordEscapeCallback(DictDBIO _dictIO, IDBManager _dbManager) {
        dictIO = _dictIO;
        dbManager = _dbManager;
    }

    public final String call(String _keyword) {
        try {
            return this.dbManager.keyWordEscape(_keyword);
        } catch (Throwable _t) {
            _t.printStackTrace();
        }
        return _keyword;
    }

}
