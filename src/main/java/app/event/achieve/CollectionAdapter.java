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

import f.b.w.c_2;

import java.io.File;
import java.util.List;
import java.util.Objects;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Binds StageInfo items to item_collection_event. Stages completed now or before show a thumbnail
 * from the app's imageCache folder, and the thumbnail is generated in the background when that
 * file is missing.
 */
public class CollectionAdapter extends SingleLayoutListAdapter {
  public StageCallback stageListener = null;
  public BaseFragment fragment;
  public f.b.q_2 scheduler;
  public MutableLiveData<Boolean> loading;
  public MutableLiveData<Boolean> editable;
  public e.k.a.c.q_2 objectMapper;

  public CollectionAdapter(Context context, BaseFragment fragment2,
      MutableLiveData<Boolean> showLoading, MutableLiveData<Boolean> visible2) {
    super(context, R.layout.item_collection_event);
    this.fragment = fragment2;
    this.scheduler = f.b.a0.a.b;
    this.loading = showLoading;
    this.editable = visible2;
    objectMapper = new e.k.a.c.q_2(null, null, null);
    objectMapper.h(e.k.a.c.h_2.FAIL_ON_UNKNOWN_PROPERTIES);
  }

  @Override
  public void onItemsUpdated(List oldItems, List newItems) {
    // The diff callback is rebuilt from the old and new lists on every update.
    diffCallback = new EventAchieveDiffCallback(oldItems, newItems);
  }

