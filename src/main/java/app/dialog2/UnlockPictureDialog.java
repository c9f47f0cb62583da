/*
 * Offers three choices to unlock a picture: watch a rewarded ad, buy the remove-ads item, or
 * close. If the ad placement is ready, the reward button dismisses and shows the ad. Otherwise it
 * shows a spinning countdown icon and starts an 8-tick, one-per-second RxJava timer feeding
 * CountdownConsumer on the main thread. The timer's Disposable is stored on the event state holder
 * so dismiss() can stop it. Every handler casts callback to CountdownCallback and uses its dialog,
 * entity and callback fields.
 */
package app.dialog2;

import app.ads.helper.AdUtils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.event.EventActivity;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.billing.BillingManager;
import app.billing.PurchaseCallback;
import app.color.AdsUtil;
import app.dialog.BaseDialog;
import app.event.achieve.CountdownCallback;
import app.event.achieve.CountdownConsumer;
import app.event.achieve.RewardAdCallback;
import app.model.Placeholder;
import app.ui.event.viewmodel.EventStateViewModel;
import app.util.AnimationUtils2;
import app.widget.DebouncedClickListener;
import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class UnlockPictureDialog extends BaseDialog {
    public UnlockCallback callback;
    public TextView rewardsButton;
    public ImageView closeButton;
    public FrameLayout buyVipLayout;
    public TextView countText;
    public ImageView playIcon;
    public ImageView countDownIcon;
    public FrameLayout countDownLayout;
    public ObjectAnimator rotationAnimator;
    /**
     * Gates the reward button; within this class only dismiss() writes it, resetting it to true.
     */
    public boolean clickable = true;
    /**
     * Must be an Activity, because the buy handler casts it for the purchase flow.
     */
    public Context context;

    public UnlockPictureDialog(@NonNull Context context) {
        super(context, R.style.AppDialog);
        this.context = context;
    }

    /**
     * Also cancels the spinner and disposes the countdown subscription, so no ticks arrive after
     * the dialog has closed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        this.clickable = true;
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
        UnlockPictureDialog.UnlockCallback unlockCallback = this.callback;
        if (unlockCallback != null) {
            CountdownCallback countdownCallback = ((CountdownCallback) unlockCallback);
            // The disposable stays null until a countdown has been started.
            if (countdownCallback.callback.disposable != null) {
                countdownCallback.callback.disposable.dispose();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_unlock_picture);
        setCanceledOnTouchOutside(false);
        this.rewardsButton = (TextView) findViewById(R.id.rewardsBtn);
        this.closeButton = (ImageView) findViewById(R.id.img_close);
        this.buyVipLayout = (FrameLayout) findViewById(R.id.fl_buy_vip);
        this.countText = (TextView) findViewById(R.id.tvCount);
        this.playIcon = (ImageView) findViewById(R.id.img_play);
        this.countDownIcon = (ImageView) findViewById(R.id.img_count_down);
        this.countDownLayout = (FrameLayout) findViewById(R.id.fl_count_down);
        this.rewardsButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (UnlockPictureDialog.this.clickable) {
                    UnlockPictureDialog.UnlockCallback unlockCallback = UnlockPictureDialog.this.callback;
                    if (unlockCallback != null) {
                        CountdownCallback countdownCallback = ((CountdownCallback) unlockCallback);
                        AdUtils.trackStageEntity("click_unlock_pic", EventStateViewModel.currentEventId, countdownCallback.entity);

                        boolean animating = false;
                        // True only when a countdown spinner exists and is still running, so
                        // repeat clicks during a countdown do nothing.
                        if (!(countdownCallback.dialog.rotationAnimator == null || !countdownCallback.dialog.rotationAnimator.isRunning())) {
                            animating = true;
                        }
                        if (!animating) {
                            EventActivity.EventStateHolder eventStateHolder = countdownCallback.callback;
                            StageEntity stageEntity = countdownCallback.entity;
                            Objects.requireNonNull(eventStateHolder);
                            // A one-element array lets RewardAdCallback change a flag it shares
                            // with this scope.
                            final boolean[] rewardFlag = {false};
                            // The reward listener is registered before the ad is checked or shown,
                            // so it is in place when ad events arrive.
                            AdUtils.registerADListener("HappyPixeld_Android_Reward", new RewardAdCallback(eventStateHolder, rewardFlag, stageEntity));
                            // When an ad is ready the dialog closes and the ad shows; return skips
                            // the countdown path.
                            if (AdsUtil.isPlacementReady("HappyPixeld_Android_Reward", "unlock_picture")) {
                                countdownCallback.dialog.dismiss();
                                AdsUtil.showAd("HappyPixeld_Android_Reward", "unlock_picture");
                                return;
                            }
                            UnlockPictureDialog dialog = countdownCallback.dialog;
                            dialog.playIcon.setVisibility(View.GONE);
                            dialog.countDownLayout.setVisibility(View.VISIBLE);
                            // With a single value the rotation goes from the current angle to
                            // 2880°, which is 8 turns in 8000 ms, one per second to match the
                            // ticks.
                            dialog.rotationAnimator = ObjectAnimator.ofFloat(dialog.countDownIcon, "rotation", 2880f);
                            AnimationUtils2.configure(dialog.rotationAnimator);
                            dialog.rotationAnimator.setDuration(8000);
                            dialog.rotationAnimator.start();
                            int countdownTime = 8;
                            // Shows 7 at once, before the first tick.
                            countdownCallback.dialog.countText.setText(String.valueOf(countdownTime - 1));
                            EventActivity.EventStateHolder eventStateHolder2 = countdownCallback.callback;
                            // The first emission comes after 1 s, then one each second; take(8)
                            // below stops it after 8 values, 0 to 7.
                            io.reactivex.Observable<Long> interval = io.reactivex.Observable.interval(1L, 1L, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.computation());
                            long count = countdownTime;
                            if (count < 0L) {
                                throw new IllegalArgumentException("count >= 0 required but it was 8");
                            }
                            // observeOn moves each tick to the main thread so CountdownConsumer
                            // can update views; the saved Disposable is what dismiss() disposes.
                            eventStateHolder2.disposable = interval.take(count).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new CountdownConsumer(countdownCallback, countdownTime));
                        }
                    } else {
                        // With no callback the button just closes the dialog.
                        UnlockPictureDialog.this.dismiss();
                    }
                }
            }
        });
        this.closeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The dialog is dismissed before the cancel is tracked, so the countdown is
                // stopped first.
                UnlockPictureDialog.this.dismiss();
                UnlockCallback unlockCallback = UnlockPictureDialog.this.callback;
                if (unlockCallback != null) {
                    CountdownCallback countdownCallback = ((CountdownCallback) unlockCallback);
                    AdUtils.trackStageEntity("click_cancel", EventStateViewModel.currentEventId, countdownCallback.entity);
                }
            }
        });
        this.buyVipLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // On a completed purchase a Placeholder event is posted on the default EventBus
                // for its subscribers.
                BillingManager.Holder.INSTANCE.launchPurchase((Activity) context, "banana_happy_pixel_remove_ads", new PurchaseCallback() {
                    @Override
                    public void onPurchased(Purchase purchase) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new Placeholder());
                    }
                });
                // Tracking runs right after the purchase flow is launched, whether or not the
                // purchase later completes.
                UnlockCallback unlockCallback = UnlockPictureDialog.this.callback;
                if (unlockCallback != null) {
                    CountdownCallback countdownCallback = ((CountdownCallback) unlockCallback);
                    AdUtils.trackStageEntity("click_remove_ads", EventStateViewModel.currentEventId, countdownCallback.entity);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        UnlockCallback unlockCallback = this.callback;
        if (unlockCallback != null) {
            // The cast throws when callback is not a CountdownCallback, so a wrong callback fails
            // at show time.
            Objects.requireNonNull((CountdownCallback) unlockCallback);
        }
    }

    /**
     * Empty marker type; every handler here casts it to CountdownCallback.
     */
    public interface UnlockCallback {
    }
}
