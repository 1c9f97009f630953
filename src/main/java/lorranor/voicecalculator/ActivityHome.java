/*
 * Serves as a home menu that sends taps on three image buttons to the voice calculator, a plain
 * calculator or the help screen, each with a slide-in transition. After each launch it tries to
 * show a full-screen AdMob interstitial. onCreate creates the ad, requests it, then wires the
 * views. The ad listener requests a new ad after each dismissal so one can be ready for the next
 * tap. The hardware back key opens StartActivity, while the on-screen back image finishes this
 * screen.
 */
package lorranor.voicecalculator;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ActivityHome extends AppCompatActivity {

    /**
     * A process-wide singleton; setview initialises it from this activity before anything could
     * display through it.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Handler handler;
    private AnimationDrawable anim;
    private AnimationDrawable anim1;
    private TextView buttonC;
    InterstitialAd mInterstitialAdMob;
    ActionBar actionBar;
    ImageView startButton,normalCalcyButton,helpButton,ivBack;
    private TextView txt_actionTitle;

    private void setview() {

        startButton = (ImageView) findViewById(R.id.btn_start);
        normalCalcyButton = (ImageView) findViewById(R.id.btn_normal_calcy);
        helpButton = (ImageView) findViewById(R.id.btn_help);
        buttonC = (TextView) findViewById(R.id.buttonC);

        // Runs on every onCreate, so a recreated activity passes a fresh default configuration to
        // the same shared loader each time.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        startButton.setOnClickListener(new CalculatorClickListener(this));
        normalCalcyButton.setOnClickListener(new NormalCalcyClickListener(this));
        helpButton.setOnClickListener(new HelpClickListener(this));
    }


    @Override
    public void onBackPressed() {
        // Does not call super, so this activity is never finished by the back key; StartActivity
        // is pushed on top and the home screen stays beneath it on the back stack.
        Intent intent = new Intent(getApplicationContext(),StartActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The ad must be assigned before loadAdmobAd runs, because that method uses
        // mInterstitialAdMob without a null check.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        setview();
        handler = new Handler();

        ivBack = (ImageView) findViewById(R.id.ivBack);
        // This back image finishes the activity, unlike the hardware back key, which starts
        // StartActivity instead.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
    }

    private InterstitialAd createAdmobFullAd() {
        InterstitialAd admobFullAd = new InterstitialAd(this);
        // The ad unit id is read from string resources, so changing the ad unit needs no code
        // change.
        admobFullAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        admobFullAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Preload the next interstitial once the current one is dismissed
                loadAdmobAd();
            }
        });

        return admobFullAd;
    }

    /**
     * Each call builds a new default request; it is called once from onCreate and again from
     * onAdClosed after every dismissal.
     */
    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows an ad only if a load has already completed; otherwise the tap just navigates, and no
     * ad is queued for later.
     */
    private void ShowGoogleInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    class AnimToggleClickListener implements OnClickListener {
        final ActivityHome home;

        AnimToggleClickListener(ActivityHome home) {
            this.home = home;
        }

        public void onClick(View v) {
            home.anim.stop();
            home.handler.postDelayed(new AnimRestartTask(this), 1000);
            home.anim1.start();
        }

        class AnimRestartTask implements Runnable {

            final AnimToggleClickListener listener;

            AnimRestartTask(AnimToggleClickListener listener1) {
                listener = listener1;
            }

            public void run() {
                listener.home.anim.start();
            }
        }
    }

    /**
     * Each listener keeps an explicit ActivityHome reference, yet ShowGoogleInterstitial is
     * reached through the implicit outer instance, which is the same activity object.
     */
    class CalculatorClickListener implements OnClickListener {
        final ActivityHome home;

        CalculatorClickListener(ActivityHome home) {
            this.home = home;
        }

        public void onClick(View v) {
            Intent intent;
            intent = new Intent(home, ActivityCalculator.class);
            home.startActivity(intent);
            // The transition is set right after startActivity so it applies to this launch.
            home.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            // Called after the new screen is started, so a loaded interstitial appears over the
            // screen that was just opened.
            ShowGoogleInterstitial();
        }
    }
    class NormalCalcyClickListener implements OnClickListener {
        final ActivityHome home;

        NormalCalcyClickListener(ActivityHome home) {
            this.home = home;
        }

        public void onClick(View v) {
            Intent intent;
            intent = new Intent(home, NormalCalcyActivity.class);
            home.startActivity(intent);
            home.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            ShowGoogleInterstitial();
        }
    }

    class HelpClickListener implements OnClickListener {
        final ActivityHome home;

        HelpClickListener(ActivityHome home) {
            this.home = home;
        }

        public void onClick(View v) {
            Intent intent;
            intent = new Intent(home, ActivityHelp.class);
            home.startActivity(intent);
            home.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            ShowGoogleInterstitial();
        }
    }

    /**
     * Passes straight through to the superclass, so view inflation behaves exactly as in
     * AppCompatActivity.
     */
    public View onCreateView(View parent, String name, Context context,
                             AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }
}
