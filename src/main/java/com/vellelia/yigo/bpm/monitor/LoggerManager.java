/*
 * Buffers log records in one static list shared by all callers, and on flush sends each as a JSON
 * string through a save service configured from loaded properties, then empties the list.
 */
package com.vellelia.yigo.bpm.monitor;

import com.vellelia.yes.log.base.BaseInfo;
import com.vellelia.yes.log.base.ISaveSvr;
import com.vellelia.yes.log.base.SaveSvr;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * bpm logger manager class
 */
public class LoggerManager {
    private static List<LogData> LOGS = new ArrayList<>();
    private static Logger logger = LoggerFactory.getLogger("com.vellelia.yes.bpm.mid");
    
    public static synchronized void addLogData(LogData log){
        LOGS.add(log);
    }
        
    /**
     * Both static methods lock on the class, so records added during a flush wait until it ends.
     */
    public static synchronized void flush() throws Throwable{
        if(LOGS.size()==0){
            return;
        }
        
        for(LogData log:LOGS){
            String jsonStr = log.toJSON().toString();
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.loadproperties();
            ISaveSvr svr = SaveSvr.getInstance();
            svr.chooseType(baseInfo.getsendType());
            svr.start(baseInfo.getAgentName());
            svr.send(baseInfo.getLevel(), jsonStr);
        }
        
        // Runs only after every record has been sent without throwing.
        LOGS.clear();
    }
}
