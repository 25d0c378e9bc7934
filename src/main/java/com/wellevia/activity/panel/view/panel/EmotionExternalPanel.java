/*
 * Builds the emotion keyboard bottom view inside the host activity and passes chat sends, camera
 * results and lifecycle calls on to it. The constructor sends typed text through ChatApi.sendText
 * and reports the outcome to the caller's SendResultCallback. Album and camera taps go to a
 * MoreFunctionHandler that holds this panel. Every lifecycle or page call is forwarded only while
 * emotionView is non-null. For a camera shot, createCameraIntent stores a new MediaStore URI in
 * cameraPhotoUri before the camera starts with request code 310. onActivityResult later resolves a
 * file path from the returned data or from that stored URI, then sends the file with
 * ChatApi.sendImage.
 */
package com.wellevia.activity.panel.view.panel;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.wellevia.activity.ActivityConfig;
import com.wellevia.activity.ActivityHost;
import com.wellevia.activity.chat.ChatApi;
import com.wellevia.activity.chat.callback.ICustomerServiceSendMsgCallback;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.models.KefuPageInfo;
import com.wellevia.activity.utils.FilePathUtil;
import com.wellevia.activity.utils.ImageFileUtils;
import com.wellevia.activity.utils.Logger;

public class EmotionExternalPanel implements EmotionPanel {
    /**
     * Created once in the constructor. It is package-visible because AlbumResultCallback reaches
     * it through the handler to hide the bottom view.
     */
    EmotionKeyBoardBottomView emotionView;

