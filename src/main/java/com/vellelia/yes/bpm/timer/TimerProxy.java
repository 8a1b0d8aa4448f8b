package com.vellelia.yes.bpm.timer;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.AbstractTimer;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class TimerProxy {
   
   public static final String select_1 = " select InstanceID,InlineNodeID,NodeID,ItemKey from BPM_Timer where TriggerTime<? order by InstanceID";
   public static final String select_2 = " select workitemID,itemKey,instanceID from BPM_WorkitemTimer where TriggerTime<? order by workitemID";
   public static final String delete_1 = "delete from BPM_Timer where InstanceID=? and InlineNodeID=? and NodeID=? and ItemKey=?";
   public static final String delete_2 = "delete from BPM_WorkitemTimer where WorkitemID=? and ItemKey=?";
   public static final String update_1 = "update BPM_Timer set TriggerTime=? where InstanceID=? and InlineNodeID=? and NodeID=? and ItemKey=?";
   public static final String update_2 = "update BPM_WorkitemTimer set TriggerTime=? where WorkitemID=? and ItemKey=?";
   private static volatile Boolean on = false;

   public static void run(DefaultContext _context, Map<String, Object> paramMap) throws Throwable {
      // The on flag keeps a new pass from starting while one is already marked running; paramMap
      // is not read.
      if (!on) {
         run(_context);
      }
   }

   private static void run(DefaultContext _context) throws Throwable {
      // setOn(true) comes before the search so the flag covers the whole pass.
      setOn(true);
      PreparedStatement stmtDelete = null;
      PreparedStatement stmtUpdate = null;
      PreparedStatement stmtDeleteWorkitem = null;
      PreparedStatement stmtUpdateWorkitem = null;

      try {
         ArrayList<BaseTimerData> timerDatas = searchTimerData(_context);
         Iterator iterator = timerDatas.iterator();

         while (true) {
            if (!iterator.hasNext()) {
               break;
            }

            BaseTimerData _data = (BaseTimerData)iterator.next();
            BPMContext bpmcontext = null;

            try {
               bpmcontext = BPMContext.getBPMContext(_context, _data.getInstanceID());
               BPMInstance bi = BPMInstanceFactory.getBPMInstance(bpmcontext, _data.getInstanceID());
               int state = bi.getInstanceData().getInstance().getData().getInstanceState();
               // Instances in state 4 are skipped with no save, no row change and no commit, so
               // their timer rows stay due and are selected again on every later run.
               if (state != 4) {
                  String time = null;
                  // Only state 1 runs the timer item; other states still save, then update or
                  // delete the row below, with time left null so the row is deleted.
                  if (state == 1) {
                     time = bi.execTimerItem(bpmcontext, _data, _data.getItemKey());
                  }

                  bpmcontext.getInstanceDataContainer().save();
                  if (_data instanceof TimerData4Node) {
                     TimerData4Node data = (TimerData4Node)_data;
                     // A non-empty period returned by the timer item reschedules the row to a
                     // trigger time computed from that period; null or empty means the timer is
                     // done and its row is deleted.
                     if (time != null && time.length() > 0) {
                        data.setPeroid(time);
                        // The four statements are prepared lazily on first use and reused for
                        // every later row of the same kind; all four are closed in the finally
                        // below.
                        if (stmtUpdate == null) {
                           stmtUpdate = _context.getDBManager().preparedQueryStatement("update BPM_Timer set TriggerTime=? where InstanceID=? and InlineNodeID=? and NodeID=? and ItemKey=?");
                        }

                        stmtUpdate.setTimestamp(1, new Timestamp(TimeUtil.calculateDate(_context, data.getPeroid()).getTime()));
                        stmtUpdate.setLong(2, data.getInstanceID());
                        stmtUpdate.setInt(3, data.getInlineNodeID());
                        stmtUpdate.setInt(4, data.getNodeID());
                        stmtUpdate.setString(5, data.getItemKey());
                        stmtUpdate.executeUpdate();
                     } else {
                        if (stmtDelete == null) {
                           stmtDelete = _context.getDBManager().preparedQueryStatement("delete from BPM_Timer where InstanceID=? and InlineNodeID=? and NodeID=? and ItemKey=?");
                        }

                        stmtDelete.setLong(1, data.getInstanceID());
                        stmtDelete.setInt(2, data.getInlineNodeID());
                        stmtDelete.setInt(3, data.getNodeID());
                        stmtDelete.setString(4, data.getItemKey());
                        stmtDelete.executeUpdate();
                     }
                  } else if (_data instanceof TimerData4Workitem) {
                     TimerData4Workitem data = (TimerData4Workitem)_data;
                     if (time != null && time.length() > 0) {
                        data.setPeroid(time);
                        if (stmtUpdateWorkitem == null) {
                           stmtUpdateWorkitem = _context.getDBManager().preparedQueryStatement("update BPM_WorkitemTimer set TriggerTime=? where WorkitemID=? and ItemKey=?");
                        }

                        stmtUpdateWorkitem.setTimestamp(1, new Timestamp(TimeUtil.calculateDate(_context, data.getPeroid()).getTime()));
                        stmtUpdateWorkitem.setLong(2, data.getWorkitemID());
                        stmtUpdateWorkitem.setString(3, data.getItemKey());
                        stmtUpdateWorkitem.executeUpdate();
                     } else {
                        if (stmtDeleteWorkitem == null) {
                           stmtDeleteWorkitem = _context.getDBManager().preparedQueryStatement("delete from BPM_WorkitemTimer where WorkitemID=? and ItemKey=?");
                        }

                        stmtDeleteWorkitem.setLong(1, data.getWorkitemID());
                        stmtDeleteWorkitem.setString(2, data.getItemKey());
                        stmtDeleteWorkitem.executeUpdate();
                     }
                  }

                  // One commit per timer row, so each row's timer action, instance save and row
                  // update or delete land together, and a failure rolls back only that row.
                  bpmcontext.commit();
               }
            } catch (Throwable e) {
               // bpmcontext is null when getBPMContext itself failed, leaving nothing to roll
               // back.
               if (bpmcontext != null) {
                  bpmcontext.rollback();
               }

               e.printStackTrace();
            }
         }
      } finally {
         // Reset first, so a failed search or a failing close does not leave every later run
         // skipped.
         setOn(false);
         if (stmtUpdate != null) {
            stmtUpdate.close();
         }

         if (stmtDelete != null) {
            stmtDelete.close();
         }

         if (stmtUpdateWorkitem != null) {
            stmtUpdateWorkitem.close();
         }

         if (stmtDeleteWorkitem != null) {
            stmtDeleteWorkitem.close();
         }

      }
   }

   /**
    * Collects every node timer and workitem timer whose TriggerTime is earlier than now, node rows
    * first, then workitem rows. An empty result means run does no work.
    */
   private static ArrayList<BaseTimerData> searchTimerData(DefaultContext _context) throws Throwable {
      ArrayList<BaseTimerData> result = new ArrayList();
      PreparedStatement stmtQuery = null;
      ResultSet resultSet = null;

      try {
         stmtQuery = _context.getDBManager().preparedQueryStatement(" select InstanceID,InlineNodeID,NodeID,ItemKey from BPM_Timer where TriggerTime<? order by InstanceID");
         // Each query takes its own current time, so the two tables are cut off at slightly
         // different moments.
         stmtQuery.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
         for(resultSet = stmtQuery.executeQuery(); resultSet.next(); ) {
            TimerData4Node data = new TimerData4Node();
            data.setInstanceID(resultSet.getLong(1));
            data.setInlineNodeID(resultSet.getInt(2));
            data.setNodeID(resultSet.getInt(3));
            data.setItemKey(resultSet.getString(4));
            result.add(data);
         }
      } finally {
         if (stmtQuery != null) {
            stmtQuery.close();
         }

         if (resultSet != null) {
            resultSet.close();
         }

      }

      // stmtQuery and resultSet are reused here; both were closed in the finally above.
      try {
         stmtQuery = _context.getDBManager().preparedQueryStatement(" select workitemID,itemKey,instanceID from BPM_WorkitemTimer where TriggerTime<? order by workitemID");
         stmtQuery.setTimestamp(1, new Timestamp(System.currentTimeMillis()));

         for(resultSet = stmtQuery.executeQuery(); resultSet.next(); ) {
            TimerData4Workitem data = new TimerData4Workitem();
            data.setWorkitemID(resultSet.getLong(1));
            data.setItemKey(resultSet.getString(2));
            data.setInstanceID(resultSet.getLong(3));
            result.add(data);
         }
      } finally {
         if (stmtQuery != null) {
            stmtQuery.close();
         }

         if (resultSet != null) {
            resultSet.close();
         }

      }

      return result;
   }

   /**
    * Inserts one BPM_WorkitemTimer row per timer item, each with a new workitem ID from the
    * context and the active instance's ID and OID. _context must be a BPMContext, or the cast
    * throws ClassCastException.
    */
   public static void putNewData(DefaultContext _context, MetaTimerItemCollection _timerItems) throws Throwable {
      String t_sql = "insert into BPM_WorkitemTimer(WorkitemID,ItemKey,TriggerTime,InstanceID,OID) values(?,?,?,?,?)";
      Long minTimer = null;
      PreparedStatement pstmt = null;
      BPMContext context = (BPMContext)_context;

      try {
         pstmt = _context.getDBManager().preparedUpdateStatement(t_sql);

         Iterator iterator;
         AbstractTimer _item;
         String key;
         String period;
         Long triggerTime;
         // executeUpdate runs as the loop's update step, after the body has bound all five
         // parameters for the current item.
         for(iterator = _timerItems.iterator(); iterator.hasNext(); pstmt.executeUpdate()) {
            _item = (AbstractTimer)iterator.next();
            key = _item.getKey();
            period = _item.getPeroid();
            pstmt.setLong(1, context.getNewWorkitemID());
            pstmt.setString(2, key);
            // The trigger time comes from the item's period, resolved by TimeUtil relative to the
            // context.
            triggerTime = TimeUtil.calculateDate(_context, period).getTime();
            minTimer = minTimer == null ? triggerTime : Math.min(minTimer, triggerTime);
            pstmt.setTimestamp(3, new Timestamp(triggerTime));
            pstmt.setLong(4, context.getActiveBPMInstance().getInstanceData().getInstanceID());
            pstmt.setLong(5, context.getActiveBPMInstance().getInstanceData().getInstance().getOID());
         }
      } finally {
         if (pstmt != null) {
            pstmt.close();
         }

      }

   }

   /**
    * Same insert as the other putNewData, but all rows share the given workitem ID and the
    * context's instance ID and OID. A workitem ID of zero or less inserts nothing.
    */
   public static void putNewData(BPMContext context, MetaTimerItemCollection _timerItems, long workitemID) throws Throwable {
      if (workitemID > 0L) {
         String t_sql = "insert into BPM_WorkitemTimer(WorkitemID,ItemKey,TriggerTime,InstanceID,OID) values(?,?,?,?,?)";
         long instanceID = context.getInstanceID();
         long oid = context.getOID();
         PreparedStatement pstmt = null;
         Long minTimer = null;

         try {
            pstmt = context.getDBManager().preparedUpdateStatement(t_sql);

            Iterator iterator;
            AbstractTimer _item;
            String key;
            String period;
            Long triggerTime;
            // As above, each row is written in the loop's update step once the body has bound its
            // parameters.
            for(iterator = _timerItems.iterator(); iterator.hasNext(); pstmt.executeUpdate()) {
               _item = (AbstractTimer)iterator.next();
               key = _item.getKey();
               period = _item.getPeroid();
               pstmt.setLong(1, workitemID);
               pstmt.setString(2, key);
               triggerTime = TimeUtil.calculateDate(context, period).getTime();
               minTimer = minTimer == null ? triggerTime : Math.min(minTimer, triggerTime);
               pstmt.setTimestamp(3, new Timestamp(triggerTime));
               pstmt.setLong(4, instanceID);
               pstmt.setLong(5, oid);
            }
         } finally {
            if (pstmt != null) {
               pstmt.close();
            }

         }
      }

   }

   /**
    * Deletes every workitem timer of the instance; node timers in BPM_Timer are left as they are.
    * An instance ID of zero or less does nothing.
    */
   public static void removeInstanceData(IDBManager dbManager, long instanceID) throws Throwable {
      if (instanceID > 0L) {
         String sql = "delete from BPM_WorkitemTimer where instanceID = ?";
         PreparedStatement pstmt = null;

         try {
            pstmt = dbManager.preparedUpdateStatement(sql);
            pstmt.setLong(1, instanceID);
            pstmt.executeUpdate();
         } finally {
            if (pstmt != null) {
               pstmt.close();
            }

         }
      }

   }

   /**
    * Removes the node's BPM_Timer rows for every item key, then the workitem timers of the
    * context's current update workitem. _context must be a BPMContext.
    */
   public static void removeNodeData(DefaultContext _context, ExecNode node) throws Throwable {
      String t_sql = "delete from BPM_Timer where InstanceID=? and InlineNodeID=? and NodeID=? ";
      PreparedStatement pstmt = null;

      try {
         pstmt = _context.getDBManager().preparedUpdateStatement(t_sql);
         pstmt.setLong(1, node.getInstanceID());
         // The inline node ID comes from the node's virtual instance, matching how BPM_Timer rows
         // are keyed.
         pstmt.setInt(2, node.getVirtualInstance().getInstanceData().getInlineNodeID());
         pstmt.setInt(3, node.getID());
         pstmt.executeUpdate();
      } finally {
         if (pstmt != null) {
            pstmt.close();
         }

      }

      t_sql = "delete from BPM_WorkitemTimer where workitemID=?";
      pstmt = null;
      BPMContext context = (BPMContext)_context;

      try {
         pstmt = _context.getDBManager().preparedUpdateStatement(t_sql);
         pstmt.setLong(1, context.getUpdateWorkitem().getWorkItemID());
         pstmt.executeUpdate();
      } finally {
         if (pstmt != null) {
            pstmt.close();
         }

      }

   }

   /**
    * Deletes the BPM_Timer rows of every node that has a workitem in this instance with a
    * TransactionID greater than toDispVerID. Workitem timers are not touched.
    */
   public static void removeNodeData(IDBManager dbManager, Long instanceID, Integer toDispVerID) throws Throwable {
      String sql = "select inlineNodeID,nodeID from BPM_WorkitemInfo where InstanceID=? and TransactionID>?";
      PreparedStatement pstmt = null;

      try {
         pstmt = dbManager.preparedQueryStatement(sql);
         pstmt.setLong(1, instanceID);
         pstmt.setInt(2, toDispVerID);

         for(ResultSet resultSet = pstmt.executeQuery(); resultSet.next(); ) {
            // A separate delete statement is prepared and closed for each matching node while the
            // query's result set is still open.
            String del_sql = "delete from BPM_Timer where InstanceID =? and InlineNodeID=? and NodeID=?";
            PreparedStatement delPstmt = null;

            try {
               delPstmt = dbManager.preparedUpdateStatement(del_sql);
               delPstmt.setLong(1, instanceID);
               delPstmt.setInt(2, resultSet.getInt(1));
               delPstmt.setInt(3, resultSet.getInt(2));
               delPstmt.executeUpdate();
            } finally {
               if (delPstmt != null) {
                  delPstmt.close();
               }

            }
         }
      } finally {
         if (pstmt != null) {
            pstmt.close();
         }

      }

   }

   /**
    * Writes the volatile flag under the class lock; run reads it without the lock.
    */
   private static synchronized void setOn(boolean value) {
      on = value;
   }
}
