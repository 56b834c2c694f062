/*
 * Helpers for sharing over the local network: one picks this device's IPv4 address, the other
 * renders text as a black-and-white QR code bitmap.
 */
package com.zallenex.deepuninstaller.service;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class ShareUtils {

	/**
	 * 本机在 Wi-Fi / 热点上的 IPv4 地址; 没有 wlan/ap 接口时取第一个非回环地址, 都没有时为 null
	 */
	public static String getLocalIpAddress() {
		String other = null;
		try {
			// The first IPv4 address on an interface named wlan, ap or swlan is returned at once.
			// Any other non-loopback IPv4 address is kept only if it is the first one seen, as the
			// fallback. An address on another interface is therefore returned only when no such
			// interface has one.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address.isLoopbackAddress() || !(address instanceof Inet4Address)) {
						continue;
					}
					String name = ni.getName();
					if (name.startsWith("wlan") || name.startsWith("ap") || name.startsWith("swlan")) {
						return address.getHostAddress();
					}
					if (other == null) {
						other = address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return other;
	}

	/**
	 * 把 text 画成二维码
	 */
	public static Bitmap createQrCode(String text, int width, int height) throws WriterException {
		// The matrix can come back larger than width by height when the code needs more modules,
		// so w and h are read from it rather than reused.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Row-major fill: set modules become opaque black and the rest opaque white.
				// setPixels takes w as its stride to match.
				pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
