// Stand-in for Realm's API: the @RealmModule annotation naming the model classes of a module.
package io.realm.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
    boolean library() default false;
    boolean allClasses() default false;
    Class<?>[] classes() default {};
}
