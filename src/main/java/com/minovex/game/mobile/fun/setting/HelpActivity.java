/*
 * Shows the help screen. Its back icon finishes the activity directly, while the system back key
 * goes through the default onBackPressed.
 */
package com.minovex.game.mobile.fun.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.minovex.game.mobile.base.BaseActivity;

import app.widget.DebouncedClickListener;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class HelpActivity extends BaseActivity {
    @BindView(R.id.ic_back)
    public ImageView imgBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // finish closes this screen without going through onBackPressed.
        imgBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
