/*
 * Records documents in a per-thread map while a simulation runs, then discards their changes. A
 * caller first calls startSimulate, which puts an empty map under the SimulateDocumentMap
 * thread-local key. While that map exists, addSimulateData packs each document it is given as
 * JSON, together with its form key and an IsSimulate parameter, and stores it in the map.
 * endSimulate clears dirty records, removes the map and rolls back the context. A separate import
 * map, set by startImportSimulate, only decides whether endImportSimulate rolls back.
 */
package com.vellelia.yes.patches.erp_biz_base.simulate;

import static com.vellelia.yes.patches.erp_biz_base.SimulateConstant.Document;
import static com.vellelia.yes.patches.erp_biz_base.SimulateConstant.JSONOBJECTKEY_DOCUMENT;
import static com.vellelia.yes.patches.erp_biz_base.SimulateConstant.JSONOBJECTKEY_FORMKEY;
import static com.vellelia.yes.patches.erp_biz_base.SimulateConstant.JSONOBJECTKEY_Para;
import static com.vellelia.yes.patches.erp_biz_base.SimulateConstant.JSONOBJECTKEY_ParaKey;
import static com.vellelia.yes.patches.erp_biz_base.SimulateConstant.Split_FormKey;
import static com.vellelia.yes.patches.erp_biz_base.SimulateConstant.Split_Value;

import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentUtil;
import com.vellelia.yes.patches.erp_biz_base.SimulateConstant;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SimulateFormula {

    /**
     * Does nothing unless startSimulate has run on this thread; the stored JSON has three members:
     * formKey, doc and para.
     */
    public static void addSimulateData(String formKey, RichDocument document) throws Throwable {
        if(isSimulate()){
            JSONObject docJsonObject =new JSONObject();
            // The JSON form key keeps only the text before the first hyphen, so SO-2 becomes SO,
            // while the map key below keeps the full name; a key that starts with a hyphen is kept
            // whole because index is then 0.
            int index = formKey.indexOf(Split_FormKey);
            docJsonObject.put(JSONOBJECTKEY_FORMKEY,index>0?formKey.substring(0,index):formKey);
            document.setNormal();
            // Default values are handled on the document, with its new-state flag passed in,
            // before it is turned into JSON, so the packed copy is taken after that handling.
            RichDocumentUtil.dealDefaultValue(document.getContext(), document, null, document.isNew());
            docJsonObject.put(JSONOBJECTKEY_DOCUMENT,document.toJSON());
            Paras paras = new Paras();
            paras.put(JSONOBJECTKEY_ParaKey,true);
            docJsonObject.put(JSONOBJECTKEY_Para,paras.toJSON());

            Map<String, JSONObject> SimulateDocumentMap = (Map<String, JSONObject>) RichDocumentDefaultCmd.getThreadLocalData(SimulateConstant.SimulateDocumentMap);
            // 同一表单已存在时，以单据OID区分键值
            if(SimulateDocumentMap.containsKey(formKey)){
                // Example: a second document for SO-2 with OID 88 is stored under
                // SO-2-Document_88, so the first entry is not overwritten.
                formKey = formKey+Split_FormKey+Document+Split_Value+document.getOID();
            }
            SimulateDocumentMap.put(formKey,docJsonObject);
            RichDocumentDefaultCmd.setThreadLocalData(SimulateConstant.SimulateDocumentMap,SimulateDocumentMap);

        }
    }

    /**
     * True only while the thread-local map exists, whether or not it holds entries.
     */
    public static boolean isSimulate(){
        if(RichDocumentDefaultCmd.getThreadLocalData(SimulateConstant.SimulateDocumentMap)!=null){
            return true;
        }
        return false;
    }
    /**
     * Same test, but for the import map set by startImportSimulate.
     */
    public static boolean isImportSimulate(){
        if(RichDocumentDefaultCmd.getThreadLocalData(SimulateConstant.SimulateImportDocumentMap)!=null){
            return true;
        }
        return false;
    }
    /**
     * Replaces any map already on this thread with a new empty one, dropping earlier entries.
     */
    public static void startSimulate(){
        Map<String, JSONObject> SimulateDocumentMap = new HashMap<String, JSONObject>();
        RichDocumentDefaultCmd.setThreadLocalData(SimulateConstant.SimulateDocumentMap,SimulateDocumentMap);

    }
    /**
     * Does nothing when no simulation is running; otherwise the thread-local map is removed before
     * the rollback, so isSimulate is false afterwards even if the rollback throws.
     */
    public static void endSimulate(RichDocumentContext documentContext) throws Throwable {
        Map<String, JSONObject> SimulateDocumentMap = (Map<String, JSONObject>) RichDocumentDefaultCmd.getThreadLocalData(SimulateConstant.SimulateDocumentMap);
        if(SimulateDocumentMap != null){
            DocumentRecordDirty recordDirty = documentContext.getDocumentRecordDirty();
            recordDirty.clearDirtyData();
            // The parent context, if any, is cast to RichDocumentContext and its dirty records are
            // cleared as well.
            if(documentContext.getParentContext()!=null){
                RichDocumentContext parentDocumentContext = (RichDocumentContext)documentContext.getParentContext();
                DocumentRecordDirty parentRecordDirty = parentDocumentContext.getDocumentRecordDirty();
                parentRecordDirty.clearDirtyData();
            }
            if( !SimulateDocumentMap.isEmpty() ){
            }
            removeSimulate();
            documentContext.rollback();
        }
    }

    public static void startImportSimulate(){
        Map<String, JSONObject> SimulateImportDocumentMap = new HashMap<String, JSONObject>();
        RichDocumentDefaultCmd.setThreadLocalData(SimulateConstant.SimulateImportDocumentMap,SimulateImportDocumentMap);

    }
    /**
     * Rolls back only when the import map exists and is empty; the map itself stays on the thread.
     */
    public static void endImportSimulate(RichDocumentContext documentContext) throws Throwable {
        Map<String, JSONObject> SimulateImportDocumentMap = (Map<String, JSONObject>) RichDocumentDefaultCmd.getThreadLocalData(SimulateConstant.SimulateImportDocumentMap);
        if(SimulateImportDocumentMap != null) {
            if (SimulateImportDocumentMap.isEmpty()){
                documentContext.rollback();
            }
        }
    }
    /**
     * Setting the value to null is what makes isSimulate return false.
     */
    public static void removeSimulate(){
        RichDocumentDefaultCmd.setThreadLocalData(SimulateConstant.SimulateDocumentMap,null);
    }

}
