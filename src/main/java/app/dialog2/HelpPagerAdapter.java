/*
 * Supplies a two-page help pager whose pages are inflated on demand, each showing a looping Lottie
 * animation from the same image folder. Page 0 plays the zoom animation and page 1 the pan
 * animation. Each page view is its own key object, so isViewFromObject compares by identity and
 * destroyItem removes that same view from the container.
 */
package app.dialog2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * help pager
 */
public class HelpPagerAdapter extends PagerAdapter {
    public Context context;

    public HelpPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is fixed at two; any position other than 0 gets the pan animation.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return object == view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent, so the root's XML layout params are dropped and addView gives
        // it the container's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.pager_help_event, null);
        container.addView(view);

        ImageView helpImg = view.findViewById(R.id.helpImg);
        LottieAnimationView lottieAnimationView = view.findViewById(R.id.lottie_anim_view);
        // The static image is hidden and the animation view shown, so every page uses the
        // animation rather than the image.
        helpImg.setVisibility(View.GONE);
        lottieAnimationView.setVisibility(View.VISIBLE);

        if (position == 0) {

            lottieAnimationView.setImageAssetsFolder("animi/zoom/images/");
            lottieAnimationView.setAnimation("animi/zoom/zoom.json");
            lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            lottieAnimationView.playAnimation();
        } else {

            lottieAnimationView.setImageAssetsFolder("animi/zoom/images/");
            lottieAnimationView.setAnimation("animi/zoom/pan.json");
            lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            lottieAnimationView.playAnimation();
        }

        return view;
    }
}
