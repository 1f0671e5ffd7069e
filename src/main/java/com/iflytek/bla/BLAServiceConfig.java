package com.iflytek.bla;

public class BLAServiceConfig {

   public static final String SERVER_IP_DEFAULT = "service.example";

    public static final String SERVER_PORT_DEFAULT = "80";

    public static final String LOG_SERVICE_URL = "http://logs.example";

    public static final String FILE_URL="http://files.example";

    public static final String BASE_SERVER = "http://" + SERVER_IP_DEFAULT + ":" + SERVER_PORT_DEFAULT;

    /**
     * crashApi
     */
    public static final String CRASHAPIACTION_SERVICE_URL = BASE_SERVER + "/app/V1/CrashApiAction.action";

    //baseUrl
    public static String baseUrl = "http://" + SERVER_IP_DEFAULT + ":" + SERVER_PORT_DEFAULT + "/app/V1/APP/";

}
