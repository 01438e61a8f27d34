package com.fentavio.market.buyer.net;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.util.StringUtils;

public enum RequestTag
{
    login,
    register,
    subCompanyList("corps"),//子公司列表
    findpwd,
    verificationCode("getvalidator"),
    focus,
    minp,

    allprd,//所有货品
    allCategory("buyer/category/all"),//类别 全部
    allMyCategory("buyer/category/my"),//我关注的分类
    allShop("buyer/shop/all"),//全部店铺
    productDetail("buyer/product/detail"),//货品详情
    shopDetail("buyer/shop/detail"),//店铺详情

    //银行卡信息
    bankno,
    banknoList("buyer/bankno/list"),//银行卡信息
    getbyid,
    noticeList("notice/list"),//通知列表
    msgList("msg/list"),//消息列表
    msgUpdate("msg/update"),//消息切换已读状态

    //notice/detail 通知列表的item点击后也用这个接口
    // msg/detail 消息列表的item点击也用这个接口
    noticeDetail("notice/detail"),
    msgDetail("msg/detail"),

    billList("buyer/bill/list"),// 获取账单列表
    billMonth("buyer/bill/month"),// 获取某月的账单列表
    billDetail("buyer/bill/detail"),// 获取账单详情


    orderList("buyer/order/list"),//order list
    orderCancel("buyer/order/cancel"),//order cancel
    orderDetail("buyer/order/detail"),//order detail
    orderActivity("buyer/order/activity"),//order activity
    orderAdd("buyer/order/add"),

    focusEdit("buyer/focus/edit"), // 关注、取关
    shopEdit("buyer/shop/edit"), // 店铺关注、取关
    prdEdit("buyer/prd/edit"), // 货品关注、取关

    productHistory("buyer/product/history"), // 浏览历史
    productHot("buyer/product/hot"), // 热卖商品
    historyDel("buyer/history/del"), // 历史删除

    buyerInfo("buyer/info"), // 采购商信息
    buyerInfoEdit("buyer/info/edit"), // 采购商信息编辑保存
    buyerAccount("buyer/account"), // 账户

    @Deprecated
    category,
    upload,
    pay,
    payResult,

    //心愿单
    shopCollect("buyer/shop/collect"),//心愿单店面列表
    productCollect("buyer/collectprd"),//心愿单货品列表
    getcode, //获取验证码
    phoneValidate("phone/validate"),
    codeValidate("code/validate"),




    jiguangRegister("jiguang/register"),
    noticeCount("notice/count"),

    //兰花卡相关
    auth,
    balance,

    orderConfirm("buyer/order/confirm"),//确认完成操作
    rhCardAuthCodeGet("buyer/code/get"),//兰花卡发送验证码(获取AuthCode)
    rhCardRecharge("buyer/recharge"),//兰花卡点击充值
    rhCardWithdrawList("buyer/withdraw/list"),//兰花卡提现列表
    rhCardWithdraw("buyer/withdraw"),//兰花卡点击提现
    rhCardRechargeList("buyer/recharge/list"),//兰花卡充值记录
    rhCardSubsidiesList("buyer/subsidies/list"),//兰花卡补助记录

    //采购商账户绑定银行卡列表
    buyerBanks("buyer/banks"),//获取绑定银行卡列表

    ;


    private String method;

    RequestTag(String method){
        this.method=method;
    }

    RequestTag(){
        method=null;
    }

    //路径：未指定 method 时使用 "buyer/" + 枚举名
    public String toURI(){
        return  "https://" +
                Config.getUri_host()
                +  "/app-market-api/v1/"
                +(StringUtils.isEmpty(method)?"buyer/"+toString():method)
                ;
    }

}
