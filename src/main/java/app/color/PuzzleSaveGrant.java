/*
 * Holds a save request's arguments until a permission is granted. It then passes thumb, name, path
 * and flagOne to ShareHelper.saveImage, while activity, view and flagTwo are kept but not passed.
 */
package app.color;

import android.app.Activity;
import android.view.View;

import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.minovex.game.mobile.bean.PuzzleThumb;

import app.permission.snackbar.PermissionSnackbarListener;

public final class PuzzleSaveGrant implements PermissionSnackbarListener.GrantedCallback {
    public final /* synthetic */ Activity activity;
    public final /* synthetic */ View view;
    public final /* synthetic */ PuzzleThumb thumb;
    public final /* synthetic */ String name;
    public final /* synthetic */ String path;
    public final /* synthetic */ boolean flagOne;
    public final /* synthetic */ boolean flagTwo;

    /**
     * The grant response is not read; the save uses only the values captured at construction.
     */
    @Override
    public final void onGranted(PermissionGrantedResponse permissionGrantedResponse) {
        ShareHelper.saveImage(this.thumb, this.name, this.path, this.flagOne);
    }

    public /* synthetic */ PuzzleSaveGrant(Activity activity, View view, PuzzleThumb puzzleThumb, String name, String path, boolean flagOne, boolean flagTwo) {
        this.activity = activity;
        this.view = view;
        this.thumb = puzzleThumb;
        this.name = name;
        this.path = path;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }
}
