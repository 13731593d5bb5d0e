package com.privitra.modernshare.svnserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.nio.ByteBuffer;

/**
 * Copies bytes from the source to the sink one at a time, flushing
 * whenever no more input is immediately available.
 */
class BackendToClientRelay extends Thread {
	private BufferedInputStream source = null;
	private BufferedOutputStream sink = null;
	
	final ConnectionHandler handler;

	public BackendToClientRelay(ConnectionHandler handler, BufferedInputStream source,
			BufferedOutputStream sink) {
		super();
		this.handler = handler;
		setStreams(source, sink);
	}

	public void setStreams(BufferedInputStream source, BufferedOutputStream sink) {
		this.source = source;
		this.sink = sink;
	}

	private void flushBuffer(ByteBuffer buffer, int count) throws Exception {
		if (count > 0) {
			// The array is written from index 0, so bytes must have been stored by absolute put
			// starting at 0. The buffer position is never used.
			sink.write(buffer.array(), 0, count);
			sink.flush();
			buffer.clear();
		}
	}

	@Override
	public void run() {
		boolean toExit = false;
		int b = 0;
		ByteBuffer byteBuffer = ByteBuffer.allocate(handler.streamBufferSize);

		do
		{ // for efficient IO, use ByteBuffer
			int i = 0;

			for ( ; i < handler.streamBufferSize; ++i) {
				try {
					// Flushing before a read that would block keeps responses from sitting in the
					// buffer while the client waits for them.
					if (source.available() == 0)
					{
						// Nothing more is waiting: flush what has been read before blocking on read().
						flushBuffer(byteBuffer, i);

						// Setting i to 0 restarts filling at the start of the buffer. The flushed
						// bytes are not written again.
						i = 0;
					}

					// The lower 8 bits characters loaded in buffer.
					b = source.read();
					++handler.backendByteCount;
				} catch (SocketException e) {
					toExit = true;

					// It will be possible that socket between SVN Client and
					// this program is closed while polling.
					// If so, do nothing, just terminate.
					handler.log.getLogger().debug(
							"(IGNORABLE) StreamGobblerComand2Dst loop: "
									+ e.toString());

					break;
				} catch (Exception e) {
					toExit = true;

					// IOException, NullPointerException and etc.
					handler.log.getLogger().error(
							"Exception caught in StreamGobblerCommand2Dest(): "
									+ e.toString());
					break;
				}

				if (b == -1) {
					toExit = true;
					break;
				} else { // Bufferize
					byteBuffer.put(i, (byte) b);
				}
			}

			// Append and flush bytes up to the buffer size.
			try {
				// This writes a full 32768-byte chunk, or whatever was read before EOF or an
				// error.
				flushBuffer(byteBuffer, i);
			} catch (Exception e) {
				toExit = true;
				handler.log.getLogger().error(e);
			}
		} while (toExit == false);

		try {
			handler.log.getLogger().debug("Enter close2");
			// Closing only the source leaves the client output open; it is closed later when
			// ConnectionHandler closes the socket.
			source.close();
			source = null;
		} catch (IOException e) {
			handler.log.getLogger().error(e);
		}

		handler.log.getLogger().debug("StreamGobblerComand2Dst() exit peacefully.");
	}
}
