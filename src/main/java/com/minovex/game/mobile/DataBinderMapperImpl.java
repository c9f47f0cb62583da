/*
 * Resolves data-binding objects for sixteen layouts. INTERNAL_LAYOUT_ID_LOOKUP turns a layout
 * resource id into a private constant, the root view's tag is checked against the expected
 * "layout/<name>_0" string, and the matching binding class is constructed. LayoutIds holds the
 * reverse tag-to-resource map used by getLayoutId, and BrIds maps binding-variable ids to their
 * names. The lookup, the switch in getDataBinder and LayoutIds must list the same layouts: a
 * layout present in one but not the others is either not found or fails its tag check. The
 * library's baseAdapters mapper is declared as the single dependency.
 */
package com.minovex.game.mobile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.ClockBindingImpl;
import app.ui.binding.CompleteBinding;
import app.ui.binding.EventAchieveActivityBindingImpl;
import app.ui.binding.EventAchieveBindingImpl;
import app.ui.binding.EventAchieveItemBindingImpl;
import app.ui.binding.EventCollectionBindingImpl;
import app.ui.binding.EventNoticeBinding;
import app.ui.binding.EventPagerBindingImpl;
import app.ui.binding.EventPageBinding;
import app.ui.binding.EventTipsBinding;
import app.ui.binding.FeedbackBinding2;
import app.ui.binding.HelpDialogBinding;
import app.ui.binding.ItemBindingImpl;
import app.ui.binding.OptionsBinding;
import app.ui.binding.StageItemBindingImpl;
import app.ui.binding.StageItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must stay
   * free to mean "not one of this mapper's layouts".
   */
  private static final int LAYOUT_ACTIVITYEVENT = 1;

  private static final int LAYOUT_ACTIVITYEVENTACHIEVE = 2;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 3;

  private static final int LAYOUT_DIALOGBIGACHIEVE = 4;

  private static final int LAYOUT_DIALOGEVENTAWARDS = 5;

  private static final int LAYOUT_DIALOGEVENTCOLLECTIONTIP = 6;

  private static final int LAYOUT_DIALOGEVENTEND = 7;

  private static final int LAYOUT_DIALOGEVENTFINISH = 8;

  private static final int LAYOUT_DIALOGEVENTGUIDE = 9;

  private static final int LAYOUT_DIALOGEVENTNOTICE = 10;

  private static final int LAYOUT_DIALOGUSERGUIDEDIVIDE = 11;

  private static final int LAYOUT_FRAGMENTEVENT = 12;

  private static final int LAYOUT_ITEMCOLLECTIONEVENT = 13;

  private static final int LAYOUT_ITEMEVENT = 14;

  private static final int LAYOUT_ITEMEVENTACHIEVE = 15;

  private static final int LAYOUT_VIEWGAMECOMPLETE = 16;

  /**
   * Keyed by R.layout resource id and valued by the private constants above; the initial capacity
   * of 16 matches the number of entries put below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // SparseIntArray keeps its keys sorted, so the order of these puts does not matter; what
    // matters is that each private constant appears exactly once and has a case in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_event, LAYOUT_ACTIVITYEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_event_achieve, LAYOUT_ACTIVITYEVENTACHIEVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_big_achieve, LAYOUT_DIALOGBIGACHIEVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_event_awards, LAYOUT_DIALOGEVENTAWARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_event_collection_tip, LAYOUT_DIALOGEVENTCOLLECTIONTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_event_end, LAYOUT_DIALOGEVENTEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_event_finish, LAYOUT_DIALOGEVENTFINISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_event_guide, LAYOUT_DIALOGEVENTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_event_notice, LAYOUT_DIALOGEVENTNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_user_guide_divide, LAYOUT_DIALOGUSERGUIDEDIVIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_event, LAYOUT_FRAGMENTEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_collection_event, LAYOUT_ITEMCOLLECTIONEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_event, LAYOUT_ITEMEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_event_achieve, LAYOUT_ITEMEVENTACHIEVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_game_complete, LAYOUT_VIEWGAMECOMPLETE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns a one-element list holding the data-binding library's baseAdapters mapper, so its
    // bindings and variable ids are available together with this module's.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns null when layoutId is not in the lookup, but throws instead of returning null when the
   * layout is known and the view's tag is missing or different.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Example: R.layout.item_event maps to 14, so a view tagged "layout/item_event_0" yields a
    // StageItemBindingImpl; an unlisted resource id maps to 0 and falls through to the final null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A root view with no tag cannot be matched to a layout variant and is rejected with a
      // RuntimeException before the switch is reached.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag ending in _0. equals is called on the literal, so a
      // tag of any other type or spelling fails the comparison and reaches that case's
      // IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYEVENT: {
          if ("layout/activity_event_0".equals(tag)) {
            return new EventPageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_event is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEVENTACHIEVE: {
          if ("layout/activity_event_achieve_0".equals(tag)) {
            return new EventAchieveActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_event_achieve is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new FeedbackBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBIGACHIEVE: {
          if ("layout/dialog_big_achieve_0".equals(tag)) {
            return new EventAchieveBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_big_achieve is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEVENTAWARDS: {
          if ("layout/dialog_event_awards_0".equals(tag)) {
            return new EventPagerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_event_awards is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEVENTCOLLECTIONTIP: {
          if ("layout/dialog_event_collection_tip_0".equals(tag)) {
            return new EventCollectionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_event_collection_tip is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEVENTEND: {
          if ("layout/dialog_event_end_0".equals(tag)) {
            return new ClockBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_event_end is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEVENTFINISH: {
          if ("layout/dialog_event_finish_0".equals(tag)) {
            return new HelpDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_event_finish is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEVENTGUIDE: {
          if ("layout/dialog_event_guide_0".equals(tag)) {
            return new EventTipsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_event_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEVENTNOTICE: {
          if ("layout/dialog_event_notice_0".equals(tag)) {
            return new EventNoticeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_event_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUSERGUIDEDIVIDE: {
          if ("layout/dialog_user_guide_divide_0".equals(tag)) {
            return new OptionsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_user_guide_divide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEVENT: {
          if ("layout/fragment_event_0".equals(tag)) {
            return new ItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_event is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOLLECTIONEVENT: {
          if ("layout/item_collection_event_0".equals(tag)) {
            return new StageItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_collection_event is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEVENT: {
          if ("layout/item_event_0".equals(tag)) {
            return new StageItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_event is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEVENTACHIEVE: {
          if ("layout/item_event_achieve_0".equals(tag)) {
            return new EventAchieveItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_event_achieve is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWGAMECOMPLETE: {
          if ("layout/view_game_complete_0".equals(tag)) {
            return new CompleteBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_game_complete is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since each listed
    // constant has a case that either returns or throws.
    return null;
  }

  /**
   * Multi-root variant: it has no cases, so it returns null on every path, yet it still throws
   * when the first view of a listed layout carries no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array is answered before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload; a miss skips the tag read and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a root tag back to its R.layout id, returning 0 for a null tag or for one that is not a
   * key of LayoutIds.tagToLayoutId.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.tagToLayoutId.get(tag);
    // The Integer is unboxed only after the null check, so an unknown tag gives 0 rather than a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a binding id, or null for any id outside 0 to 10, because
   * SparseArray.get is called without a default.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = BrIds.brIdToName.get(localId);
    return tmpVal;
  }

  /**
   * Eleven binding-variable ids, 0 through 10, assigned in alphabetical order of their names, with
   * 0 held by "_all".
   */
  public static class BrIds {
    public static final SparseArray<String> brIdToName = new SparseArray<String>(11);

    static {
      brIdToName.put(0, "_all");
      brIdToName.put(1, "adapter");
      brIdToName.put(2, "animProxy");
      brIdToName.put(3, "clickProxy");
      brIdToName.put(4, "collectionAdapter");
      brIdToName.put(5, "entity");
      brIdToName.put(6, "finishAnimPlaying");
      brIdToName.put(7, "isNightMode");
      brIdToName.put(8, "item");
      brIdToName.put(9, "layoutManager");
      brIdToName.put(10, "vm");
    }
  }

  /**
   * Each key is the exact tag that getDataBinder compares against, and each value is the resource
   * id that INTERNAL_LAYOUT_ID_LOOKUP turns into a private constant.
   */
  public static class LayoutIds {
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(16);

    static {
      tagToLayoutId.put("layout/activity_event_0", R.layout.activity_event);
      tagToLayoutId.put("layout/activity_event_achieve_0", R.layout.activity_event_achieve);
      tagToLayoutId.put("layout/activity_feedback_0", R.layout.activity_feedback);
      tagToLayoutId.put("layout/dialog_big_achieve_0", R.layout.dialog_big_achieve);
      tagToLayoutId.put("layout/dialog_event_awards_0", R.layout.dialog_event_awards);
      tagToLayoutId.put("layout/dialog_event_collection_tip_0", R.layout.dialog_event_collection_tip);
      tagToLayoutId.put("layout/dialog_event_end_0", R.layout.dialog_event_end);
      tagToLayoutId.put("layout/dialog_event_finish_0", R.layout.dialog_event_finish);
      tagToLayoutId.put("layout/dialog_event_guide_0", R.layout.dialog_event_guide);
      tagToLayoutId.put("layout/dialog_event_notice_0", R.layout.dialog_event_notice);
      tagToLayoutId.put("layout/dialog_user_guide_divide_0", R.layout.dialog_user_guide_divide);
      tagToLayoutId.put("layout/fragment_event_0", R.layout.fragment_event);
      tagToLayoutId.put("layout/item_collection_event_0", R.layout.item_collection_event);
      tagToLayoutId.put("layout/item_event_0", R.layout.item_event);
      tagToLayoutId.put("layout/item_event_achieve_0", R.layout.item_event_achieve);
      tagToLayoutId.put("layout/view_game_complete_0", R.layout.view_game_complete);
    }
  }
}
