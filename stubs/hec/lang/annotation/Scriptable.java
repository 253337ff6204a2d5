// Stand-in for the outside marker (hec.lang.annotation) of classes offered to scripts.
package hec.lang.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Scriptable {}
