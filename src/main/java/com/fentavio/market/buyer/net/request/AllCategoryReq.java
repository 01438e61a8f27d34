/*
 * Holds the parameters of a category query. init copies the session values (auth code, terminal
 * id, person id, database version, company id) from Config, while level and id are left for the
 * caller and start as null. setLevel has a String form and a CategoryLevel form; the CategoryLevel
 * form stores the enum's toString(), so both end in the same field.
 */
package com.fentavio.market.buyer.net.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.RequestNP;
import com.fentavio.market.buyer.net.request.bean.CategoryLevel;

public class AllCategoryReq extends RequestNP {
    @Nullable
    private String authCode;
    @NonNull
    private String terminalId;
    @Nullable
    private String personId;
    @Nullable
    private String companyId;
    @Nullable
    private String ver;
    @Nullable
    private String level;//货物类别的类别级别：1 or 2：只返回指定级别，无数据返回data:null(这个字段要根据ver 进行筛选 level=1:只返回level级别的	  没有level=1  那么默认level = 2
    @Nullable
    private String id;//分类ID；查询条件-》分类的子类别：1. 查询id下面的子类别且true：查询id下面的子类别false：查询t_finginfo分类下面的货品有level字段的，则忽略此项

    /**
     * Each call overwrites the five session fields with whatever Config returns at that moment, so
     * values set earlier by hand are lost; level and id are untouched.
     */
    @Override
    public void init() {
        this.setAuthCode(Config.getAuthCode());
        this.setTerminalId(Config.getTerminalId());
        this.setPersonId(Config.getPersonId());
        this.setVer(Config.getDataBaseVer());
        this.setCompanyId(Config.getCompanyId());
    }

    @Nullable
    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(@Nullable String authCode) {
        this.authCode = authCode;
    }

    @NonNull
    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(@NonNull String terminalId) {
        this.terminalId = terminalId;
    }

    @Nullable
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(@Nullable String personId) {
        this.personId = personId;
    }

    @Nullable
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(@Nullable String companyId) {
        this.companyId = companyId;
    }

    @Nullable
    public String getVer() {
        return ver;
    }

    public void setVer(@Nullable String ver) {
        this.ver = ver;
    }

    @Nullable
    public String getLevel() {
        return level;
    }

    public void setLevel(@Nullable String level) {
        this.level = level;
    }

    /**
     * A null argument throws NullPointerException from toString(), and a literal setLevel(null)
     * won't compile because both overloads match.
     */
    public void setLevel(CategoryLevel level) {
        setLevel(level.toString());
    }

    @Nullable
    public String getId() {
        return id;
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }
}
