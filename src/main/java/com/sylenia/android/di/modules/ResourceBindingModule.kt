/*
 * Binds IStringProvider to StringProvider, so code that injects the interface receives the
 * StringProvider built by the graph.
 */
package com.sylenia.android.di.modules

import com.sylenia.android.clean.common.util.IStringProvider
import com.sylenia.android.clean.common.util.StringProvider
import dagger.Binds
import dagger.Module

@Module
abstract class ResourceBindingModule {
    @Binds
    abstract fun bindStringProvider(stringProvider: StringProvider): IStringProvider
}
