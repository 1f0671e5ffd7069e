/*
 * Records microphone audio as raw 16-bit mono PCM at 44.1 kHz through one shared instance, and can
 * wrap a finished PCM file in a WAV header. The volatile isRecording flag links the calls.
 * startRecord sets it and starts the AudioRecord; recordData runs writeData on a new thread that
 * copies buffers to a file while the flag holds; stopRecord clears it so that loop ends and the
 * file is closed. startRecord must come before recordData, or the writer loop ends at once and
 * leaves an empty file.
 */
package com.iflytek.bla.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 音频录制控制类，音频存储路径，该类是单例模式实现
 *
 */
public class BLARecorderControl {
	/**
	 * 音频源，说白了就是从哪里录，这是MIC，就是使用麦克风
	 */
	private static int audioSource = MediaRecorder.AudioSource.MIC;
	/**
	 * 音频录制频率，这里使用44.1K
	 */
	private static int audioRate = 44100;
	/**
	 * 录制通道数，这里是单声道
	 */
	private static int audioChannel = AudioFormat.CHANNEL_IN_MONO;
	/**
	 * 采样格式，16位PCM
	 */
	private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * IO管道输出流，用于写文件
	 */
	private OutputStream os;
	/**
	 * 音频录制类实例
	 */
	private static BLARecorderControl mInstance;
	/**
	 * 实际录制类
	 */
	private AudioRecord recorder;
	/**
	 * 缓存区大小
	 */
	private static int bufferSize = AudioRecord.getMinBufferSize(audioRate, audioChannel, audioFormat);
	private byte[] noteArray;
	/**
	 * 是否正在录制
	 */
	private volatile boolean isRecording = false;
	/**
	 * 录音文件
	 */
	private File pcmFile;
	/**
	 * 录音文件
	 */
	private File wavFile;
	private MediaPlayer mPlayer = null;
	
	private static final String TAG = "BLARecorderControl";
	/**
	 * 音频文件保存路径
	 */
	private String basePath = BLAFileUtils.getAppSavePath() + "study/useraudio/";

	/**
	 * Construction also deletes and recreates yinfu.pcm and yinfu.wav under basePath, and it runs
	 * only on the first getInstance call.
	 */
	private BLARecorderControl(){
		createFile();
		recorder = new AudioRecord(audioSource,audioRate,audioChannel,audioFormat,bufferSize);
		mPlayer = new MediaPlayer();
	}
	
	/**
	 * synchronized stops two threads from each building an instance, and with it a second
	 * AudioRecord.
	 */
	public static  synchronized BLARecorderControl getInstance(){
		if (mInstance == null) {
			mInstance = new BLARecorderControl();
		}
		return mInstance;
	}
	
	/**
	 * 开始录制
	 */
	public void startRecord(){
		// The flag is set before the recorder starts, so a writer thread started right after sees
		// it as true.
		isRecording = true;
		recorder.startRecording();
	}
	/**
	 * 停止录制
	 */
	public void stopRecord() {
		// Clearing the flag lets the writeData loop exit after its current read returns, and the
		// output file is then closed.
		isRecording = false;
		recorder.stop();
	}

