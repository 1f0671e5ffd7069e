package com.iflytek.bla.kjframe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * interface to skip to activity
 */
public interface I_SkipActivity {

	/**
	 * a simple way to skip to activity
	 *
	 * @param activity
	 * @param skip
	 */
    void skipActivity(Activity activity, Class<?> skip);

	/**
	 * a simple way to skip to activity,and bundle data with Bundle
	 *
	 * @param activity
	 * @param skip
	 * @param data
	 */
    void skipActivity(Activity activity, Class<?> skip, Bundle data);

	/**
	 * a way to skip to activity,and you can specify action or intent-filter
	 * with intent<br>
	 *
	 * @param activity
	 * @param intent
	 */
    void skipActivity(Activity activity, Intent intent);

    /**
     * The show variants take the same argument lists as skipActivity: an intent, a target class,
     * or a class plus Bundle data.
     */
    void showActivity(Activity activity, Intent intent);

    void showActivity(Activity activity, Class<?> skip);

    void showActivity(Activity activity, Class<?> skip, Bundle data);
}
