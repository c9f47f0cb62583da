/*
 * Binds each StageInfo row of the event collection list and supplies a thumbnail for stages that
 * are completed now or were ever completed. If a cached thumbnail file exists in the app's
 * imageCache folder, Glide loads it into the row's icon. The cache is keyed by the stage's last
 * edit time. If the file is missing, PuzzleLoader runs on the computation scheduler and
 * ThumbnailSaver writes the file there. ItemChangedConsumer then gets the result on the main
 * thread, and AutoDispose ends the subscription with the fragment's lifecycle. Row clicks go to
 * StageClickListener. The owning fragment assigns stageListener after construction.
 */
package app.event.achieve;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.model.stage.StageInfo;
import app.ui.binding.ItemBinding;
import app.ui.list.SingleLayoutListAdapter;

import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.data.entity.StageBasicEntity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.Util;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;
import java.util.Objects;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class CollectionAdapter extends SingleLayoutListAdapter {
  /**
   * Stays null until the owner assigns it; EventFragment sets a callback that logs the click and
   * opens the restart dialog.
   */
  public StageCallback stageListener = null;
  public BaseFragment fragment;
  /**
   * Thumbnail generation runs on this computation scheduler, off the main thread.
   */
  public io.reactivex.Scheduler scheduler;
  public MutableLiveData<Boolean> loading;
  /**
   * Handed to each row binding as its enabled state, so rows follow later changes of this
   * LiveData.
   */
  public MutableLiveData<Boolean> editable;
  public ObjectMapper objectMapper;

  public CollectionAdapter(Context context, BaseFragment fragment2,
      MutableLiveData<Boolean> showLoading, MutableLiveData<Boolean> visible2) {
    super(context, R.layout.item_collection_event);
    this.fragment = fragment2;
    this.scheduler = io.reactivex.schedulers.Schedulers.computation();
    this.loading = showLoading;
    this.editable = visible2;
    objectMapper = new ObjectMapper();
    // Unknown JSON properties are skipped instead of failing deserialization.
    objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
  }

  @Override
  public void onItemsUpdated(List oldItems, List newItems) {
    // Each list update replaces the diff callback with one built over the old and new item lists.
    diffCallback = new EventAchieveDiffCallback(oldItems, newItems);
  }

  @SuppressLint("CheckResult") @Override
  public void onBindItem(ViewDataBinding binding, Object item, RecyclerView.ViewHolder holder,
      int position) {
    ItemBinding binding2 = (ItemBinding) binding;
    StageInfo stageInfo = (StageInfo) item;
    stageInfo.dirty = false;
    // The loading LiveData must hold a value before any row is bound; unboxing an unset value
    // throws here.
    loading.getValue().booleanValue();

    // Stages never completed get no thumbnail work at all; only their theme, state and click
    // listener are bound.
    if (stageInfo.entity.isEverCompleted || stageInfo.entity.isCompleted) {
      String thumbCacheDir = MyApplication.appContext.getFilesDir() + "/imageCache";
      // The file name is level_stage_id, so level 3, stage 7, id 42 gives imageCache/3_7_42.
      File thumbFile = new File(thumbCacheDir, buildImageFileName(stageInfo.entity));

      if (thumbFile.exists()) {
        // Resolve the request manager for the fragment
        Fragment imageFragment = this.fragment;
        Context fragmentContext = imageFragment.getContext();
        Objects.requireNonNull(fragmentContext,
            "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        RequestManagerRetriever retriever = Glide.get(fragmentContext).getRequestManagerRetriever();
        Objects.requireNonNull(imageFragment.getContext(),
            "You cannot start a load on a fragment before it is attached or after it is destroyed");
        RequestManager requestManager;
        // Off the main thread Glide is tied to the application context, so that load is not
        // cancelled with the fragment.
        if (Util.isOnBackgroundThread()) {
          requestManager = retriever.get(imageFragment.getContext().getApplicationContext());
        } else {
          FragmentManager childFragmentManager = imageFragment.getChildFragmentManager();
          requestManager = retriever.get(imageFragment);
        }
        // ThumbLoadListener receives this adapter and the row's item, so it can react to the load
        // result for this stage.
        RequestBuilder<Drawable> builder = requestManager.asDrawable()

            .load(thumbFile)

            .signature(new ObjectKey("" + stageInfo.entity.lastEditTime)) //sign时间戳用于保证文件更新后重刷缓存
            .listener(new ThumbLoadListener(this, stageInfo));
        ImageView iconView = binding2.iconView;
        Objects.requireNonNull(iconView, "Argument must not be null");
        // into(ImageView) applies the view's scale type and picks the view target for the
        // transcode class.
        builder.into(iconView);
      } else {
        // This catch only covers building the stream; errors raised while loading or saving go to
        // the printStackTrace consumer instead.
        try {
          // Load the picture in the background and save its thumbnail, bound to the fragment lifecycle
          PuzzleLoader loader = new PuzzleLoader(this, stageInfo);
          Observable source = Observable.fromCallable(loader);
          ThumbnailSaver saver = new ThumbnailSaver(this, thumbCacheDir, stageInfo);
          // doOnNext saves the thumbnail on the computation thread before the result moves to the
          // main thread. ItemChangedConsumer then receives the position captured at bind time.
          Observable observable = source.doOnNext(saver)
              .subscribeOn(scheduler).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
          Lifecycle lifecycle = fragment.getLifecycle();
          AndroidLifecycleScopeProvider scopeProvider = AndroidLifecycleScopeProvider.from(lifecycle);
          ((ObservableSubscribeProxy<Object>) observable.as(AutoDispose.autoDisposable(scopeProvider)))
              .subscribe(new ItemChangedConsumer(this, position), (Consumer<Throwable>) Throwable::printStackTrace);
        } catch (Exception e2) {
          e2.printStackTrace();
        }
      }
    }
    binding2.setTheme(stageInfo);
    binding2.setEnabledState(editable);
    // Setting the fragment as lifecycle owner lets the bound LiveData, such as the enabled state,
    // update the row while the fragment is active.
    binding2.setLifecycleOwner(fragment);

    binding2.getRoot().setOnClickListener(new StageClickListener(this, stageInfo));
  }

  public String buildImageFileName(StageBasicEntity entity) {
    return entity.level + "_" + entity.stage + "_" + entity.id;
  }
}
