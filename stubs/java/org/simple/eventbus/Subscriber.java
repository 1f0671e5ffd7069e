/*
 * Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves here: the subscriber annotation.
 * A method with one parameter, marked @Subscriber, receives the posted events of that parameter's type.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
}
