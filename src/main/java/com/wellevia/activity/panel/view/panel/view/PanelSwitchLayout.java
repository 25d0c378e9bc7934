/*
 * Switches an input bar between the soft keyboard, one of its panels and neither (reset): its
 * ContentContainer holds the input field, its Panel children are shown one at a time when their
 * trigger view is clicked (a PositionFilter may refuse a panel by its position). Every change is
 * told to the bound listeners: keyboard state, panel shown and laid out, reset, input focus and
 * trigger clicks. PanelHeightMeasurers give a panel's height; the back key closes what is open.
 */
package com.wellevia.activity.panel.view.panel.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.wellevia.activity.panel.view.panel.Panel;
import com.wellevia.activity.panel.view.panel.interfaces.CountProvider;
import com.wellevia.activity.panel.view.panel.interfaces.EditFocusListener;
import com.wellevia.activity.panel.view.panel.interfaces.KeyboardStateListener;
import com.wellevia.activity.panel.view.panel.interfaces.PanelFocusListener;
import com.wellevia.activity.panel.view.panel.interfaces.PanelHeightMeasurer;
import com.wellevia.activity.panel.view.panel.interfaces.PanelStateListener;
import com.wellevia.activity.panel.view.panel.interfaces.PositionFilter;

import java.util.ArrayList;
import java.util.List;

public class PanelSwitchLayout extends LinearLayout {

    /**
     * Panel ids share the state field with these two values; isPanelState treats any state above 0
     * as a panel.
     */
    public static final int STATE_RESET = -1;
    public static final int STATE_KEYBOARD = 0;

    /**
     * Starts in reset, so the first checkoutPanel to any other id changes the state.
     */
    private int state = STATE_RESET;
    private PositionFilter triggerInterceptor;
    private boolean contentScrollOutside = true;
    private List<CountProvider> scrollMeasurers = new ArrayList<>();
    private List<PanelHeightMeasurer> heightMeasurers = new ArrayList<>();
    private List<KeyboardStateListener> keyboardListeners = new ArrayList<>();
    private List<PanelFocusListener> panelListeners = new ArrayList<>();
    private List<PanelStateListener> resetListeners = new ArrayList<>();
    private List<EditFocusListener> editListeners = new ArrayList<>();

    public PanelSwitchLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setTriggerViewClickInterceptor(PositionFilter interceptor) {
        triggerInterceptor = interceptor;
    }

    public void setContentScrollOutsizeEnable(boolean enable) {
        contentScrollOutside = enable;
    }

    public boolean isContentScrollOutsizeEnable() {
        return contentScrollOutside;
    }

    public void setScrollMeasurers(List<CountProvider> measurers) {
        scrollMeasurers = measurers;
    }

    public void setPanelHeightMeasurers(List<PanelHeightMeasurer> measurers) {
        heightMeasurers = measurers;
    }

    /**
     * The given lists are kept as they are, not copied, so listeners added to them later are also
     * called; none may be null, because each is iterated without a check.
     */
    public void bindListener(List<KeyboardStateListener> keyboard, List<PanelFocusListener> panel,
                             List<PanelStateListener> reset, List<EditFocusListener> editFocus) {
        keyboardListeners = keyboard;
        panelListeners = panel;
        resetListeners = reset;
        editListeners = editFocus;
    }

