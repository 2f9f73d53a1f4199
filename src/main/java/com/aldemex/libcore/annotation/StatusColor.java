/*
 * A class annotation kept at runtime so it can be read by reflection. Both colours default to -1,
 * fitting system windows defaults to true, and the font and transparency flags default to false.
 */
package com.aldemex.libcore.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The status bar an activity asks for, read by its base class when it is created. A colour of -1
 * means "leave as it is".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StatusColor {

    int value() default -1;

    int navigationBarColor() default -1;

    boolean isFitSystem() default true;

    boolean isDarkFont() default false;

    boolean isTrans() default false;
}
