/*
 * Shows two buttons that send fixed commands over the inherited Bluetooth control, 119 for open
 * and 120 for close, plus a back icon that finishes the screen.
 */
package com.jieli.bluetoothbox;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.jieli.bluetoothbox.lib.MyTopBar;

public class SLineInActivity extends BaseActivity implements View.OnClickListener{
    private Button linein_open;
    private Button linein_close;
    private ImageView mLeftIcon;

    private MyTopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests made
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sh6_linein);
        linein_open = (Button) findViewById(R.id.sh6_linein_open);
        linein_open.setOnClickListener(this);
        linein_close = (Button) findViewById(R.id.sh6_linein_close);
        linein_close.setOnClickListener(this);

        topBar = (MyTopBar) findViewById(R.id.top_bar);
        topBar.setLeftIcon(R.drawable.back_drawable);
        topBar.setTitle(R.string.s_line);
        mLeftIcon = (ImageView) findViewById(R.id.head_left_icon);
        mLeftIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view falls through and sends nothing; the back icon has its own
        // listener.
        switch (v.getId()){
            case R.id.sh6_linein_open:
                mBluetoothControl.tryToSendControlCmd((short) 119);
                break;
            case R.id.sh6_linein_close:
                mBluetoothControl.tryToSendControlCmd((short) 120);
                break;
        }
    }
}
