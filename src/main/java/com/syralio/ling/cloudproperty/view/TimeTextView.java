/*
 * TextView that shows a clock as HH:mm:ss, refreshed once a second by a background thread. Without
 * a date it shows the current time; after setTime it counts up from that date by one second per
 * tick. Each string goes through handler so setText runs on the view's thread. The thread starts
 * in the constructor, stops on detach and starts again on attach.
 */
package com.syralio.ling.cloudproperty.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeTextView extends AppCompatTextView {

    private SimpleDateFormat dateFormatter;
    private Date addDate;
    private Date date;
    public int elapsedSeconds;
    private String time;
    private Thread ticker;
    /**
     * Handler() binds to the Looper of the thread that builds the view, which is where setText
     * must run.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            setText((String) msg.obj);
        }
    };

    public TimeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dateFormatter = new SimpleDateFormat("HH:mm:ss");
        addDate = new Date();
        init();
    }

    /**
     * Resetting elapsedSeconds restarts the count, so the next tick shows date plus one second:
     * 08:00:00 shows as 08:00:01.
     */
    public void setTime(Date date){
        this.date = date;
        elapsedSeconds = 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ticker == null) {
            init();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The interrupt either fails the loop check or wakes sleep, whose catch returns, so the
        // thread ends.
        ticker.interrupt();
        ticker = null;
    }

    private void init() {
        ticker = new Thread(new Runnable() {

            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    Calendar calendar = Calendar.getInstance();
                    if(date == null || date.toString().equals("")){
                        time = dateFormatter.format(calendar.getTime());
                    }else {
                        elapsedSeconds++;
                        calendar.setTime(date);
                        addDate.setTime(calendar.getTime().getTime() + elapsedSeconds * 1000);
                        time = dateFormatter.format(addDate);
                    }
                    handler.sendMessage(handler.obtainMessage(100, time));
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        ticker.start();
    }

}
