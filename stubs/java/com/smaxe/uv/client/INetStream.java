/*
 * Stand-in for com.smaxe.uv.client.INetStream of a commercial RTMP client library, which no registry serves here.
 * See NetStream for what the stand-in does.
 */
package com.smaxe.uv.client;

import java.util.Map;

public interface INetStream {

	interface IListener {
		/** info holds "code" (e.g. NetStream.Publish.Start) and "level". */
		void onNetStatus(INetStream source, Map<String, Object> info);
	}

	class ListenerAdapter implements IListener {
		@Override
		public void onNetStatus(INetStream source, Map<String, Object> info) {
		}
	}
}
