/*
 * Declares lettered event families A through Z. Each family is a set of reportEventX overloads
 * that take nothing, a key, a key and value, or more strings or maps, plus a no-argument
 * reportEventXDefault and a sendEventX call. The families shrink toward the end of the alphabet. A
 * has the most overloads, O onward drop the content form, U onward keep only the no-argument and
 * key-value report forms, and W through Z have no sendEventXDefault. An implementing class must
 * provide every one of these methods, so adding a method forces a change in each implementer.
 */
package com.wellevia.global.core.moudle.record.sdk;

import androidx.annotation.NonNull;

import com.wellevia.dfga.sdk.IDfgaCommonCallback;

import java.util.Map;

public interface DfgaEventRecorder {

    void reportEventA();

    void reportEventA(int actionType);

    void reportEventA(@NonNull IDfgaCommonCallback<String> callback);

    void reportEventA(String key);

    void reportEventA(String name, String value);

    /**
     * The int third argument here and the boolean one in the remind overload are told apart by
     * static type. reportEventA(k, v, 5) lands here and reportEventA(k, v, true) lands on the
     * remind form.
     */
    void reportEventA(String key, String value, int limit);

    /**
     * reportEventA(k, v, null) is ambiguous between this String content overload and the Map
     * overload, so the null needs a cast.
     */
    void reportEventA(String key, String value, String content);

    void reportEventA(String key, String value, String extra1, String extra2);

    void reportEventA(String key, String value, String extra1, String extra2, String extra3);

    void reportEventA(String key, String value, String extra1, String extra2, String extra3, String extra4);

    /**
     * Mixes one string extra with a map whose values are Strings only.
     */
    void reportEventA(String key, String value, String extra1, Map<String, String> map);

    void reportEventA(String key, String value, String content, boolean isDynamicEventFormat);

    void reportEventA(String key, String value, Map<String, String> map);

    void reportEventA(String key, String value, boolean remind);

    /**
     * A single map goes to the one-argument form below, and a string plus a map comes here.
     */
    void reportEventA(String content, Map<String, String> eventMap);

    void reportEventA(Map<String, String> eventMap);

    void reportEventADefault();

    void sendEventA();

    void sendEventA(String key, String value);

    void sendEventADefault();

    void reportEventB();

    void reportEventB(String key);

    void reportEventB(String key, String value);

    void reportEventB(String key, String value, String content);

    void reportEventB(String key, String value, String extra1, String extra2);

    void reportEventB(String key, String value, String extra1, String extra2, String extra3);

    void reportEventB(String key, String value, String extra1, String extra2, String extra3, String extra4);

    void reportEventB(String key, String value, Map<String, String> map);

    /**
     * B's map overloads take either a key alone or a key and value, each with a String-valued map.
     */
    void reportEventB(String key, Map<String, String> map);

    void reportEventBDefault();

    void sendEventB();

    void sendEventBDefault();

    void reportEventC();

    void reportEventC(String key);

    void reportEventC(String key, String value);

    void reportEventC(String key, String value, String content);

    void reportEventC(String key, Map<String, String> map);

    void reportEventCDefault();

    void sendEventC();

    void sendEventCDefault();

    void reportEventD();

    void reportEventD(String key);

    void reportEventD(String key, String value);

    void reportEventD(String key, String value, String content);

    /**
     * Only D's map carries Object values. Because generic types are invariant, a Map<String,
     * String> does not compile here, and reportEventD(key, null) is ambiguous with the two-string
     * form.
     */
    void reportEventD(String key, Map<String, Object> map);

    void reportEventDDefault();

    void sendEventD();

    void sendEventDDefault();

    void reportEventE();

    void reportEventE(String key);

    void reportEventE(String key, String value);

    void reportEventE(String key, String value, String content);

    void reportEventE(String key, Map<String, String> map);

    void reportEventEDefault();

    void sendEventE();

    void sendEventEDefault();

    /**
     * From F onward no family has a map overload.
     */
    void reportEventF();

    void reportEventF(String key);

    void reportEventF(String key, String value);

