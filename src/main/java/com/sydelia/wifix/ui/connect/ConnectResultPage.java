/*
 * Drives the connect-or-share result screen. It binds views that already exist in the activity's
 * layout and plays a staged intro animation while a connection runs. Once finishConnect is called,
 * it switches to a success state with an ad. createView must run first, because it fills every
 * view field used later; startConnecting then starts the timed sequence. One Handler owns the
 * repeating dots runnable, which close and showSuccess remove. Calls that may come from other
 * threads go through runOnUiThread into small Runnable classes, which reach back into this page's
 * package-private fields and methods.
 */
package com.sydelia.wifix.ui.connect;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.sydelia.wifix.master.R;
import com.sydelia.wifix.ui.widget.ResultCheckView;
import com.sydelia.wifix.ui.widget.queryprogresslayout.QueryProgressLayout;
import com.sydelia.wifix.ui.widget.rippleLayout.RippleLayout;
import com.sydelia.wifix.ui.widget.rippleLayout.RippleLayoutListener;
import com.sydelia.wifix.util.ActivityUtils;
import com.sydelia.wifix.util.Logger;

public class ConnectResultPage extends BaseView {
    TextView contentText;
    TextView connectingTitle;
    TextView connectingTitlePoint;
    RelativeLayout contentLayout;
    QueryProgressLayout progressLayout;
    TextView connectedText;
    RelativeLayout backBelowCloudLayout;
    RelativeLayout resultCheckTextLayout;
    ImageView innerWifiIcon;
    RippleLayout queryRipple;
    ResultCheckView checkView;
    ImageView resultBackground;
    RippleLayout resultRipple;
    RelativeLayout adLayout;
    View adDivider;
    AdView adView;
    int startColor, endColor;
    /**
     * True while a connection runs. setDotsText and updateStatus set it and finishConnect clears
     * it. NavigationClickListener reads it to choose which analytics event the back button logs.
     */
    boolean connecting = false;
    ImageView cloudGray;
    ImageView cloudWhite;
    Toolbar toolbar;
    TextView toolbarTitle;
    View toolbarTitleView;
    View toolbarShadow;
    /**
     * Bound to the looper of the thread that constructs the page. close and showSuccess cancel the
     * dots runnable through this same instance.
     */
    final Handler handler = new Handler();
    /**
     * Number of dots to show on the next tick. DotsAnimatorRunnable moves it through 0, 1, 2 and
     * 3, then wraps back to 0.
     */
    int dotCount = 0;
    /**
     * A single shared instance, so removeCallbacks can find and cancel its pending repost.
     */
    Runnable dotsRunnable = new DotsAnimatorRunnable(this);
    Resources resources;
    RelativeLayout cloudLayout ;
    private RippleLayoutListener queryListener = new QueryRippleListener(this);
    private RippleLayoutListener resultListener =new ResultRippleListener(this);

    /**
     * Pixel distance the clouds sit below their resting place. initViews pushes them down by this
     * amount and animateClouds brings them back to 0.
     */
    private static float cloudOffsetY = 90;

    public ConnectResultPage(Activity activity) {
        super(activity);
        resources = activity.getResources();

    }

    @Override
    public View createView() {
        // initViews must run before initAd, because initAd adds the ad into adLayout, which
        // initViews looks up. The method returns null because every view comes from the activity's
        // own layout.
        ActivityUtils.setStatusBarColor(activity, R.color.bar_back);
        initToolbar();
        initViews();
        initAd();
        return null;
    }


