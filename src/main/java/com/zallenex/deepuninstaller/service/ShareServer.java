/*
 * Serves one chosen file to any HTTP GET on port 9988, so another device on the same network can
 * download it. start() runs run() on a new thread: it binds the port, publishes serverSocket,
 * posts the callback to the main looper, then accepts clients and hands each to serve on its own
 * thread. setFilePath or start(path) may change the file at any time, and each request reads the
 * current path once. stop() closes the socket, which ends the accept loop.
 */
package com.zallenex.deepuninstaller.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 零流量发送: 在 9988 端口上的小 HTTP 服务, GET 返回要分享的 apk
 */
public class ShareServer implements Runnable {
	public static final int PORT = 9988;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile because the server thread writes it while start(path) and stop() read it from other
	 * threads; it stays null until the bind succeeds.
	 */
	private volatile ServerSocket serverSocket;
	private volatile String filePath;
	private ServerStartedCallback callback;
	private boolean stopped;

	public ShareServer(Context context) {
	}

	public void setCallback(ServerStartedCallback callback) {
		this.callback = callback;
	}

	public void setFilePath(String path) {
		filePath = path;
	}

	// 在线程里打开端口, 打开后在主线程回调
	public void start() {
		new Thread(this).start();
	}

	// 开始提供 path 这个文件; 0 表示成功
	public int start(String path) {
		// Returns -1 until run() has bound the port, or when path is not an existing regular file.
		// A success only swaps the served file; it does not open anything.
		if (serverSocket == null || path == null || !new File(path).isFile()) {
			return -1;
		}
		filePath = path;
		return 0;
	}

	/**
	 * Shares this object's monitor with the block in run(). Either stop() sees the published
	 * socket and closes it, or run() later sees stopped and closes its own socket, so the port
	 * never stays open after stop.
	 */
	public synchronized void stop() {
		stopped = true;
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
		}
	}

	@Override
	public void run() {
		try {
			ServerSocket socket = new ServerSocket();
			// Address reuse lets a restart bind 9988 again while the previous socket still lingers
			// in TIME_WAIT.
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(PORT));
			synchronized (this) {
				// stop() 在端口打开前已被调用
				if (stopped) {
					socket.close();
					return;
				}
				serverSocket = socket;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		if (callback != null) {
			handler.post(new Runnable() {
				public void run() {
					callback.onServerStarted();
				}
			});
		}
		// accept() throws once stop() closes the socket; the loop condition then turns false and
		// the thread ends.
		while (!serverSocket.isClosed()) {
			try {
				final Socket client = serverSocket.accept();
				new Thread() {
					public void run() {
						serve(client);
					}
				}.start();
			} catch (IOException e) {
				// stop() 关闭了端口
			}
		}
	}

	private void serve(Socket client) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream()));
			String request = reader.readLine();
			// 读完请求头再回应
			for (String line = request; line != null && line.length() > 0; line = reader.readLine()) {
			}
			OutputStream out = client.getOutputStream();
			// Copied to a local once, so a concurrent setFilePath cannot change the file between
			// the headers and the body.
			String path = filePath;
			// A connection that sends nothing, any method but GET, or no chosen file gets an empty
			// 404.
			if (request == null || !request.startsWith("GET") || path == null) {
				out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
			} else {
				File file = new File(path);
				// Content-Length is taken from file.length() before streaming. The header is
				// encoded as UTF-8, so a non-ASCII file name is sent as its UTF-8 bytes.
				out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/vnd.android.package-archive\r\nContent-Length: "
						+ file.length() + "\r\nContent-Disposition: attachment; filename=\"" + file.getName()
						+ "\"\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				in.close();
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				client.close();
			} catch (IOException e) {
			}
		}
	}
}
