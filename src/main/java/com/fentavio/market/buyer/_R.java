/*
 * Groups string keys and integer request codes into nested classes named after the kind of value
 * each key names. Every string constant here has a value equal to its own field name, so a key's
 * text can be read straight from its identifier. The only non-string constants are the two request
 * codes, whose exact numbers matter only in that they must not collide.
 */
package com.fentavio.market.buyer;

public final class _R {
    public static final class bool {
        public static final String isFirstUse = "isFirstUse";
        public static final String isPaySuccess = "isPaySuccess";
        public static final String isUseSound = "isUseSound";
        public static final String isUseVibrate = "isUseVibrate";
    }
    public static final class id {
        public static final String merchantId = "merchantId";
        public static final String noticeId = "noticeId";
        public static final String orderId = "orderId";
        public static final String personId = "personId";
        public static final String productId = "productId";
        public static final String shopId = "shopId";
    }
    public static final class parcelable {
        public static final String bitmap = "bitmap";
    }
    /**
     * acceptor declares no keys at all.
     */
    public static final class acceptor {
    }
    /**
     * bigInteger.time and string.time share the value "time", so they are the same key wherever
     * both are used in one store.
     */
    public static final class bigInteger {
        public static final String time = "time";
    }
    /**
     * Request codes must stay distinct from each other and from RHCCameraActivity.REQUESTCODE
     * (123).
     */
    public static final class requestCode {
        /**
         * 1415 and 1412 differ from each other and from 123, which satisfies the rule stated
         * above.
         */
        public static final int bindRHCard = 1415;
        public static final int orderPay = 1412;
    }
    /**
     * Keys that differ only in case are separate: KEY_WORDS is "KEY_WORDS" and keyWords is
     * "keyWords", so they never read each other's value.
     */
    public static final class string {
        public static final String KEY_WORDS = "KEY_WORDS";
        public static final String PASSWORD = "PASSWORD";
        public static final String PHONE = "PHONE";
        public static final String authCode = "authCode";
        public static final String bankCardNo = "bankCardNo";
        public static final String bankCode = "bankCode";
        public static final String bankName = "bankName";
        public static final String companyId = "companyId";
        public static final String companyName = "companyName";
        public static final String errorMessage = "errorMessage";
        public static final String homePageFragment = "homePageFragment";
        public static final String keyWords = "keyWords";
        public static final String loginPassWord = "loginPassWord";
        public static final String money = "money";
        public static final String orderStatus = "orderStatus";
        public static final String orderType = "orderType";
        public static final String qrCode = "qrCode";
        public static final String rhCardNo = "rhCardNo";
        public static final String rhCardPassword = "rhCardPassword";
        public static final String time = "time";
        public static final String verificationCode = "verificationCode";
        public static final String webUri = "webUri";
    }

    /**
     * Despite the class name, MESSAGE_COUNT is a String key like the other keys here, and the
     * class name only tells the kind of value stored under it.
     */
    public static final class integer {
        public static final String MESSAGE_COUNT = "MESSAGE_COUNT";
    }

    /**
     * These keys name serializable objects, such as an order, a product or web-pay post
     * parameters.
     */
    public static final class serializable {
        public static final String WEB_PAY_POST_PARAMS = "WEB_PAY_POST_PARAMS";
        public static final String order = "order";
        public static final String product = "product";
    }
}