    void reportEventF(String key, String value, String content);

    void reportEventFDefault();

    void sendEventF();

    void sendEventFDefault();

    void reportEventG();

    void reportEventG(String key);

    void reportEventG(String key, String value);

    void reportEventG(String key, String value, String content);

    void reportEventGDefault();

    void sendEventG();

    void sendEventGDefault();

    void reportEventH();

    void reportEventH(String key);

    void reportEventH(String key, String value);

    void reportEventH(String key, String value, String content);

    void reportEventHDefault();

    void sendEventH();

    void sendEventHDefault();

    void reportEventI();

    void reportEventI(String key);

    void reportEventI(String key, String value);

    void reportEventI(String key, String value, String content);

    void reportEventIDefault();

    void sendEventI();

    void sendEventIDefault();

    void reportEventJ();

    void reportEventJ(String key);

    void reportEventJ(String key, String value);

    void reportEventJ(String key, String value, String content);

    void reportEventJDefault();

    void sendEventJ();

    void sendEventJDefault();

    void reportEventK();

    void reportEventK(String key);

    void reportEventK(String key, String value);

    void reportEventK(String key, String value, String content);

    void reportEventKDefault();

    void sendEventK();

    void sendEventKDefault();

    void reportEventL();

    void reportEventL(String key);

    void reportEventL(String key, String value);

    void reportEventL(String key, String value, String content);

    void reportEventLDefault();

    void sendEventL();

    void sendEventLDefault();

    void reportEventM();

    void reportEventM(String key);

    void reportEventM(String key, String value);

    void reportEventM(String key, String value, String content);

    void reportEventMDefault();

    void sendEventM();

    void sendEventMDefault();

    void reportEventN();

    void reportEventN(String key);

    void reportEventN(String key, String value);

    void reportEventN(String key, String value, String content);

    void reportEventNDefault();

    void sendEventN();

    void sendEventNDefault();

    /**
     * From O through T the report forms stop at key and value, with no content string.
     */
    void reportEventO();

    void reportEventO(String key);

    void reportEventO(String key, String value);

    void reportEventODefault();

    void sendEventO();

    void sendEventODefault();

    void reportEventP();

    void reportEventP(String key);

    void reportEventP(String key, String value);

    void reportEventPDefault();

    void sendEventP();

    void sendEventPDefault();

    void reportEventQ();

    void reportEventQ(String key);

    void reportEventQ(String key, String value);

    void reportEventQDefault();

    void sendEventQ();

    void sendEventQDefault();

    void reportEventR();

    void reportEventR(String key);

    void reportEventR(String key, String value);

    void reportEventRDefault();

    void sendEventR();

    void sendEventRDefault();

    void reportEventS();

    void reportEventS(String key);

    void reportEventS(String key, String value);

    void reportEventSDefault();

    void sendEventS();

    void sendEventSDefault();

    void reportEventT();

    void reportEventT(String key);

    void reportEventT(String key, String value);

    void reportEventTDefault();

    void sendEventT();

    void sendEventTDefault();

    /**
     * From U onward the single-key form is gone, and only the no-argument and key-value report
     * methods remain.
     */
    void reportEventU();

    void reportEventU(String key, String value);

    void reportEventUDefault();

    void sendEventU();

    void sendEventUDefault();

    void reportEventV();

    void reportEventV(String key, String value);

    /**
     * AdEventReporterImpl passes a method reference of this name, taken from
     * RecordRegistry.getSdkTracker(), as a no-argument callback when starting AppsFlyer.
     */
    void reportEventVDefault();

    void sendEventV();

    void sendEventVDefault();

    void reportEventW();

    void reportEventW(String key, String value);

    void reportEventWDefault();

    void sendEventW();

    void reportEventX();

    void reportEventX(String key, String value);

    void reportEventXDefault();

    void sendEventX();

    void reportEventY();

    void reportEventY(String key, String value);

    void reportEventYDefault();

    void sendEventY();

    void reportEventZ();

    void reportEventZ(String key, String value);

    void reportEventZDefault();

    void sendEventZ();
}
