/*
 * Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves here. A working event bus:
 * register() finds the object's @Subscriber methods (private ones too), post() calls each registered method whose
 * parameter type accepts the event, on the main thread; unregister() removes the object.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

	private static final EventBus instance = new EventBus();
	private final List<Object[]> subscriptions = new ArrayList<>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static EventBus getDefault() {
		return instance;
	}

	public synchronized void register(Object subscriber) {
		if (subscriber == null) {
			return;
		}
		unregister(subscriber);
		for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.isAnnotationPresent(Subscriber.class) && method.getParameterTypes().length == 1) {
					method.setAccessible(true);
					subscriptions.add(new Object[]{subscriber, method});
				}
			}
		}
	}

	public synchronized void unregister(Object subscriber) {
		for (int i = subscriptions.size() - 1; i >= 0; i--) {
			if (subscriptions.get(i)[0] == subscriber) {
				subscriptions.remove(i);
			}
		}
	}

	public void post(final Object event) {
		List<Object[]> targets = new ArrayList<>();
		synchronized (this) {
			for (Object[] subscription : subscriptions) {
				Method method = (Method) subscription[1];
				if (method.getParameterTypes()[0].isInstance(event)) {
					targets.add(subscription);
				}
			}
		}
		for (final Object[] subscription : targets) {
			Runnable call = new Runnable() {
				@Override
				public void run() {
					try {
						((Method) subscription[1]).invoke(subscription[0], event);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			};
			if (Looper.myLooper() == Looper.getMainLooper()) {
				call.run();
			} else {
				mainHandler.post(call);
			}
		}
	}
}
