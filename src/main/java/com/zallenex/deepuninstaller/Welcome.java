/*
 * Launcher entry. It starts the analytics and promotion agents, opens DeepUninstallerActivity and
 * finishes itself in onCreate, so it never stays on screen. onPause and onResume report to
 * StatAgent.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.promo.sdk.PromoAgent;

import com.analytics.agent.StatAgent;
import com.umeng.example.analytics.MyUm;

public class Welcome extends Activity {

    private Handler                handler  = new WelcomeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyUm.ac(this);
        PromoAgent.init(this);
        PromoAgent.register(this);
        PromoAgent.start(this);

        startActivity(new Intent(this, DeepUninstallerActivity.class));
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatAgent.onResume(this);
    }

}