	/**
	 * 写录制数据 简单解释一下AudioRecord的读方法，譬如AudioRecord.read(data[], offsets, size)，
	 * 三个参数，
	 * data是缓存数组
	 * offsets是从哪里开始缓存，一般是0，意思是从缓存数组的起始位置开始塞数据
	 * size是最多读多少个，一般是缓存数据的大小。
	 */
	public void writeData(String soundName) {
		// Blocks the calling thread until isRecording becomes false. soundName is a full path,
		// unlike the bare file names that convertWaveFile takes.
		noteArray = new byte[bufferSize];
		try {
			os = new BufferedOutputStream(new FileOutputStream(soundName));
			while (isRecording){
				// read blocks until data arrives and may return 0 or a negative error code; such
				// results are skipped, not written.
				int recordSize = recorder.read(noteArray, 0, bufferSize);
				if(recordSize > 0){
					os.write(noteArray, 0, recordSize);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(os != null){
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * 将录制得到的pcm文件转换成wav文件
	 * @param fileIn
	 * @param fileOut
	 */
	public void convertWaveFile(String fileIn,String fileOut) {
		// Both names are relative: input is read from study/useraudio/temp/ and output goes to
		// study/useraudio/wavs/ under the app save path. Those folders must already exist, or
		// opening the streams fails and the error is only printed.
		fileIn = BLAFileUtils.getAppSavePath()+"study/useraudio/temp/"+fileIn;
		fileOut = BLAFileUtils.getAppSavePath()+"study/useraudio/wavs/"+fileOut;
		FileInputStream in = null;
		FileOutputStream out = null;
		long totalAudioLen = 0;
		long totalDataLen = totalAudioLen + 36;
		long longSampleRate = audioRate;
		int channels = 1;
		// Bytes per second: 16 bits × 44100 × 1 channel / 8 = 88200.
		long byteRate = 16 * audioRate * channels / 8;
		byte[] data = new byte[bufferSize];
		try {
			in = new FileInputStream(fileIn);
			out = new FileOutputStream(fileOut);
			totalAudioLen = in.getChannel().size();
			// The RIFF size counts everything after its own 8 bytes, that is the remaining 36
			// header bytes plus the audio. So 88200 bytes of PCM give 88236.
			totalDataLen = totalAudioLen + 36;
			WriteWaveFileHeader(out, totalAudioLen, totalDataLen,
					longSampleRate, channels, byteRate);
			int readSize;
			while ((readSize = in.read(data)) != -1) {
				out.write(data, 0, readSize);
			}
			in.close();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 添加wav文件头
	 * @param out
	 * @param totalAudioLen
	 * @param totalDataLen
	 * @param longSampleRate
	 * @param channels
	 * @param byteRate
	 * @throws IOException
	 */
	private void WriteWaveFileHeader(FileOutputStream out, long totalAudioLen,
									 long totalDataLen, long longSampleRate, int channels, long byteRate)
			throws IOException {
		// Builds a 44-byte PCM WAV header in which every multi-byte field is little-endian, so
		// 44100 is stored as 0x44, 0xAC, 0x00, 0x00. Block align 2 and 16 bits per sample are
		// fixed values that fit the one-channel, 16-bit data this class records.
		byte[] header = new byte[44];
		header[0] = 'R'; // RIFF
		header[1] = 'I';
		header[2] = 'F';
		header[3] = 'F';
		// Only the low 32 bits of each size are stored, so lengths beyond 4 GiB would wrap.
		header[4] = (byte) (totalDataLen & 0xff);// 数据大小
		header[5] = (byte) ((totalDataLen >> 8) & 0xff);
		header[6] = (byte) ((totalDataLen >> 16) & 0xff);
		header[7] = (byte) ((totalDataLen >> 24) & 0xff);
		header[8] = 'W';// WAVE
		header[9] = 'A';
		header[10] = 'V';
		header[11] = 'E';
		// FMT Chunk
		header[12] = 'f'; // 'fmt '
		header[13] = 'm';
		header[14] = 't';
		header[15] = ' ';// 过渡字节
		// 数据大小
		header[16] = 16; // 4 bytes: size of 'fmt ' chunk
		header[17] = 0;
		header[18] = 0;
		header[19] = 0;
		// 编码方式 1为PCM编码格式
		header[20] = 1; // format = 1
		header[21] = 0;
		// 通道数
		header[22] = (byte) channels;
		header[23] = 0;
		// 采样率，每个通道的播放速度
		header[24] = (byte) (longSampleRate & 0xff);
		header[25] = (byte) ((longSampleRate >> 8) & 0xff);
		header[26] = (byte) ((longSampleRate >> 16) & 0xff);
		header[27] = (byte) ((longSampleRate >> 24) & 0xff);
		// 音频数据传送速率,采样率*通道数*采样深度/8
		header[28] = (byte) (byteRate & 0xff);
		header[29] = (byte) ((byteRate >> 8) & 0xff);
		header[30] = (byte) ((byteRate >> 16) & 0xff);
		header[31] = (byte) ((byteRate >> 24) & 0xff);
		// 每个采样帧的字节数，通道数*采样位数/8
		header[32] = 2;
		header[33] = 0;
		// 每个样本的数据位数
		header[34] = 16;
		header[35] = 0;
		// Data chunk
		header[36] = 'd';// data
		header[37] = 'a';
		header[38] = 't';
		header[39] = 'a';
		header[40] = (byte) (totalAudioLen & 0xff);
		header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
		header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
		header[43] = (byte) ((totalAudioLen >> 24) & 0xff);

		out.write(header, 0, 44);
	}

	/**
	 * 创建文件
	 */
	public void createFile() {
		// Creates the audio folder if needed, then deletes and recreates empty yinfu.pcm and
		// yinfu.wav there. A failure to create them is ignored.
		File filePath = new File(basePath);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		pcmFile = new File(basePath + "/yinfu.pcm");
		wavFile = new File(basePath + "/yinfu.wav");
		if (pcmFile.exists()) {
			pcmFile.delete();
		}
		if (wavFile.exists()) {
			wavFile.delete();
		}
		try {
			pcmFile.createNewFile();
			wavFile.createNewFile();
		} catch (IOException e) {
			// 建立文件失败时忽略
		}
	}

	public void recordData(final String filename) {

		// Each call starts its own thread, which ends when writeData returns once isRecording is
		// false.
		new Thread(new Runnable() {
			public void run() {
				writeData(filename);
			}
		}).start();

	}

	
	
	/**
	 * 是否正在录制
	 * @return
	 */
	public boolean isRecording(){
		return isRecording;
	}
	/**
	 * 设置是否正在录制
	 */
	public void setRecording(boolean isRecording){
		// Setting this to false ends a running writer just as stopRecord does, but leaves the
		// AudioRecord running.
		this.isRecording = isRecording;
	}

}
