/*
 * WiEngine 的替身（stand-in）：随 Director 的帧推进所有定时器；属于节点的定时器只在节点运行时走。
 * 可以从其他线程调用。
 */
package com.wiyun.engine.nodes;

import java.util.ArrayList;
import java.util.List;

public class Scheduler {
	private static Scheduler sInstance;
	private final List<Timer> mTimers = new ArrayList<Timer>();

	public static synchronized Scheduler getInstance() {
		if (sInstance == null)
			sInstance = new Scheduler();
		return sInstance;
	}

	public synchronized void schedule(Timer timer) {
		timer.mElapsed = 0;
		if (!timer.mScheduled)
			mTimers.add(timer);
		timer.mScheduled = true;
	}

	public synchronized void unschedule(Timer timer) {
		timer.mScheduled = false;
		mTimers.remove(timer);
	}

	synchronized void unscheduleAll(Node owner) {
		for (Timer t : new ArrayList<Timer>(mTimers)) {
			if (t.mOwner == owner)
				unschedule(t);
		}
	}

	synchronized void unscheduleAll() {
		for (Timer t : mTimers)
			t.mScheduled = false;
		mTimers.clear();
	}

	void tick(float dt) {
		List<Timer> timers;
		synchronized (this) {
			timers = new ArrayList<Timer>(mTimers);
		}
		for (Timer t : timers) {
			synchronized (this) {
				if (!t.mScheduled || t.mOwner != null && !t.mOwner.isRunning())
					continue;
				t.mElapsed += dt;
				if (t.mElapsed < t.mInterval)
					continue;
				t.mElapsed = 0;
				if (t.mOnce)
					unschedule(t);
			}
			t.mSelector.invoke();
		}
	}
}
