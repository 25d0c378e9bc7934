/*
 * The page actions' strings by resource name (through the SDK's ResourceHelper), and the names of
 * the permission-name strings the permission dialogs show.
 */
package com.wellevia.activity.manager;

import android.content.Context;

public class ResourceHelper {
    public static final String CAMERA_PERMISSION_NAME = "wp_act_permission_name_camera";
    public static final String RECORD_AUDIO_PERMISSION_NAME = "wp_act_permission_name_record_audio";
    public static final String READ_STORAGE_PERMISSION_NAME = "wp_act_permission_name_read_storage";
    public static final String WRITE_STORAGE_PERMISSION_NAME = "wp_act_permission_name_write_storage";
    public static final String MEDIA_IMAGES_PERMISSION_NAME = "wp_act_permission_name_media_images";
    public static final String MEDIA_VIDEO_PERMISSION_NAME = "wp_act_permission_name_media_video";

    public static String getString(Context context, String name) {
        return com.wellevia.global.base.commom.ResourceHelper.getString(context, name);
    }
}
