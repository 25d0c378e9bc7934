/*
 * Shows the emotion keyboard as a full-screen, translucent, immersive DialogFragment, with most of
 * the work handed to KeyboardHelper. The newInstance factories put an EmotionList, and optionally
 * a type, into the arguments; onCreate reads them back. onCreateView inflates the layout, wires
 * the helper's callbacks and loads emotions by type. The window starts not focusable and
 * immersive; when the dialog shows, it regains focus, reapplies fullscreen and calls the helper's
 * pre-show and show hooks. The attach/detach state is mirrored into the helper, and any
 * configuration change dismisses the dialog.
 */
package com.wellevia.activity.panel.view.panel;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.wellevia.activity.panel.view.panel.emotion.Emotion;
import com.wellevia.activity.panel.view.panel.emotion.EmotionList;
import com.wellevia.activity.panel.view.panel.utils.NotchUtils;
import com.wellevia.activity.utils.Logger;
import com.wellevia.global.base.commom.ResourceHelper;

import java.lang.reflect.Field;
import java.util.List;

public class EmotionKeyBoardDialog extends DialogFragment {
    public static final String EXTRA_EMOTION_TYPE = "extra_emotion_type";
    public static final String EXTRA_EMOTION_LIST = "extra_emotion_list";

    private RelativeLayout rootLayout;
    /**
     * Created together with the fragment so the onAttach hooks can use it before any view exists.
     */
    private KeyboardHelper keyboardHelper = new KeyboardHelper();

    private EmotionList emotionData;
    /**
     * A type of 0 loads emotions with loadEmotions; any other value uses loadTypedEmotions.
     */
    private int emotionType = 0;

    private static final String TAG = "EmotionKeyBoardDialog";
    static int sSessionType;
    static boolean sFirstShow;

