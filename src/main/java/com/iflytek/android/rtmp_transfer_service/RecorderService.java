/*
 * Runs microphone capture and playback in an Android service that is driven only by startService
 * intents, whose "command" extra picks start, stop, play or stopPlay. Starting a recording
 * replaces any open AudioRecord and spawns a thread that reads 16 kHz mono 16-bit PCM. That thread
 * Speex-encodes each frame into a file, updates Global.volume, and sends every eight encoded
 * frames as one packet through the first MyMicPhone of a MicPhoneStack. Stopping halts the shared
 * AudioRecord, which ends the thread's loop. Playing converts a recorded file through MyUtils and
 * plays the resulting WAV with a MediaPlayer, posting EventAutoFinish when playback completes.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;
import android.util.Log;

import com.example.speex.Speex;
import com.iflytek.bla.dcUtils.MyUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.simple.eventbus.EventBus;

public class RecorderService extends Service {
    /**
     * Sample rate in Hz, used both for the buffer size query and for the AudioRecord, always
     * paired with mono 16-bit PCM.
     */
    public static final int AUDIO_SAMPLE_RATE = 16000;

    AudioTrack mAudioTrack;
    AudioRecord mAudioRecord;
    File mAudioFile;
    private String fileName;
    private String playName;

    /**
     * One Speex instance is created and initialized in onCreate, and every recording thread shares
     * it for the frame size and for encoding.
     */
    Speex speex;

    public RecorderService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so callers drive the service only through startService intents
        // such as those built by XFCommandUtils.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        speex = new Speex();
        speex.init();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        speex.getFrameSize();
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);
        String command = intent.getStringExtra("command");
        // Both names are overwritten on every command, so an intent without these extras leaves
        // them null.
        fileName = intent.getStringExtra("fileName");
        playName = intent.getStringExtra("playName");
        // Commands are matched exactly and case-sensitively; any other value, or a missing extra,
        // does nothing.
        if ("start".equals(command)) {
            startRecord(fileName);
        } else if ("stop".equals(command)) {
            stopRecord();
        } else if ("play".equals(command)) {
            playSouceFile(playName);
        } else if ("stopPlay".equals(command)) {
            stopPlay();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * On the calling thread this only stops any earlier recording and creates the AudioRecord;
     * file setup and capture happen on the new thread, so this returns at once.
     */
    private void startRecord(final String fileName) {
        // Releasing the previous AudioRecord first ends its thread's loop and frees the microphone
        // before a new recorder is opened.
        stopRecord();
        int bufferMinSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferMinSize);
        // stopRecord releases and clears mAudioRecord from another thread, so the recording
        // thread keeps its own reference and ends its loop normally, closing the file.
        final AudioRecord record = mAudioRecord;

        new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);

                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/");
                if (!dir.exists())
                    dir.mkdirs();
                // With a null file name nothing is written or recorded, but the AudioRecord
                // created above stays in mAudioRecord until the next stop or start releases it.
                if (fileName != null) {
                    mAudioFile = new File(dir, fileName);
                    if (mAudioFile.exists())
                        mAudioFile.delete();

                    try {
                        DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mAudioFile)));

                        int bytes_pkg = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                        short[] mAudioRecordBuffer = new short[bytes_pkg];
                        int ret = 0;
                        // Speex's frame size sets how many samples each read asks for and the size
                        // of each encoded output buffer.
                        int frameSize = speex.getFrameSize();
                        MicPhoneStack microphonePhoneStackIMP = new MicPhoneStack();
                        MyMicPhone microPhoneFactory = microphonePhoneStackIMP.getStack().getFirst();
                        //开始录音
                        try {
                            // If starting fails, the record is released and the stream is closed,
                            // which leaves an empty file behind.
                            record.startRecording();
                        } catch (Exception e) {
                            e.printStackTrace();
                            record.release();
                            dos.close();
                            return;
                        }
                        byte[] allDataArray = new byte[848];
                        int haveSendCount = 0;
                        int num = 0;
                        // Loops until stopRecord stops the shared AudioRecord, after which
                        // getRecordingState no longer reports recording.
                        while (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                            //从buffer中读取音频数据
                            ret = record.read(mAudioRecordBuffer, 0, frameSize);
                            // Reads that return zero or an error code are skipped, and the loop
                            // simply reads again.
                            if (ret > 0) {
                                try {
                                    byte[] buffer = new byte[frameSize];
                                    int encodeSize = speex.encode(mAudioRecordBuffer, 0, buffer, ret);
                                    // The file receives exactly encodeSize bytes per frame, while
                                    // the packet below always copies the first 106 bytes of the
                                    // same buffer.
                                    dos.write(buffer, 0, encodeSize);
                                    //音量大小
                                    long v = 0;
                                    for (int i = 0; i < mAudioRecordBuffer.length; i++) {
                                        v += mAudioRecordBuffer[i] * mAudioRecordBuffer[i];
                                    }
                                    // Divides the sum of squares of every buffer entry by ret and
                                    // takes 10*log10: a sum of 100,000,000 with ret 100 gives 60,
                                    // so Global.volume becomes 13. An all-zero buffer gives
                                    // negative infinity.
                                    double volume = 10 * Math.log10(v / (double) ret);
                                    System.out.println("volume---:" + volume);
                                    Global.volume = volume - 47;
                                    // 每8帧（每帧106字节）拼成一个包，加上头字节后发送
                                    if (haveSendCount >= 8) {
                                        allDataArray = new byte[848];
                                        haveSendCount = 0;
                                    }
                                    // Frame n goes at offset n*106; for example, the eighth frame
                                    // (n = 7) fills bytes 742 to 847.
                                    switch (haveSendCount) {
                                        case 0:
                                            System.arraycopy(buffer, 0, allDataArray, 0, 106);
                                            break;
                                        case 1:
                                            System.arraycopy(buffer, 0, allDataArray, 106, 106);
                                            break;
                                        case 2:
                                            System.arraycopy(buffer, 0, allDataArray, 212, 106);
                                            break;
                                        case 3:
                                            System.arraycopy(buffer, 0, allDataArray, 318, 106);
                                            break;
                                        case 4:
                                            System.arraycopy(buffer, 0, allDataArray, 424, 106);
                                            break;
                                        case 5:
                                            System.arraycopy(buffer, 0, allDataArray, 530, 106);
                                            break;
                                        case 6:
                                            System.arraycopy(buffer, 0, allDataArray, 636, 106);
                                            break;
                                        case 7:
                                            System.arraycopy(buffer, 0, allDataArray, 742, 106);
                                            break;
                                    }
                                    // The block is sent only when the eighth frame has been
                                    // placed: one header byte from SpeexRtmpHead followed by the
                                    // 848 data bytes makes 849 bytes.
                                    if (haveSendCount == 7) {
                                        ++num;
                                        Log.e("TIME: ", String.valueOf(num));
                                        byte[] newData = new byte[849];
                                        System.arraycopy(SpeexRtmpHead, 0, newData, 0, 1);
                                        System.arraycopy(allDataArray, 0, newData, 1, 848);

                                        microPhoneFactory.sendVoice(newData);
                                    }
                                    haveSendCount++;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Reached after the loop ends; flushing before close writes the buffered
                        // encoded data to the file.
                        dos.flush();
                        dos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }, "Service Recorder Thread").start();
    }

    /**
     * One-byte header placed in front of each 848-byte packet that the recording thread sends.
     */
    private static byte[] SpeexRtmpHead = {(byte) 0xb2};

    private void stopRecord() {
        // Does nothing once mAudioRecord is cleared, so a repeated "stop" is ignored.
        if (mAudioRecord != null) {
            try {
                // stop is called only while recording, and release runs either way; if either
                // throws, the exception is printed and mAudioRecord keeps its old value.
                if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
                    mAudioRecord.stop();
                mAudioRecord.release();
                mAudioRecord = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases whichever player fields are set and clears them, so calling it with nothing playing
     * does nothing.
     */
    private void stopPlay() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private MediaPlayer mediaPlayer;

    private void playSouceFile(String fileName) {
        // Replaces the text after the last dot with .wav and .raw, so "a.spx" gives "a.wav" and
        // "a.raw". A name with no dot, or a null name, throws here, outside the try below.
        String outFileName = fileName.substring(0, fileName.lastIndexOf(".")) + ".wav";
        String outrawFileName = "";
        outrawFileName = fileName.substring(0, fileName.lastIndexOf(".")) + ".raw";
        MyUtils.spxToRawToWav(fileName, outrawFileName, outFileName);
        try {
            // The earlier player is released before a new one is created.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    EventBus.getDefault().post(new EventAutoFinish());
                }
            });

            // The WAV is read from the same external-storage folder the recording thread writes
            // to, joined with the derived name.
            String finalFileFullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytekspeex/" + outFileName;
            Log.e("LLL14", finalFileFullPath);
            mediaPlayer.setDataSource(finalFileFullPath);

            // prepare blocks until the player is ready, so start follows directly; any failure
            // here is printed and nothing plays.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
