/*
 * Static helpers that turn recording, playback and streaming requests into startService intents.
 * Each sets the "command" extra, plus the name keys that RecorderService and PublishStreamService
 * read.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.content.Context;
import android.content.Intent;

public class XFCommandUtils {


    /**
     * A new MediaReocderOpt has StopRecording called on it before the start intent is sent.
     */
    public static void startRecord(Context context, String fileName) {
        MediaReocderOpt mediaReocderOpt = new MediaReocderOpt();

        mediaReocderOpt.StopRecording();

        Intent intent = new Intent(context, RecorderService.class);
        intent.putExtra("command", "start");
        intent.putExtra("fileName", fileName);
        context.startService(intent);
    }

    public static void stopRecord(Context context) {
        Intent intent = new Intent(context, RecorderService.class);
        intent.putExtra("command", "stop");
        context.startService(intent);
    }


    /**
     * The name goes under "playName", which is the extra RecorderService reads for the play
     * command.
     */
    public static void playRecordFile(Context context, String fileName) {
        Intent intent = new Intent(context, RecorderService.class);
        intent.putExtra("command", "play");
        intent.putExtra("playName", fileName);

        context.startService(intent);
    }

    public static void stopPlay(Context context) {
        Intent intent = new Intent(context, RecorderService.class);
        intent.putExtra("command", "stopPlay");
        context.startService(intent);
    }


    /**
     * Sends "start" to PublishStreamService together with the server URL, the audio id and the
     * file name.
     */
    public static void startStreamAndRecord(Context context, String serverUrl, String audioId, String filename) {
        Intent intent = new Intent(context, PublishStreamService.class);
        intent.putExtra("ServerUrl", serverUrl);
        intent.putExtra("audioid", audioId);

        intent.putExtra("command", "start");
        intent.putExtra("fileName", filename);
        context.startService(intent);
    }

    /**
     * This overload sends "connectRTMP" and passes only the server URL.
     */
    public static void startStreamAndRecord(Context context, String serverUrl) {
        Intent intent = new Intent(context, PublishStreamService.class);
        intent.putExtra("ServerUrl", serverUrl);
        intent.putExtra("command", "connectRTMP");
        context.startService(intent);

    }



    /**
     * Sends the stream stop first and the recorder stop second, each as a separate intent to its
     * own service.
     */
    public static void stopStreamAndRecord(Context context) {
        stopStream(context);
        stopRecord(context);
    }

    public static void stopStream(Context context) {
        Intent intent = new Intent(context, PublishStreamService.class);
        intent.putExtra("command", "stop");
        context.startService(intent);
    }

}
