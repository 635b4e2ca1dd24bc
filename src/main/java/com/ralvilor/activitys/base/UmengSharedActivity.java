/*
 * Sets up Umeng social sharing for the activities built on it. onCreate registers sign-in handlers
 * for Sina, QQ, and two WeChat targets, where the second one is set to post to Moments. shareInfo
 * builds one share content object per platform from the same four ShareInfo values and opens the
 * share panel. onActivityResult passes login results back to whichever handler matches the request
 * code.
 */
package com.ralvilor.activitys.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.ralvilor.R;
import com.ralvilor.mobileapp.db.entities.ShareInfo;
import com.ralvilor.util.StringUtil;

public class UmengSharedActivity extends BaseActivity {
    /**
     * Each activity instance gets the service for the "com.umeng.share" descriptor; onCreate,
     * shareInfo and onActivityResult all use this one instance.
     */
    private UMSocialService umSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");

    public Context sharedContext;

    @Override
    public void onCreate(Bundle bundle) {
        // Kept so shareInfo can build the Sina image with this context.
        sharedContext = this;
        // 设置新浪SSO handler
        umSocialService.getConfig().setSsoHandler(new SinaSsoHandler());
        // qq分享加载配置
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.setTargetUrl("http://www.umeng.com");
        // A handler only takes part in sharing after addToSocialSDK is called on it.
        qqSsoHandler.addToSocialSDK();

        // 微信好友设置
        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.showCompressToast(false);
        wxHandler.addToSocialSDK();

        // 微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // Same credentials as the friend handler above; setToCircle(true) is what makes this one
        // target Moments.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // The handlers are registered before the base activity's onCreate runs.
        super.onCreate(bundle);
    }

    public final void shareInfo(ShareInfo info) {
        // If any of the four fields is empty, nothing is shared and no panel opens.
        if (StringUtil.isEmpty(info.getBiaoTi()) || StringUtil.isEmpty(info.getJianJie())
                || StringUtil.isEmpty(info.getLink()) || StringUtil.isEmpty(info.getZhuTu())) {
            return;
        }
        String contentTitle = info.getBiaoTi();
        String contentImageUrl = info.getZhuTu();
        String content = info.getJianJie();
        String contentTargetUrl = info.getLink();

        // The getZhuTu value is passed to UMImage as the shared image for WeChat, Moments and QQ.
        UMImage contentImage = new UMImage(this, contentImageUrl);
        if (StringUtil.isEmpty(contentImageUrl)) {
            contentImage = new UMImage(this, R.drawable.ic_launcher);
        }

        // 设置新浪SSO handler
        umSocialService.getConfig().setSsoHandler(new SinaSsoHandler());

        // WeChat, Moments and QQ each get the same text (getJianJie), title (getBiaoTi), link and
        // image, each in its own content object.
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTitle(contentTitle);
        weixinContent.setTargetUrl(contentTargetUrl);
        weixinContent.setShareMedia(contentImage);
        umSocialService.setShareMedia(weixinContent);

        // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        circleMedia.setTitle(contentTitle);
        circleMedia.setShareImage(contentImage);
        circleMedia.setTargetUrl(contentTargetUrl);
        umSocialService.setShareMedia(circleMedia);

        // 设置QQ分享内容
        QQShareContent qzone = new QQShareContent();
        qzone.setShareContent(content);
        qzone.setTitle(contentTitle);
        qzone.setShareImage(contentImage);
        qzone.setTargetUrl(contentTargetUrl);
        umSocialService.setShareMedia(qzone);

        // 设置分享新浪微博
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setTitle(contentTitle);
        sinaContent.setShareContent(content + " " + contentTargetUrl);
        sinaContent.setTargetUrl(contentTargetUrl);
        // Sina builds its own UMImage from getZhuTu with sharedContext instead of reusing
        // contentImage.
        sinaContent.setShareImage(new UMImage(sharedContext, info.getZhuTu()));
        // After the four contents are set, the panel is limited to WEIXIN, WEIXIN_CIRCLE, QQ and
        // SINA, then opened.
        umSocialService.setShareMedia(sinaContent);

        // 设置显示的平台
        umSocialService.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                SHARE_MEDIA.SINA);

        // 分享面板
        umSocialService.openShare(this, false);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // getSsoHandler returns the handler registered for this request code, or null when the
        // result is not a share login, in which case nothing more happens here.
        UMSsoHandler ssoHandler = umSocialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
