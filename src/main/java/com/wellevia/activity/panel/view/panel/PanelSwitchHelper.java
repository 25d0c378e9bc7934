/*
 * Wraps a PanelSwitchLayout found under a window's root view so callers can switch between
 * keyboard, panel and reset states. The Builder collects the window, the root view, the listener
 * and measurer lists and some flags. build searches the view tree for exactly one
 * PanelSwitchLayout, and the private constructor then pushes every setting onto that layout. The
 * debug flag and logger are set first, then the interceptor, scrolling and measurers, then the
 * listeners, and then the window is bound. Keyboard mode opens last if it was requested. After
 * construction, every public method of the helper simply delegates to that single layout.
 */
package com.wellevia.activity.panel.view.panel;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.wellevia.activity.panel.view.panel.interfaces.CountProvider;
import com.wellevia.activity.panel.view.panel.interfaces.EditFocusFilter;
import com.wellevia.activity.panel.view.panel.interfaces.EditFocusListener;
import com.wellevia.activity.panel.view.panel.interfaces.EmptyCountProvider;
import com.wellevia.activity.panel.view.panel.interfaces.KeyboardStateListener;
import com.wellevia.activity.panel.view.panel.interfaces.PanelFocusListener;
import com.wellevia.activity.panel.view.panel.interfaces.PanelHeightListener;
import com.wellevia.activity.panel.view.panel.interfaces.PanelHeightMeasurer;
import com.wellevia.activity.panel.view.panel.interfaces.PanelListener;
import com.wellevia.activity.panel.view.panel.interfaces.PanelStateListener;
import com.wellevia.activity.panel.view.panel.interfaces.PanelStateListener2;
import com.wellevia.activity.panel.view.panel.interfaces.PositionFilter;
import com.wellevia.activity.panel.view.panel.interfaces.ResetListener;
import com.wellevia.activity.panel.view.panel.log.PanelLogger;
import com.wellevia.activity.panel.view.panel.view.PanelSwitchLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * These helper simply of PanelSwitchLayout
 *
 */
public class PanelSwitchHelper {

    /** for call panel switch layout method */
    private PanelSwitchLayout panelSwitchLayout;

    //  ==============================================================================================
    //  初始化
    //  ==============================================================================================

    private PanelSwitchHelper(Builder builder, boolean keyboardState, boolean resetStateEnabled) {
        applyBuilder(builder, keyboardState, resetStateEnabled);
    }

    /**
     * Sets a static flag, so the log setting of the most recently built helper applies globally.
     * The shared PanelLogger is appended after the user's listeners in the builder's own lists, so
     * building from the same builder's lists again would add it again.
     */
    private void applyBuilder(Builder builder, boolean keyboardState,
            boolean resetStateEnabled) {
        // global debug flag follows the builder's log setting
        PanelConstants.DEBUG = builder.logEnabled;
        // log listener
        if (builder.logEnabled) {
            // PanelLogger fills all four listener roles, so one instance sees keyboard, panel,
            // reset and focus events.
            builder.keyboardStateListeners.add(PanelLogger.getInstance());
            builder.panelStateListeners.add(PanelLogger.getInstance());
            builder.resetStateListeners.add(PanelLogger.getInstance());
            builder.editFocusListeners.add(PanelLogger.getInstance());
        }

        // apply setting
        panelSwitchLayout = builder.panelSwitchLayout;
        // These setters run before bindListener and bindWindow, so the layout already has its
        // interceptor, scroll flag and measurers when it is attached to the window.
        panelSwitchLayout.setTriggerViewClickInterceptor(builder.triggerViewClickInterceptor);
        panelSwitchLayout.setContentScrollOutsizeEnable(builder.contentScrollOutsideEnabled);
        panelSwitchLayout.setScrollMeasurers(builder.scrollMeasurers);
        panelSwitchLayout.setPanelHeightMeasurers(builder.panelHeightMeasurers);
        panelSwitchLayout.bindListener(builder.keyboardStateListeners, builder.panelStateListeners, builder.resetStateListeners, builder.editFocusListeners);
        // resetStateEnabled comes from the builder field, and the constructor's keyboardState
        // argument decides whether keyboard mode opens on start.
        panelSwitchLayout.bindWindow(builder.window, resetStateEnabled);

        // open keyboard on start
        if (keyboardState) {
            // The lock argument is true here, just as the caller would pass it to
            // setKeyboardState.
            panelSwitchLayout.toKeyboardState(true);
        }

    }

    //  ==============================================================================================
    //  简化方法
    //  ==============================================================================================

    /**
     * close panel and keyboard
     */
    public void closePanel() {
        panelSwitchLayout.checkoutPanel(-1, true);
    }

