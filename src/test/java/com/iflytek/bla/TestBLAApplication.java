package com.iflytek.bla;

import com.iflytek.loggerstatic.LoggerStatic;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Robolectric runs the app as this subclass of the manifest's application (its "Test" name). After
 * each test it waits until the log SDK's writer pool has written the entries that the test's last
 * screens queued when they stopped. A writer still running when Robolectric tears the app down calls
 * startService on a context that is gone, and the app's crash reporter (ACRA, the default handler
 * for uncaught exceptions) then ends the whole test JVM with exit code 10.
 */
public class TestBLAApplication extends BLAApplication implements TestLifecycleApplication {

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
		try {
			Field field = LoggerStatic.class.getDeclaredField("executorService");
			field.setAccessible(true);
			ThreadPoolExecutor writers = (ThreadPoolExecutor) field.get(null);
			// at most 10 s; Robolectric's clock stands still here, so the steps are counted
			for (int step = 0; step < 1000 && (writers.getActiveCount() > 0 || !writers.getQueue().isEmpty()); step++) {
				Thread.sleep(10);
			}
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
