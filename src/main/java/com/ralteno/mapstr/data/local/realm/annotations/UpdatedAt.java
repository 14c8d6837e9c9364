/*
 * Declares a marker annotation for fields with no elements, retained at run time so reflection can
 * locate the tagged fields.
 */
package com.ralteno.mapstr.data.local.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface UpdatedAt {
}
