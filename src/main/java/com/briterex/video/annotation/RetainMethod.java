/*
 * Method marker with no elements; CLASS retention keeps it in class files but out of runtime
 * reflection.
 */
package com.briterex.video.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface RetainMethod {
}
