/*
 * Finds whether an export needs paged data loading, and writes and describes exported files for
 * the caller. doProcessAfterExport and answerExport each build a file name from the form key plus
 * System.currentTimeMillis. Each then calls putExportFile to fill the JSON answer. Once the file
 * is written and described, doProcessAfterExport may also run a post-export hook, which it finds
 * by name in the enhancement metadata.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.common.util.FileUtil;
import com.vellelia.yes.csv.cmd.normal.IExportPostProcess;
import com.vellelia.yes.excel.utils.ExcelUtil;
import com.vellelia.yigo.mid.util.MD5Util;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtPostExportService;
import com.vellelia.yigo.meta.enhance.MetaPostExportService;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.util.Iterator;

import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONObject;

public class ExportExcelUtil {
    /**
     * Returns true at the first mode 1 table whose bound component is a grid or list view with
     * page load type 2. It returns false when no table matches, which includes an empty table
     * collection.
     */
    public static boolean isNeedLoadData(MetaForm metaForm, MetaDataObject metaDataObject) {
        MetaTable metaTable = null;
        Iterator<MetaTable> itTables = metaDataObject.getTableCollection().iterator();
        while (itTables.hasNext()) {
            metaTable = itTables.next();
            switch (metaTable.getTableMode()) {
                // only tables with mode 1 are checked for paged loading
                case 1:
                    MetaComponent metaComponent = metaForm.findComponentByTable(metaTable.getKey());
                    if (metaComponent == null) {
                        // This continue applies to the while loop, so a table with no bound
                        // component is skipped.
                        continue;
                    }
                    switch (metaComponent.getControlType()) {
                        // grid
                        case 217: {
                            MetaGrid metaGrid = (MetaGrid) metaComponent;
                            if (metaGrid.getPageLoadType() == 2) {
                                return true;
                            }
                            break;
                        }
                        // list view
                        case 216: {
                            MetaListView metaListView = (MetaListView) metaComponent;
                            if (metaListView.getPageLoadType() == 2) {
                                return true;
                            }
                            break;
                        }
                    }
                    // This break only leaves the outer switch, so the loop moves on to the next
                    // table.
                    break;
            }
        }
        return false;
    }

    public static void doProcessAfterExport(DefaultContext context, MetaForm metaForm, JSONObject retJSONObject, Workbook workbook, String postExportServerName) throws Throwable {
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        String dirPath = metaFactory.getSolution().getDataPath();
        // A null or empty data path falls back to the server work directory.
        if (dirPath == null || dirPath.isEmpty()) {
            dirPath = SvrInfo.getWorkDir();
        }
        dirPath = FileUtil.removeSlant(dirPath);
        // For example, form key Sale at millisecond 123 gives dirPath/Excel/Sale/Sale123.xlsx.
        String filePath = dirPath + File.separator + "Excel" + File.separator + metaForm.getKey() + File.separator + metaForm.getKey() + System.currentTimeMillis() + ".xlsx";
        ExcelUtil.writeExcel(workbook, filePath);
        // The file is described after writeExcel is called, so its size and MD5 are included only
        // if that file now exists.
        putExportFile(metaForm, retJSONObject, filePath);
        File exportFile = new File(filePath);
        MetaEnhance enhance = metaFactory.getEnhance(null);
        // Without enhancement metadata the method ends here, after the file is already written and
        // described.
        if (enhance == null) {
            return;
        }
        MetaExtPostExportService extService = enhance.getPostExportService();
        if (extService != null) {
            MetaPostExportService service = extService.get(postExportServerName);
            // If no service is registered under postExportServerName, the hook is skipped.
            if (service == null) {
                return;
            }
            String impl = service.getImpl();
            // The impl class is loaded by name, must implement IExportPostProcess and needs an
            // accessible no-argument constructor. Otherwise the load, the instantiation or the
            // cast throws.
            Class<?> svrClass = Class.forName(impl);
            @SuppressWarnings("deprecation")
            IExportPostProcess PostProcess = (IExportPostProcess) svrClass.newInstance();
            if (PostProcess != null) {
                // The hook receives a new context built from the caller's one and the exported file.
                PostProcess.process(new DefaultContext(context), com.vellelia.yes.dts.util.FileUtil.toFileData(exportFile));
            }
        }
    }

    /**
     * What an export command answers: the exported file where the caller asks to download it (the
     * attachment servlet streams it), else that file written below the solution folder and
     * described as doProcessAfterExport describes the workbook it writes, with its path there. The
     * desktop client (RemoteDTSServiceProxy) sends no needDownload: it reads filePath and fileMD5
     * and fetches the file through DownloadConfigFile, which serves files below the solution folder
     * by that path.
     */
    public static Object answerExport(DefaultContext context, String formKey, FileData fileData, boolean needDownload) throws Throwable {
        // In this case nothing is written to disk.
        if (needDownload) {
            return fileData;
        }
        // the export's own suffix (xlsx, csv)
        String filePath = "Excel/" + formKey + "/" + formKey + System.currentTimeMillis() + "." + FileUtil.getSuffixName(fileData.getFileName());
        // The relative path is resolved against the solution path only for writing the bytes.
        File file = new File(CoreSetting.getInstance().getSolutionPath(), filePath);
        FileUtil.bytes2File(fileData.getData(), file.getParent(), file.getName());
        JSONObject retJSONObject = new JSONObject();
        putExportFile(context.getVE().getMetaFactory().getMetaForm(formKey), retJSONObject, file.getPath());
        // This replaces the absolute path that putExportFile stored, so the answer carries the
        // path relative to the solution folder.
        retJSONObject.put("filePath", filePath);
        return retJSONObject;
    }

    /**
     * This always sets filePath, formKey, fileName and formCaption. It adds fileSize and fileMD5
     * only when a file exists at filePath.
     */
    private static void putExportFile(MetaForm metaForm, JSONObject retJSONObject, String filePath) throws Throwable {
        retJSONObject.put("filePath", filePath);
        retJSONObject.put("formKey", metaForm.getKey());
        // fileName drops the timestamp, so Sale123.xlsx is offered as Sale.xlsx.
        retJSONObject.put("fileName", metaForm.getKey() + "." + FileUtil.getSuffixName(filePath));
        retJSONObject.put("formCaption", metaForm.getCaption());
        File exportFile = new File(filePath);
        if (exportFile.exists()) {
            retJSONObject.put("fileSize", exportFile.length());
            retJSONObject.put("fileMD5", MD5Util.getMD5(exportFile));
        }
    }
}
