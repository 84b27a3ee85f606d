/*
 * Marks a field for bundle binding. It can name a converter, say whether the value is required,
 * and give an explicit key.
 */
package com.zalnevex.autobundle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention drops the annotation after compilation, so only annotation processing can see
 * it.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface AutoBundleField {

  public Class<? extends AutoBundleConverter> converter() default DefaultAutoBundleConverter.class;

  boolean required() default true;

  public String key() default "";
}
