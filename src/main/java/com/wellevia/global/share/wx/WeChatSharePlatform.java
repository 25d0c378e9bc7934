/*
 * Shares links and images to WeChat through its open SDK. Each share builds and registers an
 * IWXAPI with the wechat_app_id setting (config, else resource, as the login reads it), fails
 * early if WeChat is not installed, and subscribes to RxBus for BaseResp events under this
 * object's toString key, which release removes. Links are sent at once as text. Images are
 * decoded and given a thumbnail under 32 KB on an io thread, then sent from the main thread while
 * a loading dialog shows. The request scene always comes from ShareObj.getShareScene.
 */
package com.wellevia.global.share.wx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.exception.AppUninstallException;
import com.wellevia.global.base.rxbus.RxBus;
import com.wellevia.global.base.ui.view.LoadingDialog;
import com.wellevia.global.base.utils.BitmapUtils;
import com.wellevia.global.base.utils.LoadingDialogUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.share.factory.AbstractSharePlatform;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;

public class WeChatSharePlatform extends AbstractSharePlatform {
    public static final String TAG = "-VXSharePlatform-";
    /**
     * Bounds passed to BitmapUtils.decodeBitmap when loading the shared image.
     */
    public static final int MAX_WIDTH = 1920;
    public static final int MAX_HEIGHT = 1080;

    private IWXAPI wxApi;
    /**
     * Set together with bitmap on the io thread and read by sendImage on the main thread after
     * onNext.
     */
    private byte[] thumbData;
    private Bitmap bitmap;
    private LoadingDialog loadingDialog;
    /**
     * 32768 bytes; compressThumb keeps shrinking until the encoded thumbnail is no larger than
     * this.
     */
    private static final int MAX_THUMB_SIZE = 32 * 1024;

