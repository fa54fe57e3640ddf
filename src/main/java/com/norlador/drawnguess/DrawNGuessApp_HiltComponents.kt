/*
 * Declares the Hilt component hierarchy as abstract classes the implementation extends: singleton,
 * activity-retained, activity and view-model. Hilt's runtime walks down the levels through
 * entry-point interfaces. The singleton hands out the activity-retained builder, that component
 * hands out the activity builder, and the activity component injects MainActivity. The fragment,
 * view, view-with-fragment and service components carry only empty Builder interfaces.
 */
package com.norlador.drawnguess

import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.components.SingletonComponent
import dagger.hilt.internal.GeneratedComponent

/**
 * The component types Hilt's processor would generate for DrawNGuessApp, written by hand: the
 * project ships their implementation, DaggerDrawNGuessApp_HiltComponents_SingletonC. Each holds
 * only what Hilt's runtime asks of it.
 */
class DrawNGuessApp_HiltComponents private constructor() {
    abstract class SingletonC : SingletonComponent, GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
        abstract fun getActivityRetainedComponentBuilder(): ActivityRetainedComponentBuilder
        /**
         * Bridges the entry point's retainedComponentBuilder() to the abstract getter the
         * implementation fills in; Hilt calls it to build the component that outlives
         * configuration changes.
         */
        override fun retainedComponentBuilder() = getActivityRetainedComponentBuilder()
    }

    abstract class ActivityRetainedC : ActivityRetainedComponent, GeneratedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        abstract fun getActivityComponentBuilder(): ActivityComponentBuilder
        /**
         * The same bridge one level down: ActivityComponentManager asks the retained component for
         * the builder of each new activity's component.
         */
        override fun activityComponentBuilder() = getActivityComponentBuilder()
        interface Builder : ActivityRetainedComponentBuilder
    }

    abstract class ActivityC : ActivityComponent, GeneratedComponent, DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {
        /**
         * Called once per activity instance, from Hilt_MainActivity when its context becomes
         * available.
         */
        abstract fun injectMainActivity(mainActivity: MainActivity)
        interface Builder : ActivityComponentBuilder
    }

    /**
     * The entry point lets HiltViewModelFactory obtain view-model factories from this component.
     */
    abstract class ViewModelC : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        interface Builder : ViewModelComponentBuilder
    }

    abstract class FragmentC : GeneratedComponent {
        interface Builder
    }

    abstract class ViewC : GeneratedComponent {
        interface Builder
    }

    abstract class ViewWithFragmentC : GeneratedComponent {
        interface Builder
    }

    abstract class ServiceC : GeneratedComponent {
        interface Builder
    }
}