  @SuppressLint("CheckResult") @Override
  public void bindItem2(ViewDataBinding binding, Object item, RecyclerView.ViewHolder holder,
      int position) {
    ItemBinding binding2 = (ItemBinding) binding;
    StageInfo stageInfo = (StageInfo) item;
    stageInfo.dirty = false;
    loading.getValue().booleanValue();

    // Stages never completed skip all thumbnail work and only get the theme, enabled state and
    // click binding below.
    if (stageInfo.entity.isEverCompleted || stageInfo.entity.isCompleted) {
      String thumbCacheDir = MyApplication.appContext.getFilesDir() + "/imageCache";
      // The file name must match buildImageFileName, or every bind regenerates the thumbnail.
      File thumbFile = new File(thumbCacheDir, buildImageFileName(stageInfo.entity));

      if (thumbFile.exists()) {
        // Resolve the request manager for the fragment
        Fragment imageFragment = this.fragment;
        Context fragmentContext = imageFragment.getContext();
        // Binding while the fragment is detached throws NullPointerException here with this
        // message.
        Objects.requireNonNull(fragmentContext,
            "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        e.f.a.m.p_2 retriever = e.f.a.b_2.b(fragmentContext).i;
        Objects.requireNonNull(imageFragment.getContext(),
            "You cannot start a load on a fragment before it is attached or after it is destroyed");
        e.f.a.h_2 requestManager;
        // When this check holds, the request manager comes from the application context, so it is
        // not tied to the fragment.
        if (e.f.a.r.j_2.h()) {
          requestManager = retriever.b(imageFragment.getContext().getApplicationContext());
        } else {
          if (imageFragment.getActivity() != null) {
            retriever.h.a(imageFragment.getActivity());
          }
          FragmentManager childFragmentManager = imageFragment.getChildFragmentManager();
          requestManager = retriever.g(imageFragment.getContext(), childFragmentManager,
              imageFragment, imageFragment.isVisible());
        }
        e.f.a.g_2 builder = ((e.f.a.g_2) new e.f.a.g_2<>(requestManager.c, requestManager,
            Drawable.class, requestManager.d)

            .x(thumbFile)

            .l(new e.f.a.q.b_2("" + stageInfo.entity.lastEditTime))) //sign时间戳用于保证文件更新后重刷缓存
            .w(new ThumbLoadListener(this, stageInfo));
        ImageView iconView = binding2.iconView;
        e.f.a.r.j_2.a();
        Objects.requireNonNull(iconView, "Argument must not be null");
        // Apply the view's scale type when no transformation has been set
        e.f.a.p.a options;
        // Each case works on a clone, so the builder's own options stay unchanged.
        if (!e.f.a.p.a.f(builder.b, 2048) && builder.o && iconView.getScaleType() != null) {
          switch (iconView.getScaleType()) {
            case CENTER_CROP:
              options = builder.clone().g(e.f.a.l.t.c.k_2.c, new e.f.a.l.t.c.i_2());
              break;
            case CENTER_INSIDE:
              options = builder.clone().g(e.f.a.l.t.c.k_2.b, new e.f.a.l.t.c.j_2());
              options.z = true;
              break;
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
              options = builder.clone().g(e.f.a.l.t.c.k_2.a, new e.f.a.l.t.c.p_2());
              options.z = true;
              break;
            case FIT_XY:
              options = builder.clone().g(e.f.a.l.t.c.k_2.b, new e.f.a.l.t.c.j_2());
              options.z = true;
              break;
            default:
              options = builder;
              break;
          }
        } else {
          options = builder;
        }
        // Pick the view target for the transcode class and start the load
        Class transcodeClass = builder.D;
        e.f.a.p.j.e_2 target;
        // A Bitmap transcode class and any Drawable subtype get different targets, and anything
        // else throws. The builder above is made with Drawable.class, so the second target is
        // used.
        if (Bitmap.class.equals(transcodeClass)) {
          target = new e.f.a.p.j.b_2(iconView);
        } else {
          if (!Drawable.class.isAssignableFrom(transcodeClass)) {
            throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                + ", try .as*(Class).transcode(ResourceTranscoder)");
          }
          target = new e.f.a.p.j.d_2(iconView);
        }
        builder.v(target, null, options, e.f.a.r.e_2.a);
      } else {
        // Any exception while building the pipeline is only printed, and the item keeps its theme
        // binding without a thumbnail.
        try {
          // Load the picture in the background and save its thumbnail, bound to the fragment lifecycle
          PuzzleLoader loader = new PuzzleLoader(this, stageInfo);
          f.b.x.e.d.e_2 source = new f.b.x.e.d.e_2<>(loader);
          ThumbnailSaver saver = new ThumbnailSaver(this, thumbCacheDir, stageInfo);
          c_2 onError = f.b.x.b.a.c;
          f.b.w.a onComplete;
          f.b.w.a onAfterTerminate = onComplete = f.b.x.b.a.b;
          // Loading and saving run on scheduler, and results arrive on the second scheduler.
          f.b.l_2 observable = new f.b.x.e.d.c_2<>(source, saver, onError, onComplete, onAfterTerminate)
              .i(scheduler).e(f.b.u.a.a.a());
          Lifecycle lifecycle = fragment.getLifecycle();
          e.a0.a.k.b.a boundaryResolver = e.a0.a.k.b.a.b;
          e.a0.a.k.b.b_2 scopeProvider = new e.a0.a.k.b.b_2(lifecycle, boundaryResolver);
          e.a0.a.a scope = new e.a0.a.a(scopeProvider);
          f.b.x.e.a.a deferredScope = new f.b.x.e.a.a(scope);
          ((e.a0.a.i_2) new e.a0.a.e_2(deferredScope).a(observable))
              .a(new ItemChangedConsumer(this, position), (c_2<Throwable>) Throwable::printStackTrace);
        } catch (Exception e2) {
          e2.printStackTrace();
        }
      }
    }
    binding2.setTheme(stageInfo);
    binding2.setEnabledState(editable);
    // A lifecycle owner is required so the binding can observe the editable LiveData.
    binding2.setLifecycleOwner(fragment);

    binding2.getRoot().setOnClickListener(new StageClickListener(this, stageInfo));
  }

  /**
   * For example, level 3, stage 7 and id 42 give "3_7_42".
   */
  public String buildImageFileName(StageBasicEntity entity) {
    return entity.level + "_" + entity.stage + "_" + entity.id;
  }
}
