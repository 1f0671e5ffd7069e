package com.iflytek.bla.vo.net;

import com.iflytek.bla.vo.db.BlpAppUser;

import java.io.Serializable;

/**
 * data of User/Get.sec and User/Get/ID.sec: the user's fields (named as in BlpAppUser), the token,
 * and the speech-evaluation settings. versionInfo in the same object is read by UserModule itself.
 */
public class LoginDate implements Serializable {

    private String evalAppId;
    private String evalServerUrl;

    private String id;
    private String token;
    private String loginname;
    private String userphoto;
    private String username;
    private String gender;
    private String birthdate;
    private String mobile;
    private String areaid;
    private String area;
    private String address;
    private String orgid;
    private String orginfo;
    private String datasource;
    private String learntime;
    private String point;
    private String delflag;
    private String createtime;
    private String updatetime;

    public String getEvalAppId() {
        return evalAppId;
    }

    public String getEvalServerUrl() {
        return evalServerUrl;
    }

    /**
     * Copies the user's fields into a database row.
     *
     * @param md5Pwd    the encoded password to store (null leaves it unset)
     * @param lastLogin 1 marks the last logged-in user
     */
    public BlpAppUser toDb(String md5Pwd, int lastLogin) {
        BlpAppUser user = new BlpAppUser();
        user.setId(id);
        user.setToken(token);
        user.setLoginname(loginname);
        user.setUserpassword(md5Pwd);
        user.setUserphoto(userphoto);
        user.setUsername(username);
        user.setGender(gender);
        user.setBirthdate(birthdate);
        user.setMobile(mobile);
        user.setAreaid(areaid);
        user.setArea(area);
        user.setAddress(address);
        user.setOrgid(orgid);
        user.setOrginfo(orginfo);
        user.setDatasource(datasource);
        user.setLearntime(learntime);
        user.setPoint(point);
        user.setDelflag(delflag);
        user.setCreatetime(createtime);
        user.setUpdatetime(updatetime);
        user.setLastlogin(lastLogin);
        return user;
    }
}
