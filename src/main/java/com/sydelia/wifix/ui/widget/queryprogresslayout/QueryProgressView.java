/*
 * Draws three concentric rings that pulse outward in turn while a search runs. start hands the
 * view itself, as a Runnable, to a single-thread executor. That executor's loop advances the
 * per-ring flags and progress fields and requests redraws with postInvalidate. onDraw on the UI
 * thread reads those fields and draws each active ring. The ring radii are derived from the view
 * size on the first draw and kept afterwards.
 */
package com.sydelia.wifix.ui.widget.queryprogresslayout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sydelia.wifix.master.R;
import com.sydelia.wifix.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QueryProgressView extends View implements Runnable {

    /**
     * Pause in milliseconds before each ring's growth phase.
     */
    private static int frameDelay = 70;
    Paint paint;
    Context context;
    float centerX, centerY;
    int ringColorOne, ringColorTwo, ringColorThree;
    /**
     * Radii in px from the centre: inner, middle and outer are 2/8, 4/8 and 6/8 of maxRadius.
     */
    private float innerRadius = 0, middleRadius = 0, outerRadius = 0, maxRadius = 0;
    ExecutorService executor;
    boolean running = false;   // 是否正在运行
    boolean needsLayout = true;  // 是否需要layout
    boolean ring1Active = false;
    boolean ring2Active = false;
    boolean ring3Active = false;
    /**
     * Distance each ring travels: inner to middle, middle to outer, and outer to maxRadius; the
     * progress fields scale it from 0.
     */
    float ring1Range = 0, ring2Range = 0, ring3Range = 0;
    float progress1 = 0, progress2 = 0, progress3 = 0;

    public QueryProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        Resources res = context.getResources();
        paint = new Paint();
        paint.setAntiAlias(true);
        ringColorOne = res.getColor(R.color.color_query_key_progress_view_outter_one_circle);
        ringColorTwo = res.getColor(R.color.color_query_key_progress_view_outter_two_circle);
        ringColorThree = res.getColor(R.color.color_query_key_progress_view_outter_three_circle);
        executor = Executors.newSingleThreadExecutor();
    }

    public void start() {
        Logger.debug("QueryView", " " + getWidth());
        Logger.debug("QueryView", " " + getHeight());

        running = true;
        // stop shuts the executor down, so a restart needs a new one. While a loop is still
        // running, another start only queues a second run behind it on the same thread.
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(this);
    }

    /**
     * shutdownNow interrupts the current cycle's sleep, which ends run(), so a later start never
     * leaves two loops animating.
     */
    public void stop() {
        running = false;
        executor.shutdownNow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needsLayout) {
            //获取当前透视图的宽高
            float width = getWidth();
            float height = getHeight();
            Logger.verbose("width:", width + "");
            Logger.verbose("height:", height + "");

            //计算当前透视图的中点
            centerX = width / 2f;
            centerY = height / 2f;

            // Uses the shorter side so the rings fit; e.g. 200x300 gives centre 100,150 and
            // maxRadius 99, which makes inner 24.75, middle 49.5 and outer 74.25, each ring range
            // being 24.75.
            maxRadius = width <= height ? (centerX - 1) : (centerY - 1);


            //计算外圈半径
            outerRadius = (maxRadius / 8f) * 6;
            //计算中圈半径
            middleRadius = (maxRadius / 8f) * 4;
            //计算内圈半径
            innerRadius = (maxRadius / 8f) * 2;
            needsLayout = false;

            ring1Range = middleRadius - innerRadius;
            ring2Range = outerRadius - middleRadius;
            ring3Range = maxRadius - outerRadius;
        }

        if (running) {
            //计算内圈
            if (ring1Active) {
                paint.setColor(ringColorOne);
                float r = innerRadius + ring1Range * progress1;
                // Fades as the ring grows: alpha is 200*(1-2/8)=150 at the inner radius and 100 at
                // the middle radius.
                paint.setAlpha((int) (200 * (1 - r / maxRadius)));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                canvas.drawCircle(centerX, centerY, r, paint);
            }
            //计算中圈
            if (ring2Active) {
                paint.setColor(ringColorTwo);
                float r = middleRadius + ring2Range * progress2;
                paint.setAlpha((int) (255 * (1 - r / maxRadius)));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                canvas.drawCircle(centerX, centerY, r, paint);

            }
            //计算外圈
            if (ring3Active) {
                paint.setColor(ringColorThree);
                float r = outerRadius + ring3Range * progress3;
                // The added 50 keeps the outermost ring visible: alpha is 113 at the outer radius
                // and 50 at maxRadius.
                paint.setAlpha((int) (255 * (1 - r / maxRadius)) + 50);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                canvas.drawCircle(centerX, centerY, r, paint);
            }
        }
    }

    @Override
    public void run() {
        // Each pass is one pulse: rings 1, 2 and 3 grow in turn, then after 500 ms all are
        // cleared, and the loop repeats while running is set.
        while (running) {
            try {
                Thread.sleep(frameDelay);
                /** 第一个动画配置 内圈 */
                ring1Active = true;
                int duration = 34;                     //动画时间长度
                int frameCount = 16;                    //每一个动画步数
                // duration drops by 2 per frame, so the 16 sleeps are 33, 31 ... 3 ms, about 288
                // ms in all, while progress1 goes from 0 to 1 in steps of 1/15.
                for (int i = 0; i < frameCount; i++) {
                    duration--;
                    progress1 = i / 15f;
                    postInvalidate();
                    Thread.sleep(duration);
                    duration--;
                }

                /** 第二个动画配置 中圈 */
                Thread.sleep(frameDelay);
                ring2Active = true;
                duration = 37;
                frameCount = 12;
                // Sleeps run 36, 34 ... 14 ms, 300 ms in total; progress2 ends at 11/12, so ring 2
                // peaks at middle plus 11/12 of ring2Range.
                for (int i = 0; i < frameCount; i++) {
                    duration--;
                    progress2 = i / 12f;
                    postInvalidate();
                    Thread.sleep(duration);
                    duration--;
                }
                /** 第三个动画配置 外圈  */
                Thread.sleep(frameDelay);
                ring3Active = true;
                duration = 20;
                frameCount = 6;
                // Sleeps run 19, 17 ... 9 ms, 84 ms in total, with progress3 ending at 5/6.
                for (int i = 0; i < frameCount; i++) {
                    duration--;
                    progress3 = i / 6f;
                    postInvalidate();
                    Thread.sleep(duration);
                    duration--;
                }
                /** 延迟动画隐藏 */
                Thread.sleep(500);
                ring1Active = false;
                ring2Active = false;
                ring3Active = false;
                postInvalidate();

            } catch (InterruptedException e) {
                // Raised when stop calls shutdownNow; returning ends this run.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
