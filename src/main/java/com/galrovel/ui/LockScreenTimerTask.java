package com.galrovel.ui;

import java.util.Date;
import java.util.TimerTask;

final class LockScreenTimerTask extends TimerTask {
    private LockScreen screen;

    LockScreenTimerTask(LockScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.handler.sendEmptyMessage(1);
        // A new task is needed because a TimerTask cannot be scheduled twice; this repeats every
        // 200 ms.
        screen.timer.schedule(new LockScreenTimerTask(screen), new Date(System.currentTimeMillis() + 200));
    }
}
