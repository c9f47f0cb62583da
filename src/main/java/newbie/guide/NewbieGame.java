/*
 * Sets up the guide game. On create it parses the four step-progress assets, in order, into the
 * steps list. It then builds the guide screen and installs it as the current screen, pausing,
 * hiding and disposing any screen it replaces. The screen reads callback and stepIndex from this
 * object, and the posted sync task later reads steps and guideScreen. create must therefore run
 * before resize or any other use of those fields.
 */
package newbie.guide;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.Json;
import com.minovex.game.mobile.bean.NewbieProgressList;

import app.screen.BaseGameListener;

import java.util.ArrayList;
import java.util.List;

public class NewbieGame extends BaseGameListener {
    public NewbieGuideScreen guideScreen;
    public GuideCallback callback;
    public int viewportHeight;
    public int viewportWidth;
    /**
     * Index of the current guide stage. The guide screen ignores touches once it reaches 3.
     */
    public int stepIndex = 0;
    public List<NewbieProgressList> steps = new ArrayList<>();
    public NewbieProgressList validStep1;
    public NewbieProgressList validStep2;
    public NewbieProgressList validStep3;
    public NewbieProgressList validStep4;

    public NewbieGame(GuideCallback callback, int height, int width) {
        this.callback = callback;
        this.viewportHeight = height;
        this.viewportWidth = width;
    }

    @Override
    public void create() {
        String data = Gdx.files.internal("newbie/validstep1").readString();
        Json json = new Json();
        json.setIgnoreUnknownFields(true);
        this.validStep1 = json.fromJson(NewbieProgressList.class, data);
        String data2 = Gdx.files.internal("newbie/validstep2").readString();
        Json json2 = new Json();
        json2.setIgnoreUnknownFields(true);
        this.validStep2 = json2.fromJson(NewbieProgressList.class, data2);
        String data3 = Gdx.files.internal("newbie/validstep3").readString();
        Json json3 = new Json();
        json3.setIgnoreUnknownFields(true);
        this.validStep3 = json3.fromJson(NewbieProgressList.class, data3);
        String data4 = Gdx.files.internal("newbie/validstep4").readString();
        Json json4 = new Json();
        json4.setIgnoreUnknownFields(true);
        this.validStep4 = json4.fromJson(NewbieProgressList.class, data4);
        // List order matters: index 3 is the fourth step, which ProgressSyncTask appends to the
        // puzzle.
        this.steps.add(this.validStep1);
        this.steps.add(this.validStep2);
        this.steps.add(this.validStep3);
        this.steps.add(this.validStep4);
        NewbieGuideScreen newbieGuideScreen = new NewbieGuideScreen(this, this.viewportHeight, this.viewportWidth);
        this.guideScreen = newbieGuideScreen;
        Screen screen = this.screen;
        this.screen = newbieGuideScreen;
        // The replaced screen is paused, hidden and then disposed, in that order.
        if (screen != null) {
            screen.pause();
            screen.hide();
            screen.dispose();
        }
    }

    @Override
    public void resize(int width, int height) {
        // Depends on create having run; before that, guideScreen is null.
        this.guideScreen.stage.viewport.update(width, height);
    }
}
