/*
 * Watches a Glide thumbnail load for one StageInfo and marks that entry dirty once the image is
 * ready.
 */
package app.event.achieve;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.model.stage.StageInfo;

public class ThumbLoadListener implements RequestListener<Drawable> {
  public final StageInfo achieveEntry;

  public ThumbLoadListener(CollectionAdapter collectionAdapter, StageInfo achieveEntry) {
    this.achieveEntry = achieveEntry;
  }

  @Override
  public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
    // Returning false lets Glide carry on with its normal handling, so the target still receives
    // the image or the error handling.
    return false;
  }

  @Override
  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
    // dirty is set only on a successful load; a failed load leaves it unchanged.
    achieveEntry.dirty = true;
    return false;
  }
}
