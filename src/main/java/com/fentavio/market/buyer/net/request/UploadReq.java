/*
 * Request on RequestNP describing an image upload by image_path, owner_id and owner_code. init
 * puts Config.getPersonId() into owner_id. owner_code defaults to the string form of
 * OwnerCode.user, and image_path stays null until it is set.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;
import com.fentavio.market.buyer.net.request.bean.OwnerCode;

public class UploadReq extends RequestNP{

    private String image_path;
    @NonNull
    private String owner_id;
    @NonNull
    private String owner_code = OwnerCode.user.toString();

    @Override
    public void init() {
        setOwner_id(Config.getPersonId());
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    @NonNull
    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(@NonNull String owner_id) {
        this.owner_id = owner_id;
    }

    /**
     * This overload stores owner_code.toString(), so both setters end in the same String field and
     * getOwner_code returns the string form.
     */
    public void setOwner_code(@NonNull OwnerCode owner_code) {
        setOwner_code(owner_code.toString());
    }

    public String getImage_path() {
        return image_path;
    }

    @NonNull
    public String getOwner_code() {
        return owner_code;
    }

    public void setOwner_code(@NonNull String owner_code) {
        this.owner_code = owner_code;
    }
}
