/*
 * Stand-in for com.smaxe.uv.client.IMicrophone of a commercial RTMP client library, which no registry serves here:
 * an audio source that a published NetStream listens to (attachAudio) and sends on as it comes.
 */
package com.smaxe.uv.client;

public interface IMicrophone {

	interface IListener {
		/** One packet of encoded audio, sent on as it is. */
		void onAudioData(byte[] data);
	}

	void addListener(IListener listener);

	void removeListener(IListener listener);
}
