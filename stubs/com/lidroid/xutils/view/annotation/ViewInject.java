/*
 * Working replacement for xUtils 2 (com.lidroid.xutils, not served by any registry): marks a field
 * that ViewUtils.inject fills with the view of the given id.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {

	/** The view id. */
	int value();
}
