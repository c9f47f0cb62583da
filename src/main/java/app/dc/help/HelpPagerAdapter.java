/*
 * Feeds a ViewPager two help pages built from the same layout as the collection tips, differing
 * only in the image drawable set for each position. Each page view is created, added to the
 * container and returned as its own key, and destroyItem later removes that same view.
 */
package app.dc.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class HelpPagerAdapter extends PagerAdapter {

    public Context context;

    public HelpPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Two pages; the switch below maps position 0 to the first help image and 1 to the second.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return obj == view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No parent is passed, so the page is attached only by the addView call below.
        View view = LayoutInflater.from(context).inflate(R.layout.pager_help_dc, null);
        ImageView img = view.findViewById(R.id.helpImg);
        switch (position) {
            case 0:
                img.setImageResource(R.drawable.img_help1);
                break;
            case 1:
                img.setImageResource(R.drawable.img_help2);
                break;
            default:
                // Positions past 1 reuse the second help image.
                img.setImageResource(R.drawable.img_help2);
                break;
        }

        container.addView(view);
        return view;
    }
}