    private void registerCallback() {
        // The subscription key is this.toString(), the same key release passes to unRegister. Only
        // responses to a send-message command are handled: ERR_OK maps to success, ERR_USER_CANCEL
        // to cancel, and any other code to a failure carrying the code and its text.
        RxBus.getInstance()
            .doSubscribe(this.toString(), BaseResp.class, new Consumer<BaseResp>() {
                @Override
                public void accept(BaseResp baseResp) throws Exception {
                    LogUtil.logDebug(
                        TAG + "errCode : " + baseResp.errCode + " errStr : " + baseResp.errStr);

                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        switch (baseResp.errCode) {
                            case BaseResp.ErrCode.ERR_OK:
                                callback.onShareSuccess();
                                break;
                            case BaseResp.ErrCode.ERR_USER_CANCEL:
                                callback.onShareCancel();
                                break;
                            default:
                                callback.onFailure(
                                    new Exception("errCode : " + baseResp.errCode + " errStr : "
                                        + baseResp.errStr));
                                break;
                        }

                    }
                }

            });
    }

    private void sendImage() {

        LogUtil.logError(TAG + " result = " + thumbData.length + " type = " + shareObj.getShareScene());
        // The full decoded bitmap goes into the image object, while the compressed bytes serve as
        // the preview.
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();

        msg.mediaObject = imageObject;
        msg.thumbData = thumbData;
        // 构建Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("image");
        req.message = msg;
        req.scene = shareObj.getShareScene();
        // 调用api接口，发送数据到微信
        wxApi.sendReq(req);
        // The bitmap is recycled right after the request is handed over, so another send needs a
        // fresh decode.
        if(!bitmap.isRecycled()) {
            bitmap.recycle();
        }

    }

    @Override
    protected void shareImage() {
        // A new API object is built on every share, replacing any earlier one in wxApi.
        wxApi = WXAPIFactory.createWXAPI(context, ConfigReader.getString(context, "wechat_app_id", false));
        wxApi.registerApp(ConfigReader.getString(context, "wechat_app_id", false));
        //check WeChat installed or not
        if (!wxApi.isWXAppInstalled()) {
            callback.onFailure(
                new AppUninstallException("WeChat not install"));
            return;
        }
        //register callback observer
        registerCallback();


        // The callback is subscribed before decoding starts, so it is in place before onNext sends
        // the request.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                bitmap = BitmapUtils.decodeBitmap(context, shareObj.getImgUri(), MAX_WIDTH,
                    MAX_HEIGHT);
                // forceRecycle is false because bitmap is still needed for the image object in
                // sendImage.
                cacheThumb(context, bitmap, false);
                emitter.onNext(bitmap);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Bitmap>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // The dialog appears when subscription starts and is dismissed on either
                    // completion or error.
                    loadingDialog = LoadingDialogUtil.showLoadingDialog(context);
                }

                @Override
                public void onNext(Bitmap bitmap) {
                    if (bitmap != null) {
                        // Runs on the main thread because of observeOn.
                        sendImage();
                    } else {
                        callback.onFailure(new IllegalArgumentException("error : Uri decoded get a null bitmap"));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
                    // Only the message of the decode error is kept; its type and stack are
                    // dropped.
                    callback.onFailure(new Exception(e.getMessage()));
                }

                @Override
                public void onComplete() {
                    LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
                }
            });


    }

    @Override
    protected void shareLink() {
        wxApi = WXAPIFactory.createWXAPI(context, ConfigReader.getString(context, "wechat_app_id", false));
        wxApi.registerApp(ConfigReader.getString(context, "wechat_app_id", false));

        //check WeChat installed or not
        if (!wxApi.isWXAppInstalled()) {
            callback.onFailure(
                new AppUninstallException("WeChat not install"));
            return;
        }

        //初始化一个WXTextObject对象
        WXTextObject textObject = new WXTextObject();
        // The link travels as plain text, and the same string is used as the message description.
        textObject.text = shareObj.getWebLink();

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = shareObj.getWebLink();

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("message");
        req.message = msg;
        req.scene = shareObj.getShareScene();

        //register callback observer
        registerCallback();

        //调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    private String createTransaction(final String type) {
        // Gives the type followed by the current millisecond count, or just the count when type is
        // null, so an image share gets "image" plus the time.
        return ((type == null) ? String.valueOf(System.currentTimeMillis())
            : type + System.currentTimeMillis());
    }

    private void cacheThumb(Context context, final Bitmap bmp, final boolean forceRecycle) {
        this.thumbData = compressThumb(bmp, forceRecycle);
    }

    private byte[] compressThumb(final Bitmap bmp, final boolean forceRecycle){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodings run from best to smallest, PNG, then JPEG at quality 100, then JPEG at 50, and
        // the first one under MAX_THUMB_SIZE is kept.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        LogUtil.logError(TAG + "bitmap size = " + out.toByteArray().length);
        if (out.toByteArray().length > MAX_THUMB_SIZE){
            out.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            if (out.toByteArray().length  > MAX_THUMB_SIZE){
                out.reset();
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
                if (out.toByteArray().length > MAX_THUMB_SIZE){
                    float ratio = 2;  //边长依次缩小为原来的1/2、1/3、1/4...
                    // After that, the bitmap is scaled down by a growing divisor and re-encoded as
                    // JPEG 50 until it fits: a 1920x1080 image becomes 960x540, then 640x360, then
                    // 480x270, and so on. Each scaled copy is recycled once encoded.
                    while (out.toByteArray().length > MAX_THUMB_SIZE){
                        out.reset();
                        Bitmap template = Bitmap
                            .createScaledBitmap(bmp, (int) (bmp.getWidth() / ratio)
                                , (int) (bmp.getHeight() / ratio), true);
                        template.compress(Bitmap.CompressFormat.JPEG, 50, out);
                        ratio += 1;
                        template.recycle();
                        LogUtil.logError(TAG + "length = " + out.toByteArray().length);
                    }
                }
            }
        }

        if (forceRecycle){
            bmp.recycle();
        }
        // ByteArrayOutputStream.close has no effect on the buffer, so the copy taken here is the
        // final thumbnail.
        byte[] ret = out.toByteArray();
        try {
            out.close();
        }catch(Exception e){
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public void release() {
        // Undoes both registrations made during a share: the SDK app registration and the RxBus
        // subscription.
        wxApi.unregisterApp();
        RxBus.getInstance().unRegister(this.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
