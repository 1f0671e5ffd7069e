/*
 * Adapts a LogWriter to the LogEventListener interface by passing each forwarded message and int
 * to LogWriter's static access$4900 together with the owning writer.
 */
package com.iflytek.cloud.thirdparty;

final class LogWriterBridge implements LogEventListener {
    final LogWriter owner;

    LogWriterBridge(LogWriter paramLogWriter) {
        this.owner = paramLogWriter;
    }

    @Override
    public final void forward(String paramString, int paramInt) {
        LogWriter.access$4900(this.owner, paramString, paramInt);
    }
}
