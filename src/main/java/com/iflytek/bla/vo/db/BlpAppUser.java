/*
 * Stores one user as a row: login data (token, login name, stored password), profile and
 * organisation fields, progress fields, and a lastlogin flag. LoginDate.toDb builds rows of this
 * type from a login reply, copying each field and taking the password and the flag as separate
 * arguments.
 */
package com.iflytek.bla.vo.db;

import com.iflytek.bla.db.common.templates.EntityView;
import com.iflytek.bla.kjframe.database.annotate.Id;
import com.iflytek.bla.kjframe.database.annotate.Table;

/**
 * 用户表实体类；token、loginname 也存为列，getLastUser 从库中读回
 */
@Table(name = "BlpAppUser")
public class BlpAppUser extends EntityView {

    /**
     * The Id annotation marks this string as the key column.
     */
    @Id
    private String id;//主键
    private String token;//登录令牌
    private String loginname;//登录名
    /**
     * LoginDate.toDb stores its md5Pwd argument here as given, so a null argument leaves this
     * column null.
     */
    private String userpassword;//密码(md5)
    private String userphoto;//头像地址
    private String username;//姓名
    /**
     * Only "0" is given a meaning; any other value is stored as it comes.
     */
    private String gender;//性别 "0"为女
    private String birthdate;//出生日期
    private String mobile;//手机号
    private String areaid;//地区标识
    private String area;//地区
    private String address;//地址
    private String orgid;//机构标识
    private String orginfo;//机构信息
    private String datasource;//数据来源
    /**
     * Learning time and points are numeric in meaning but kept as Strings, so any arithmetic must
     * first parse them and handle null or non-numeric text.
     */
    private String learntime;//学习时长(分钟)
    private String point;//积分
    /**
     * Stored as a plain string; this class defines no values for it.
     */
    private String delflag;//删除标记
    private String createtime;//创建时间
    private String updatetime;//更新时间
    /**
     * An int, so a row built without setLastlogin reads 0; nothing in this class clears the flag
     * on other rows when one is set to 1.
     */
    private int lastlogin;//1 为最后登录的用户，0 为其他

    /**
     * Leaves every string null and lastlogin 0 until the setters run.
     */
    public BlpAppUser() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getUserpassword() {
        return userpassword;
    }

    public void setUserpassword(String userpassword) {
        this.userpassword = userpassword;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getOrginfo() {
        return orginfo;
    }

    public void setOrginfo(String orginfo) {
        this.orginfo = orginfo;
    }

    public String getDatasource() {
        return datasource;
    }

    public void setDatasource(String datasource) {
        this.datasource = datasource;
    }

    public String getLearntime() {
        return learntime;
    }

    public void setLearntime(String learntime) {
        this.learntime = learntime;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getDelflag() {
        return delflag;
    }

    public void setDelflag(String delflag) {
        this.delflag = delflag;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public int getLastlogin() {
        return lastlogin;
    }

    public void setLastlogin(int lastlogin) {
        this.lastlogin = lastlogin;
    }
}
