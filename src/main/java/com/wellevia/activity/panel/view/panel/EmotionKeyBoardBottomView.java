/*
 * The chat input bar: an input field with emotion, more, send and close buttons, and under it two
 * panels switched by PanelSwitchHelper — the emotion packs' pictures (downloaded, unzipped and
 * loaded page by page through ResourceDownloadManager; a picture puts its token into the input)
 * and the more functions (album, camera). Send hands the text to the ContentSendListener and
 * clears the input once it went; the unsent text is kept per save key. Over a page
 * (addViewWithConfig) it lies at the page's bounds and shows once the page is rendered.
 */
package com.wellevia.activity.panel.view.panel;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevia.activity.emoji.EmojiManager;
import com.wellevia.activity.models.KefuPageInfo;
import com.wellevia.activity.panel.view.panel.emotion.Emotion;
import com.wellevia.activity.panel.view.panel.emotion.EmotionCache;
import com.wellevia.activity.panel.view.panel.utils.EmotionImageLoader;
import com.wellevia.activity.panel.view.panel.utils.PanelKeyUtils;
import com.wellevia.activity.panel.view.panel.view.ContentContainer;
import com.wellevia.activity.panel.view.panel.view.PanelSwitchLayout;
import com.wellevia.global.base.commom.ResourceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Downloads report back through onResourceReady as its ResourceListener, and pack choices arrive
 * through the EmotionSelectListener methods, so one object both asks for packs and draws their
 * pictures.
 */
public class EmotionKeyBoardBottomView extends LinearLayout implements EmotionEvents, ResourceDownloadManager.ResourceListener {

    /**
     * Name of the SharedPreferences file that holds the drafts, one string entry per save key.
     */
    private static final String DRAFTS = "wp_act_chat_draft";
    /**
     * Ids handed to the two Panel instances; they only need to differ so the switch layout can
     * tell the emotion grid from the more row.
     */
    private static final int PANEL_EMOTION = 1;
    private static final int PANEL_MORE = 2;

    /**
     * Packs last asked for; loadEmotions replaces the whole list, and onEmotionSelected checks a
     * new pack's name against it.
     */
    private final List<Emotion> emotions = new ArrayList<>();
    /**
     * Names of packs whose first page is already in the grid; it is never cleared, so each pack's
     * pictures are appended at most once for the life of this view.
     */
    private final Set<String> shownPacks = new HashSet<>();
    private PanelSwitchLayout switchLayout;
    private PanelSwitchHelper switchHelper;
    private ContentContainer content;
    private EditText input;
    private TextView closeButton;
    private LinearLayout emotionGrid;
    private ResourceDownloadManager downloadManager;
    private ContentSendListener contentSendListener;
    private MoreFunctionListener moreFunctionListener;
    private CloseListener closeListener;
    private Activity activity;
    /**
     * Blank by default, so every bar without a key shares one draft entry.
     */
    private String saveKey = "";
    private int leftPicWidth;
    /**
     * Set by onAttach and onDetach; onViewShow opens the keyboard only while this is true.
     */
    private boolean attached;

    public EmotionKeyBoardBottomView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public EmotionKeyBoardBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EmotionKeyBoardBottomView setSaveKey(String key) {
        // Null becomes "", so the preferences key is never null.
        saveKey = key == null ? "" : key;
        return this;
    }

    /** Builds the bar for activity with these emotion packs (null: the ones the page gave). */
    public EmotionKeyBoardBottomView init(Activity activity, List<Emotion> packs) {
        this.activity = activity;
        // Views are built once; a second init reuses them and only reloads the draft and the
        // packs.
        if (switchLayout == null) {
            build(activity);
        }
        // The saved draft overwrites whatever text the input holds.
        input.setText(drafts().getString(saveKey, ""));
        loadEmotions(packs == null ? EmojiManager.getInstance().getEmotionList() : packs, true);
        return this;
    }

