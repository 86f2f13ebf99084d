/*
 * Holds a user's profile and account figures: contact and name fields, avatar, auth and deposit
 * flags, balance, points, credit score, coupon count, invite code, trip statistics and an access
 * token. Every getter returns the stored value directly except getDeposit_money, which maps any
 * value StrUtil.isEmpty flags to the empty string. Several fields are primitive ints, so they read
 * 0 until set and can't show absence.
 */
package com.meltatia.app.bean;

import com.meltatia.app.util.StrUtil;

public class UserInfoBean extends BaseBean {

    private String mobile;
    private String nickname;
    private String realname;
    private String head_image;
    /**
     * is_real_auth and is_deposit are ints rather than booleans; the code here gives no meaning to
     * particular values, so callers supply their own comparisons.
     */
    private int is_real_auth;
    private int is_deposit;
    private String money;
    /**
     * vb is an int here, while AppConfigBean.RechargeBean.WalletBean stores its vb as a String, so
     * moving a value between them needs an explicit conversion.
     */
    private int vb;
    private int credit_score;
    private int coupon_num;
    private String invite_code;
    private String kcal;
    private String trip_dist;
    private String carbon_discharge;
    /**
     * The access token sits in the same bean as the display fields, so any code that holds this
     * bean carries the token with it.
     */
    private String access_token;
    private String deposit_money;

    public String getDeposit_money() {
        // Whatever form of empty value was stored, any value StrUtil.isEmpty flags comes back as
        // the same empty string, so callers compare against one form.
        return StrUtil.isEmpty(deposit_money) ? "" : deposit_money;
    }

    public void setDeposit_money(String deposit_money) {
        this.deposit_money = deposit_money;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(int coupon_num) {
        this.coupon_num = coupon_num;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public int getIs_real_auth() {
        return is_real_auth;
    }

    public void setIs_real_auth(int is_real_auth) {
        this.is_real_auth = is_real_auth;
    }

    public int getIs_deposit() {
        return is_deposit;
    }

    public void setIs_deposit(int is_deposit) {
        this.is_deposit = is_deposit;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getVb() {
        return vb;
    }

    public void setVb(int vb) {
        this.vb = vb;
    }

    public int getCredit_score() {
        return credit_score;
    }

    public void setCredit_score(int credit_score) {
        this.credit_score = credit_score;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getKcal() {
        return kcal;
    }

    public void setKcal(String kcal) {
        this.kcal = kcal;
    }

    public String getTrip_dist() {
        return trip_dist;
    }

    public void setTrip_dist(String trip_dist) {
        this.trip_dist = trip_dist;
    }

    public String getCarbon_discharge() {
        return carbon_discharge;
    }

    public void setCarbon_discharge(String carbon_discharge) {
        this.carbon_discharge = carbon_discharge;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
