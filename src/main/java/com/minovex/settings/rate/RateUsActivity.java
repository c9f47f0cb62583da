/*
 * Lets the user pick a star rating from one to five and type feedback before submitting. The
 * starting rating comes from the intent extra rate_us_star and defaults to 3. Each star tap stores
 * its value in the public rating field, sets the rate_us preference to true, and redraws the stars
 * and the description. The submit button is handled by SubmitClickListener, which receives this
 * activity, whose rating and feedback fields are public.
 */
package com.minovex.settings.rate;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.minovex.settings.R;

import app.common.Prefs;
import app.core.settings.rate.SubmitClickListener;

public class RateUsActivity extends AppCompatActivity {
    /**
     * Current rating, first set from the intent and then changed by star taps.
     */
    public int rating;
    public ImageView imgStar1;
    public ImageView imgStar2;
    public ImageView imgStar3;
    public ImageView imgStar4;
    public ImageView imgStar5;
    public TextView ratingDesc;
    public EditText feedbackInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_lib_activity_rate_us);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.settings_lib_rate_us);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        imgStar1 = (ImageView) findViewById(R.id.img_star1);
        imgStar2 = (ImageView) findViewById(R.id.img_star2);
        imgStar3 = (ImageView) findViewById(R.id.img_star3);
        imgStar4 = (ImageView) findViewById(R.id.img_star4);
        imgStar5 = (ImageView) findViewById(R.id.img_star5);
        imgStar1.setOnClickListener(new StarClickListener(1));
        imgStar2.setOnClickListener(new StarClickListener(2));
        imgStar3.setOnClickListener(new StarClickListener(3));
        imgStar4.setOnClickListener(new StarClickListener(4));
        imgStar5.setOnClickListener(new StarClickListener(5));

        ratingDesc = (TextView) findViewById(R.id.tv_desc);

        Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        feedbackInput = (EditText) findViewById(R.id.et_input);

        // The views must be found before these calls, because updateStars and showRatingDesc write
        // to them directly.
        rating = getIntent().getIntExtra("rate_us_star", 3);
        updateStars(rating);
        showRatingDesc(rating);

        btnSubmit.setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * Each listener holds the fixed value of its own star. Its rating field shadows the
     * activity's, hence the qualified RateUsActivity.this.rating.
     */
    public class StarClickListener implements View.OnClickListener {

        public int rating;


        public StarClickListener(int rating) {
            this.rating = rating;
        }

        @Override
        public void onClick(View view) {
            // The preference is written on every star tap, not only on submit.
            Prefs.putBoolean("rate_us", true);
            RateUsActivity.this.rating = rating;
            updateStars(RateUsActivity.this.rating);
            showRatingDesc(RateUsActivity.this.rating);
        }
    }

    /**
     * Resets all five stars to empty, then fills the first rating of them. Rating 3 fills stars 1
     * to 3, 0 or below leaves all empty, and anything above 5 fills all five.
     */
    public final void updateStars(int rating) {
        imgStar1.setImageResource(R.drawable.settings_lib_ic_rate_star_empty_big);
        imgStar2.setImageResource(R.drawable.settings_lib_ic_rate_star_empty_big);
        imgStar3.setImageResource(R.drawable.settings_lib_ic_rate_star_empty_big);
        imgStar4.setImageResource(R.drawable.settings_lib_ic_rate_star_empty_big);
        imgStar5.setImageResource(R.drawable.settings_lib_ic_rate_star_empty_big);

        if (rating > 0) {
            imgStar1.setImageResource(R.drawable.settings_lib_ic_rate_star_full_big);
        }
        if (rating > 1) {
            imgStar2.setImageResource(R.drawable.settings_lib_ic_rate_star_full_big);
        }
        if (rating > 2) {
            imgStar3.setImageResource(R.drawable.settings_lib_ic_rate_star_full_big);
        }
        if (rating > 3) {
            imgStar4.setImageResource(R.drawable.settings_lib_ic_rate_star_full_big);
        }
        if (rating > 4) {
            imgStar5.setImageResource(R.drawable.settings_lib_ic_rate_star_full_big);
        }
    }

    public final void showRatingDesc(int rating) {
        // Strongly-like is the default, so 5 and any value outside 1 to 4, such as 0 or 6, show
        // it.
        int desc = R.string.settings_lib_rate_strongly_like;
        switch (rating) {
            case 1:
                desc = R.string.settings_lib_rate_strongly_dislike;
                break;
            case 2:
                desc = R.string.settings_lib_rate_dislike;
                break;
            case 3:
                desc = R.string.settings_lib_rate_neither;
                break;
            case 4:
                desc = R.string.settings_lib_rate_like;
                break;
        }
        ratingDesc.setText(desc);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
