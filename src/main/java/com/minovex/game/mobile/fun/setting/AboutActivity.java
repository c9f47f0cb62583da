/*
 * Shows the about screen. It writes a fixed version label, underlines the two policy links and
 * wires each tap to an action. Both policy links take the same path: they build an ACTION_VIEW
 * intent for a fixed web address, and if no app can handle it they show a localized toast instead
 * of crashing. The version label hands its taps to an EasterEggClickListener built with this
 * activity. The back icon goes through onBackPressed, so any back handling in the superclass still
 * runs.
 */
package com.minovex.game.mobile.fun.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.minovex.game.mobile.base.BaseActivity;

import app.common.ToastUtils;
import app.setting.about.EasterEggClickListener;
import app.widget.DebouncedClickListener;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.versionTxt)
    public TextView versionTxt;
    @BindView(R.id.privacyPolicyTv)
    public TextView privacyTv;
    @BindView(R.id.termsOfServiceTv)
    public TextView termsTv;
    @BindView(R.id.doneTxt)
    public ImageView backBtn;

    public long lastClickTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        versionTxt.setText("v4.0.2");

        // setFlags replaces the whole flag set, so the existing flags are kept and the underline
        // flag is added to them.
        privacyTv.getPaint().setFlags(privacyTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termsTv.getPaint().setFlags(termsTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // startActivity throws ActivityNotFoundException when no installed app resolves
                // the intent. Catching it keeps this screen open and explains the problem through
                // a toast.
                try {
                    Uri uri = Uri.parse("https://policies.example/pp.html");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    activityContext.startActivity(it);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showLongToast(activityContext.getResources().getString(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.string.no_browser_error));
                    e.printStackTrace();
                }
            }
        });

        // Same launch-and-fallback path as the privacy link, differing only in the address it
        // opens.
        termsTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                try {
                    Uri uri = Uri.parse("https://policies.example/tos.html");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    activityContext.startActivity(it);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showLongToast(activityContext.getResources().getString(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.string.no_browser_error));
                    e.printStackTrace();
                }
            }
        });
        versionTxt.setOnClickListener(new EasterEggClickListener(this));

        // Goes through onBackPressed rather than finish, so the back icon and the system back key
        // behave the same way.
        backBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });
    }
}
