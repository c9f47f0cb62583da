/*
 * Runs a feedback form with a text box capped at 1000 characters, a type chosen by radio buttons
 * and up to four attached images in a horizontal list. updateSubmitButton enables the header bar,
 * which acts as the submit button, only when text is present and a type is chosen. On submit the
 * handler gathers device, app, locale and form values into a string map and keeps only the images
 * actually picked. It then shows a blocking progress dialog and hands all three to
 * ReportSubmitter, which a ReportSubscriber receives after CrashLogCollector maps the image list.
 * Picked images arrive in onActivityResult, which fills the adapter's trailing add tile.
 */
package com.minovex.game.mobile.fun.feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.jetpack.BaseMvvmActivity;

import app.feedback.FeedbackUploader;
import app.feedback.FileType;
import app.feedback.UploadFileData;
import app.ui.binding.FeedbackBinding;
import app.feedback2.CrashLogCollector;
import app.feedback2.FeedbackViewModel;
import app.feedback2.ImageRemoveListener;
import app.feedback2.KeyboardPaddingListener;
import app.feedback2.PickImageListener;
import app.feedback2.RatingCheckListener;
import app.feedback2.ReportSubmitter;
import app.feedback2.ReportSubscriber;
import app.ui.dialog.BindingConfig;
import app.color.ScreenUtils;

import io.reactivex.Maybe;

