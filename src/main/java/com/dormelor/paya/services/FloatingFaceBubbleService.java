package com.dormelor.paya.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.activities.MainActivity;

/**
 * Shows the app icon as a draggable overlay above other apps. Tapping it removes the bubble, stops
 * the service and opens an activity chosen by the status extra.
 */
public class FloatingFaceBubbleService extends Service {


    private WindowManager windowManager;
    private ImageView floatingFaceBubble;
    private String status;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start intent without the extra leaves status at its previous value. A null intent, as
        // after a sticky restart, is ignored.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("status")) {
            status = intent.getStringExtra("status");
        }

        return super.onStartCommand(intent, flags, startId);


    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate() {
        super.onCreate();

        floatingFaceBubble = new ImageView(this);
        floatingFaceBubble.setImageResource(R.mipmap.paya_app_icon);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        int LAYOUT_FLAG;
        // TYPE_PHONE cannot be used for overlays from Android O, where TYPE_APPLICATION_OVERLAY is
        // required. Both need the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // FLAG_NOT_FOCUSABLE lets key input go to the window underneath while the bubble stays on
        // screen.
        final WindowManager.LayoutParams myParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // With TOP|LEFT gravity, x and y are pixel offsets from the top-left corner, which the
        // drag code adds to directly.
        myParams.gravity = Gravity.TOP | Gravity.LEFT;
        myParams.x = 0;
        myParams.y = 100;

        // This call is outside the try blocks below, so an exception here propagates out of
        // onCreate.
        windowManager.addView(floatingFaceBubble, myParams);

        try {

            floatingFaceBubble.setOnTouchListener(new View.OnTouchListener() {

                private long touchStartTime = 0;
                WindowManager.LayoutParams paramsT = myParams;

                private int initialX;
                private int initialY;
                private float initialTouchX;
                private float initialTouchY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Get duration of time between press and release, so we can check if this was
                    // a long press
                    long timeOnTouch = System.currentTimeMillis() - touchStartTime;

                    // 1. If this was a long press, we shouldn't move it, and return
                    // 2. In an ACTION_DOWN event, the x,y coordinates of the event seem to be relative to
                    // the view itself. In a any other action, eg ACTION_MOVE, the x,y
                    // coordinates seem to be relative to the top left of the screen.

                    if (timeOnTouch > ViewConfiguration.getLongPressTimeout() && (initialTouchX == event.getX())) {
                        return false;
                    } else {

                        // This code will move the button to where it is dragged .
                        switch (event.getAction()) {


                            // Saves the window position and the raw screen coordinates at press
                            // time. Raw coordinates stay stable while the window itself moves.
                            case MotionEvent.ACTION_DOWN:
                                touchStartTime = System.currentTimeMillis();
                                initialX = myParams.x;
                                initialY = myParams.y;
                                initialTouchX = event.getRawX();
                                initialTouchY = event.getRawY();

                                break;

                            case MotionEvent.ACTION_UP:
                                // A release after the finger travelled beyond the touch slop ends a
                                // drag, so it is consumed here and does not count as a tap.
                                if (Math.abs(event.getRawX() - initialTouchX) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()
                                        || Math.abs(event.getRawY() - initialTouchY) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                                    v.setPressed(false);
                                    return true;
                                }
                                break;

                            case MotionEvent.ACTION_MOVE:
                                // The new position is the start position plus finger travel. For
                                // example, a press at raw x 300 with window x 0, moved to raw x
                                // 350, gives x = 50.
                                myParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                                myParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(v, myParams);
                                break;
                        }

                        // Apart from the end of a drag, every branch returns false, so the view's own
                        // touch handling still runs and a tap reaches the click listener below.
                        return false;
                    }
                }
            });

            try {
                // Clicking the bubble removes it and opens the app
                floatingFaceBubble.setOnClickListener(v -> {

                    // The bubble is removed only here, before the service stops.
                    windowManager.removeView(floatingFaceBubble);
                    stopSelf();

                    // Status "bg" opens MainActivity. Any other status, including none, opens
                    // HomeActivity.
                    if (status != null && status.equals("bg")) {
                        Log.d("status", "ii");

                        Intent intent = new Intent(FloatingFaceBubbleService.this, MainActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                        // Service context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(FloatingFaceBubbleService.this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
