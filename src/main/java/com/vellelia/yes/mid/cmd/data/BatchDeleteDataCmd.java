/*
 * Deletes a batch of documents of one data object, given their OIDs. dealArguments reads the data
 * object key and a JSON array of OIDs into a sorted set. For each OID, doCmd loads the document
 * through DocProxy in a child context, skipping tables whose source type is 1, and deletes it with
 * DeleteData. It returns true after the loop ends.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.io.doc.DocProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.DeleteData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;

public class BatchDeleteDataCmd extends DefaultServiceCmd {
  /**
   * A TreeSet drops duplicate OIDs and yields them in ascending order; for example, [7, 3, 7] is
   * processed as 3 then 7.
   */
  private TreeSet<Long> OIDTreeSet = new TreeSet();
  private String objectKey;
  
  public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
    this.objectKey = TypeConvertor.toString(params.get("dataObjectKey"));
    String OIDListStr = TypeConvertor.toString(params.get("OIDListStr"));
    // OIDListStr must be a JSON array; getLong throws for an entry that cannot be read as a long.
    JSONArray jsonArray = new JSONArray(OIDListStr);
    for (int i = 0; i < jsonArray.length(); i++)
    {
      long OID = jsonArray.getLong(i);
      this.OIDTreeSet.add(Long.valueOf(OID));
    }
  }
  
  public Object doCmd(DefaultContext context) throws Throwable {
    MetaDataObject metaObj = context.getVE().getMetaFactory().getDataObject(this.objectKey);
    // The data object is set on the parent context before any per-OID child context is created
    // from it.
    context.setDataObject(metaObj);
    for (Iterator oidIterator = this.OIDTreeSet.iterator(); oidIterator.hasNext();)
    {
      long oid = ((Long)oidIterator.next()).longValue();
      // Each OID gets its own child context, built from the parent.
      DefaultContext cntext = new DefaultContext(context);
      FilterMap fMap = new FilterMap();
      fMap.setOID(oid);
      for (Iterator tableIterator = metaObj.getTableCollection().iterator(); tableIterator.hasNext();)
      {
		MetaTable table;
		// Tables with source type 1 are marked ignore-load in this OID's filter, so they are left
		// out of loadData.
		if ((table = (MetaTable)tableIterator.next()).getSourceType() == 1)
        {
          fMap.setIgnoreLoad(table.getKey(), true);
        }
      }
      // A new proxy and a new filter map are built for every OID.
      DocProxy proxy = new DocProxy(null, metaObj);
      
      Document doc = proxy.loadData(cntext, fMap, null);
      
      // The document just loaded is deleted under objectKey in the same child context.
      new DeleteData(this.objectKey, doc).delete(cntext);
    }
    return Boolean.valueOf(true);
  }
  
  public String getCmd()
  {
    return "";
  }
  
  public void setObjectKey(String objectKey)
  {
    this.objectKey = objectKey;
  }
  
  /**
   * Adds to any OIDs already held rather than replacing them; duplicates collapse in the set.
   */
  public void setOIDList(List<Long> OIDList)
  {
    this.OIDTreeSet.addAll(OIDList);
  }
  
  public IServiceCmd<DefaultContext> newInstance()
  {
    return new BatchDeleteDataCmd();
  }
}