import app.ads.helper.AdUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class FeedbackActivity extends BaseMvvmActivity {
    public FeedbackViewModel viewModel;
    /**
     * onActivityResult handles only results carrying this request code.
     */
    public static int imagePickRequestCode = 100;
    public ImageAdapter imageAdapter;
    public FeedbackBinding binding3;

    /**
     * The submit handler indexes this array with selectedTypeIndex, so the index must be 0 to 2
     * when submitting; -1 means no type chosen yet, which keeps the submit button disabled.
     */
    public String[] feedbackTypes = {"error", "suggestion", "other"};
    public int selectedTypeIndex = -1;

    @Override
    public BindingConfig getBindingConfig() {
        // Passes viewModel, which initView() assigns, so that method must already have run.
        return new BindingConfig(R.layout.activity_feedback, viewModel);
    }

    @Override
    public void initView() {
        viewModel = getViewModel(FeedbackViewModel.class);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding3 = (FeedbackBinding) binding;
        binding3.optionList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // The adapter holds at most 4 items, and ImageCountCallback keeps the noticeText counter
        // in step with it.
        imageAdapter = new ImageAdapter(this, new ImageCountCallback(this), 4);
        binding3.optionList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets a right gap of dp_10 between thumbnails.
                outRect.right = (int) getResources().getDimension(R.dimen.dp_10);
            }
        });
        binding3.optionList.setAdapter(imageAdapter);

        // Initial counters match the empty form: no images and no characters.
        binding3.noticeText.setText("0/4");
        binding3.charCount.setText("0/1000");

        // The 1000-character cap matches the "/1000" counter updated after each edit.
        InputFilter.LengthFilter letterFilter = new InputFilter.LengthFilter(1000);
        binding3.emailInput.setFilters(new InputFilter[]{letterFilter});
        binding3.emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding3.charCount.setText(s.length() + "/1000");
                // Each edit re-checks whether submitting is allowed, so clearing the text disables
                // the button again.
                updateSubmitButton();
            }
        });
        binding3.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // index counts only radio buttons, so other children don't shift numbering. For example,
        // children radio, divider, radio get indices 0 and 1.
        int index = 0;
        final int childCount = binding3.optionGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = binding3.optionGroup.getChildAt(i);
            if (child instanceof AppCompatRadioButton) {
                ((AppCompatRadioButton) child).setOnCheckedChangeListener(new RatingCheckListener(this, index++));
            }
        }
        binding3.headerBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int requestCode = imagePickRequestCode;
                FeedbackUploader.Config builder = new FeedbackUploader.Config(getApplicationContext());
                builder.apiKey = "YOUR_API_KEY";
                builder.secret = "YOUR_SECRET";
                builder.appName = getPackageName();
                builder.debug = false;
                builder.remoteDir = "happy-pixel";
                FeedbackUploader feedbackUploader = new FeedbackUploader(builder);

                // Resolution is sent as width "x" height, e.g. "1080x2340".
                int[] data = {ScreenUtils.getScreenWidth(getApplicationContext()), ScreenUtils.getScreenHeight(getApplicationContext())};
                String content = binding3.emailInput.getText().toString();
                int densityDpi = getResources().getDisplayMetrics().densityDpi;
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("app", getPackageName());
                paramsMap.put("device_version", String.valueOf(Build.VERSION.SDK_INT));
                paramsMap.put("device_display", Build.DISPLAY);
                paramsMap.put("device_resolution", data[0] + "x" + data[1]);
                paramsMap.put("device_brand", Build.BRAND);
                paramsMap.put("device_name", Build.MODEL);
                paramsMap.put("luid", MyApplication.pendingText);
                paramsMap.put("uuid", MyApplication.clientUuid);
                paramsMap.put("device_density", String.valueOf(densityDpi));
                paramsMap.put("version", AdUtils.getVersionName());
                paramsMap.put("version_code", String.valueOf(AdUtils.getVersionCode()));
                paramsMap.put("feedback", content);
                // Calendar.MONTH is zero-based, hence the +1. For example, March 15 gives "3month
                // 15day".
                paramsMap.put("today", (Calendar.getInstance().get(Calendar.MONTH) + 1) + "month " + Calendar.getInstance().get(Calendar.DATE) + "day");
                // The star rating is always sent as "0".
                paramsMap.put("star", String.valueOf(0));
                paramsMap.put("contact", binding3.commentInput.getText().toString());
                paramsMap.put("type", feedbackTypes[selectedTypeIndex]);
                paramsMap.put("country", Locale.getDefault().getCountry());
                paramsMap.put("language", Locale.getDefault().getLanguage());
                // Only items with a uri are uploaded, so the trailing add tile is skipped.
                ArrayList<UploadFileData> feedImages = new ArrayList<>();
                for (ImageItem item : imageAdapter.images) {
                    if (item.uri != null) {
                        UploadFileData uploadFileData = new UploadFileData(item.uri, null, true, FileType.IMAGES);
                        feedImages.add(uploadFileData);
                    }
                }
                ProgressDialog progressDialog = new ProgressDialog(FeedbackActivity.this);
                progressDialog.setMessage(getString(R.string.feedback_submitting));
                // Neither the back key nor an outside touch can dismiss the progress dialog; it is
                // passed to ReportSubmitter along with the map and images.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                ReportSubmitter reportSubmitter = new ReportSubmitter(FeedbackActivity.this, feedbackUploader, paramsMap, feedImages, progressDialog);
                // The image list is wrapped in a Maybe, mapped through CrashLogCollector and
                // consumed by ReportSubscriber, which is handed reportSubmitter.
                Maybe.just(feedImages)
                        .map(new CrashLogCollector(FeedbackActivity.this))
                        .subscribe(new ReportSubscriber(FeedbackActivity.this, null, reportSubmitter));
            }
        });

        // Sets the initial disabled look, because the text is empty and no type is chosen yet.
        updateSubmitButton();
        ViewTreeObserver observer = binding3.formContainer.getViewTreeObserver();
        // Re-evaluated on every global layout of formContainer, such as when the keyboard opens or
        // closes.
        KeyboardPaddingListener listener = new KeyboardPaddingListener(this, binding3.formContainer);
        observer.addOnGlobalLayoutListener(listener);
    }

    /**
     * Enabled only when the feedback text is non-empty and a type index is set. It swaps the
     * background, swaps the visible label and calls setEnabled so clicks are ignored while
     * incomplete.
     */
    public final void updateSubmitButton() {
        boolean enable = binding3.emailInput.getText().toString().length() > 0 && selectedTypeIndex >= 0;
        if (enable) {
            binding3.headerBar.setBackgroundResource(R.drawable.bg_btn_200_36_234_67_gradient);
            binding3.submitText.setVisibility(View.VISIBLE);
            binding3.submitTextDisabled.setVisibility(View.GONE);
        } else {
            binding3.headerBar.setBackgroundResource(R.drawable.bg_btn_200_36_234_67);
            binding3.submitText.setVisibility(View.GONE);
            binding3.submitTextDisabled.setVisibility(View.VISIBLE);
        }
        binding3.headerBar.setEnabled(enable);
    }

    /**
     * Returns true only for an EditText touched outside its bounds; any other view returns false.
     * Bounds are strict, so a touch exactly on an edge counts as outside. For example, left 40 and
     * width 200 give right 240, and x 100 lies inside.
     */
    public boolean isTouchOutsideView(View view, MotionEvent motionEvent) {
        boolean flag = false;
        if (view instanceof EditText) {
            flag = true;
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (motionEvent.getX() > left && motionEvent.getX() < right
                    && motionEvent.getY() > top && motionEvent.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                flag = false;
            }
        }
        return flag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs only on ACTION_DOWN. The keyboard is hidden when the touch misses both text fields
        // and some view has focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (isTouchOutsideView(binding3.commentInput, event) && isTouchOutsideView(binding3.emailInput, event)) {
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Keeps a list that ends in an add tile (an item with null uri) until maxCount images are
     * picked. The constructor seeds that single tile.
     */
    public static class ImageAdapter extends RecyclerView.Adapter {
        public Context context;
        public List<ImageItem> images;
        public ImageCountListener listener;
        public int maxCount;

        public ImageAdapter(Context context, ImageCountListener onCountChanged, int maxCount) {
            this.context = context;
            listener = onCountChanged;
            this.maxCount = maxCount;
            images = new ArrayList<>();
            images.add(new ImageItem(null));
        }

        @Override
        public int getItemCount() {
            if (images == null) return 0;
            return images.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            final ImageItem item = images.get(position);
            // The add tile shows the add icon and opens the picker, while an image item shows its
            // delete view and clears the click listener. Both branches reset state because holders
            // are reused.
            if (item.uri == null) {
                imageViewHolder.deleteView.setVisibility(View.INVISIBLE);
                imageViewHolder.addWord.setVisibility(View.VISIBLE);
                imageViewHolder.imageView.setImageResource(R.drawable.ic_feedback_add_img);
                imageViewHolder.imageView.setOnClickListener(new PickImageListener(this));
            } else {
                imageViewHolder.imageView.setColorFilter(null);
                imageViewHolder.deleteView.setVisibility(View.VISIBLE);
                imageViewHolder.addWord.setVisibility(View.GONE);
                imageViewHolder.imageView.setImageURI(item.uri);
                imageViewHolder.imageView.setOnClickListener(null);
            }
            // A remove listener is bound for every position, including the add tile, whose delete
            // view is invisible.
            imageViewHolder.deleteView.setOnClickListener(new ImageRemoveListener(this, position, imageViewHolder));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.layout_feedback_image, parent, false);
            return new ImageViewHolder(inflate);
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public View deleteView;
            public View addWord;

            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.uploadIv);
                deleteView = itemView.findViewById(R.id.deleteFl);
                addWord = itemView.findViewById(R.id.uploadWord);
                // The holder keeps only the three views that onBindViewHolder changes.
                ImageView deleteIv = itemView.findViewById(R.id.deleteIv);
            }

        }

        /**
         * Counts picked images, excluding the add tile. For example, three images plus a tile
         * gives 3.
         */
        public final int getSelectedCount() {
            int count = 0;
            for (ImageItem image : images) {
                if (image.uri != null) {
                    count++;
                }
            }
            return count;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, with another request code or with no uri change nothing.
        if (data == null) {
            return;
        }
        if (requestCode == imagePickRequestCode) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            ImageAdapter adapter = imageAdapter;
            // The picked uri fills the trailing add tile in place, and a new tile is appended only
            // below maxCount. With a max of 4, the fourth pick fills the tile at size 4, so no
            // tile remains.
            adapter.images.get(adapter.images.size() - 1).uri = uri;
            if (adapter.images.size() < adapter.maxCount) {
                adapter.images.add(new ImageItem(null));
            }
            adapter.notifyDataSetChanged();
            // Recounts after the list changes so the counter shows only real images.
            adapter.listener.onCountChanged(adapter.getSelectedCount());
        }
    }

    public interface ImageCountListener {
        void onCountChanged(int count);
    }

    /**
     * Shows the number of chosen images against the limit of 4.
     */
    public static class ImageCountCallback implements ImageCountListener {
        public final FeedbackActivity activity;

        public ImageCountCallback(FeedbackActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCountChanged(int count) {
            // The fixed 4 matches the maxCount given to the adapter. For example, 2 images show
            // "2/4".
            activity.binding3.noticeText.setText(String.format("%s/%s", count, 4));
        }
    }

    /**
     * A null uri marks the add tile; uri is mutable so a picked image can fill that tile in place.
     */
    public static class ImageItem {
        public Uri uri = null;

        public ImageItem(Uri uri) {
            this.uri = uri;
        }
    }

}
