/*
 * Stand-in for com.smaxe.uv.client.INetConnection of a commercial RTMP client library, which no registry serves
 * here. See NetConnection for what the stand-in does.
 */
package com.smaxe.uv.client;

import java.util.Map;

public interface INetConnection {

	interface IListener {
		void onAsyncError(INetConnection source, String message, Exception exception);

		void onIOError(INetConnection source, String message);

		/** info holds "code" (e.g. NetConnection.Connect.Success) and "level". */
		void onNetStatus(INetConnection source, Map<String, Object> info);
	}

	class ListenerAdapter implements IListener {
		@Override
		public void onAsyncError(INetConnection source, String message, Exception exception) {
		}

		@Override
		public void onIOError(INetConnection source, String message) {
		}

		@Override
		public void onNetStatus(INetConnection source, Map<String, Object> info) {
		}
	}
}
