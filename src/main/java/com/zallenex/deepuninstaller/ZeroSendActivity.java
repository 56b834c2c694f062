/*
 * Shares the APK path given in the "source" extra through a local ShareServer and shows the local
 * address on port 9988 with a QR code. onCreate starts the server. Its onServerStarted callback
 * either switches an already running hotspot off and hands the file to the server, or calls
 * startHotspot, which turns Wi-Fi off, enables an open hotspot named after the device model and
 * posts message 1 to ZeroSendHandler one second later. showShareLink fills in the link once a
 * local address exists. onDestroy stops the server, turns the hotspot off and restores the Wi-Fi
 * and hotspot states recorded earlier.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallenex.deepuninstaller.service.ShareServer;
import com.zallenex.deepuninstaller.service.ShareUtils;
import com.zallenex.deepuninstaller.service.WifiApManager;
import com.zallenex.deepuninstaller.service.ServerStartedCallback;
import com.google.zxing.WriterException;
import com.xiezai.shenduzj.R;

import java.util.BitSet;

public class ZeroSendActivity extends Activity implements View.OnClickListener, ServerStartedCallback {

    protected ShareServer shareServer;

    TextView              progressMessage;

    WifiManager           wifiManager;

    String                deviceName;
    Handler               handler;

    /**
     * Set in onServerStarted and used by onDestroy to turn the hotspot back on.
     */
    private boolean       hotspotWasOn = false;
    long                  startTime    = 0;
    /**
     * Recorded in onCreate, before startHotspot can turn Wi-Fi off, so onDestroy can turn it back
     * on.
     */
    private boolean       wifiWasEnabled;

    String                source       = null;

    // Change device wifi hotspot name
    final void startHotspot() {
        boolean result = false;
        progressMessage.setText(R.string.wifi_open_doing);
        deviceName = Build.MODEL;

        /**
         * Generate name based on device
         */
        String hostname = deviceName;

        /**
         * Change device wifi hotspot name
         */
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        // setWifiEnabled reports whether the request was accepted; if it was refused, the hotspot
        // is not tried and the failure message is shown.
        boolean wifiDisabled = wifiManager.setWifiEnabled(false);
        if (wifiDisabled) {
            WifiApManager wifiApManager = new WifiApManager(wifiManager);

            // Starting from the current hotspot configuration means only the SSID and the key
            // management bits are changed.
            WifiConfiguration wifiConfig = wifiApManager.getWifiApConfiguration();

            wifiConfig.SSID = hostname;

            // open hotspot without a password
            BitSet bitset = wifiConfig.allowedKeyManagement;
            // BitSet.size is the number of bits allocated, for example 64, so every key management
            // bit in that range is cleared except NONE, which leaves the network without a
            // password.
            for (int i = 0; i < bitset.size(); i++) {
                if (i == WifiConfiguration.KeyMgmt.NONE) {
                    bitset.set(i);
                } else {
                    bitset.set(i, false);
                }
            }
            wifiConfig.allowedKeyManagement = bitset;
            boolean hotspotStarted = wifiApManager.setWifiApEnabled(wifiConfig, true);
            if (hotspotStarted) {
                int wifiApState = wifiApManager.getWifiApState(wifiConfig);
                // 14: the hotspot reported a failure, then the configuration has to be applied
                if (wifiApState != 14 || wifiApManager.applyConfiguration(wifiConfig)) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        if (!result) {
            progressMessage.setText(R.string.wifi_open_fail);
        } else {
            // The delayed message is posted only when the hotspot came up, giving it a second
            // before the handler continues.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    // Shows the share link and its QR code once the local address is known
    static void showShareLink(ZeroSendActivity activity) {
        String address = ShareUtils.getLocalIpAddress();
        if (address != null) {
            TextView linkView = (TextView) activity.findViewById(R.id.link);
            TextView wifiView = (TextView) activity.findViewById(R.id.wifi);
            ImageView qrView = (ImageView) activity.findViewById(R.id.image);
            wifiView.setText(activity.deviceName);
            String link = address + ":9988";
            linkView.setText(link);
            // The QR code is the screen width minus 48dp on each side, and at least 200 px. At
            // 1080 px and density 3, 48dp is 144 px, so the size is 1080 - 288 = 792.
            int size = activity.getResources().getDisplayMetrics().widthPixels
                    - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f,
                            activity.getResources().getDisplayMetrics()) * 2;
            if (size < 200) {
                size = 200;
            }
            try {
                qrView.setImageBitmap(ShareUtils.createQrCode("http://" + link, size, size));
            } catch (WriterException e) {
                // If encoding fails, only the QR image is hidden; the text link is still shown.
                qrView.setVisibility(View.GONE);
            }
            activity.findViewById(R.id.progress).setVisibility(View.GONE);
            activity.findViewById(R.id.content).setVisibility(View.VISIBLE);
        } else {
            activity.progressMessage.setText(R.string.cannot_open_zero_send);
        }
    }

    @Override
    public final void onServerStarted() {
        startTime = System.currentTimeMillis();
        hotspotWasOn = WifiApManager.isWifiApEnabled(this);
        if (hotspotWasOn) {
            progressMessage.setText(R.string.dialog_title_wait);
            // The running hotspot is switched off, and onDestroy turns it back on because
            // hotspotWasOn is true.
            WifiApManager.toggleWifiAp(this, false);
            handler.sendEmptyMessageDelayed(2, 1000);
            // This branch never reaches the handler's hotspot-up case: the APK goes to the server here.
            if (shareServer.start(source) != 0) {
                progressMessage.setText(R.string.cannot_open_zero_send);
            }

        } else {
            startHotspot();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_zero_send);

        Intent intent = getIntent();
        source = intent.getStringExtra("source");
        String name = intent.getStringExtra("name");

        // Without a source, the activity finishes before any fields are set; onDestroy checks
        // shareServer to tell this case apart.
        if (source == null) {
            finish();
        } else {
            TextView title = (TextView) findViewById(R.id.text);
            title.setText(getString(R.string.share_title, name));
            wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
            handler = new ZeroSendHandler(this);
            progressMessage = (TextView) findViewById(R.id.progressmsg);
            findViewById(R.id.backBtn).setOnClickListener(this);
            wifiWasEnabled = wifiManager.isWifiEnabled();
            // Start the share server
            shareServer = new ShareServer(this);
            shareServer.setCallback(this);
            // Start without a path; once the server is up it calls onServerStarted through the
            // callback set on the line above.
            shareServer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // nothing was set up when the activity finished right away
        if (shareServer == null) {
            super.onDestroy();
            return;
        }
        // Pending delayed messages 1 and 2 are dropped so the handler does not act on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        shareServer.setFilePath(null);
        shareServer.stop();
        WifiApManager wifiApManager = new WifiApManager(this);
        WifiConfiguration wifiConfig = wifiApManager.getWifiApConfiguration();
        // The hotspot is switched off every time, and then the earlier states are restored: Wi-Fi
        // if it was on at onCreate, and the hotspot if it was on when the server started.
        wifiApManager.setWifiApEnabled(wifiConfig, false);
        if (wifiWasEnabled) {
            wifiManager.setWifiEnabled(true);
        }
        if (hotspotWasOn) {
            WifiApManager.toggleWifiAp(this, true);
        }
        super.onDestroy();
    }
}
