/*
 * Presents the settings menu, a list of rows that each open another screen or start the remove-ads
 * purchase. initView first shows or hides the remove-ads row based on BillingManager's purchase
 * state, then attaches a click handler to every row. A successful purchase hides that row and its
 * divider at once and shows a confirmation dialog, so the menu stops offering a product already
 * owned. Leaving by the done icon or the back key plays a slide-out exit animation, matching the
 * slide-in that start applies on entry.
 */
package com.minovex.game.mobile.fun.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.android.billingclient.api.Purchase;
import com.minovex.game.mobile.base.BaseActivity;
import com.minovex.game.mobile.fun.feedback.FeedbackActivity;
import com.minovex.game.mobile.fun.setting.settingInner.SettingInnerActivity;
import com.minovex.game.mobile.fun.userguide.NewUserGuideActivity;

import app.billing.BillingManager;
import app.billing.PurchaseCallback;
import app.color.EventUpdater;
import app.setting.dialog.RemoveAdsSuccessDialog;
import app.widget.DebouncedClickListener;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.doneTxt)
    public ImageView doneTxt;
    @BindView(R.id.rl_how_to_play)
    public RelativeLayout rlGuidePlay;
    @BindView(R.id.rl_about)
    public RelativeLayout rlAbout;
    @BindView(R.id.rl_help)
    public RelativeLayout rlHelp;
    @BindView(R.id.rl_remove_ads)
    public RelativeLayout rlRemoveAds;
    @BindView(R.id.rl_feedback)
    public RelativeLayout rlFeedback;
    @BindView(R.id.rl_settings)
    public RelativeLayout rlSettings;

    @BindView(R.id.divider_remove_ads)
    public View removeAdsDividerView;

    /**
     * The context must be an Activity, since the cast for the transition throws ClassCastException
     * otherwise. The transition is set right after startActivity so it applies to this launch.
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_alpha_out);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Decided once here. After that, the row changes only when a purchase made from this
        // screen succeeds.
        if (BillingManager.Holder.INSTANCE.isRemoveAdsBought()) {
            setRemoveAdsVisible(false);
        } else {
            setRemoveAdsVisible(true);
        }

        doneTxt.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventUpdater.isEventActive();
                finish();
                // Passing 0 as the enter animation means the revealed screen appears with no
                // animation of its own while this one slides out to the right.
                overridePendingTransition(0, R.anim.anim_slide_out_right);
            }
        });

        rlGuidePlay.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(SettingActivity.this, NewUserGuideActivity.class);
                // Passes 2 as the FROM extra. Unlike the other rows, this one also finishes the
                // settings screen after launching the guide, so backing out of the guide skips
                // settings.
                intent.putExtra("FROM", 2);
                startActivity(intent);
                finish();
            }
        });
        rlAbout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
        rlHelp.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(SettingActivity.this, HelpActivity.class);
                startActivity(intent);
            }
        });

        rlRemoveAds.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // launchPurchase receives this activity and the product id. This screen reacts
                // only through onPurchased, so the row stays visible until that callback runs.
                BillingManager.Holder.INSTANCE.launchPurchase(SettingActivity.this, "banana_happy_pixel_remove_ads", new PurchaseCallback() {
                    @Override
                    public void onPurchased(Purchase purchase) {
                        setRemoveAdsVisible(false);

                        new RemoveAdsSuccessDialog(SettingActivity.this).show();
                    }
                });
            }
        });

        rlFeedback.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(SettingActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
        });

        rlSettings.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(SettingActivity.this, SettingInnerActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden row and its divider take no space and the
     * rows below close the gap. The row and its divider always change together.
     */
    public final void setRemoveAdsVisible(boolean visible) {
        if (visible) {
            rlRemoveAds.setVisibility(View.VISIBLE);
            removeAdsDividerView.setVisibility(View.VISIBLE);
        } else {
            rlRemoveAds.setVisibility(View.GONE);
            removeAdsDividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so this exit animation replaces the default one for this finish.
        overridePendingTransition(0, R.anim.anim_slide_out_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
