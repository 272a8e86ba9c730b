// Stand-in for the Facebook SDK 3.x annotation naming the JSON property of a Graph object getter.
package com.facebook.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PropertyName {
	String value();
}
