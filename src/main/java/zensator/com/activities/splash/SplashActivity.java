/*
 * Shows a splash screen that applies the app-wide main color and event logo, can flip from the
 * logo to a banner, and then opens MenuActivity. onCreate binds the views and calls startEvent,
 * which refreshes the Definitions singleton before any color or logo URL is read from it.
 * loadLogoEvent and loadBanner fetch bitmaps through Glide. Every success and failure path ends in
 * run, either directly or after flip's animation ends. run waits two seconds, passes the launching
 * intent's extras on to the menu and finishes this activity.
 */
package zensator.com.activities.splash;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.additional.imageutil.GlideApp;
import zensator.com.additional.method.MenuManager;
import zensator.com.network.Definitions;

public class SplashActivity extends AppCompatActivity{

    @BindView(R.id.logo) AppCompatImageView logo;
    @BindView(R.id.banner) AppCompatImageView banner;
    @BindView(R.id.container) FrameLayout container;
    @BindView(R.id.progress) ProgressBar progressBar;
    /**
     * The banner branch runs only when this holds non-empty text; it starts as null, so
     * TextUtils.isEmpty sends loadLogoEvent down the logo-only path.
     */
    String BANNER_URL = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife.bind must come after setContentView, because the bound views are looked up
        // in the inflated layout.
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        startEvent();
    }

    void startEvent(){
        //cargamos la información de pantallas y definitions en el sigleton
        Definitions.getInstance().update(MenuManager.INSTANCE.getDefinitions());

        // Reads the color only after update above, so the freshly loaded definitions apply rather
        // than stale ones.
        container.setBackgroundColor(Definitions.getInstance().getMain_color());

        loadLogoEvent(!TextUtils.isEmpty(BANNER_URL));

    }

    /**
     * With showBanner true, the logo bitmap is not shown here but handed to loadBanner, so logo
     * and banner appear together just before the flip. A failed logo load still tries the banner,
     * with a null logo.
     */
    void loadLogoEvent(boolean showBanner){
        GlideApp.with(container.getContext())
                .asBitmap()
                .load(Definitions.getInstance().getEvent_logo())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap logoEvent, @Nullable Transition<? super Bitmap> transition) {
                        if(showBanner) {
                            loadBanner(logoEvent);
                        }else{
                            // The spinner is hidden only on this success path; a failed logo load
                            // without a banner goes straight to run.
                            progressBar.setVisibility(View.GONE);
                            logo.setImageBitmap(logoEvent);
                            run();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if(showBanner) {
                            loadBanner(null);
                        }else{
                            run();
                        }
                    }
                });
    }

    /**
     * logoEvent may be null when the logo failed to load; the banner is then shown without
     * touching the logo view. If the banner fails, the flip is skipped and the menu opens after
     * the usual delay.
     */
    void loadBanner(final Bitmap logoEvent){
        GlideApp.with(container.getContext())
                .asBitmap()
                .load(BANNER_URL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap banner, @Nullable Transition<? super Bitmap> transition) {
                        progressBar.setVisibility(View.GONE);
                        if(logoEvent!=null)
                            logo.setImageBitmap(logoEvent);
                        // The qualified name is needed because the callback parameter named banner
                        // shadows the field.
                        SplashActivity.this.banner.setImageBitmap(banner);
                        flip();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        progressBar.setVisibility(View.GONE);
                        run();
                    }
                });
    }

    /**
     * Animates the logo view out and the banner view in, and opens the menu only once the incoming
     * animation has ended.
     */
    void flip(){
        View front = findViewById(R.id.logo);
        View back = findViewById(R.id.banner);

        AnimatorSet out = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.out_animation);
        AnimatorSet in = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.in_animation);

        // A larger camera distance reduces perspective distortion of views transformed in 3D; for
        // example, density 2.0 gives 16000 px.
        float scale = getResources().getDisplayMetrics().density * 8000;
        front.setCameraDistance(scale);
        back.setCameraDistance(scale);

        out.setTarget(front);
        in.setTarget(back);

        out.start();
        // The listener goes on the in set only, so run is not called twice; onAnimationEnd also
        // fires after a cancel.
        in.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        in.start();
    }

    void run() {
        // new Handler() binds to the calling thread's looper, here the main thread, so the delayed
        // block runs on the UI thread. isFinishing stops the menu from being launched after the
        // user has already left the splash.
        new Handler().postDelayed(() -> {
            if(!isFinishing()) {
                Intent it = new Intent(SplashActivity.this, MenuActivity.class);

                // Copies any extras this activity was started with, so data meant for the menu
                // survives the splash hop.
                if (getIntent() != null && getIntent().getExtras() != null)
                    it.putExtras(getIntent().getExtras());

                startActivity(it);

                // Finishing removes the splash from the back stack, so Back from the menu does not
                // return here.
                finish();
            }
        }, 2000); //2 sec.
    }
}
