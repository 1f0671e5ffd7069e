/*
 * Holds the fixed server, log and file addresses and builds the app API base URL. baseUrl goes
 * through fromSetting, so server_ip and server_port stored in preferences override the built-in
 * origin at run time.
 */
package com.iflytek.bla;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BLAServiceConfig {

   public static final String SERVER_IP_DEFAULT = "service.example";

    public static final String SERVER_PORT_DEFAULT = "80";

    public static final String LOG_SERVICE_URL = "http://logs.example";

    public static final String FILE_URL="http://files.example";

    /**
     * Default origin built from the two defaults above; CRASHAPIACTION_SERVICE_URL always uses it,
     * while baseUrl falls back to it only when no server_ip is stored.
     */
    public static final String BASE_SERVER = "http://" + SERVER_IP_DEFAULT + ":" + SERVER_PORT_DEFAULT;

    /**
     * crashApi
     */
    public static final String CRASHAPIACTION_SERVICE_URL = BASE_SERVER + "/app/V1/CrashApiAction.action";

    //baseUrl
    public static String baseUrl() {
        return fromSetting(BASE_SERVER, "") + "/app/V1/APP/";
    }

    /**
     * The server set in the default SharedPreferences server_ip / server_port (the setting
     * HttpManager reads): "http://<server_ip>:<server_port>" + path, or defaultUrl when server_ip
     * is not set.
     */
    public static String fromSetting(String defaultUrl, String path) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BLAApplication.getApplication());
        String serverAddr = preferences.getString("server_ip", null);
        if (serverAddr == null) {
            return defaultUrl;
        }
        // A missing server_port falls back to SERVER_PORT_DEFAULT, but a missing server_ip returns
        // defaultUrl without appending path.
        return "http://" + serverAddr + ":" + preferences.getString("server_port", SERVER_PORT_DEFAULT) + path;
    }

}
