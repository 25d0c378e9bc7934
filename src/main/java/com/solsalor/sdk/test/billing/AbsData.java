/*
 * Keeps a two-level index of entries, first by ItemType and then by item id, and mirrors the whole
 * index to a file in app storage. The constructor calls restore() to load the last saved map. add,
 * addAll and populateWith change the index under the object's lock and then call persist(), which
 * writes the entire map on a new background thread. Subclasses decide each entry's type and id,
 * and reads return null when nothing has been stored for a type.
 */
package com.solsalor.sdk.test.billing;

import android.content.Context;

import com.solsalor.sdk.billing.ItemType;

import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

abstract class AbsData <DATA_TYPE> implements IData<DATA_TYPE>{

    final Context context;
    final String fileName;
    final String description;

    HashMap<ItemType, Map<String, DATA_TYPE>> data;

    /**
     * These two hooks pick the bucket and key for each entry, so a later entry with the same type
     * and id replaces the earlier one.
     */
    abstract ItemType getItemType(DATA_TYPE data);
    abstract String getItemId(DATA_TYPE data);

    public AbsData(Context context, String fileName, String description) {
        this.context = context;
        this.fileName = fileName;
        this.description = description;
        // Loading here lets reads work straight after construction; with no saved file, data stays
        // null until the first write creates it.
        restore();
    }

    private synchronized void addToData(DATA_TYPE iapData) {
        ItemType type = getItemType(iapData);
        String id = getItemId(iapData);
        // Created lazily because restore() leaves data null when there is no file or it cannot be
        // read.
        if (data == null) {
            data = new HashMap<ItemType, Map<String, DATA_TYPE>>();
        }

        if (!data.containsKey(type)) {
            data.put(type, new HashMap<String, DATA_TYPE>());
        }

        data.get(type).put(id, iapData);
        persist();
    }

    @Override
    public synchronized void add(DATA_TYPE iapData) {
        if (iapData != null) {
            addToData(iapData);
            persist();
        }
    }

    @Override
    public synchronized void addAll(Collection<DATA_TYPE> dataList) {
        if (dataList != null) {
            for (DATA_TYPE data: dataList) {
                addToData(data);
            }
            persist();
        }
    }

    @Override
    public DATA_TYPE get(ItemType type, String itemId) {
        synchronized (this) {
            // getAll yields null when the type has no bucket; for example get(SUBSCRIPTION, "a")
            // on an index with only IN_APP entries returns null without looking at the id.
            Map<String, DATA_TYPE> map = getAll(type);
            if (map == null) {
                return null;
            }
            return map.get(itemId);
        }
    }

    @Override
    public Map<String, DATA_TYPE> getAll(ItemType type) {
        synchronized (this) {
            if (data == null) {
                return null;
            }

            // Returns the stored inner map itself, so the caller sees entries added later.
            return data.get(type);
        }
    }

    void persist() {
        if (data != null) {
            // Every call starts its own thread that writes the whole map; write errors are only
            // logged and never reach the caller.
            new Thread(new Runnable() {
                public void run() {
                    synchronized (AbsData.this) {
                        try {
                            Utils.persistObject(context, fileName, data);
                        } catch (Exception e) {
                            FSdkTestLog.error("Unable to write " + description + " to memory!", e);
                        }
                    }
                };
            }).start();
        }
    }

    @SuppressWarnings("unchecked")
    void restore() {
        try {
            // A missing file is expected on first run, while any other read or cast failure is
            // logged and leaves data as it was.
            data = (HashMap) Utils.readObject(context, fileName);
        } catch (FileNotFoundException e) {
            // can be ignored, the destination file will be created on first persist
        } catch (Exception e) {
            FSdkTestLog.error("Failed to read " + description + " from memory!", e);
        }
    }

    /**
     * Merges the given map into the internal data and persists it
     */
    public synchronized void populateWith(Map<ItemType, Map<String, DATA_TYPE>> data) {
        if (this.data == null) {
            this.data = new HashMap<ItemType, Map<String, DATA_TYPE>>();
        }
        // putAll works per type and replaces each given type's whole inner map, so {IN_APP: {a}}
        // populated with {IN_APP: {b}} becomes {IN_APP: {b}}, while types not in the argument are
        // kept.
        this.data.putAll(data);
        persist();
    }

    @Override
    public String toString() {
        // One line per entry follows, across all types, in HashMap iteration order.
        if (data == null || data.size() == 0) {
            return "{empty}";
        }
        StringBuilder sb = new StringBuilder();
        for (Map<String, DATA_TYPE> map : data.values()) {
            for (DATA_TYPE data : map.values()) {
                sb.append(data + "\n");
            }
        }
        return sb.toString();
    }


}
