/*
 * Imports an Excel workbook passed as bytes. It reads a data object key from the top-left cell of
 * the first sheet and resolves that data object's metadata. The workbook goes to
 * ImportDictionaryWithDoc only for one combination of primary and secondary type. The four setters
 * store the form key, clear flag, post-service name and topic that importData then passes on, so
 * they must be called before importData.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.excel.template.util.ExcelUtil;
import com.vellelia.yigo.excel.IImportService2;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ImportDocTypeDictService implements IImportService2 {

    private String formKey = null;

    private boolean clearOriginalData = false;

    private String postServiceName = null;

    /**
     * Defaults to an empty string, unlike the other string settings, which default to null; it is
     * passed unchanged to the importer.
     */
    private String sysTopic = "";

    @Override
    public Object importData(DefaultContext context, byte[] excel) throws Throwable {
        // The form key is set on a new context built from the caller's, and the caller's
        // parameters are copied onto it so the importer sees them.
        DefaultContext newCxt = new DefaultContext(context);
        newCxt.setParas(context.getParas());
        newCxt.setFormKey(this.formKey);
        Workbook book = WorkbookFactory.create(new ByteArrayInputStream(excel));
        MetaDataObject metaDataObj = getDataObject(newCxt, book);
        int dataObjectType = metaDataObj.getPrimaryType();
        int secondaryType = metaDataObj.getSecondaryType();
        IImport importService = null;
        // Only primary type 0 with secondary type 3 or 5 gets an importer; every other combination
        // leaves importService null.
        if (dataObjectType == 0) {
            switch (secondaryType) {
                case 3:
                case 5:
                    importService = new ImportDictionaryWithDoc(newCxt, book, this.postServiceName, this.clearOriginalData, this.sysTopic);
                    break;
                default:
                    break;
            }
        }
        if (importService != null) {
            return importService.importData();
        }
        // When no importer matched, nothing is imported and TRUE is still returned, so callers
        // cannot tell this case from a successful import by the result.
        return Boolean.TRUE;
    }

    private MetaDataObject getDataObject(DefaultContext context, Workbook book) throws Throwable {
        // The data object key is stored in the first cell of the first sheet
        String dataObjectKey = ExcelUtil.getCellValue(book.getSheetAt(0), 0, 0).toString();
        // An unknown key raises DATAOBJECT_MISS with the key in its message instead of returning
        // null, so importData never sees a missing data object.
        MetaDataObject obj = context.getVE().getMetaFactory().getDataObject(dataObjectKey);
        if (obj != null) {
            return obj;
        } else {
            throw new MidCoreException(MidCoreException.DATAOBJECT_MISS, MidCoreException.formatMessage(null,
                    MidCoreException.DATAOBJECT_MISS, new Object[] { dataObjectKey }));
        }
    }
    
    @Override
    public void setClearOriginalData(boolean clearOriginalData) {
        this.clearOriginalData = clearOriginalData;
    }

    @Override
    public void setPostServiceName(String postServiceName) {
        this.postServiceName = postServiceName;
    }

    @Override
    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }
    
    @Override
    public void setSysTopic(String sysTopic) {
        this.sysTopic = sysTopic;
    }
}