    /**
     * to keyboard state
     */
    public void setKeyboardState(boolean lock) {
        panelSwitchLayout.toKeyboardState(lock);
    }

    /**
     * set panel switch layout scroll content outside
     */
    public void setContentScrollOutsideEnabled(boolean enabled) {
        panelSwitchLayout.setContentScrollOutsizeEnable(enabled);
    }

    /**
     * @return is in keyboard panel
     */
    public boolean isKeyboardState() {
        return panelSwitchLayout.isKeyboardState();
    }

    /**
     * @return is in panel panel
     */
    public boolean isPanelState() {
        return panelSwitchLayout.isPanelState();
    }

    /**
     * @return is in reset panel
     */
    public boolean isResetState() {
        return panelSwitchLayout.isResetState();
    }

    /**
     * @return whether panel switch layout may scroll content outside
     */
    public boolean isContentScrollOutsideEnabled() {
        return panelSwitchLayout.isContentScrollOutsizeEnable();
    }

    /**
     * 某个点击事件
     */
    public void clickViewById(int viewId) {
        // findViewById searches only inside the PanelSwitchLayout and returns null for an unknown
        // id, so performClick then throws NullPointerException.
        View clickView = panelSwitchLayout.findViewById(viewId);
        clickView.performClick();
    }

    /**
     * delete input text
     */
    public void deleteText(EditText editText) {
        // Both text helpers go through the content container's input action, so they act on
        // whatever editText that implementation targets.
        panelSwitchLayout.getContentContainer().getInputActionImpl().deleteText(editText);
    }

    /**
     * insert input text
     */
    public void insertText(EditText editText) {
        panelSwitchLayout.getContentContainer().getInputActionImpl().insertText(editText);
    }

    /**
     * hook acts like click system back key
     * @return is system back key effected
     */
    public boolean hookSystemBack() {
        return panelSwitchLayout.hookSystemBackByPanelSwitcher();
    }

    //  ==============================================================================================
    //  builder
    //  ==============================================================================================

    public static class Builder {
        /**
         * Window and rootView may both stay null with the Window/View constructor, which skips
         * checkParams. In that case the missing layout is reported only by build.
         */
        Window window;
        View rootView;
        /**
         * Listener and measurer lists keep insertion order. Public add methods skip duplicates,
         * but several package-private variants add without checking.
         */
        List<KeyboardStateListener> keyboardStateListeners = new ArrayList<>();
        List<PanelFocusListener> panelStateListeners = new ArrayList<>();
        List<PanelStateListener> resetStateListeners = new ArrayList<>();
        List<EditFocusListener> editFocusListeners = new ArrayList<>();
        List<CountProvider> scrollMeasurers = new ArrayList<>();
        List<PanelHeightMeasurer> panelHeightMeasurers = new ArrayList<>();
        PositionFilter triggerViewClickInterceptor = null;
        PanelSwitchLayout panelSwitchLayout = null;

        /**
         * Defaults: logging off, reset state off, content scrolling outside allowed.
         */
        boolean logEnabled = false;
        boolean resetStateEnabled = false;
        boolean contentScrollOutsideEnabled = true;

        public Builder(Window window, View rootView) {
            this.window = window;
            this.rootView = rootView;
        }

        /**
         * Throws when the fragment has no activity yet or its view has not been created, because
         * checkParams rejects a null window or rootView.
         */
        public Builder(Fragment fragment) {
            if (fragment.getActivity() != null) {
                window = fragment.getActivity().getWindow();
            }
            rootView = fragment.getView();
            checkParams(window);
        }

        /**
         * for dialog
         */
        public Builder(DialogFragment dialog, boolean isDialog) {
            // The window comes from the dialog, so it must already be shown or created. Otherwise
            // checkParams throws.
            if (dialog.getDialog() != null) {
                window = dialog.getDialog().getWindow();
            }
            rootView = dialog.getView();
            checkParams(window);
        }

        /**
         * Uses the decor view as the search root, so a PanelSwitchLayout anywhere in the
         * activity's layout is found.
         */
        public Builder(Activity activity) {
            window = activity.getWindow();
            rootView = activity.getWindow().getDecorView();
        }

        private void checkParams(Window window) {
            if (window == null) {
                throw new RuntimeException("PanelSwitchHelper Builderbuild : window can't be null!please set value by call #Builder!!");
            }
            if (rootView == null) {
                throw new RuntimeException("PanelSwitchHelper Builderbuild : rootView can't be null!please set value by call #Builder");
            }
        }

        /**
         * set trigger view click interceptor
         */
        Builder setTriggerViewClickInterceptor(PositionFilter triggerViewClickInterceptor) {
            this.triggerViewClickInterceptor = triggerViewClickInterceptor;
            return this;
        }

