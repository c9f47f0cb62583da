/*
 * Asks the player for a star rating and routes it: one to three stars open an in-app rating
 * screen, and other values go to the Play Store listing. 500 ms after onCreate, playAnimation
 * fades stars two to five in one after another, then moves, fades and shrinks a hand icon toward
 * the fifth star. When that ends the stars fade out and the cycle repeats while the dialog shows.
 * The star and close icons get small listener classes that call back into this dialog. Each
 * dismiss moves the preference level for the next rating dialog ten levels on and detaches the
 * loop's listener.
 */
package app.dialog2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.common.MainHandler;
import app.common.Prefs;
import app.dialog.BaseDialog;
import app.log.Logger;
import app.progress.GamePrefs;

import com.minovex.settings.rate.RateUsActivity;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class RateUsDialog extends BaseDialog {

    /**
     * Zero means no star has been tapped yet.
     */
    public static final int NO_STAR = 0;
    /**
     * Stars given at the last tap, read when the comment prompt shows.
     */
    public static int rating = NO_STAR;
    public ImageView handIcon;
    public ImageView star1Icon;
    public ImageView star2Icon;
    public ImageView star3Icon;
    public ImageView star4Icon;
    public ImageView star5Icon;
    public ImageView closeIcon;
    public LinearLayout starLayout;

    /**
     * Posted one second after the Play Store path in rateWithStars.
     */
    public Runnable postRunnable = ShowCommentToastRunnable.INSTANCE;
    /**
     * Kept so dismiss can remove its listeners; without them the fade-out and replay chain never
     * starts.
     */
    public AnimatorSet animatorSet;

    public Context context;

    public RateUsDialog(Context context) {
        super(context, R.style.AppDialog);
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stores the current rating-dialog level plus 10, e.g. 20 becomes 30, so every dismiss,
        // including one after rating, moves the threshold.
        Prefs.putInt(
                "SP_KEY_SHOW_RATING_DIALOG_ON_LEVEL",
                GamePrefs.getRatingDialogLevel() + 10
        );
        if (this.animatorSet != null) {
            this.animatorSet.removeAllListeners();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_old_rating);
        setCanceledOnTouchOutside(false);
        this.handIcon = findViewById(R.id.img_hand);
        this.star1Icon = findViewById(R.id.img_star1);
        this.star2Icon = findViewById(R.id.img_star2);
        this.star3Icon = findViewById(R.id.img_star3);
        this.star4Icon = findViewById(R.id.img_star4);
        this.star5Icon = findViewById(R.id.img_star5);
        this.starLayout = findViewById(R.id.ll_star);
        this.closeIcon = findViewById(R.id.img_close);
        this.closeIcon.setOnClickListener(new DismissClickListener(this));
        this.star1Icon.setOnClickListener(new PanelOption1ClickListener(this));
        this.star2Icon.setOnClickListener(new StarTwoClickListener(this));
        this.star3Icon.setOnClickListener(new PanelOption3ClickListener(this));
        this.star4Icon.setOnClickListener(new PanelOption4ClickListener(this));
        this.star5Icon.setOnClickListener(new PanelOption5ClickListener(this));
        // Stars two to five start invisible so playAnimation can fade them in; star one stays
        // visible throughout.
        this.star2Icon.setAlpha(0.0f);
        this.star3Icon.setAlpha(0.0f);
        this.star4Icon.setAlpha(0.0f);
        this.star5Icon.setAlpha(0.0f);
        Runnable runnable = this::playAnimation;
        // playAnimation reads view bounds such as starLayout.getRight(), which are zero until
        // layout has run, so it is posted after a delay instead of being called here.
        MainHandler.handler.postDelayed(runnable, 500);
        // Counts creations of the dialog, raised once per onCreate.
        Prefs.putInt("current_display_times", Prefs.getInt("current_display_times",0) + 1);
    }

    public final void playAnimation() {
        String str = Logger.defaultTag;
        Logger.e(2, null, "execute");
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator star2Fade = ObjectAnimator.ofFloat(star2Icon, "alpha", new float[]{0.0f, 1.0f});
        star2Fade.setDuration(250);
        ObjectAnimator star3Fade = ObjectAnimator.ofFloat(star3Icon, "alpha", new float[]{0.0f, 1.0f});
        star3Fade.setDuration(250);
        ObjectAnimator star4Fade = ObjectAnimator.ofFloat(star4Icon, "alpha", new float[]{0.0f, 1.0f});
        star4Fade.setDuration(250);
        ObjectAnimator star5Fade = ObjectAnimator.ofFloat(star5Icon, "alpha", new float[]{0.0f, 1.0f});
        star5Fade.setDuration(250);
        // The hand moves from the star row's right edge to half a star width left of it, e.g.
        // right edge 600 and star width 80 give 600 to 560.
        ObjectAnimator handMoveX = ObjectAnimator.ofFloat(handIcon, View.X, new float[]{(float) starLayout.getRight(), (float) (starLayout.getRight() - (star5Icon.getWidth() / 2))});
        handMoveX.setDuration(400);
        // Repeat count 1 with mode REVERSE plays forward then back, 800 ms in total.
        handMoveX.setRepeatCount(1);
        handMoveX.setRepeatMode(ValueAnimator.REVERSE);
        // The hand rises from one hand height below the row's bottom to half a star height below
        // its top, e.g. bottom 300 and hand 100 give 400, and top 200 with star height 80 gives
        // 240.
        ObjectAnimator handMoveY = ObjectAnimator.ofFloat(handIcon, View.Y, new float[]{(float) (starLayout.getBottom() + handIcon.getHeight()), (float) (starLayout.getTop() + (star5Icon.getHeight() / 2))});
        handMoveY.setDuration(400);
        handMoveY.setRepeatCount(1);
        handMoveY.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator handFade = ObjectAnimator.ofFloat(handIcon, "alpha", new float[]{0.0f, 1.0f});
        handFade.setDuration(400);
        handFade.setRepeatCount(1);
        handFade.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator handScaleX = ObjectAnimator.ofFloat(handIcon, View.SCALE_X, new float[]{1.0f, 0.8f});
        handScaleX.setDuration(400);
        handScaleX.setRepeatCount(1);
        handScaleX.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator handScaleY = ObjectAnimator.ofFloat(handIcon, View.SCALE_Y, new float[]{1.0f, 0.8f});
        handScaleY.setDuration(400);
        handScaleY.setRepeatCount(1);
        handScaleY.setRepeatMode(ValueAnimator.REVERSE);
        // X and Y scale share the same timing and are grouped so the main set can start them
        // together with the moves.
        AnimatorSet handScale = new AnimatorSet();
        handScale.playTogether(new Animator[]{handScaleX, handScaleY});
        this.animatorSet = new AnimatorSet();
        // All four hand parts start together and each lasts 800 ms including its reverse, so the
        // set lasts 800 ms.
        this.animatorSet.play(handMoveX).with(handMoveY).with(handFade).with(handScale);
        this.animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Fade stars 2–5 out over 500 ms. Star 5's end restarts the cycle while the dialog
                // shows.
                star2Icon.animate().alpha(0.0f).setDuration(500).start();
                star3Icon.animate().alpha(0.0f).setDuration(500).start();
                star4Icon.animate().alpha(0.0f).setDuration(500).start();
                star5Icon.animate().alpha(0.0f).setDuration(500).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Ends the loop once the dialog is closed, since dismiss does not remove
                        // this view-animator listener.
                        if (isShowing()) {
                            playAnimation();
                        }
                    }
                }).start();
            }
        });
        // One cycle runs four 250 ms fades (1000 ms), then the 800 ms hand set, then a 500 ms
        // fade-out, about 2300 ms in all.
        set.playSequentially(new Animator[]{star2Fade, star3Fade, star4Fade, star5Fade, this.animatorSet});
        set.start();
    }

    // 1 to 3 stars open the in-app rating screen, other values open the Play Store
    public final void rateWithStars(int stars) {
        // Recorded for every star count, before the routing below.
        Prefs.putBoolean("rate_us", true);
        rating = stars;
        if (stars == 1 || stars == 2 || stars == 3) {
            Prefs.putBoolean("key_is_show_star_us_dialog_guide", false);
            Intent intent = new Intent(this.context, RateUsActivity.class);
            // The star count travels to the rating screen as the "rate_us_star" extra.
            intent.putExtra("rate_us_star", stars);
            this.context.startActivity(intent);
            dismiss();
            return;
        }
        Prefs.putBoolean("key_is_show_star_us_dialog_guide", false);
        Context ctx = this.context;
        // With a null context this path opens nothing and does not dismiss.
        if (ctx != null) {
            Uri uri = Uri.parse("market://details?id=" + this.context.getPackageName());
            Intent marketIntent = new Intent("android.intent.action.VIEW");
            marketIntent.setData(uri);
            // Limited to the Play Store package; if it is absent, startActivity throws
            // ActivityNotFoundException, which is caught below with a toast.
            marketIntent.setPackage("com.android.vending");
            try {
                ctx.startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(ctx.getApplicationContext(), "Google Play Store is not available now.", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            // Posted and followed by dismiss even when the store could not be opened.
            MainHandler.handler.postDelayed(this.postRunnable, 1000);
            dismiss();
        }
    }
}
