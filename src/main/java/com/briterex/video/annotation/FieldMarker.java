/*
 * Field annotation carrying a display name, a hint and required, hidden and read-only flags, each
 * empty or false by default. CLASS retention keeps it out of runtime reflection.
 */
package com.briterex.video.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface FieldMarker {

    String name() default "";

    boolean required() default false;

    boolean hidden() default false;

    boolean readOnly() default false;

    String hint() default "";
}
