/*
 * Stand-in for com.smaxe.uv.client.NetStream of a commercial RTMP client library, which no registry serves here.
 * publish() and the audio of an attached microphone go to the stand-in evaluation server as NetConnection
 * describes; the packets are sent one after another on the stream's own thread.
 */
package com.smaxe.uv.client;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetStream implements INetStream {

	private final NetConnection connection;
	private final List<IListener> listeners = new CopyOnWriteArrayList<>();
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private volatile String name;
	private volatile IMicrophone microphone;
	private final IMicrophone.IListener audio = new IMicrophone.IListener() {
		@Override
		public void onAudioData(final byte[] data) {
			final String url = streamUrl("audio");
			execute(new Runnable() {
				@Override
				public void run() {
					try {
						NetConnection.post(url, data);
					} catch (Exception e) {
						// 连接已断开：这个包丢失
					}
				}
			});
		}
	};

	public NetStream(INetConnection connection) {
		this.connection = (NetConnection) connection;
		this.connection.streams.add(this);
	}

	public void addEventListener(IListener listener) {
		listeners.add(listener);
	}

	public void publish(final String name, final String mode) {
		this.name = name;
		execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (!connection.isConnected()) {
						throw new IllegalStateException("not connected");
					}
					NetConnection.post(streamUrl("publish") + "&mode=" + URLEncoder.encode(mode, "UTF-8"), new byte[0]);
					status("NetStream.Publish.Start", "status");
				} catch (Exception e) {
					status("NetStream.Publish.BadName", "error");
				}
			}
		});
	}

	public void attachAudio(IMicrophone microphone) {
		if (this.microphone != null) {
			this.microphone.removeListener(audio);
		}
		this.microphone = microphone;
		if (microphone != null && connection.isConnected()) {
			microphone.addListener(audio);
		}
	}

	/** The connection closed: no more audio is taken; what was taken is still sent. */
	void detach() {
		if (microphone != null) {
			microphone.removeListener(audio);
			microphone = null;
		}
		sender.shutdown();
	}

	private void execute(Runnable task) {
		try {
			sender.execute(task);
		} catch (java.util.concurrent.RejectedExecutionException e) {
			// 连接已关闭
		}
	}

	private String streamUrl(String action) {
		try {
			return connection.base() + URLEncoder.encode(name, "UTF-8") + "?action=" + action;
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private void status(String code, String level) {
		Map<String, Object> info = new HashMap<>();
		info.put("code", code);
		info.put("level", level);
		for (IListener listener : listeners) {
			listener.onNetStatus(this, info);
		}
	}
}