        /**
         * listener soft keyboard status
         */
        public Builder addKeyboardStateListener(KeyboardStateListener keyboardStateListener) {
            if (!keyboardStateListeners.contains(keyboardStateListener)) {
                keyboardStateListeners.add(keyboardStateListener);
            }
            return this;
        }

        /**
         * Goes into the keyboard listener list without a duplicate check, so the same listener
         * added twice is notified twice.
         */
        public Builder addPanelStateListener(PanelStateListener2 panelStateListener) {
            keyboardStateListeners.add(panelStateListener);
            return this;
        }

        public Builder addPanelSlideListener(PanelFocusListener panelFocusListener) {
            if (!panelStateListeners.contains(panelFocusListener)) {
                panelStateListeners.add(panelFocusListener);
            }
            return this;
        }

        public Builder setResetStateEnabled(boolean resetStateEnabled) {
            this.resetStateEnabled = resetStateEnabled;
            return this;
        }

        /**
         * A PanelListener is stored in the panel focus list, and no duplicate check is made here.
         */
        public Builder addPanelListener(PanelListener panelListener) {
            panelStateListeners.add(panelListener);
            return this;
        }

        public Builder addResetStateListener(PanelStateListener resetStateListener) {
            if (!resetStateListeners.contains(resetStateListener)) {
                resetStateListeners.add(resetStateListener);
            }
            return this;
        }

        /**
         * A ResetListener joins the reset state list without a duplicate check.
         */
        Builder addResetListener(ResetListener resetListener) {
            resetStateListeners.add(resetListener);
            return this;
        }

        public Builder addEditFocusListener(EditFocusListener editFocusListener) {
            if (!editFocusListeners.contains(editFocusListener)) {
                editFocusListeners.add(editFocusListener);
            }
            return this;
        }

        Builder addEditFocusFilter(EditFocusFilter editFocusFilter) {
            editFocusListeners.add(editFocusFilter);
            return this;
        }

        /**
         * EmptyCountProvider entries join scrollMeasurers unchecked, unlike addScrollMeasurer.
         */
        Builder addScrollMeasurerListener(EmptyCountProvider countProvider) {
            scrollMeasurers.add(countProvider);
            return this;
        }

        Builder addScrollMeasurer(CountProvider countProvider) {
            if (!scrollMeasurers.contains(countProvider)) {
                scrollMeasurers.add(countProvider);
            }
            return this;
        }


        /**
         * Height listeners share the measurer list with addPanelHeightMeasurer but skip its
         * duplicate check.
         */
        Builder addPanelHeightListener(PanelHeightListener heightInfoListener) {
            panelHeightMeasurers.add(heightInfoListener);
            return this;
        }

        Builder addPanelHeightMeasurer(PanelHeightMeasurer heightMeasurer) {
            if (!panelHeightMeasurers.contains(heightMeasurer)) {
                panelHeightMeasurers.add(heightMeasurer);
            }
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /**
         * set panel switch layout scroll content outside
         */
        Builder setContentScrollOutsideEnabled(boolean enabled) {
            this.contentScrollOutsideEnabled = enabled;
            return this;
        }

        /**
         * Passes false, so a helper from build never opens the keyboard on start.
         */
        public PanelSwitchHelper build() {
            return buildInternal(false);
        }

        /**
         * The argument reaches the constructor as keyboardState, not as the reset flag. Reset
         * behaviour comes from resetStateEnabled. A null rootView finds nothing and ends in the
         * not-found exception.
         */
        public PanelSwitchHelper buildInternal(boolean resetSetEabled) {
            // get insideView
            findPanelSwitchLayout(rootView);
            if (panelSwitchLayout == null) {
                throw new RuntimeException("PanelSwitchHelper Builderbuild : not found PanelSwitchLayout!");
            }
            return new PanelSwitchHelper(this, resetSetEabled, resetStateEnabled);
        }

        /**
         * Depth-first search that stores the first PanelSwitchLayout and does not descend into it.
         * A second layout in another branch throws, for example two sibling layouts under one
         * LinearLayout. The field is never cleared, so calling build twice on one builder finds
         * the same layout again and throws.
         */
        private void findPanelSwitchLayout(View rootView) {
            if (rootView instanceof PanelSwitchLayout) {
                if (panelSwitchLayout != null) {
                    throw new RuntimeException("PanelSwitchHelper Builderbuild : rootView has one more panelSwitchLayout!!");
                }
                panelSwitchLayout = (PanelSwitchLayout) rootView;
                return;
            }
            if (rootView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) rootView;
                int children = viewGroup.getChildCount();
                for (int i = 0; i < children; i++) {
                    findPanelSwitchLayout(viewGroup.getChildAt(i));
                }
            }
        }
    }
}
