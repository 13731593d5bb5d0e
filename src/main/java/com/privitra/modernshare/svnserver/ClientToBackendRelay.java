package com.privitra.modernshare.svnserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Copies blocks of bytes from the source to the sink. On a read timeout
 * without backend traffic since the previous one, closes the backend input
 * so that the session ends.
 */
class ClientToBackendRelay extends Thread
{
	private BufferedInputStream source = null;
	private BufferedOutputStream sink = null;

	final ConnectionHandler handler;

	public ClientToBackendRelay(ConnectionHandler handler, BufferedInputStream source,
			BufferedOutputStream sink) {
		super();
		this.handler = handler;
		setStreams(source, sink);
	}

	public void setStreams(BufferedInputStream source, BufferedOutputStream sink) {
		this.source = source;
		this.sink = sink;
	}

	public void run() {
		// どれだけ読み込んだかを表します
		int bytesRead = 0;

		// 読込バッファ
		byte[] buf = new byte[handler.streamBufferSize];

		executeLoop:
		while (true)
		{
			// 読み込み
			try {
				bytesRead = source.read(buf, 0, handler.streamBufferSize);
			} catch (SocketTimeoutException e) {
				handler.log.getLogger().debug("(Read timeout)StreamGobblerDst2Comand read()  : "+ e.toString());

				// The backend has sent data since the last timeout: keep waiting.
				if (handler.checkedByteCount < handler.backendByteCount)
				{
					// Records the current count so the next timeout can tell whether more backend
					// traffic arrived.
					handler.checkedByteCount = handler.backendByteCount;
					continue;
				}
				
				handler.log.getLogger().error("(Read timeout) ALL THREADS SEEM NOT TO RUN, THREAD RECOVERY STARTED.");

				try
				{
					// Closing this stream makes the blocked read in BackendToClientRelay fail, so
					// both threads finish and the handler can close the sockets.
					handler.backendInput.close();
				}
				catch (IOException e1)
				{
					handler.log.getLogger().debug("IOException closing svnsock_bis: ", e1);
				}

				break executeLoop;
			} catch (Exception e) {
				// 通信エラー.
				handler.log.getLogger().debug("StreamGobblerDst2Comand read() : "+ e.toString());
				break;
			}

			if (bytesRead == -1) {
				break;
			}

			// リクエストストリームへ書き込み
			try {
				sink.write(buf, 0, bytesRead);
				sink.flush();
			} catch (Exception e) {
				// 書き込みに失敗しました.
				handler.log.getLogger().debug("StreamGobblerDst2Comand write/flush() : "+ e.toString());
				break;
			}
		}

		try {
			handler.log.getLogger().debug("Enter close1");
			// Closing the sink closes the backend output stream and, with it, the backend socket.
			sink.flush();
			sink.close();
			sink = null;
		} catch (Exception e) {
			handler.log.getLogger().error("StreamGobblerDst2Comand close(): "+ e.toString());
		}

		// done...
		handler.log.getLogger().debug(
		"StreamGobblerDst2Comand() exit peacefully.");
	}
}
