/*
 * Resolves BPM process attributes from external calculations: conditions, event collections,
 * operations, auto-ignore flags, permissions, preconditions, participators, timers and
 * create/finish triggers. Each public calculate method picks either the keyed path
 * (calculateExternalResource, with a link's key and source parameters) or the global path
 * (globalCalculate), and passes the raw Object to a parse helper. Each helper passes through a
 * value of the expected type, turns ExternalNoOperation into an empty value, leaves null as null,
 * and raises BPM error 55 for any other object. The only shared state is the DefaultContext given
 * at construction, which supplies the metadata settings and the error environment.
 */
package com.vellelia.yes.gop.bpm.external;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAutoIgnoreExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperationExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaConditonExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaCreateTriggerExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaFinishTriggerExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaPreCondition;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.AbstractTimer;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventCollection;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventCollectionExternalLink;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventItem;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPermExternalLink;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExternalResourceProxy {
    /**
     * Every settings lookup and every error raised dereferences this context, so it must be
     * non-null before any calculate method runs.
     */
    private DefaultContext context = null;

    public ExternalResourceProxy(DefaultContext context) {
        this.context = context;
    }

    /**
     * Each calculate method passes its ExternalResourceType code (0 here, CONDITION); when there
     * is no link it falls back to the global process alone.
     */
    public String conditionCalculate(MetaConditonExternalLink link) throws Throwable {
        String results = null;
        Object result = null;
        if (link != null) {
            result = this.calculateExternalResource(link.getKey(), link.getSourceParaCollection(), 0);
        } else {
            result = this.globalCalculate(0);
        }

        // A null result stays null and a no-operation becomes "", so callers can tell "no answer"
        // from "empty answer".
        results = this.parseString(result);
        return results;
    }

    /**
     * Unlike the single-link methods, this one scans the collection's items and decides between
     * the keyed and global paths based on whether any item is an external link.
     */
    public MetaEventCollection eventCollectionCalculate(MetaEventCollection oldCol) throws Throwable {
        MetaEventCollection newCol = null;
        if (oldCol != null) {
            boolean flag = false;
            // The raw iterator's elements are cast to MetaEventItem, so every item must be a
            // MetaEventItem or the loop throws ClassCastException.
            Iterator iterator = oldCol.iterator();

            while(iterator.hasNext()) {
                MetaEventItem item = (MetaEventItem)iterator.next();
                // When there are several external-link items, only the result of the last one is
                // kept.
                if (item instanceof MetaEventCollectionExternalLink) {
                    MetaEventCollectionExternalLink eventCollectionLink = (MetaEventCollectionExternalLink)item;
                    Object obj = this.calculateExternalResource(eventCollectionLink.getKey(), eventCollectionLink.getSourceParaCollection(), 1);
                    // The parsed result replaces the whole input collection; items that are not
                    // external links are not merged into it.
                    newCol = this.parseEventCollection(obj);
                    flag = true;
                }
            }

            // The global process is used only when no item is an external link.
            if (!flag) {
                Object obj = this.globalCalculate(1);
                newCol = this.parseEventCollection(obj);
            }
        } else {
            // Even with a null input the global path is consulted, so the result is null only when
            // the settings are absent, the flag is off, or the global process returns null.
            Object obj = this.globalCalculate(1);
            newCol = this.parseEventCollection(obj);
        }

        return newCol;
    }

    public Boolean autoIgnoreNoParticipatorCalculate(MetaAutoIgnoreExternalLink link) throws Throwable {
        Boolean results = null;
        Object result = null;
        if (link != null) {
            result = this.calculateExternalResource(link.getKey(), link.getSourceParaCollection(), 2);
        } else {
            result = this.globalCalculate(2);
        }

        // Unlike preConditionCalculate, a null result stays null here, while a no-operation maps
        // to false.
        if (result instanceof Boolean) {
            results = (Boolean)result;
        } else if (result instanceof ExternalNoOperation) {
            results = false;
        } else if (result != null) {
            throw BPMError.getBPMError(this.context.getEnv(), 55);
        }

        return results;
    }

    public List<MetaBPMOperation> bpmOperationCalculate(ArrayList<MetaBPMOperation> oldCol) throws Throwable {
        List<MetaBPMOperation> newCol = null;
        // A null input returns null without consulting the global process, unlike the event
        // collection case.
        if (oldCol != null) {
            boolean flag = false;
            Iterator iterator = oldCol.iterator();

            while(iterator.hasNext()) {
                MetaBPMOperation op = (MetaBPMOperation)iterator.next();
                // Operations that are not external links are ignored; the returned list replaces
                // the input rather than extending it.
                if (op instanceof MetaBPMOperationExternalLink) {
                    flag = true;
                    MetaBPMOperationExternalLink operationLink = (MetaBPMOperationExternalLink)op;
                    Object obj = this.calculateExternalResource(operationLink.getKey(), operationLink.getSourceParaCollection(), 3);
                    newCol = this.parseBPMOperation(obj);
                }
            }

            if (!flag) {
                Object obj = this.globalCalculate(3);
                newCol = this.parseBPMOperation(obj);
            }
        }

        // The raw cast is unchecked, so the list's elements are whatever the external process put
        // in it.
        return (List)newCol;
    }

    /**
     * Unlike the other single-link methods, the link is read from inside the permission object,
     * and a null permission returns null without consulting the global path.
     */
    public MetaPerm permCalculate(MetaPerm perm) throws Throwable {
        MetaPerm newPerm = null;
        if (perm != null) {
            MetaPermExternalLink lPerm = perm.getPermExternalLink();
            if (lPerm != null) {
                Object obj = this.calculateExternalResource(lPerm.getKey(), lPerm.getSourceParaCollection(), 4);
                newPerm = this.parsePerm(obj);
            } else {
                Object obj = this.globalCalculate(4);
                newPerm = this.parsePerm(obj);
            }
        }

        return newPerm;
    }

    public Boolean preConditionCalculate(MetaPreCondition preCondition) throws Throwable {
        Boolean results = null;
        Object result = null;
        if (preCondition != null) {
            result = this.calculateExternalResource(preCondition.getKey(), preCondition.getSourceParaCollection(), 5);
        } else {
            result = this.globalCalculate(5);
        }

        // A precondition passes (true) on null or on a no-operation result; only a non-Boolean
        // object raises error 55.
        if (result instanceof Boolean) {
            results = (Boolean)result;
        } else {
            if (result != null && !(result instanceof ExternalNoOperation)) {
                throw BPMError.getBPMError(this.context.getEnv(), 55);
            }

            // For example, when the settings are absent, calculateExternalResource returns null
            // and the precondition evaluates to true.
            results = true;
        }

        return results;
    }

    /**
     * There is no global fallback branch here; the keyed path is always taken, with the source key
     * rather than a plain key.
     */
    public ArrayList<Long> participatorCalculate(Participator participator) throws Throwable {
        ArrayList<Long> results = null;
        Object result = null;
        // The cast requires the participator to be a MetaExternalLink, or a ClassCastException is
        // thrown.
        MetaExternalLink link = (MetaExternalLink)participator;
        // The keyed path still consults the global process first when isUseDefaultExtendProcess is
        // on (see calculateExternalResource).
        result = this.calculateExternalResource(link.getSourceKey(), link.getSourceParaCollection(), 9);
        results = this.parseParticipator(result);
        return results;
    }

    public MetaTimerItemCollection timerCalculate(MetaTimerItemCollection collection) throws Throwable {
        MetaTimerItemCollection newCollection = null;
        // A null collection returns null without consulting the global path, as in
        // bpmOperationCalculate.
        if (collection != null) {
            boolean flag = false;
            Iterator iterator = collection.iterator();

            while(iterator.hasNext()) {
                AbstractTimer timer = (AbstractTimer)iterator.next();
                if (timer instanceof MetaTimerExternalLink) {
                    flag = true;
                    MetaTimerExternalLink timerLink = (MetaTimerExternalLink)timer;
                    Object result = this.calculateExternalResource(timerLink.getKey(), timerLink.getSourceParaCollection(), 6);
                    // As with events and operations, only the last external-link timer's result
                    // survives, and non-link timers are dropped.
                    newCollection = this.parseTimer(result);
                }
            }

            if (!flag) {
                Object result = this.globalCalculate(6);
                newCollection = this.parseTimer(result);
            }
        }

        return newCollection;
    }

    public String createTriggerCalculate(MetaCreateTriggerExternalLink link) throws Throwable {
        String results = null;
        Object result = null;
        if (link != null) {
            result = this.calculateExternalResource(link.getKey(), link.getSourceParaCollection(), 7);
        } else {
            result = this.globalCalculate(7);
        }

        // Shares its null and no-operation handling with conditionCalculate through parseString.
        results = this.parseString(result);
        return results;
    }

    public String finishTriggerCalculate(MetaFinishTriggerExternalLink link) throws Throwable {
        String results = null;
        Object result = null;
        if (link != null) {
            result = this.calculateExternalResource(link.getKey(), link.getSourceParaCollection(), 8);
        } else {
            result = this.globalCalculate(8);
        }

        // The only difference from createTriggerCalculate is the resource type code passed.
        results = this.parseString(result);
        return results;
    }

    /**
     * Public, unlike the other parse helpers, and it is the only helper whose no-operation result
     * is a new empty list of ids.
     */
    public ArrayList<Long> parseParticipator(Object obj) throws Throwable {
        ArrayList<Long> results = null;
        if (obj instanceof List) {
            // Any List is accepted, but the cast to ArrayList fails for other List types, and the
            // elements are not checked to be Long.
            results = (ArrayList)obj;
        } else if (obj instanceof ExternalNoOperation) {
            results = new ArrayList();
        } else if (obj != null) {
            throw BPMError.getBPMError(this.context.getEnv(), 55);
        }

        return results;
    }

    private String parseString(Object obj) throws Throwable {
        String results = null;
        if (obj instanceof String) {
            results = (String)obj;
        } else if (obj instanceof ExternalNoOperation) {
            // A no-operation result becomes an empty string, so callers can tell it apart from
            // null, which means no result.
            results = "";
        } else if (obj != null) {
            throw BPMError.getBPMError(this.context.getEnv(), 55);
        }

        return results;
    }

    /**
     * A no-operation yields a fresh empty MetaEventCollection, so callers get a non-null
     * collection with no items.
     */
    private MetaEventCollection parseEventCollection(Object obj) throws Throwable {
        MetaEventCollection results = null;
        if (obj instanceof MetaEventCollection) {
            results = (MetaEventCollection)obj;
        } else if (obj instanceof ExternalNoOperation) {
            results = new MetaEventCollection();
        } else if (obj != null) {
            throw BPMError.getBPMError(this.context.getEnv(), 55);
        }

        return results;
    }

    private List<MetaBPMOperation> parseBPMOperation(Object obj) throws Throwable {
        List<MetaBPMOperation> results = null;
        // The list's elements are not checked to be MetaBPMOperation.
        if (obj instanceof List) {
            results = (List)obj;
        } else if (obj instanceof ExternalNoOperation) {
            results = new ArrayList();
        } else if (obj != null) {
            throw BPMError.getBPMError(this.context.getEnv(), 55);
        }

        return results;
    }

    private MetaPerm parsePerm(Object obj) throws Throwable {
        MetaPerm results = null;
        if (obj instanceof MetaPerm) {
            results = (MetaPerm)obj;
        } else if (obj instanceof ExternalNoOperation) {
            // A no-operation yields a fresh MetaPerm built with the no-arg constructor.
            results = new MetaPerm();
        } else if (obj != null) {
            throw BPMError.getBPMError(this.context.getEnv(), 55);
        }

        return results;
    }

    private MetaTimerItemCollection parseTimer(Object obj) throws Throwable {
        MetaTimerItemCollection results = null;
        if (obj instanceof MetaTimerItemCollection) {
            results = (MetaTimerItemCollection)obj;
        } else if (obj instanceof ExternalNoOperation) {
            // A no-operation yields an empty timer collection rather than null.
            results = new MetaTimerItemCollection();
        } else if (obj != null) {
            throw BPMError.getBPMError(this.context.getEnv(), 55);
        }

        return results;
    }

    /**
     * The global process is always tried first. When default extend processing is on and it
     * returns something other than null or a no-operation, that value is used. Otherwise the keyed model
     * runs whenever the global result is null or a no-operation, or the flag is on. With the flag
     * off the global result is null, so the keyed model always runs.
     */
    private Object calculateExternalResource(String key, MetaSourceParaCollection collection, int externalResourceType) throws Throwable {
        MetaSetting setting = null;
        MetaBPMSetting bpmsetting = null;
        // The setting and the BPM setting are assigned inside the condition; if either is null,
        // both paths return null.
        if (null != (setting = this.context.getVE().getMetaFactory().getSetting()) && null != (bpmsetting = setting.getBPMSetting())) {
            // The global process is called even when the flag is off, and then it returns null, so
            // the flag test on the next line only matters when the global result is a real value.
            Object flag = this.globalCalculate(externalResourceType);
            if (flag != null && !(flag instanceof ExternalNoOperation) && bpmsetting.isUseDefaultExtendProcess()) {
                return flag;
            } else {
                // Worked cases: with the flag on and a global result of "x", 329 returns "x". With
                // the flag on and a no-operation global result, the keyed model runs. With the
                // flag off, the global result is null and the keyed model runs.
                if (flag == null || bpmsetting.isUseDefaultExtendProcess() || flag instanceof ExternalNoOperation) {
                    // The keyed result is returned without a type check; it may be null or a
                    // no-operation, and the caller's parse helper interprets it.
                    flag = DefaultExternalUtil.calculate(this.context, key, collection);
                }

                return flag;
            }
        } else {
            // Without a setting or a BPM setting there is no external calculation at all.
            return null;
        }
    }

    /**
     * Returns null unless both settings exist and isUseDefaultExtendProcess is true.
     */
    public Object globalCalculate(int externalResourceType) throws Throwable {
        Object flag = null;
        MetaSetting setting = null;
        MetaBPMSetting bpmsetting = null;
        // Uses the same setting lookup as calculateExternalResource, so both paths agree on
        // whether settings exist.
        if (null != (setting = this.context.getVE().getMetaFactory().getSetting()) && null != (bpmsetting = setting.getBPMSetting())) {
            if (bpmsetting.isUseDefaultExtendProcess()) {
                // The resource type code is forwarded unchanged. The key and source parameters
                // play no part in the global process.
                flag = GlobalExternalUtil.calculate(this.context, externalResourceType);
            }

            return flag;
        } else {
            return null;
        }
    }
}
