/*
 * Supplies the activity it was built with as both the Activity and the Context binding.
 */
package pl.tallarel.di.module

import android.app.Activity
import android.content.Context
import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val activity: Activity) {

    @Provides
    fun provideActivity(): Activity = activity

    @Provides
    fun provideContext(): Context = activity
}