    private void initToolbar() {
        toolbar = (Toolbar) this.activity.findViewById(R.id.result_tool_bar);
        toolbarTitleView = toolbar.findViewById(R.id.toolbar_title_view);
        toolbarTitle = (TextView) toolbarTitleView.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.text_result_title_connect);
        toolbar.setNavigationIcon(resources.getDrawable(R.drawable.selector_toolbar_back_menu));
        // The back arrow logs an analytics event and then calls close.
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        toolbarShadow = activity.findViewById(R.id.result_toolbar_shadow);

    }

    private void initViews() {
        startColor = activity.getResources().getColor(R.color.color_connecting_process_start);
        endColor = activity.getResources().getColor(R.color.color_connecting_process_end);
        contentLayout = (RelativeLayout) activity.findViewById(R.id.result_content_view);
        progressLayout = (QueryProgressLayout) contentLayout.findViewById(R.id.connecting_progress);
        checkView = (ResultCheckView) contentLayout.findViewById(R.id.checkView_result);
        contentText = (TextView) contentLayout.findViewById(R.id.text_content_result);
        connectingTitle = (TextView) contentLayout.findViewById(R.id.text_connecting_title);
        connectingTitlePoint = (TextView) contentLayout.findViewById(R.id.text_connecting_title_point);
        connectedText = (TextView) contentLayout.findViewById(R.id.text_connected);
        cloudLayout = (RelativeLayout) contentLayout.findViewById(R.id.cloud_layout);
        backBelowCloudLayout = (RelativeLayout) contentLayout.findViewById(R.id.back_below_cloud_layout);
        resultCheckTextLayout = (RelativeLayout) contentLayout.findViewById(R.id.result_check_text_layout);
        innerWifiIcon = (ImageView) progressLayout.findViewById(R.id.inner_white_wifi);
        // A zero-length animator pins alpha at 0, keeping the icon hidden until animateWifiIcon
        // pins it back to 1.
        ObjectAnimator animator = ObjectAnimator.ofFloat(innerWifiIcon, "Alpha", 0, 0);
        animator.setDuration(0);
        animator.start();
        queryRipple = (RippleLayout) progressLayout.findViewById(R.id.inner_query_ripple_layout);
        queryRipple.setRippleListener(queryListener);

        resultRipple = (RippleLayout) contentLayout.findViewById(R.id.ripple_layout_result);
        resultRipple.setRippleListener(resultListener);
        resultBackground = (ImageView) resultRipple.findViewById(R.id.ripple_result_background);
        cloudGray = (ImageView) contentLayout.findViewById(R.id.cloud_gray);
        cloudWhite = (ImageView) contentLayout.findViewById(R.id.cloud_white);
        // The clouds start pushed down by cloudOffsetY and fully transparent, which is the state
        // animateClouds animates from.
        cloudGray.animate().translationY(cloudOffsetY).setDuration(0).start();
        cloudGray.animate().alpha(0f).start();
        cloudWhite.animate().translationY(cloudOffsetY).setDuration(0).start();
        cloudWhite.animate().alpha(0f).start();

        adLayout = (RelativeLayout) contentLayout.findViewById(R.id.ad_layout);

    }


    private void initAd() {

        // Built from the placement id resource with a 250-tall rectangle size. The ad is not
        // loaded here; ResultAnimEndListener calls loadAd once the success slide ends.
        adView = new AdView(activity, activity.getString(R.string.facebook_placement_id), AdSize.RECTANGLE_HEIGHT_250);
        adView.setAdListener(new AdLoadListener(this));
        // Add the ad view to the ad layout
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT plus centering fills adLayout and keeps the ad centered if it renders
        // smaller.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        adLayout.addView(adView, params);
        adDivider = contentLayout.findViewById(R.id.ad_divider);
    }


    /**
     * Shows the icon by pinning alpha to 1, then scales it from 10% to full size while it rotates.
     * Both animations pivot at 50% across and 80% down the icon. AnimationSet(false) lets the
     * rotation keep its own CycleInterpolator, which swings the angle around -2 degrees: up to
     * -2+7=5 and down to -2-7=-9, for 2.5 cycles within the shared 900 ms.
     */
    final void animateWifiIcon() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(innerWifiIcon, "Alpha", 1, 1);
        animator.setDuration(0);
        animator.start();
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1, 0.1f, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.8f);
        RotateAnimation rotateAnimation = new RotateAnimation(-2, 5,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.8f);
        rotateAnimation.setInterpolator(new CycleInterpolator(2.5f));
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(rotateAnimation);
        animationSet.setDuration(900);
        innerWifiIcon.startAnimation(animationSet);

    }

    /**
     * Runs 2000 ms after startConnecting, via StartCloudAnimRunnable. It lifts both clouds from
     * cloudOffsetY to 0 while fading them in.
     */
    final void animateClouds() {
        AnimatorSet animatorSet = new AnimatorSet();
        Log.e("cloud gray H", cloudGray.getHeight() + "");
        ObjectAnimator animatorGrayTran = ObjectAnimator.ofFloat(cloudGray, "translationY", cloudOffsetY, 0);
        animatorGrayTran.setDuration(1000);
        ObjectAnimator animatorGrayAlpha = ObjectAnimator.ofFloat(cloudGray, "alpha", 0, 1);
        animatorGrayAlpha.setDuration(1000);

        ObjectAnimator animatorWhiteTran = ObjectAnimator.ofFloat(cloudWhite, "translationY", cloudOffsetY,0);
        animatorWhiteTran.setDuration(1200);
        ObjectAnimator animatorWhiteAlpha = ObjectAnimator.ofFloat(cloudWhite, "alpha", 0, 1);
        animatorWhiteAlpha.setDuration(1200);

        // Both play calls anchor on animatorGrayAlpha, so all four cloud animators start
        // together. The white cloud's rise is 200 ms longer than the gray one's.
        animatorSet.play(animatorGrayTran).with(animatorWhiteTran).with(animatorGrayAlpha);
        animatorSet.play(animatorGrayAlpha).with(animatorWhiteAlpha);
        animatorSet.start();
    }

    /**
     * Staggers the intro: the query ripple starts now, the wifi icon at 900 ms, the progress
     * layout at 1100 ms and the clouds at 2000 ms. Each delay goes through a new Handler, so the
     * removeCallbacks calls on the page's handler do not reach these.
     */
    private void startAnimations() {
        queryRipple.start();
        new Handler().postDelayed(new ShowWifiIconRunnable(this), 900);
        new Handler().postDelayed(new StartProgressRunnable(this), 1100);
        new Handler().postDelayed(new StartCloudAnimRunnable(this), 2000);
    }

    /**
     * Called on each dots tick. The leading space separates the dots from the title; for example,
     * three dots show as " ...".
     */
    public void setDotsText(String dots) {
        connecting = true;
        connectingTitlePoint.setText(" " + dots);
    }

    /**
     * Task 98 sets the title to the connecting text plus status. Task 97 switches the icon,
     * toolbar title, heading and success text to their sharing versions. Any other task only marks
     * the page as connecting.
     */
    public void updateStatus(String status, int task) {
        connecting = true;
        if (task == 98) {
            connectingTitle.setText(resources.getString(R.string.text_connecting) + " " + status);
        } else if (task == 97) {
            innerWifiIcon.setImageResource(R.drawable.ic_wifi_sharing);
            toolbarTitle.setText(resources.getString(R.string.text_result_title_share));
            connectingTitle.setText(resources.getString(R.string.text_share) + " " + status);
            connectedText.setText(resources.getString(R.string.text_result_share_success));

        }

    }


    /**
     * Stops the dots first. On the UI thread, OpenEntryRunnable then stops the progress layout and
     * opens the entry activity.
     */
    public void close() {
        handler.removeCallbacks(dotsRunnable);
        activity.runOnUiThread(new OpenEntryRunnable(this));

    }

    /**
     * connecting is cleared at once, but the view work runs on the UI thread: the progress layout
     * stops, then showSuccess runs with this status.
     */
    public void finishConnect(final String status) {
        connecting = false;
        Logger.debug("finishConnect");
        this.activity.runOnUiThread(new FinishConnectRunnable(this, status));
    }

    /**
     * The first dots update comes 550 ms after the start. DotsAnimatorRunnable then reposts itself
     * every 550 ms until it is removed.
     */
    public void startConnecting() {
        startAnimations();
        handler.postDelayed(dotsRunnable, 550);
    }

    /**
     * Swaps the icon for the result ripple and background, then slides the clouds and the layer
     * behind them up together by 95% of adLayout's measured height. For example, a 500 px ad
     * layout moves them up 475 px, and an unmeasured one (height 0) moves them by 0.
     * ResultAnimEndListener continues the sequence when the slide ends.
     */
    final void showSuccess(final String status) {

        handler.removeCallbacks(dotsRunnable);
        innerWifiIcon.setVisibility(View.INVISIBLE);
        resultRipple.start();
        resultBackground.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator cloudAnimator = ObjectAnimator.ofFloat(cloudLayout, "translationY", -adLayout.getMeasuredHeight()*0.95f);
        ObjectAnimator backAnimator = ObjectAnimator.ofFloat(backBelowCloudLayout, "translationY", -adLayout.getMeasuredHeight()*0.95f);
        animatorSet.play(cloudAnimator).with(backAnimator);
        animatorSet.addListener(new ResultAnimEndListener(this, status));
        animatorSet.start();
        toolbarTitle.setText(R.string.text_result_title_congratulation);
        toolbarShadow.setVisibility(View.VISIBLE);
    }


    /**
     * Wrapped in runOnUiThread so the toast can be requested from any thread.
     */
    public void showToast(final String msg) {
        this.activity.runOnUiThread(new ShowToastRunnable(this,msg));
    }

    /**
     * Posts the AdView's destroy to the UI thread, so destroyAd can be called from any thread.
     */
    public void destroyAd() {
        activity.runOnUiThread(new DestroyAdRunnable(this));
    }


}
