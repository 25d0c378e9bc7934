/*
 * The settings of one activity page: its URL, the keys its ajax calls sign with (by the key name the
 * page gives), the headers added to those calls, the channel and media ids, the domains the page may
 * use the bridge from, debug mode, the chat input bar's bounds, and the game's listeners for page actions, the page's close and
 * finished surveys. ActivitySDK builds the default one at init; each page gets a copy with its URL.
 */
package com.wellevia.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityConfig {
    public String mUrl;
    /** Sign key name (the page's "signature" value) → the key the ajax call signs with. */
    public Map<String, String> mSignatureInfo = new HashMap<>();
    public Map<String, String> mHeaderInfo = new HashMap<>();
    public String mChannelId;
    public String mMediaId;
    public List<String> mWebSecurityDomains = new ArrayList<>();
    public boolean mDebug;
    /** The chat input bar's bounds on the page (px; 0 = the whole width at the bottom). */
    public int mX;
    public int mY;
    public int mWidth;
    public int mHeight;
    public ActivitySDK.OnJsActionListener mOnJsActionListener;
    public OnWebCloseListener mOnWebCloseListener;
    public OnSurveyFinishListener mOnSurveyFinishListener;

    /** A copy for one page: the maps and the domain list are copied, the listeners shared. */
    public ActivityConfig copyWithUrl(String url) {
        ActivityConfig copy = new ActivityConfig();
        copy.mUrl = url;
        copy.mSignatureInfo = new HashMap<>(mSignatureInfo);
        copy.mHeaderInfo = new HashMap<>(mHeaderInfo);
        copy.mChannelId = mChannelId;
        copy.mMediaId = mMediaId;
        copy.mWebSecurityDomains = new ArrayList<>(mWebSecurityDomains);
        copy.mDebug = mDebug;
        copy.mX = mX;
        copy.mY = mY;
        copy.mWidth = mWidth;
        copy.mHeight = mHeight;
        copy.mOnJsActionListener = mOnJsActionListener;
        copy.mOnWebCloseListener = mOnWebCloseListener;
        copy.mOnSurveyFinishListener = mOnSurveyFinishListener;
        return copy;
    }

    /** Told when a game-hosted web view (UniWebView) page closes itself. */
    public interface OnWebCloseListener {
        void onWebClose();
    }

    /** Told when a survey page reports a finished survey. */
    public interface OnSurveyFinishListener {
        void onSurveyFinish(String surveyId, String answerId);
    }
}
