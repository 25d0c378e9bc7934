/*
 * The emotion packs the pages name for the keyboard (downloadKeyboardEmojiData): the page's data
 * is a JSON list (or {"list": [...]}) of {name, zipUrl}; valid packs are kept (and saved in
 * CacheStore for later sessions) and each is reported to the callback, invalid ones as failures.
 * requestEmojiData reports the kept packs to a keyboard that opens.
 */
package com.wellevia.activity.emoji;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.manager.ActivityManager2;
import com.wellevia.activity.models.EmojiDataInfo;
import com.wellevia.activity.panel.view.panel.emotion.Emotion;
import com.wellevia.activity.utils.CacheStore;
import com.wellevia.activity.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the emotion packs a page hands over and replays them to keyboards. loadEmojiData parses
 * the page's JSON, reports each entry lacking a name or zipUrl as a failure, replaces the kept
 * list with the valid entries, stores the raw text in CacheStore and then reports each kept pack.
 * getEmotionList and requestEmojiData read the kept list. On first use, restore fills that list
 * from the stored text once a context is available. Both paths that change the list hold this
 * instance's lock.
 */
public class EmojiManager {

    /**
     * Key under which loadEmojiData stores the raw text and restore reads it back.
     */
    private static final String CACHE_KEY = "wp_act_emoji_data";
    private static final EmojiManager INSTANCE = new EmojiManager();

    /** Hears each pack: kept (onSuccess) or refused with a reason (onFail). */
    public interface EmojiCallback {
        void onSuccess(Emotion emotion);

        void onFail(Emotion emotion, String msg);
    }

    /**
     * Only changed under this instance's lock; getEmotionList hands out copies, so callers can
     * iterate while a load replaces it.
     */
    private final List<Emotion> emotions = new ArrayList<>();
    /**
     * Once true the stored text is never read again, so restored packs are never added on top of
     * packs just loaded.
     */
    private boolean restored;

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    private EmojiManager() {
    }

    public synchronized List<Emotion> getEmotionList() {
        restore();
        return new ArrayList<>(emotions);
    }

    public void requestEmojiData(EmojiCallback callback) {
        List<Emotion> known = getEmotionList();
        if (known.isEmpty()) {
            callback.onFail(null, "no emoji data");
            return;
        }
        for (Emotion emotion : known) {
            callback.onSuccess(emotion);
        }
    }

    public void loadEmojiData(EmojiDataInfo info, EmojiCallback callback) {
        String data = info == null ? null : info.data;
        List<Emotion> packs = new ArrayList<>();
        JSONArray list = parse(data);
        // The null check in the loop condition lets a failed parse fall through to the failure
        // below. For example, [{"name":"a","zipUrl":"u"},{"name":"b"}] keeps a and fails b.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            Emotion emotion = item == null ? new Emotion() : new Emotion(item.optString("name"), item.optString("zipUrl"));
            if (TextUtils.isEmpty(emotion.name) || TextUtils.isEmpty(emotion.zipUrl)) {
                callback.onFail(emotion, "name or zipUrl missing");
            } else {
                packs.add(emotion);
            }
        }
        // A parse failure leaves both the kept list and the stored text unchanged.
        if (list == null) {
            callback.onFail(null, "emoji data is no list");
            return;
        }
        synchronized (this) {
            // Marked restored before replacing, so a later getEmotionList does not append the
            // stored packs. The raw text is stored, invalid entries included, and restore filters
            // them again.
            restored = true;
            emotions.clear();
            emotions.addAll(packs);
            Context context = ActivityManager2.getInstance().getContext();
            if (context != null) {
                CacheStore.getInstance(context).put(CACHE_KEY, data);
            }
        }
        for (Emotion emotion : packs) {
            callback.onSuccess(emotion);
        }
    }

    /**
     * Called under the lock from getEmotionList. Without a context it returns before marking, so a
     * later call tries again.
     */
    private void restore() {
        Context context = ActivityManager2.getInstance().getContext();
        if (restored || context == null) {
            return;
        }
        restored = true;
        JSONArray list = parse(CacheStore.getInstance(context).get(CACHE_KEY));
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && !TextUtils.isEmpty(item.optString("name")) && !TextUtils.isEmpty(item.optString("zipUrl"))) {
                emotions.add(new Emotion(item.optString("name"), item.optString("zipUrl")));
            }
        }
    }

    private static JSONArray parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            String text = data.trim();
            // A leading "[" means a bare array. Anything else must be an object, and a missing or
            // non-array "list" yields null, as does bad JSON.
            return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("list");
        } catch (Exception e) {
            Logger.e("EmojiManager " + e.getMessage());
            return null;
        }
    }
}
