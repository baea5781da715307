package com.belvodor.player;

import android.util.Log;

import com.belvodor.utils.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 边听边存: a local HTTP proxy for the player. A request for a local URL is answered from the
 * cached file when the audio was heard whole before; otherwise the remote audio is fetched and
 * its bytes go to the player while they are written to the cache, which keeps the file only
 * when it is whole.
 */
public class MusicProxy {
	private static final String TAG = "MusicProxy";
	private final int port;
	private ServerSocket serverSocket;
	private final Map<String, SaveListening> listenings = new ConcurrentHashMap<String, SaveListening>();

	public MusicProxy(int port) {
		this.port = port;
	}

	public void startProxy() throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		final ServerSocket server = serverSocket;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket socket = server.accept();
						new Thread(new Runnable() {
							@Override
							public void run() {
								serve(socket);
							}
						}).start();
					} catch (IOException e) {
						// Closed by stopProxy.
					}
				}
			}
		}, TAG).start();
	}

	public void stopProxy() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
		}
	}

	/** The local URL that stands for the audio of listening. */
	public String getLocalURL(SaveListening listening) {
		String name = listening.file.getName();
		listenings.put(name, listening);
		return "http://127.0.0.1:" + port + "/" + name;
	}

	private void serve(Socket socket) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					socket.getInputStream(), "UTF-8"));
			String requestLine = reader.readLine();
			for (String line = reader.readLine(); line != null && line.length() > 0; line = reader
					.readLine()) {
				// The request headers are not needed.
			}
			String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
			SaveListening listening = parts.length > 1 ? listenings.get(parts[1].substring(1))
					: null;
			OutputStream out = socket.getOutputStream();
			if (listening == null) {
				out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
			} else if (listening.file.exists()) {
				writeHeader(out, listening.file.length());
				copy(new FileInputStream(listening.file), out, null);
			} else {
				fetch(listening, out);
			}
			out.flush();
		} catch (IOException e) {
			if (Constant.isTestVersion) {
				Log.e(TAG, "error", e);
			}
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private void fetch(SaveListening listening, OutputStream out) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(listening.url).openConnection();
		File part = new File(listening.file.getPath() + ".part");
		try {
			InputStream in = conn.getInputStream();
			long length = conn.getContentLength();
			writeHeader(out, length);
			FileOutputStream cache = new FileOutputStream(part);
			long copied;
			try {
				copied = copy(in, out, cache);
			} finally {
				cache.close();
			}
			if (length < 0 || copied == length) {
				part.renameTo(listening.file);
			}
		} finally {
			part.delete();
			conn.disconnect();
		}
	}

	private static void writeHeader(OutputStream out, long length) throws IOException {
		String header = "HTTP/1.1 200 OK\r\nContent-Type: audio/mpeg\r\n"
				+ (length >= 0 ? "Content-Length: " + length + "\r\n" : "")
				+ "Connection: close\r\n\r\n";
		out.write(header.getBytes("UTF-8"));
	}

	/** Copies in to out and to cache when it is given; returns the bytes copied. */
	private static long copy(InputStream in, OutputStream out, OutputStream cache)
			throws IOException {
		long total = 0;
		byte[] buffer = new byte[8192];
		try {
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				if (cache != null) {
					cache.write(buffer, 0, n);
				}
				out.write(buffer, 0, n);
				total += n;
			}
		} finally {
			in.close();
		}
		return total;
	}
}
