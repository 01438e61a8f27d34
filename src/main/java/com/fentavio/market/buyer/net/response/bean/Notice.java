/*
 * Holds one notice or message as read from a reply, and decides how it opens. NoticeListRes fills
 * one instance per array element, and the detail replies fill one from the whole object, each key
 * going to the field of the same name, so renaming a field changes the key it reads. Every field
 * is a String: numbers arrive as text, and keys a reply lacks stay null.
 */
package com.fentavio.market.buyer.net.response.bean;

import android.content.Context;

import com.fentavio.market.core.RHCAcceptor;

/**
 * A notice or message: an element of "notice" or a whole msgDetail or noticeDetail reply.
 */
public class Notice {
    /**
     * Null when the reply lacks a "noticeId" key, since the loader skips absent keys and each
     * element gets a fresh Notice.
     */
    private String noticeId;
    /**
     * The type code as text; MsgType.getMsgType turns "2" into _2, and an unknown code or null
     * into null.
     */
    private String msgType;
    private String title;
    private String remark;
    private String content;
    private String createBy;
    private String createImg;
    private String createTime;
    private String image;
    /**
     * A JSON count such as 15 is stored as the text "15", not as a number.
     */
    private String readCount;
    private String noticeTitle;
    private String noticeIntro;
    private String total;
    private String price;
    private String stopTime;
    private String address;
    /**
     * Read from the "pId" key exactly; the getter and setter names drop the capital, but the
     * loader matches field names only.
     */
    private String pId;
    private String sellerId;
    private String actId;

    /**
     * Opens the notice: a notice whose content is a web address opens that page through openWeb,
     * any other opens the activity detail through openDetail.
     */
    public void autoOpen(Context context, RHCAcceptor.Acceptor openDetail, RHCAcceptor.Acceptor1<String> openWeb) {
        if (content != null && (content.startsWith("http://") || content.startsWith("https://"))) {
            // With a null openWeb a web notice does nothing; it does not fall back to openDetail.
            if (openWeb != null) {
                openWeb.accept(content, true);
            }
        } else if (openDetail != null) {
            openDetail.accept(true);
        }
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateImg() {
        return createImg;
    }

    public void setCreateImg(String createImg) {
        this.createImg = createImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeIntro() {
        return noticeIntro;
    }

    public void setNoticeIntro(String noticeIntro) {
        this.noticeIntro = noticeIntro;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }
}
