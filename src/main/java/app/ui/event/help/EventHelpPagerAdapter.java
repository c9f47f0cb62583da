/*
 * Builds the three pages of the event help pager from one layout. Page 0 hides the static image
 * and plays a looping Lottie animation whose assets depend on night mode; pages 1 and 2 hide the
 * animation and show a drawable instead. Each page's view is added to the container and returned
 * as its key, so isViewFromObject compares identity and destroyItem removes that same view.
 */
package app.ui.event.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import app.color.ScreenUtils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventHelpPagerAdapter extends PagerAdapter {
    public Context context;


    public EventHelpPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The page count is fixed at three, so instantiateItem only sees positions 0, 1 and 2.
        return 3;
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
        // The inflated view is both added to the container and returned as the page key, which is
        // what the identity check in isViewFromObject and the cast in destroyItem expect.
        View view = LayoutInflater.from(this.context).inflate(R.layout.pager_help_event, null);
        container.addView(view);

        ImageView imageView = view.findViewById(R.id.helpImg);
        LottieAnimationView animationView = view.findViewById(R.id.lottie_anim_view);
        if (position == 0) {
            imageView.setVisibility(View.GONE);
            // The images folder and data.json are taken from the same theme directory, because the
            // animation's image references resolve against the folder set here.
            if (ScreenUtils.isNightMode()) {
                animationView.setImageAssetsFolder("animi/event_help_dark/images/");
                animationView.setAnimation("animi/event_help_dark/data.json");
            } else {
                animationView.setImageAssetsFolder("animi/event_help/images/");
                animationView.setAnimation("animi/event_help/data.json");
            }
            // An INFINITE repeat count keeps the animation looping for as long as the page exists.
            animationView.setRepeatCount(LottieDrawable.INFINITE);
            animationView.playAnimation();
        } else {
            animationView.setVisibility(View.GONE);

            // This starts as img_help2 and is kept only for a position other than 1 or 2; position
            // 1 maps to event_help_2 and position 2 to event_help_3.
            int resId = R.drawable.img_help2;
            switch (position) {
                case 0:
                    resId = R.drawable.img_help1;
                    break;
                case 1:
                    resId = R.drawable.event_help_2;
                    break;
                case 2:
                    resId = R.drawable.event_help_3;
                    break;
            }
            imageView.setImageResource(resId);
        }
        return view;
    }
}