    public EmotionExternalPanel(final ActivityHost activityHost, View view, ActivityConfig mActivityConfig, EmotionEvents.CloseListener mCloseListener) {
        emotionView = new EmotionKeyBoardBottomView(activityHost.getCurrentActivity());
        // Position and size come from the activity config; addViewWithConfig uses these bounds to
        // place the keyboard over the passed view.
        ViewBounds edsBoundsIn = new ViewBounds(mActivityConfig.mX, mActivityConfig.mY, mActivityConfig.mWidth, mActivityConfig.mHeight);

        // 根据活动配置项设置表情界面的UI
        GameUserInfo gameUserInfoBean = GameUserInfoHolder.getInstance().getGameUserInfoBean(activityHost.getCurrentActivity());
        // The save key is the role id of the current game user, so the game user info must be
        // non-null at construction. The builder calls run in order: key, init, attach with bounds,
        // then the listeners.
        emotionView.setSaveKey(gameUserInfoBean.getRoleId()).init(activityHost.getCurrentActivity(), null).addViewWithConfig(view, edsBoundsIn)
                .setOnContentSendListener(new EmotionEvents.ContentSendListener() {
                    // A send without a callback does nothing in this panel; text leaves only
                    // through onContentSendWithCallback.
                    @Override
                    public void onContentSend(String content, int msgType) {

                    }

                    @Override
                    public void onContentSendWithCallback(String content, final EmotionEvents.SendResultCallback sendResultCallback) {
                        // The result is reported as true or false to sendResultCallback, which may
                        // be null and is then skipped.
                        ChatApi.getInstance().sendText(content, new ICustomerServiceSendMsgCallback() {
                            @Override
                            public void onSuccess() {
                                if (sendResultCallback != null) {
                                    sendResultCallback.onResult(true);
                                }
                            }

                            @Override
                            public void onFail(int i, String s) {
                                if (sendResultCallback != null) {
                                    sendResultCallback.onResult(false);
                                }
                                // The error code is put in front of the message, so a failure with
                                // code 500 shows "500发送失败，请重试！".
                                Toast.makeText(activityHost.getCurrentActivity(), i + "发送失败，请重试！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).setOnMoreFunctionClickListener(new MoreFunctionHandler(this, activityHost)).setOnCloseListener(mCloseListener);
    }

    @Override
    public int getEmotionViewHeight() {
        // Returns 0 when no view exists, so callers can use the height without a null check.
        return emotionView != null ? emotionView.getEmotionViewHeight() : 0;
    }

    @Override
    public ViewGroup root() {
        return emotionView;
    }

    @Override
    public void onStop() {
        if (emotionView != null) {
            emotionView.onStop();
        }
    }

    @Override
    public void onViewShowByActivity(Activity activity) {
        if (emotionView != null) {
            // onAttach runs before every show, for the activity path and the dialog path alike.
            emotionView.onAttach();
            emotionView.onViewShowByActivity(activity);
        }
    }

    @Override
    public void onViewShow(DialogFragment dialogFragment) {
        if (emotionView != null) {
            emotionView.onAttach();
            emotionView.onViewShow(dialogFragment);
        }

    }

    @Override
    public void onShowCloseIcon() {
        if (emotionView != null) {
            emotionView.onShowCloseIcon();
        }
    }

    @Override
    public void onPageComplete(KefuPageInfo pageInfo) {
        if (emotionView != null) {
            emotionView.onPageComplete(pageInfo);
        }
    }

    @Override
    public void onDetach() {
        if (emotionView != null) {
            emotionView.onDetach();
        }
    }

    @Override
    public void doAfterGetJsPicWidth(int width) {
        if (emotionView != null) {
            emotionView.doAfterGetJsPicWidth(width);
        }
    }

    @Override
    public void hideBottomView() {
        if (emotionView != null) {
            emotionView.hideBottomView();
        }
    }

    @Override
    public int getLeftPicWidth() {
        if (emotionView != null) {
            return emotionView.getLeftPicWidth();
        }
        return 0;
    }

    /**
     * Set by createCameraIntent before the camera starts. onActivityResult overwrites it when the
     * result intent carries a data string, and otherwise falls back to it to find the photo path.
     */
    private Uri cameraPhotoUri;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Only request code 310 with RESULT_OK is handled, which is the code
        // CameraPermissionCallback launches with. Cancelled or unrelated results are ignored.
        if (requestCode == 310 && resultCode == Activity.RESULT_OK) {
            String paths = "";
            // First attempt: the path comes from the intent's data string, and that URI also
            // replaces the stored one. With no data string, paths stays empty and the later
            // attempts use the URI made by createCameraIntent.
            if (data != null && !TextUtils.isEmpty(data.getDataString()) && emotionView != null && emotionView.getContext() != null) {
                paths = FilePathUtil.getPath(emotionView.getContext(), Uri.parse(data.getDataString()));
                cameraPhotoUri = Uri.parse(data.getDataString());
            }
            Logger.d("EmotionExternalImp onActivityResult imgPath = " + paths);
            // Second attempt, made only when ImageFileUtils.isAndroidQ() is true.
            if (TextUtils.isEmpty(paths) && ImageFileUtils.isAndroidQ() && cameraPhotoUri != null && emotionView != null && emotionView.getContext() != null) {
                paths = FilePathUtil.getPath(emotionView.getContext(), cameraPhotoUri);
                Logger.d("EmotionExternalImp onActivityResult AndroidQ imgPath = " + paths);
            }

            Logger.d("EmotionExternalImp chooseCamera uri = " + cameraPhotoUri);
            Logger.d("EmotionExternalImp onActivityResult final path = " + paths);
            // Last attempt, made for every version, from the same stored URI.
            if (TextUtils.isEmpty(paths) && cameraPhotoUri != null && emotionView != null && emotionView.getContext() != null) {
                paths = FilePathUtil.getPath(emotionView.getContext(), cameraPhotoUri);
            }

            // If all three attempts leave the path empty, nothing is sent and the user sees no
            // message.
            if (!TextUtils.isEmpty(paths)) {
                if (emotionView != null) {
                    // The bottom view is hidden before the upload starts, not after it succeeds.
                    emotionView.hideBottomView();
                }

                ChatApi.getInstance().sendImage(paths, new ICustomerServiceSendMsgCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail(int i, String s) {
                        // The failure toast appears only while the view and its context still
                        // exist.
                        if (emotionView != null && emotionView.getContext() != null) {
                            Toast.makeText(emotionView.getContext(), i + "发送失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }
    }

    /**
     * Each call replaces cameraPhotoUri with a new MediaStore entry, so call it right before
     * launching the camera. EXTRA_OUTPUT tells the camera app to write the photo to that URI.
     */
    Intent createCameraIntent(ActivityHost activityHost) {
        Intent chooseIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // setFlags replaces all flags, so it must come before addFlags. If the order were
        // reversed, the write-permission grant would be erased.
        chooseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        cameraPhotoUri = createImageUri(activityHost.getCurrentActivity().getApplicationContext());
        Logger.d("chooseCamera mCameraPhotoPath uri= " + cameraPhotoUri.toString());
        chooseIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
        chooseIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Logger.d("chooseCamera mCameraPhotoPath uri= " + cameraPhotoUri.toString());
        return chooseIntent;
    }

    /**
     * Inserts a new MediaStore image row and returns its URI. The row's display name is "JPEG_"
     * plus the current time in milliseconds, with MIME type image/jpg.
     */
    private Uri createImageUri(Context context) {
        String status = Environment.getExternalStorageState();
        // 判断是否有SD卡，优先使用SD卡存储，当没有SD卡时使用手机存储
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "JPEG_" + System.currentTimeMillis() + ".jpg");
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
        // The external images collection is used when external storage reports MEDIA_MOUNTED; any
        // other state uses the internal collection.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            return context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, contentValues);
        }
    }

}
