/*
 * Holds the logged-in user's community and account details in one lazily created shared instance.
 * getInstance builds it on first use, init copies another LoadInfoVo's fields into it, and
 * clearData drops it so the next getInstance starts empty. VisitRecordMainActivity reads userId
 * from it.
 */
package com.syralio.ling.cloudproperty.vo;

/**
 * 用户登录信息
 */
public class LoadInfoVo {

    /**
     * Public and static, so any code may read or replace the shared instance directly.
     */
    public static LoadInfoVo loadInfoVo;

    public static LoadInfoVo getInstance() {
        // An instance is created on the first call only; later calls return the same object until
        // clearData runs.
        if (loadInfoVo == null) {
            loadInfoVo = new LoadInfoVo();
        }

        return loadInfoVo;
    }

    // 小区编号
    private String communityCode;

    // 小区名称
    private String communityName;

    // 小区编号
    private String smallCommunityCode;

    // 用户账号
    private String userAccount;

    // 用户id
    private String userId;

    // 用户名称
    private String userName;

    // 物业用户id
    private String companyUserId;

    /**
     * Clears only the static reference; objects already fetched keep their values, and the next
     * getInstance returns a new instance with every field null.
     */
    public void clearData() {
        loadInfoVo = null;
    }

    public String getCommunityCode() {
        return communityCode;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getCompanyUserId() {
        return companyUserId;
    }

    public String getSmallCommunityCode() {
        return smallCommunityCode;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Writes into the shared instance rather than into this, so getInstance must have run first;
     * every field of info, nulls included, overwrites the stored value.
     */
    public void init(LoadInfoVo info) {
        loadInfoVo.communityCode = info.getCommunityCode();
        loadInfoVo.setCommunityName(info.getCommunityName());
        loadInfoVo.setSmallCommunityCode(info.getSmallCommunityCode());
        loadInfoVo.setUserAccount(info.getUserAccount());
        loadInfoVo.setUserId(info.getUserId());
        loadInfoVo.setUserName(info.getUserName());
        loadInfoVo.setCompanyUserId(info.getCompanyUserId());
    }

    public void setCommunityCode(String communityCode) {
        this.communityCode = communityCode;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setCompanyUserId(String companyUserId) {
        this.companyUserId = companyUserId;
    }

    public void setSmallCommunityCode(String smallCommunityCode) {
        this.smallCommunityCode = smallCommunityCode;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
