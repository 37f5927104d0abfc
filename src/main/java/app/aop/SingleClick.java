/*
 * Declares a method annotation that carries a time window in milliseconds.
 */
package app.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a click handler that should ignore repeated clicks within value() milliseconds. A marker
 * only: nothing reads it at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {

    /**
     * Defaults to 1000 ms, one second.
     */
    long value() default 1000;
}
