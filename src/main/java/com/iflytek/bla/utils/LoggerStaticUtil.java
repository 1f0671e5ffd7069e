package com.iflytek.bla.utils;

import android.text.TextUtils;

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.loggerstatic.entity.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Usage-log wrapper over LoggerStatic (started in BLAApplication.initLogger).
 * updateLog(eventId, moduleId, value, name, inputData): eventId such as "20270108", moduleId its
 * first four digits; value/name describe what was chosen ("MHK一级", "模考等级"; "" when unused);
 * inputData is the Gson JSON of a *InputData bean. Entries get the SDK's 45-minute session.
 */
public class LoggerStaticUtil {

    public static UserInfoBean getUserInfo() {
        UserInfoBean userInfo = new UserInfoBean();
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            userInfo.setUserId(user.getId());
            userInfo.setLoginName(user.getLoginname());
            userInfo.setUserName(user.getUsername());
            userInfo.setOrgId(user.getOrgid());
        }
        return userInfo;
    }

    public static void updateLog(String eventId, String moduleId, String value, String name, String inputData) {
        Message msg = new Message();
        msg.setEvent(eventId);
        msg.setModuleId(moduleId);
        BlpAppUser user = BLAApplication.getUser_2();
        msg.setUserId(user != null ? user.getId() : null);
        msg.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (!TextUtils.isEmpty(value)) {
            msg.putExtension("value", value);
        }
        if (!TextUtils.isEmpty(name)) {
            msg.putExtension("name", name);
        }
        if (!TextUtils.isEmpty(inputData)) {
            msg.putExtension("inputData", inputData);
        }
        LoggerStatic.doLog(msg);
    }
}
