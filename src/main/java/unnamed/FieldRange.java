/*
 * A field annotation kept at runtime so reflection can read an int range. With no values given, it
 * declares 0 through Integer.MAX_VALUE.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldRange {
    int min() default 0;
    int max() default Integer.MAX_VALUE;
}
