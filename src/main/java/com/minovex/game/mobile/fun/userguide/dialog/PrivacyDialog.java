/*
 * Shows a non-cancelable privacy notice whose text turns the privacy-policy and terms phrases into
 * links. onCreateView sets up the window before the base class inflates the layout. onViewCreated
 * builds the linked text with replaceLinks and wires the start button, which is the user's way to
 * close the dialog. Accepting records a preference, clears the splash activity's privacyShowing
 * flag and advances the splash when the database is ready.
 */
package com.minovex.game.mobile.fun.userguide.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.minovex.game.mobile.fun.SplashActivity;

import app.log.Logger;
import app.common.Prefs;
import app.dialog.BaseDialogFragment;
import app.widget.DebouncedClickListener;
import app.database.DatabaseManager;
import app.splash.SplashPrivacyListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class PrivacyDialog extends BaseDialogFragment {

  @BindView(R.id.startBtn)
  public FrameLayout startBtn;
  @BindView(R.id.privacyTv)
  public TextView privacyTv;
  public String privacyUrl = "https://docs.example/pp.html";
  public String termsUrl = "https://docs.example/tos.html";
  /**
   * When set, it must be a SplashPrivacyListener, because the accept click casts it to that type;
   * null makes accepting only dismiss.
   */
  public PrivacyAcceptListener acceptListener;

  @Override
  public int getLayoutId() {
    return R.layout.dialog_privacy;
  }


  /**
   * Replaces the first or all case-insensitive matches of target in textStr.
   */

  public final String replaceLinks(String textStr, String target, String replacement, boolean isFirst) {
    // target is compiled as a regex and replacement goes through Matcher, so regex metacharacters
    // in target, and a dollar sign or backslash in replacement, are interpreted rather than taken
    // literally.
    final Pattern pattern = Pattern
        .compile(target, Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(textStr);
    if (isFirst) {
      textStr = matcher.replaceFirst(replacement);
    } else {
      textStr = matcher.replaceAll(replacement);
    }
    return textStr;
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The title feature is requested before super.onCreateView supplies the content. The window is
    // then made full width, content height and centered, with a transparent (color 0) background.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    Window window = getDialog().getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams wlp = window.getAttributes();
    wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    wlp.gravity = Gravity.CENTER;
    window.setAttributes(wlp);
    window.setBackgroundDrawable(new ColorDrawable(0));
    setCancelable(false);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    privacyTv.setClickable(true);
    privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
    String linkText = getContext().getString(R.string.Privacy_Policy);
    String termasOfService = getContext().getString(R.string.Terms_of_Service);
    Logger.e(2, "PrivacyPolicy", "linkText:" + linkText);
    Logger.e(2, "PrivacyPolicy", "termasOfService:" + termasOfService);
    String resContent = getContext().getString(R.string.str_privacy_change);
    // contains is exact and case-sensitive. If the localized phrase is missing, the English
    // phrases are used instead; if those are missing too, the passes below change nothing.
    if (!resContent.contains(linkText)) {
      //文案中不含链接文字时，默认为英语
      linkText = "Privacy Policy";
      termasOfService = "Terms of Service";
    }
    String content = resContent;
    // Each phrase gets two passes: replaceAll wraps every case-insensitive match in an anchor,
    // then replaceFirst unwraps the first anchor. Example: text with Privacy Policy twice ends
    // with only the second occurrence linked, and text with it once ends unlinked.
    content = replaceLinks(content, linkText, "<a href='" + privacyUrl + "'>" + linkText + "</a>", false);
    content = replaceLinks(content, "<a href='" + privacyUrl + "'>" + linkText + "</a>", linkText, true);
    content = replaceLinks(content, termasOfService, "<a href='" + termsUrl + "'>" + termasOfService + "</a>", false);
    content = replaceLinks(content, "<a href='" + termsUrl + "'>" + termasOfService + "</a>", termasOfService, true);
    Logger.e(2, "PrivacyPolicy", "content:" + content);
    Spanned html = Html.fromHtml(content);
    Logger.e(2, "PrivacyPolicy", "html:" + html);
    privacyTv.setText(html);
    startBtn.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        if (acceptListener != null) {
          SplashPrivacyListener privacyListener = (SplashPrivacyListener) acceptListener;
          // These two updates happen before the database check, so they hold even when the splash
          // is not advanced here.
          Prefs.putBoolean("PRIVACY_SHOW", false);
          SplashActivity splashActivity = privacyListener.activity;
          splashActivity.privacyShowing = false;
          // jumpToNext runs here only when the database is already initialized; otherwise the
          // splash activity is just left with privacyShowing false, and the database-ready event
          // moves it on.
          if (DatabaseManager.instance.initialized) {
            splashActivity.jumpToNext();
          }
        }
        PrivacyDialog.this.dismiss();
      }
    });
  }

  public interface PrivacyAcceptListener {
  }
}
