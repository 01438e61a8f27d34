/*
 * Notification settings with two switches, for sound and for vibration, backed by Config. onResume
 * copies the stored values into the switches. Each switch listener writes a changed value back and
 * calls Config.refreshJPush. The equality check in the listeners keeps the onResume sync from
 * writing the same value back.
 */
package com.fentavio.market.buyer.activity.setting;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.core.RHCActivity;

public class SetMessageActivity extends RHCActivity {

    private SwitchCompat checkbox_isUseSound;
    private SwitchCompat checkbox_isUseVibrate;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_set_message;
    }

    @Override
    public void afterInitContentLayout() {

        checkbox_isUseSound = (SwitchCompat) findViewById(R.id.checkbox_isUseSound);
        checkbox_isUseVibrate = (SwitchCompat) findViewById(R.id.checkbox_isUseVibrate);

        checkbox_isUseVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Guards against writes that change nothing. If sound is stored as true and the
                // switch shows false, setChecked(true) in onResume fires this listener with true.
                // Config already returns true, so nothing is stored and JPush is not refreshed.
                if (Config.isUseVibrate() != isChecked) {
                    Config.setUseVibrate(isChecked);
                    Config.refreshJPush();
                }
            }
        });

        checkbox_isUseSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (Config.isUseSound() != isChecked) {
                    Config.setUseSound(isChecked);
                    Config.refreshJPush();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The switches are set on every resume, so they track Config even after it changed
        // elsewhere. This relies on afterInitContentLayout having found them before onResume.
        checkbox_isUseSound.setChecked(Config.isUseSound());
        checkbox_isUseVibrate.setChecked(Config.isUseVibrate());
    }
}