    public EmotionKeyBoardBottomView addViewWithConfig(View pageView, ViewBounds bounds) {
        // Prefers the activity's content frame; before init sets activity, the page view's root is
        // used instead.
        ViewGroup parent = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        if (parent == null && pageView != null && pageView.getRootView() instanceof ViewGroup) {
            parent = (ViewGroup) pageView.getRootView();
        }
        if (parent == null) {
            return this;
        }
        // Example: bounds width 300, x 10, y 50 gives a 300 px wide bar with left margin 10 and
        // top margin 50; width 0 or no bounds gives a full-width bar at the bottom.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                bounds != null && bounds.width > 0 ? bounds.width : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (bounds == null || bounds.width <= 0) {
            lp.gravity = Gravity.BOTTOM;
        } else {
            lp.leftMargin = bounds.x;
            lp.topMargin = bounds.y;
        }
        // Stays hidden until onPageComplete, onViewShow or onViewShowByActivity sets it visible.
        setVisibility(GONE);
        parent.addView(this, lp);
        return this;
    }

    public EmotionKeyBoardBottomView setOnContentSendListener(ContentSendListener listener) {
        contentSendListener = listener;
        return this;
    }

    public EmotionKeyBoardBottomView setOnMoreFunctionClickListener(MoreFunctionListener listener) {
        moreFunctionListener = listener;
        return this;
    }

    public EmotionKeyBoardBottomView setOnCloseListener(CloseListener listener) {
        closeListener = listener;
        return this;
    }

    /** Shows these packs' pictures: downloaded and unzipped first (download), or unzipped from their saved zips. */
    public void loadEmotions(List<Emotion> packs, boolean download) {
        // The list is replaced even when nothing can be loaded yet, so later name checks still see
        // these packs.
        emotions.clear();
        emotions.addAll(packs);
        if (activity == null || packs.isEmpty()) {
            return;
        }
        // Each call makes a fresh manager with this view as its listener; the field then points
        // only at the newest one.
        downloadManager = new ResourceDownloadManager(this);
        if (download) {
            downloadManager.downloadAll(activity, packs);
        } else {
            downloadManager.loadAll(activity, packs);
        }
    }

    @Override
    public void onResourceReady(final String panelName) {
        // post runs showPage on the view's UI thread, whichever thread reports readiness.
        post(() -> showPage(panelName));
    }

    @Override
    public void onEmotionSelected(Emotion emotion) {
        // Packs are matched by name; a pack with a null name never matches, so selecting it always
        // triggers a reload.
        for (Emotion known : emotions) {
            if (known.name != null && known.name.equals(emotion.name)) {
                return;
            }
        }
        // The whole list is loaded again with download on, so known packs are requested again;
        // shownPacks stops their pictures from being appended twice.
        List<Emotion> packs = new ArrayList<>(emotions);
        packs.add(emotion);
        loadEmotions(packs, true);
    }

    @Override
    public void onEmotionSelectedWithText(Emotion emotion, String text) {
        if (input != null) {
            // The text of a failed selection is shown as the input's hint, not as typed text.
            input.setHint(text);
        }
    }

    public int getEmotionViewHeight() {
        // Reports 0 while the bar is invisible or gone, so callers do not reserve space for it.
        return getVisibility() == VISIBLE ? getHeight() : 0;
    }

    public void onStop() {
        if (input != null) {
            // apply() writes the draft asynchronously, so onStop does not block.
            drafts().edit().putString(saveKey, input.getText().toString()).apply();
        }
    }

    public void onAttach() {
        attached = true;
    }

    public void onDetach() {
        attached = false;
    }

    public void onViewShowByActivity(Activity activity) {
        setVisibility(VISIBLE);
    }

    public void onViewShow(DialogFragment dialogFragment) {
        setVisibility(VISIBLE);
        if (switchHelper != null && attached) {
            // The keyboard opens only for a view that is attached; otherwise the bar just becomes
            // visible.
            switchHelper.setKeyboardState(true);
        }
    }

    public void onShowCloseIcon() {
        if (closeButton != null) {
            closeButton.setVisibility(VISIBLE);
        }
    }

    /** The chat page is rendered: the bar shows. */
    public void onPageComplete(KefuPageInfo pageInfo) {
        setVisibility(VISIBLE);
    }

    /** The page's left picture width (px): the bar leaves that much room on its left. */
    public void doAfterGetJsPicWidth(int width) {
        // Negative widths clamp to 0: -5 gives no padding, and 120 gives 120 px of left padding.
        leftPicWidth = Math.max(0, width);
        setPadding(leftPicWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public int getLeftPicWidth() {
        return leftPicWidth;
    }

    /** Closes the keyboard and the panels. */
    public void hideBottomView() {
        if (switchHelper != null) {
            switchHelper.closePanel();
        }
    }

    /**
     * The order matters: the buttons must exist before the panels, because each Panel takes its
     * button's id as the trigger id, and the helper is built last, on the activity's window, once
     * every child is in place.
     */
    private void build(Activity activity) {
        Context context = getContext();
        switchLayout = new PanelSwitchLayout(context);
        content = new ContentContainer(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        input = new EditText(context);
        input.setId(ResourceHelper.getViewId(context, "wp_act_chat_input"));
        input.setHint(ResourceHelper.getString(context, "wp_act_chat_hint"));
        content.setEditText(input);
        content.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView emotionButton = button(content, "wp_act_chat_emotion", null);
        TextView moreButton = button(content, "wp_act_chat_more", null);
        button(content, "wp_act_chat_send", v -> send());
        closeButton = button(content, "wp_act_chat_close", v -> {
            hideBottomView();
            if (closeListener != null) {
                closeListener.onClose();
            }
        });
        closeButton.setVisibility(GONE);
        switchLayout.addView(content);

        Panel emotionPanel = new Panel(context, PANEL_EMOTION, emotionButton.getId());
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        emotionGrid = new LinearLayout(context);
        scroll.addView(emotionGrid);
        emotionPanel.addView(scroll);
        emotionPanel.setVisibility(GONE);
        switchLayout.addView(emotionPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Panel morePanel = new Panel(context, PANEL_MORE, moreButton.getId());
        LinearLayout moreRow = new LinearLayout(context);
        button(moreRow, "wp_act_chat_album", v -> more(MoreFunctionType.MORE_FUNCTION_ALBUM));
        button(moreRow, "wp_act_chat_camera", v -> more(MoreFunctionType.MORE_FUNCTION_CAMERA));
        morePanel.addView(moreRow);
        morePanel.setVisibility(GONE);
        switchLayout.addView(morePanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(switchLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Needs a non-null activity; init passes its own argument here.
        switchHelper = new PanelSwitchHelper.Builder(activity.getWindow(), this).build();
    }

    /**
     * The id and the label come from the same resource name; the emotion and more buttons get a
     * null listener because their panels carry their ids as trigger ids.
     */
    private TextView button(ViewGroup row, String name, View.OnClickListener onClick) {
        Context context = getContext();
        TextView button = new TextView(context);
        button.setId(ResourceHelper.getViewId(context, name));
        button.setText(ResourceHelper.getString(context, name));
        // Padding values are raw pixels, not dp.
        button.setPadding(20, 16, 20, 16);
        button.setOnClickListener(onClick);
        row.addView(button);
        return button;
    }

    private void send() {
        final String text = input.getText().toString();
        // Whitespace-only text is not sent, and nothing happens without a listener.
        if (text.trim().isEmpty() || contentSendListener == null) {
            return;
        }
        // Both listener methods get the same text; the plain one is given message type 0.
        contentSendListener.onContentSend(text, 0);
        contentSendListener.onContentSendWithCallback(text, success -> {
            // Clears only if the input still holds the sent text. For example, if "hi" is sent and
            // the user types "hi!" before the result, the new text is kept, along with its draft.
            if (success && text.equals(input.getText().toString())) {
                input.setText("");
                drafts().edit().remove(saveKey).apply();
            }
        });
    }

    private void more(MoreFunctionType type) {
        if (moreFunctionListener != null) {
            moreFunctionListener.onMoreFunctionClick(type);
        }
    }

    /** Adds the pictures of a pack's first page to the emotion panel. */
    private void showPage(String panelName) {
        // Only page 1 of a pack is shown; the key matches the one PanelResourceManager stores
        // under for that name and page.
        List<String> images = EmotionCache.emotionLists.get(PanelKeyUtils.buildKey(panelName, 1));
        // A pack reported ready again (e.g. reloaded while its first load was still running) is not
        // appended a second time.
        if (images == null || emotionGrid == null || !shownPacks.add(panelName)) {
            return;
        }
        // 36 dp converted to pixels; at density 2 this is 72 px per picture.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        for (final String path : images) {
            ImageView image = new ImageView(getContext());
            // The description doubles as the inserted token, e.g. pack "smile" and file 01.png
            // give "[smile/01.png]".
            image.setContentDescription(panelName + "/" + new File(path).getName());
            image.setOnClickListener(v -> {
                // The token is staged on the container, and its input action then inserts it into
                // the field.
                content.setPickedText("[" + v.getContentDescription() + "]");
                content.getInputActionImpl().insertText(input);
            });
            emotionGrid.addView(image, new LayoutParams(size, size));
            EmotionImageLoader.loadEmotionImage(image, path);
        }
    }

    /**
     * MODE_PRIVATE keeps the draft file readable only by this app.
     */
    private SharedPreferences drafts() {
        return getContext().getSharedPreferences(DRAFTS, Context.MODE_PRIVATE);
    }
}