    /** Binds to the window (the keyboard resizes it) and wires the trigger views and input focus. */
    public void bindWindow(Window window, boolean resetStateEnabled) {
        // Resize mode lets the keyboard shrink the window; with no window, the soft input mode is
        // left unchanged.
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Panels are looked up among the direct children, and position is a panel's index among
        // them; that index is what the PositionFilter is asked about.
        List<Panel> panels = getPanels();
        for (int i = 0; i < panels.size(); i++) {
            final Panel panel = panels.get(i);
            final int position = i;
            View trigger = findViewById(panel.getTriggerViewId());
            // A panel whose trigger view is not inside this layout gets no click handler, but it
            // can still be shown by its id.
            if (trigger == null) {
                continue;
            }
            trigger.setOnClickListener(v -> {
                // Clicks are reported to the edit listeners before the filter runs, so they also
                // hear clicks that the filter then refuses.
                for (EditFocusListener listener : editListeners) {
                    listener.onViewClick(v);
                }
                if (triggerInterceptor != null && !triggerInterceptor.isAllowed(position)) {
                    return;
                }
                // Clicking the trigger of the panel already shown goes back to the keyboard;
                // otherwise that panel is shown. For example, in state 2 a click on panel 2 goes
                // to STATE_KEYBOARD, and a click on panel 3 goes to 3.
                checkoutPanel(state == panel.getPanelId() ? STATE_KEYBOARD : panel.getPanelId(), true);
            });
        }
        final ContentContainer content = getContentContainer();
        if (content != null && content.getEditText() != null) {
            content.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
                for (EditFocusListener listener : editListeners) {
                    listener.onFocusChange(v, hasFocus);
                }
                // Focusing the input while a panel or nothing is shown brings up the keyboard; in
                // keyboard state nothing is redone.
                if (hasFocus && state != STATE_KEYBOARD) {
                    toKeyboardState(false);
                }
            });
        }
    }

    public void toKeyboardState(boolean lock) {
        checkoutPanel(STATE_KEYBOARD, false);
    }

    /**
     * Shows the panel panelId (STATE_KEYBOARD: the keyboard, STATE_RESET: nothing); true when the
     * state changed.
     */
    public boolean checkoutPanel(int panelId, boolean hideKeyboard) {
        // Asking for the current state again changes nothing, notifies no one and returns false.
        if (panelId == state) {
            return false;
        }
        int old = state;
        state = panelId;
        Panel shown = null;
        // Only the panel whose id equals panelId stays visible; when none matches, all panels are
        // hidden and shown stays null.
        for (Panel panel : getPanels()) {
            boolean show = panel.getPanelId() == panelId;
            panel.setVisibility(show ? VISIBLE : GONE);
            if (show) {
                shown = panel;
                int height = panelHeight(panelId);
                // When no measurer gives a positive height, the panel keeps the layout height it
                // already had.
                if (height > 0) {
                    ViewGroup.LayoutParams lp = panel.getLayoutParams();
                    lp.height = height;
                    panel.setLayoutParams(lp);
                }
            }
        }
        // Every state other than keyboard hides the soft keyboard, whether the move is to a panel
        // or to reset.
        showKeyboard(panelId == STATE_KEYBOARD);
        // Keyboard listeners hear only moves into or out of keyboard state, always with a height
        // of 0; moves from panel to panel or from panel to reset are not sent to them.
        if (old == STATE_KEYBOARD || panelId == STATE_KEYBOARD) {
            for (KeyboardStateListener listener : keyboardListeners) {
                listener.onKeyboardStateChanged(panelId == STATE_KEYBOARD, 0);
            }
        }
        if (shown != null) {
            boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            for (PanelFocusListener listener : panelListeners) {
                listener.onPanelChanged(shown);
                // These bounds are the panel's current ones, read right after its visibility
                // changed.
                listener.onPanelLayoutChanged(shown, portrait, shown.getLeft(), shown.getTop(), shown.getRight(), shown.getBottom());
            }
            for (PanelStateListener listener : resetListeners) {
                listener.onPanelShown();
            }
        } else if (panelId == STATE_RESET) {
            for (PanelStateListener listener : resetListeners) {
                listener.onPanelDismissed();
            }
        }
        return true;
    }

    public boolean isKeyboardState() {
        return state == STATE_KEYBOARD;
    }

    public boolean isPanelState() {
        return state > 0;
    }

    public boolean isResetState() {
        return state == STATE_RESET;
    }

    /**
     * Returns the first ContentContainer child, or null; with null, bindWindow and showKeyboard
     * skip the input field.
     */
    public ContentContainer getContentContainer() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ContentContainer) {
                return (ContentContainer) getChildAt(i);
            }
        }
        return null;
    }

    /** Closes the keyboard or panel as the back key would; false when nothing was open. */
    public boolean hookSystemBackByPanelSwitcher() {
        // Returns false when the layout is already in reset, meaning nothing was closed.
        return checkoutPanel(STATE_RESET, true);
    }

    /**
     * Asks each measurer in list order and takes the first positive answer, or 0 when there is
     * none; answers of 0 and then 320 give 320.
     */
    private int panelHeight(int panelId) {
        for (PanelHeightMeasurer measurer : heightMeasurers) {
            int height = measurer.getPanelHeight(panelId);
            if (height > 0) {
                return height;
            }
        }
        return 0;
    }

    /**
     * The list is rebuilt on each call, so children added or removed since the last call are seen;
     * only direct children are found.
     */
    private List<Panel> getPanels() {
        List<Panel> panels = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Panel) {
                panels.add((Panel) getChildAt(i));
            }
        }
        return panels;
    }

    /**
     * Does nothing when there is no content container, no input field or no input method service.
     */
    private void showKeyboard(boolean show) {
        ContentContainer content = getContentContainer();
        View input = content == null ? null : content.getEditText();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input == null || imm == null) {
            return;
        }
        if (show) {
            // requestFocus fires the focus listener set in bindWindow; state is already
            // STATE_KEYBOARD by then, so the listener does not call toKeyboardState again.
            input.requestFocus();
            imm.showSoftInput(input, 0);
        } else {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }
}
