package com.iflytek.bla.activities.chinese;

/**
 * Empty event posted on the default EventBus; every subscribed JobPreStudyActivity finishes when
 * it arrives.
 */
public class JobClassFinishBean {

    public JobClassFinishBean() {
    }
}
