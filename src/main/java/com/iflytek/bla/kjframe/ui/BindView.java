package com.iflytek.bla.kjframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定视图
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    /**
     * id
     *
     * @return
     */
    int id();

    /**
     * 监听事件
     *
     * @return
     */
    boolean click() default false;
}
