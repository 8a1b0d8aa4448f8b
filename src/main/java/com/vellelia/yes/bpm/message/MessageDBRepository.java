/*
 * Stores message-queue MessageInfo objects in the ProducerMessage table, each as a serialized byte
 * array next to its ID, tag, creation time, description and a fixed state. Reads deserialize the
 * Message column back into MessageInfo through loadByBlob, which both loaders share. Each method
 * first needs a database manager, and the lookups and deletes also need a non-blank key; without
 * them they return null or do nothing.
 */
package com.vellelia.yes.bpm.message;

import com.vellelia.yes.common.util.SerializeUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mq.message.MessageInfo;
import com.vellelia.yigo.mq.repository.IMessageRepository;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageDBRepository implements IMessageRepository {
    
    private static final String Insert = "insert into ProducerMessage (ID,Tag,CreateTime,Description,State,Message) values(?,?,?,?,?,?)";
    
    private static final String Query = "select Message from ProducerMessage where Tag=? ";
    
    private static final String Delete = "delete from ProducerMessage where ID = ?";
    
    private static final String Delete2 = "delete from ProducerMessage where Tag = ?";
    
    private static final String Query2 = " select Message from ProducerMessage where ID= ?";
    
    private IDBManager dbmanager;
    
    public MessageDBRepository(IDBManager manager){
        dbmanager = manager;
    }

    @Override
    public void save(List<MessageInfo> messageInfos) throws Throwable {
        // With no database manager the whole batch is skipped silently, not rejected.
        if(this.dbmanager == null){
            return;
        }
        BatchPsPara batch = new BatchPsPara(Insert);
        PSArgs args;
        
        for( MessageInfo en : messageInfos ){
            String id = en.getID();
            String tag = en.getTag();
            Date time = en.getCreateTime();
            // A null description is stored as an empty string; the other fields are bound as
            // given, in the column order of the Insert statement.
            String desc = (en.getDesc()==null) ? "" : en.getDesc();
            byte[] msg = SerializeUtil.serialize(en);
            
            args = new PSArgs();
            args.addStringArg(id );
            args.addStringArg(tag );
            args.addDateArg(time );
            args.addStringArg(desc );
            // Each row is saved with state 2, and the serialized object goes in with the type code
            // passed to addArg.
            args.addIntArg(2);
            args.addArg(1008, msg);
            
            batch.putArgs(args );
        }
        // All rows are sent as one batch update after the loop, not one statement per message.
        dbmanager.executeUpdate(batch);
    }
    

    @Override
    public List<MessageInfo> loadByTag(String tag) throws Throwable {
        // A blank tag gives null, while a valid tag with no rows gives an empty list.
        if(this.dbmanager == null || StringUtil.isBlankOrNull(tag)){
            return null;
        }
        List<MessageInfo> tmporaryData = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            tmporaryData = new ArrayList<MessageInfo>();
            stmt = this.dbmanager.preparedQueryStatement(Query);
            
            PSArgs args = new PSArgs();
            args.addStringArg(tag);
            
            rs = this.dbmanager.executeQuery(stmt, Query, args);
            while (rs.next()) {
                MessageInfo info = loadByBlob(rs);
                tmporaryData.add(info);
            }
            return tmporaryData;
        }finally
        {
            if (stmt != null)
            {
                stmt.close();
            }
            if (rs != null)
            {
                rs.close();
            }
        }
    }
    
    /**
     * Reads column 1, the only column both queries select, and casts the deserialized object to
     * MessageInfo.
     */
    private MessageInfo loadByBlob(ResultSet rs) throws Throwable {
        MessageInfo info = null;
        byte[] msgByte = rs.getBytes(1);
        info = (MessageInfo)  SerializeUtil.unSerialize(msgByte);
        return info;
    }

    @Override
    public void deleteByTag(String tag) throws Throwable {
        if(this.dbmanager == null || StringUtil.isBlankOrNull(tag)){
            return;
        }
        // Removes every message sharing the tag in one statement.
        this.dbmanager.execPrepareUpdate(Delete2, new Object[]{tag});
    }

    @Override
    public void deleteByID(String msgID) throws Throwable {
        if(this.dbmanager == null || StringUtil.isBlankOrNull(msgID)){
            return;
        }
        this.dbmanager.execPrepareUpdate(Delete,new Object[]{msgID});
    }

    @Override
    public MessageInfo loadByID(String msgID) throws Throwable {
        if(this.dbmanager == null || StringUtil.isBlankOrNull(msgID)){
            return null;
        }
        MessageInfo tmporaryData = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = this.dbmanager.preparedQueryStatement(Query2);
            PSArgs arg = new PSArgs();
            arg.addStringArg(msgID);
            rs = this.dbmanager.executeQuery(stmt,Query2,arg);
            // The loop keeps overwriting the result, so if several rows share the ID the last one
            // read is returned, and null if none match.
            while (rs.next()) {
                tmporaryData = loadByBlob(rs);
            }
            
            return tmporaryData;
        }finally
        {
            if (stmt != null)
            {
                stmt.close();
            }
            if (rs != null)
            {
                rs.close();
            }
        }
    }

}
