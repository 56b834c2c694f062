/*
 * Drives the zero-send screen's startup with two self-rescheduling messages. Message 1 polls the
 * hotspot state every second. When the state reads 13, it shows a preparing text, starts message 2
 * and starts the share server, showing an error text if the server returns nonzero. Message 2
 * shows the share link once Wi-Fi is off, or once Wi-Fi is on and more than 6000 ms have passed
 * since the activity's startTime. Until then it re-checks every second.
 */
package com.zallenex.deepuninstaller;

import android.os.Handler;
import android.os.Message;

import com.zallenex.deepuninstaller.service.WifiApManager;
import com.xiezai.shenduzj.R;

final class ZeroSendHandler extends Handler {
    final ZeroSendActivity activity;
    
    ZeroSendHandler(ZeroSendActivity zeroSendActivity) {
        this.activity = zeroSendActivity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                WifiApManager wifiAp = new WifiApManager(
                        this.activity.wifiManager);
                int ret = wifiAp.getWifiApState();
                switch (ret) {
                    case 13:
                        this.activity.progressMessage.setText(R.string.preparing);
                        // Message 2 is only queued here and runs after this call returns, so the
                        // server start below happens before the first link check.
                        this.activity.handler.sendEmptyMessage(2);
                        // The hotspot is up: the server now serves the APK. If it cannot, the user
                        // sees the error text.
                        if (this.activity.shareServer.start(this.activity.source) != 0) {
                            this.activity.progressMessage
                                    .setText(R.string.cannot_open_zero_send);
                        }
                        break;
                    default:
                        this.activity.handler.sendEmptyMessageDelayed(1, 1000L);
                        break;
                }
                break;
            case 2:
                if (WifiApManager.isWifiEnabled(this.activity)) {
                    long elapsedMillis = System.currentTimeMillis()
                            - this.activity.startTime;
                    if (elapsedMillis > 6000L) {
                        ZeroSendActivity.showShareLink(this.activity);
                    } else {
                        this.activity.handler.sendEmptyMessageDelayed(2, 1000L);
                    }
                } else {
                    ZeroSendActivity.showShareLink(this.activity);
                }
                break;
            default:
                break;
        }
    }
}
