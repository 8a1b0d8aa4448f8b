/*
 * Writes picture bytes to a new file under the import form's attachment folder and returns the
 * file's path relative to that folder; form key, data object, current document and DefaultContext
 * are all taken from the ExcelProcessContext passed as context.
 */
package com.vellelia.yes.excel.cmd.stamp.input.reader.picture.storage;

import com.vellelia.yes.common.storage.IStorageService;
import com.vellelia.yes.excel.cmd.stamp.base.ExcelProcessContext;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.document.Document;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.UUID;

public class DefaultStorageService implements IStorageService {
    @Override
    public String save(byte[] data, String extension, Object context) {
        // The cast sits outside the try, so a context of another type throws ClassCastException to
        // the caller.
        ExcelProcessContext excelContext = (ExcelProcessContext)context;
        try {
            Document curDocument = excelContext.getCurDocument();

            return saveFileData(data, excelContext.getFormKey(), curDocument.getOID(), extension,
                excelContext.getMetaDataObject(), excelContext.getContext()).toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Any failure while saving, such as a missing current document, is printed and reported as
        // an empty path.
        return "";
    }

    public byte[] load(String path, Object context) {
        return null;
    }

    private Path saveFileData(byte[] data, String formKey, long oid, String extension, MetaDataObject object,
                              DefaultContext context) throws Throwable {

        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        String key = object.getKey();
        String attachPath = FileUtil.removeSlant(AttachmentUtil.getAttachDataPath(formKey, metaFactory));
        String fileName = UUID.randomUUID() + "." + extension;
        // A data object key "SO" with OID 1001 gives folder SO/1001; the random UUID file name
        // keeps repeated saves into that folder apart.
        Path relativeDir = Paths.get(key, String.valueOf(oid));
        Path absoluteDir;
        if (!Files.exists((absoluteDir = Paths.get(attachPath, relativeDir.toString())))) {
            Files.createDirectories(absoluteDir);
        }
        Files.write(Paths.get(absoluteDir.toString(), fileName), data, StandardOpenOption.CREATE);
        // The attachment root is left out, so the result looks like SO/1001/<uuid>.png with the
        // platform separator.
        return Paths.get(relativeDir.toString(), fileName);
    }

}
