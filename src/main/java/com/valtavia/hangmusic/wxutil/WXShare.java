/*
 * Builds share requests for WeChat, QQ, Qzone and Weibo from titles, descriptions, URLs and
 * images, and hands them to each platform's SDK. The three WeChat methods share the IWXAPI created
 * in the constructor and scale their image to a 150 by 150 thumbnail. Each WeChat request is
 * tagged with an id from buildTransaction before it is sent. The QQ, Qzone and Weibo methods take
 * their API object from the caller and fill a Bundle or a WeiboMultiMessage instead. The timeline
 * and mini-program methods recycle the Bitmap they are given, so callers must not use it
 * afterwards.
 */
package com.valtavia.hangmusic.wxutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.video.tencent.utils.ToastUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

public class WXShare {
    private Context mContext;
    /**
     * Set once in the constructor; each WeChat method returns silently without sending if it is
     * null.
     */
    private IWXAPI wxApi = null;
    /**
     * Thumbnail width and height in pixels.
     */
    private static final int THUMB_SIZE = 150;

    public WXShare(Context context) {
        mContext = context;
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
    }

    /**
     * 朋友圈分享
     */
    public void shareWXTimelineAction(String title, String content, String url, Bitmap imageUrl) {
        if (wxApi == null) {
            return;
        }
        //填写自己的url 网页类型
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        //设置分享标题
        mediaMessage.title = title;
        //设置分享的描述
        mediaMessage.description = content;
        if (imageUrl != null) {
            //设置分享的图片
            Bitmap bmp = Bitmap.createScaledBitmap(imageUrl, THUMB_SIZE, THUMB_SIZE, true);
            // The caller's bitmap is recycled here, so it must not be drawn or reused after this
            // call returns.
            imageUrl.recycle();
            // The true flag makes bmpToByteArray recycle the scaled bitmap once it has been
            // encoded.
            mediaMessage.thumbData = bmpToByteArray(bmp, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Ids are the type plus the current millisecond count, so a call at 1234 ms gives
        // "webpage1234".
        req.transaction = buildTransaction("webpage");
        req.message = mediaMessage;
        // Timeline posts to the user's moments, while the mini-program share below uses Session to
        // send into a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * 小程序分享
     *
     * @param path         小程序页面路径
     * @param webpageTitle 分享标题
     * @param webpageDesc  分享内容描述
     */
    public void shareWXMiniProgramAction(String path, String webpageTitle, String webpageDesc, Bitmap imageUrl) {
        if (wxApi == null) {
            return;
        }
        Log.i("TAG", "小程序地址>>>>>>>>>>>>>>>>>" + path);
        ///该分享是否是 微信小程序分享
        Share.Companion.saveIsShareOrLogin(Apps.getApps(), 1);
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com";     // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        miniProgramObj.path = path;            //小程序页面路径
        // Asks WeChat to attach a share ticket to the shared mini-program card.
        miniProgramObj.withShareTicket = true;
        WXMediaMessage mediaMessage = new WXMediaMessage(miniProgramObj);
        mediaMessage.title = webpageTitle;            // 小程序消息title
        mediaMessage.description = webpageDesc;          // 小程序消息desc
        // Without an image, the message is sent with no thumbData and no cover picture is set
        // here.
        if (imageUrl != null) {
            Bitmap bmp = Bitmap.createScaledBitmap(imageUrl, THUMB_SIZE, THUMB_SIZE, true);
            imageUrl.recycle();
            mediaMessage.thumbData = bmpToByteArray(bmp, true);    // 小程序消息封面图片
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = mediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 会话
        wxApi.sendReq(req);
    }

    /**
     * 分享图片
     *
     * @param pImgPath 图片路径
     */
    public void shareWXImageAction(String pImgPath, int type) {

        if (wxApi == null) {
            return;
        }
        //1.创建WXImageObject对象，并设置获取图片的本地路径
        Bitmap bmp = BitmapFactory.decodeFile(pImgPath);
        // imgObj is built from the full-size bitmap before bmp is recycled a few steps later.
        WXImageObject imgObj = new WXImageObject(bmp);
        //2.创建WXMediaMessage对象，并将mediaObject指定为imgObj
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //3.设置分享的图片数据
        Bitmap bitmap = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        // This uses Util's encoder rather than bmpToByteArray in this class.
        msg.thumbData = Util.bmpToByteArray(bitmap, true);
        //4.构建分享请求req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //5.设置transaction唯一标识
        req.transaction = buildTransaction("img");
        //6.设置分享消息
        req.message = msg;
        //7.指定分享场景
        req.scene = type;   //SendMessageToWX.Req.WXSceneTimeline:分享到朋友圈;SendMessageToWX.Req.WXSceneSession:分享给好友
        req.userOpenId = "YOUR_WECHAT_APP_ID";
        //8.执行分享
        wxApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond count; two calls with the same type in the same
        // millisecond produce equal ids.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Encodes bmp as PNG, where the quality value of 100 has no effect because PNG is lossless.
     * With needRecycle true, bmp is freed after encoding, and the returned array stays usable.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream does nothing; the bytes were already copied out by
            // toByteArray.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    ///qq-----------------------------------------------------------------------------------------qq
    public void shareToQQ(Activity activity, final Tencent mTencent, String title, String des, String url, String imgUrl) {
        Bundle params = new Bundle();
        params.putString("targetUrl", url);
        params.putString("title", title);
        params.putString("imageUrl", imgUrl);
        params.putString("summary", des);
        params.putString("mini_program_path", url);

        // The callback is an anonymous listener, so it lives only as long as the SDK holds a
        // reference to it.
        params.putInt("req_type", 1);// 图文分享(普通分享)
        mTencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtil.toastShortMessage("分享成功");
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    ////qq空间
    public void shareToQqZoom(final Activity activity, Tencent mTencent, String title, String url, String img) {
        // Posts to Qzone with title reused as the summary; failures and cancels are only logged.
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", title);
        params.putString("targetUrl", url);
        params.putString("imageUrl", img);
        params.putInt("req_type", 7);
        mTencent.shareToQzone(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtil.toastShortMessage("分享成功");
            }

            @Override
            public void onError(UiError uiError) {
                Log.i("yang", "--------失败");
            }

            @Override
            public void onCancel() {
                Log.i("yang", "--------取消");

            }
        });
    }

    /**
     * type 对应分享类型：1 文字，2 图片，3 网页，4 视频
     */
    public void shareToWeiBo(Activity activity, IWBAPI mWBApi, String notice, String url, int type) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        switch (type) {
            case 1: // 分享文字
                TextObject textObject = new TextObject();
                textObject.text = notice;
                weiboMessage.textObject = textObject;
                break;
            case 2: // 分享图片
                ImageObject imageObject = new ImageObject();
                // For type 2, url is treated as a local image path rather than a web address.
                imageObject.setImagePath(url);
                weiboMessage.imageObject = imageObject;
                break;
            case 3: // 分享网页
                WebpageObject webObject = new WebpageObject();
                // A fresh random UUID gives every webpage share its own identify value.
                webObject.identify = UUID.randomUUID().toString();
                webObject.title = notice;
                webObject.description = notice;
                // The thumbnail always comes from the app icon, not from url, and is encoded as
                // JPEG at quality 85.
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon);
                // 设置 Bitmap 类型的缩略图到网页对象里
                ByteArrayOutputStream os = null;
                try {
                    os = new ByteArrayOutputStream();
                    // If encoding throws, thumbData stays unset and the share still goes ahead
                    // without a thumbnail.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
                    webObject.thumbData = os.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                webObject.actionUrl = url;
                webObject.defaultText = "分享网页";
                weiboMessage.mediaObject = webObject;
                break;
            case 4: // 分享视频
                VideoSourceObject videoSourceObject = new VideoSourceObject();
                // For type 4, url is parsed into a Uri that points at the video.
                videoSourceObject.videoPath = Uri.parse(url);
                weiboMessage.videoSourceObject = videoSourceObject;
                break;
        }
        mWBApi.shareMessage(activity, weiboMessage, true);
    }

    /////QQ分享图片
    public void shareToQqImage(Activity activity, Tencent tencent, String avatar) {
        Bundle params = new Bundle();
        params.putString("imageUrl", avatar);
        params.putInt("req_type", 5);
        tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtil.toastShortMessage("分享成功");
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
