/*
 * Keeps a few saved settings behind a lazily created singleton: whether resources and JSON were
 * copied, their version strings, and a machine code. Each getter and setter pair shares one
 * preference key through BLAPreferenceUtils, with BLAApplication.getApplication() as the context.
 * The pairs therefore work only after BLAApplication.onCreate has stored its instance.
 */
package com.iflytek.bla;

import com.iflytek.bla.utils.BLAPreferenceUtils;

public class BLAConfigApplication {
    private static BLAConfigApplication mApplication;

    /**
     * The instance holds no state of its own; every value lives in preferences.
     */
    public static BLAConfigApplication getApplication() {
        if (mApplication == null) {
            mApplication = new BLAConfigApplication();
        }
        return mApplication;
    }

    /**
     * 资源是否已经复制
     */
    public void setIsCopyResource(boolean flag) {

        BLAPreferenceUtils.getInstance(BLAApplication.getApplication()).setPrefBoolean("iscopy_resources", flag);
    }

    /**
     * When nothing has been saved, the defaults are false for the copy flags, "1.0" for both
     * versions and "0" for the machine code.
     */
    public boolean getIsCopyResource() {
        return BLAPreferenceUtils.getInstance(BLAApplication.getApplication()).getPrefBoolean("iscopy_resources", false);
    }

    /**
     * json是否已经复制
     */
    public void setIsCopyJson(boolean flag) {
        BLAPreferenceUtils.getInstance(BLAApplication.getApplication()).setPrefBoolean("iscopy_json", flag);
    }

    public boolean getCopyJson() {
        return BLAPreferenceUtils.getInstance(BLAApplication.getApplication()).getPrefBoolean("iscopy_json", false);
    }

    /**
     * 设置资源版本
     */
    public void setResourceVersion(String value) {
        BLAPreferenceUtils.getInstance(BLAApplication.getApplication()).setPrefString("resources_version", value);

    }

    public String getResourceVersion() {
        return BLAPreferenceUtils.getInstance(BLAApplication.getApplication()).getPrefString("resources_version", "1.0");
    }

    /**
     * 设置Json版本
     */
    public void setJsonVersion(String value) {
        BLAPreferenceUtils.getInstance(BLAApplication.getApplication()).setPrefString("JSON_version", value);
    }

    public String getJsonVersion() {
        return BLAPreferenceUtils.getInstance(BLAApplication.getApplication()).getPrefString("JSON_version", "1.0");
    }

    /**
     * 设置机器码
     */
    public void setMacCode(String value) {
        BLAPreferenceUtils.getInstance(BLAApplication.getApplication()).setPrefString("mac_code", value);
    }

    public String getMacCode() {
        return BLAPreferenceUtils.getInstance(BLAApplication.getApplication()).getPrefString("mac_code", "0");
    }

}
