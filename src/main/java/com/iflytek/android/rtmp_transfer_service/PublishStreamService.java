/*
 * An Android service driven by intents whose command extra is "start" or "stop". Start reads the
 * server URL, audio id and file name, then on a new thread hands the shared microphone to
 * Publisher.publish. publish opens a connection and polls until its listener reports success or
 * any other status; on success it publishes a stream named by the audio id and attaches the
 * microphone once publishing starts. The listener also posts an EventReceiveBean, shows a toast
 * and starts recording to fileName. The static connection, fileName and isRealConnect are shared
 * by the service, Publisher and listener, and stop closes the connection and clears the flag.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.smaxe.uv.client.IMicrophone;
import com.smaxe.uv.client.INetConnection;
import com.smaxe.uv.client.INetStream;

import java.util.Map;

import org.simple.eventbus.EventBus;

public class PublishStreamService extends Service {
    /**
     * 传输流的service
     */
    private static UltraNetConnection connection;

/**
 * Static so that NetConnectionListener, nested inside the static Publisher, can read the latest
 * start command's file name when it calls startRecord.
 */
private static String fileName ;

    /**
     * Volatile because the polling loop in publish reads it on the publishing thread, while the
     * listener and stopPublish write it.
     */
    private static volatile boolean isRealConnect =false;
    Publisher publisher;
    MyMicPhone micPhone ;
    String ServerUrl = null,audioid=null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        System.out.println("PublishStreamService onCreate");
        publisher = new Publisher();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Extras are read for every command, so a stop intent also overwrites audioid, ServerUrl
        // and fileName. Any exception, such as one from a null intent, is caught and the command
        // is dropped.
        try {
            String command = intent.getStringExtra("command");
            audioid = intent.getStringExtra("audioid");
            ServerUrl= intent.getStringExtra("ServerUrl");
            fileName = intent.getStringExtra("fileName");

            if ("start".equals(command)) {
                startPublish(fileName);
            } else if ("stop".equals(command)) {
                stopPublish();
            }
        } catch (Exception e) {

        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startPublish(final String fileName) {
        // publish blocks in its polling loop and onStartCommand runs on the main thread, so
        // publishing gets its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getFirst returns the single MyMicPhone added in MicPhoneStack's static block, so
                // every publish uses that one microphone object.
                micPhone = new MicPhoneStack().getStack().getFirst(); //从栈中拿到麦克风
                publisher.publish(ServerUrl, audioid, micPhone,PublishStreamService.this,fileName);
            }
        }).start();
    }

    private void stopPublish() {
        // Nulling the static field means a later publish skips its own close step for this
        // connection.
        if (connection != null) {
            connection.close();
            connection = null;
        }
        isRealConnect = false;
    }

    public static final class Publisher {
        private volatile boolean disconnected = false;

        public void publish(String url, String streamName, final IMicrophone microphone, Context context,String fileName) {
            // The previous connection is closed before the static field is replaced with a new
            // one.
            if (connection != null) {
                connection.close();
            }
            connection = new UltraNetConnection();
            connection.configuration().put("inactivityTimeout", -1);
            // Receive and send buffers are each set to 256 * 1024 = 262144.
            connection.configuration().put("rcvBufSize", 256 * 1024);
            connection.configuration().put("sndBufSize", 256 * 1024);
            connection.addEventListener(new NetConnectionListener(context));

            // Both flags are reset before connect is called, so a status that arrives very early
            // is not overwritten by this reset.
            isRealConnect = false;
            disconnected = false;
            connection.connect(url);
            // 等待连接成功或失败
            while (!isRealConnect && !disconnected) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {

                }
            }
            System.out.println("connection.connection 已经连接上了");
            // Publishing goes ahead only if no non-success status arrived before this check.
            if (!disconnected) {
                final UltraNetStream stream = new UltraNetStream(connection);
                stream.addEventListener(new INetStream.ListenerAdapter() {
                    @Override
                    public void onNetStatus(final INetStream source, final Map<String, Object> info) {
                        System.out.println("onNetStatus-------: " +info);
                        Object code = info.get("code");
                        // Audio is attached only after the server reports NetStream.Publish.Start,
                        // and only when a microphone was given.
                        if ("NetStream.Publish.Start".equals(code)) {
                            if (microphone != null ) {
                                stream.attachAudio(microphone);
                            }
                        }
                    }
                });
                // The stream name is the audio id from the start intent, published with the type
                // "record".
                stream.publish(streamName, "record");
            }
        }


        private final class NetConnectionListener extends INetConnection.ListenerAdapter {
            private Context context ;

            public NetConnectionListener(Context context) {
                this.context = context;
            }

            @Override
            public void onAsyncError(final INetConnection source, final String message, final Exception exception) {
                System.out.println("Publisher#NetConnection#onAsyncError: " + message + " " + exception);
            }

            @Override
            public void onIOError(final INetConnection source, final String message) {
                System.out.println("Publisher#NetConnection#onIOError: " + message);
            }

            @Override
            public void onNetStatus(final INetConnection source, final Map<String, Object> info) {
                System.out.println("Publisher#NetConnection#onNetStatus: " + info);
                Object code = info.get("code");
                // Setting isRealConnect first releases the polling loop in publish. The event
                // post, the 500 ms sleep and startRecord then run on this callback's thread; only
                // the toast moves to the main thread.
                if ("NetConnection.Connect.Success".equals(code)) {
                    System.out.println("CONNECT_SUCCESS-------------------------------CONNECT_SUCCESS");
                    isRealConnect = true;

                    EventBus.getDefault().post(new EventReceiveBean());

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Toast needs a Looper, so it is shown on the main thread's Looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "请开始录音", Toast.LENGTH_LONG).show();
                        }
                    });

                    System.out.println("publish inner  start startRecord ");
                    // fileName here is the static field from the latest start command, not the
                    // publish parameter, which this listener cannot see.
                    XFCommandUtils.startRecord(context, fileName);

                }else{
                    System.out.println("连接服务失败");
                    disconnected = true;
                }
            }


        }

    }


}
