/*
 * Registers a materialized query at startup: invoke builds one SQL text and stores the resulting
 * MetaMaterializedQuery in the static field mq, ignoring the context it receives.
 */
package com.vellelia.yes.mid.materializedquery;

import com.vellelia.yes.base.IStartListener;
import com.vellelia.yigo.mid.base.DefaultContext;

public class InitMaterializedQuery implements IStartListener {
    /**
     * Null until invoke runs, and each call replaces it with a new object, so readers see
     * whichever was stored last.
     */
    public static MetaMaterializedQuery mq = null;
    public void invoke(DefaultContext context) throws Throwable {
        //物料订单购货消耗视图
        String query = 
                           "select EMM_PurchaseOrderHead.DocumentNumber, EMM_PurchaseOrderHead.DocumentDate, \r\n" + 
                        "BK_Material.OID, BK_Material.Code, \r\n" + 
                        "EMM_PurchaseOrderDtl.BaseQuantity, EMM_PurchaseOrderDtl.OrderAmount,\r\n" + 
                        "EMM_MaterialDocumentHead.DocumentNumber, EMM_MaterialDocument.BaseQuantity,\r\n" + 
                        "case when EMM_MaterialDocument.Direction=1 then EMM_MaterialDocument.BaseQuantity else 0 end BaseQuantity_In,\r\n" + 
                        "EMM_IncomingInvoiceHead.DocumentNumber, EMM_IncomingInvoiceDtl.Quantity, EMM_IncomingInvoiceDtl.Money\r\n" + 
                        "from EMM_PurchaseOrderHead join EMM_PurchaseOrderDtl on EMM_PurchaseOrderHead.oid = EMM_PurchaseOrderDtl.soid and EMM_PurchaseOrderHead.enable = 1\r\n" + 
                        "full join EMM_MaterialDocument on EMM_PurchaseOrderDtl.oid = Emm_materialDocument.SrcPOBillDtlID left join EMM_MaterialDocumentHead on EMM_MaterialDocumentHead.oid = EMM_MaterialDocument.soid\r\n" +
                        "full join EMM_IncomingInvoiceDtl on EMM_IncomingInvoiceDtl.SrcMSEGBillDtlID = Emm_materialDocument.OID left join EMM_IncomingInvoiceHead on EMM_IncomingInvoiceDtl.SOID = EMM_IncomingInvoiceHead.soid\r\n" +
                        "left join BK_Material on (BK_Material.OID = EMM_PurchaseOrderDtl.MaterialID or BK_Material.OID = EMM_MaterialDocument.MaterialID or BK_Material.OID = EMM_IncomingInvoiceDtl.MaterialID)\r\n" + 
                        "where BK_Material.Enable = 1";
      // The SQL joins purchase order heads with enable = 1 to their lines. It full joins material
      // documents and invoice lines, then left joins the material matching any of the three
      // MaterialID columns. BaseQuantity_In keeps the document quantity only where Direction is 1
      // and is 0 otherwise. The where clause keeps only rows whose material has Enable = 1.
      mq = new MetaMaterializedQuery("EMM_MQTest", query);
    }

}
