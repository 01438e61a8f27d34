/*
 * Shares a product or a shop through the Umeng social SDK by showing a ShareAlert whose buttons
 * each pick one SHARE_MEDIA platform and fire the same prepared share. shareProduct and shareShop
 * only choose the fields. shareTo builds the SDK request with its result callback, then shows the
 * alert. It also registers a listener on the hosting RHCActivity that forwards the next activity
 * result to UMShareAPI and then unregisters itself.
 */
package com.fentavio.market.buyer.action;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fentavio.market.buyer.net.response.bean.Product;
import com.fentavio.market.buyer.net.response.bean.Shop;
import com.fentavio.market.core.RHCAction;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.widget.ShareAlert;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction extends RHCAction {
    public ShareAction(RHCActivity rhcActivity) {
        super(rhcActivity);
    }

    public void shareProduct(Product product){
        // The product name serves as both title and text, and the image string as both the target
        // URL and the shared image.
        shareTo(product.getpName(),product.getpName(),product.getImage(),product.getImage());
    }

    public void shareShop(Shop shop){
        shareTo(shop.getShopName(),shop.getShopName(),shop.getImage(),shop.getImage());
    }

    private void shareTo(String title,String text,String targetUrl,String imageUrl){
        final com.umeng.socialize.ShareAction shareAction = new com.umeng.socialize.ShareAction(getRhcActivity());
        final ShareAlert shareAlert = new ShareAlert(getRhcActivity());
        // The key is ShareAction.class.toString(), the same string passed to unRegistListener
        // together with the listener type.
        getRhcActivity().registListener(ShareAction.class.toString(),new RHCActivity.OnActivityResultListener() {
            @Override
            public void onActivityResult(RHCActivity rhcActivity, int requestCode, int resultCode, Intent data) {
                UMShareAPI.get(rhcActivity).onActivityResult(requestCode,resultCode,data);
                rhcActivity.unRegistListener(ShareAction.class.toString(),RHCActivity.OnActivityResultListener.class);
            }
        });
        // Callback and content are set once here; each platform button below only sets the
        // platform and calls share() on this same object.
        shareAction
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        shareAlert.showSuccessToast();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        shareAlert.showFailToast();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        // Cancel shows a plain short Toast with the platform name followed by
                        // fixed message text, unlike success and error, which use ShareAlert's own
                        // toasts.
                        Toast.makeText(getRhcActivity(),share_media + " 分享取消了",Toast.LENGTH_SHORT).show();
                    }
                })
                .withText(text)
                .withTitle(title)
                .withTargetUrl(targetUrl)
                .withMedia(new UMImage(getRhcActivity(),imageUrl));

        // The argument order pairs the five listeners with QQ, WEIXIN, QZONE, SINA and
        // WEIXIN_CIRCLE; which button gets which depends on ShareAlert's parameter order.
        shareAlert
                .setOnClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareAction.setPlatform(SHARE_MEDIA.QQ).share();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                    }
                }
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareAction.setPlatform(SHARE_MEDIA.QZONE).share();
                            }
                        }
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareAction.setPlatform(SHARE_MEDIA.SINA).share();
                            }
                        }
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                            }
                        }
                )
                .showAtActivity(getRhcActivity());
    }
}
