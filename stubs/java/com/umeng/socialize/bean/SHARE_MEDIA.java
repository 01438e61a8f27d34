/*
 * Stand-in for Umeng's com.umeng.socialize.bean.SHARE_MEDIA (the Umeng share SDK is served by no
 * registry): the platforms the app offers.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, QZONE, SINA, WEIXIN_CIRCLE
}