    private boolean attachedFromActivity;
    /**
     * Must be set before onCreateView, which hands it to the helper.
     */
    private KeyboardHelper.EmotionCallback emotionCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads mark the helper attached, so the helper sees the attach
        // whichever overload the platform calls.
        keyboardHelper.setAttached(true);
        Logger.d("onAttach context");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        keyboardHelper.setAttached(true);
        Logger.d("onAttach activity");
    }

    /**
     * The type is stored boxed through putSerializable and read back in onCreate with getInt.
     */
    public static EmotionKeyBoardDialog newInstance(List<Emotion> emotionList, int type) {
        EmotionKeyBoardDialog f = new EmotionKeyBoardDialog();
        Bundle b = new Bundle();
        EmotionList emotion = new EmotionList();
        emotion.setEmotions(emotionList);
        b.putSerializable(EXTRA_EMOTION_LIST, emotion);
        b.putSerializable(EXTRA_EMOTION_TYPE, type);
        f.setArguments(b);
        return f;
    }

    /**
     * No type is stored, so getInt in onCreate returns 0 and the plain loadEmotions path is taken.
     */
    public static EmotionKeyBoardDialog newInstance(List<Emotion> emotionList) {
        EmotionKeyBoardDialog f = new EmotionKeyBoardDialog();
        Bundle b = new Bundle();
        EmotionList emotion = new EmotionList();
        emotion.setEmotions(emotionList);
        b.putSerializable(EXTRA_EMOTION_LIST, emotion);
        f.setArguments(b);
        return f;
    }

    public void setAttachedFromActivity(boolean attachedFromActivity) {
        this.attachedFromActivity = attachedFromActivity;
    }

    public void setEmotionCallback(KeyboardHelper.EmotionCallback emotionCallback) {
        this.emotionCallback = emotionCallback;
    }

    public KeyboardHelper getKeyboardHelper() {
        return keyboardHelper;
    }

    /**
     * Returns null when the base dialog is null. Otherwise it configures the window and makes the
     * dialog cancelable by touching outside.
     */
    private Dialog createEmotionDialog(Bundle savedInstanceState) {
        Dialog dia = super.onCreateDialog(savedInstanceState);
        if (dia == null) {
            return null;
        }
        final Window window = dia.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        final View decorView;
        if (window != null) {
            // The window starts not focusable so showing it does not take focus and bring back the
            // system bars. onShow clears the flag once the dialog is visible.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            decorView = window.getDecorView();
            { // set status bar
                // Immersive-sticky hides the status and navigation bars; the layout flags let the
                // content draw behind where they would be.
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
                window.setStatusBarColor(Color.TRANSPARENT);
            }

            dia.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Order matters here: focus is restored so input works, the helper prepares,
                    // fullscreen and immersive flags are applied again, and only then is the
                    // helper told the dialog is shown.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    if (keyboardHelper != null) {
                        keyboardHelper.onPreShow();
                    }
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    decorView.setSystemUiVisibility(uiOptions);
                    if (keyboardHelper != null) {
                        keyboardHelper.onDialogShow(EmotionKeyBoardDialog.this);
                    }
                }
            });

        }
        dia.setCanceledOnTouchOutside(true);
        dia.setCancelable(true);

        return dia;
    }

    /**
     * Returns false before the dialog has been created.
     */
    public boolean isDialogShowing() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    @Override
    public void dismiss() {
        Logger.d("dismiss");
        // All closes go through dismissAllowingStateLoss, so dismissing after the state is saved
        // does not throw. This covers the helper's DismissCallback and configuration changes.
        dismissAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d("onConfigurationChanged" + newConfig.orientation);
        // Any configuration change, such as rotation, closes the keyboard instead of re-laying it
        // out.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A frameless translucent theme; the dim amount and full-screen size are set in onStart.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);

        // Assumes the fragment came from one of the factories, because getArguments() is
        // dereferenced without a null check.
        emotionData = (EmotionList) getArguments().getSerializable(EXTRA_EMOTION_LIST);
        emotionType = getArguments().getInt(EXTRA_EMOTION_TYPE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createEmotionDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The current window attributes are read and written back unchanged.
        Window w = getDialog().getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setAttributes(lp);
        View v = View.inflate(getActivity(), ResourceHelper.getLayoutId(getActivity(), "wp_act_common_chat_with_titlebar_layout"), null);

        // Both callbacks are set before initView, so the helper has them from the moment its views
        // exist.
        keyboardHelper.setEmotionCallback(emotionCallback);
        keyboardHelper.setDismissCallback(new KeyboardHelper.DismissCallback() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        keyboardHelper.initView(v, getActivity());
        if (attachedFromActivity) {
            v.setPadding(NotchUtils.getSafeInsetLeft(getActivity()), 0, 0, 0);
        }

        // With no emotion data, the layout is shown with no emotions loaded.
        if (emotionData != null) {
            if (emotionType == 0) {
                keyboardHelper.loadEmotions(getActivity(), emotionData.getEmotions());
            } else {
                keyboardHelper.loadTypedEmotions(getActivity(), emotionData.getEmotions());
            }
        }

        // The inflated layout fills the new root and is anchored to its top-left corner.
        RelativeLayout.LayoutParams lp2 =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        rootLayout = new RelativeLayout(getActivity());
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        rootLayout.addView(v, lp2);

        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The helper is marked detached both when the view is destroyed and when the fragment
        // detaches.
        keyboardHelper.setAttached(false);
        Logger.d("onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        keyboardHelper.setAttached(false);
        Logger.d("onDetach");
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The window fills the screen and dims what is behind it to 0.2.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.2f;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (keyboardHelper != null) {
            keyboardHelper.onStop();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            // Reset the dialog state flags via reflection before adding the fragment
            Class superClass = Class.forName(getClass().getSuperclass().getName());
            Field mDismissedField = superClass.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(this, false);
            Field mShownByMeField = superClass.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, false);
        } catch (Exception e) {
            Logger.d("show Exception e = " + e.getMessage());
        }

        // The transaction is committed even if the reflection step fails, since that failure is
        // only logged. commitAllowingStateLoss lets show run after the state is saved without
        // throwing.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
