/*
 * Builds and holds the app's object graph as nested components, one per scope: a singleton
 * component owns one MiInApp, one preferences DataStore and one DataStoreManager, a retained
 * component owns one RetainedLifecycleImpl, activity components inject MainActivity, and ViewModel
 * components hand out six screen ViewModels. Control flows downward through builders:
 * SingletonCImpl gives an ActivityRetainedCBuilder, its component gives ActivityCBuilders, and
 * those components give ViewModelCBuilders. Each builder that defines build() checks its required
 * inputs first, so its setters must be called before build(). Every lower component keeps a
 * reference to SingletonCImpl, and every ViewModel reaches storage through that component's single
 * DataStoreManager.
 */
package com.norlador.drawnguess

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.app.miinapp.MiBillingManager
import com.app.miinapp.MiBillingService
import com.app.miinapp.MiInApp
import com.google.common.collect.ImmutableMap
import com.google.common.collect.ImmutableSet
import com.norlador.drawnguess.data.datastore.DataStoreManager
import com.norlador.drawnguess.di.module.DataModule_ProvideDataStoreManagerFactory
import com.norlador.drawnguess.presentation.dashboard.DashboardViewModel
import com.norlador.drawnguess.presentation.drawing.PlayDrawingViewModel
import com.norlador.drawnguess.presentation.feeds.FeedViewModel
import com.norlador.drawnguess.presentation.intro.IntroViewModel
import com.norlador.drawnguess.presentation.pass_n_play.PassNPlayViewModel
import com.norlador.drawnguess.presentation.settings.SettingsViewModel
import com.norlador.drawnguess.utils.Constants
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DaggerGenerated
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import javax.inject.Provider

@DaggerGenerated
class DaggerDrawNGuessApp_HiltComponents_SingletonC {
  class Builder

  /**
   * Collects the two inputs a ViewModel component requires; both setters return this same builder,
   * so calls can be chained in any order before build().
   */
  class ViewModelCBuilder(singletonCImpl: SingletonCImpl, activityRetainedCImpl: ActivityRetainedCImpl) : DrawNGuessApp_HiltComponents.ViewModelC.Builder {
    val singletonCImpl: SingletonCImpl

    val activityRetainedCImpl: ActivityRetainedCImpl

    var savedStateHandle: SavedStateHandle? = null

    var viewModelLifecycle: ViewModelLifecycle? = null

    init {
      this.singletonCImpl = singletonCImpl
      this.activityRetainedCImpl = activityRetainedCImpl
    }

    override fun savedStateHandle(handle: SavedStateHandle?): ViewModelComponentBuilder {
      this.savedStateHandle = handle
      return this
    }

    override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle?):
        ViewModelComponentBuilder {
      this.viewModelLifecycle = viewModelLifecycle
      return this
    }

    override fun build(): ViewModelComponent {
      // checkBuilderRequirement throws if savedStateHandle or viewModelLifecycle was never set;
      // the new ViewModelCImpl itself receives only the two parent components.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle::class.java)
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle::class.java)
      return ViewModelCImpl(singletonCImpl, activityRetainedCImpl)
    }
  }

  class ViewCBuilder : DrawNGuessApp_HiltComponents.ViewC.Builder

  class ViewWithFragmentCBuilder : DrawNGuessApp_HiltComponents.ViewWithFragmentC.Builder

  class FragmentCBuilder : DrawNGuessApp_HiltComponents.FragmentC.Builder

  /**
   * Collects the activity for a new activity component and passes the singleton and retained
   * components through to it.
   */
  class ActivityCBuilder(singletonCImpl: SingletonCImpl, activityRetainedCImpl: ActivityRetainedCImpl) : DrawNGuessApp_HiltComponents.ActivityC.Builder {
    val singletonCImpl: SingletonCImpl

    val activityRetainedCImpl: ActivityRetainedCImpl

    var activity: Activity? = null

    init {
      this.singletonCImpl = singletonCImpl
      this.activityRetainedCImpl = activityRetainedCImpl
    }

    override fun activity(activity: Activity?): ActivityComponentBuilder {
      // checkNotNull throws on a null activity here, so the check in build() only fires when
      // activity() was never called at all.
      this.activity = Preconditions.checkNotNull(activity)
      return this
    }

    override fun build(): ActivityComponent {
      Preconditions.checkBuilderRequirement(activity, Activity::class.java)
      return ActivityCImpl(singletonCImpl, activityRetainedCImpl)
    }
  }

  /**
   * Holds one provider per screen ViewModel; these providers are not wrapped in DoubleCheck, so
   * every get() builds a fresh ViewModel, while all of them share the one DataStoreManager from
   * the singleton component.
   */
  class ViewModelCImpl(singletonCImpl: SingletonCImpl, activityRetainedCImpl: ActivityRetainedCImpl) : DrawNGuessApp_HiltComponents.ViewModelC() {
    val dashboardViewModelProvider: Provider<DashboardViewModel>

    val feedViewModelProvider: Provider<FeedViewModel>

    val introViewModelProvider: Provider<IntroViewModel>

    val passNPlayViewModelProvider: Provider<PassNPlayViewModel>

    val playDrawingViewModelProvider: Provider<PlayDrawingViewModel>

    val settingsViewModelProvider: Provider<SettingsViewModel>

    init {
      // Each id picks a branch in SwitchingProvider.get() and must match the constructor there;
      // for example id 3 yields a PassNPlayViewModel.
      this.dashboardViewModelProvider = SwitchingProvider<DashboardViewModel>(singletonCImpl, 0)
      this.feedViewModelProvider = SwitchingProvider<FeedViewModel>(singletonCImpl, 1)
      this.introViewModelProvider = SwitchingProvider<IntroViewModel>(singletonCImpl, 2)
      this.passNPlayViewModelProvider = SwitchingProvider<PassNPlayViewModel>(singletonCImpl, 3)
      this.playDrawingViewModelProvider = SwitchingProvider<PlayDrawingViewModel>(singletonCImpl, 4)
      this.settingsViewModelProvider = SwitchingProvider<SettingsViewModel>(singletonCImpl, 5)
    }

    override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> {
      // Keys are fully qualified class names and must name the same six classes as
      // ActivityCImpl.getViewModelKeys(). The cast to Provider<ViewModel> is unchecked; it holds
      // because each of the six providers yields a ViewModel subclass.
      return ImmutableMap.builderWithExpectedSize<String, Provider<*>>(6).put("com.norlador.drawnguess.presentation.dashboard.DashboardViewModel", dashboardViewModelProvider).put("com.norlador.drawnguess.presentation.feeds.FeedViewModel", feedViewModelProvider).put("com.norlador.drawnguess.presentation.intro.IntroViewModel", introViewModelProvider).put("com.norlador.drawnguess.presentation.pass_n_play.PassNPlayViewModel", passNPlayViewModelProvider).put("com.norlador.drawnguess.presentation.drawing.PlayDrawingViewModel", playDrawingViewModelProvider).put("com.norlador.drawnguess.presentation.settings.SettingsViewModel", settingsViewModelProvider).build() as Map<String, Provider<ViewModel>>
    }

    override fun getHiltViewModelAssistedMap(): ImmutableMap<String, Any> {
      // An empty map: no ViewModel here is registered for assisted creation.
      return ImmutableMap.of<String, Any>()
    }

    /**
     * One class serves all six ViewModels and chooses what to build by its integer id; an id
     * outside 0 to 5 throws AssertionError carrying that id.
     */
    class SwitchingProvider<T>(singletonCImpl: SingletonCImpl, id: Int) : Provider<T> {
      val singletonCImpl: SingletonCImpl

      val id: Int

      init {
        this.singletonCImpl = singletonCImpl
        this.id = id
      }

      override fun get(): T {
        when (id) {
          // Each branch pulls the shared DataStoreManager; its DoubleCheck wrapper means the first
          // call creates it and later calls reuse that instance.
          0 -> return DashboardViewModel(singletonCImpl.provideDataStoreManagerProvider.get()) as T

          1 -> return FeedViewModel(singletonCImpl.provideDataStoreManagerProvider.get()) as T

          2 -> return IntroViewModel(singletonCImpl.provideDataStoreManagerProvider.get()) as T

          3 -> return PassNPlayViewModel(singletonCImpl.provideDataStoreManagerProvider.get()) as T

          4 -> return PlayDrawingViewModel(singletonCImpl.provideDataStoreManagerProvider.get()) as T

          5 -> return SettingsViewModel(singletonCImpl.provideDataStoreManagerProvider.get()) as T

          else -> throw AssertionError(id)
        }
      }
    }
  }

  /**
   * Gathers the SavedStateHandleHolder for a retained component; build() throws if
   * savedStateHandleHolder() was not called first.
   */
  class ActivityRetainedCBuilder(singletonCImpl: SingletonCImpl) : DrawNGuessApp_HiltComponents.ActivityRetainedC.Builder {
    val singletonCImpl: SingletonCImpl

    var savedStateHandleHolder: SavedStateHandleHolder? = null

    init {
      this.singletonCImpl = singletonCImpl
    }

    override fun savedStateHandleHolder(savedStateHandleHolder: SavedStateHandleHolder?):
        ActivityRetainedComponentBuilder {
      this.savedStateHandleHolder = savedStateHandleHolder
      return this
    }

    override fun build(): ActivityRetainedComponent {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder::class.java)
      return ActivityRetainedCImpl(singletonCImpl)
    }
  }

  class ServiceCBuilder : DrawNGuessApp_HiltComponents.ServiceC.Builder

  class ViewWithFragmentCImpl : DrawNGuessApp_HiltComponents.ViewWithFragmentC()

  class FragmentCImpl : DrawNGuessApp_HiltComponents.FragmentC()

  /**
   * Activity-level component that injects MainActivity and supplies the ViewModel factory pieces
   * for that activity.
   */
  class ActivityCImpl(singletonCImpl: SingletonCImpl, activityRetainedCImpl: ActivityRetainedCImpl) : DrawNGuessApp_HiltComponents.ActivityC() {
    val singletonCImpl: SingletonCImpl

    val activityRetainedCImpl: ActivityRetainedCImpl

    init {
      this.singletonCImpl = singletonCImpl
      this.activityRetainedCImpl = activityRetainedCImpl
    }

    override fun injectMainActivity(mainActivity: MainActivity) {
      // MiInApp comes from a DoubleCheck provider in the singleton component, so every
      // MainActivity instance receives the same object.
      mainActivity.miInApp = singletonCImpl.provideMiInAppProvider.get()
    }

    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
      // Each call creates a new ViewModelCBuilder; the key set tells the factory which class names
      // it may build through that builder.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), ViewModelCBuilder(singletonCImpl, activityRetainedCImpl))
    }

    override fun getViewModelKeys(): ImmutableSet<String> {
      // Must list exactly the keys used in ViewModelCImpl.getHiltViewModelMap(); adding a
      // ViewModel means extending this set, that map and the ids in its SwitchingProvider.
      return ImmutableSet.of("com.norlador.drawnguess.presentation.dashboard.DashboardViewModel",
          "com.norlador.drawnguess.presentation.feeds.FeedViewModel",
          "com.norlador.drawnguess.presentation.intro.IntroViewModel",
          "com.norlador.drawnguess.presentation.pass_n_play.PassNPlayViewModel",
          "com.norlador.drawnguess.presentation.drawing.PlayDrawingViewModel",
          "com.norlador.drawnguess.presentation.settings.SettingsViewModel")
    }

    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder {
      // Returns a fresh builder on each call; nothing is cached here.
      return ViewModelCBuilder(singletonCImpl, activityRetainedCImpl)
    }
  }

  /**
   * Retained-level component that owns one RetainedLifecycleImpl and hands out ActivityCBuilders
   * bound to itself.
   */
  class ActivityRetainedCImpl(singletonCImpl: SingletonCImpl) : DrawNGuessApp_HiltComponents.ActivityRetainedC() {
    val singletonCImpl: SingletonCImpl

    /**
     * Self-reference so ActivityCBuilder is given this component under the same field name the
     * other components use.
     */
    val activityRetainedCImpl: ActivityRetainedCImpl = this

    val retainedLifecycleProvider: Provider<RetainedLifecycleImpl>

    init {
      this.singletonCImpl = singletonCImpl

      // DoubleCheck makes the lifecycle lazy and single: the first getActivityRetainedLifecycle()
      // creates it, and later calls return that same instance.
      this.retainedLifecycleProvider = DoubleCheck.provider(SwitchingProvider<RetainedLifecycleImpl>())
    }

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle {
      return retainedLifecycleProvider.get()
    }

    override fun getActivityComponentBuilder(): ActivityComponentBuilder {
      return ActivityCBuilder(singletonCImpl, activityRetainedCImpl)
    }

    class SwitchingProvider<T> : Provider<T> {
      val id: Int

      init {
        // The id is fixed at 0, so get() builds a RetainedLifecycleImpl.
        this.id = 0
      }

      override fun get(): T {
        when (id) {
          0 -> return RetainedLifecycleImpl() as T

          else -> throw AssertionError(id)
        }
      }
    }
  }

  class ViewCImpl : DrawNGuessApp_HiltComponents.ViewC()

  class ServiceCImpl : DrawNGuessApp_HiltComponents.ServiceC()

  /**
   * Root component built from an ApplicationContextModule; each of its three providers is wrapped
   * in DoubleCheck, so each object is created on the first get() and reused for as long as this
   * component exists.
   */
  class SingletonCImpl(val applicationContextModule: ApplicationContextModule) : DrawNGuessApp_HiltComponents.SingletonC() {
    val singletonCImpl: SingletonCImpl = this

    val provideMiInAppProvider: Provider<MiInApp>

    val dataStoreProvider: Provider<DataStore<Preferences>>

    val provideDataStoreManagerProvider: Provider<DataStoreManager>

    init {

      this.provideMiInAppProvider = DoubleCheck.provider(SwitchingProvider<MiInApp>(singletonCImpl, 0))
      // Ids map to branches in SwitchingProvider.get(): 0 is MiInApp, 1 is DataStoreManager, 2 is
      // the preferences DataStore. Assignment order does not affect creation, because nothing is
      // built until get() runs, and by then all three fields are set.
      this.dataStoreProvider = DoubleCheck.provider(SwitchingProvider<DataStore<Preferences>>(singletonCImpl, 2))
      this.provideDataStoreManagerProvider = DoubleCheck.provider(SwitchingProvider<DataStoreManager>(singletonCImpl, 1))
    }

    override fun getActivityRetainedComponentBuilder(): ActivityRetainedComponentBuilder {
      return ActivityRetainedCBuilder(singletonCImpl)
    }

    /**
     * Builds the singleton objects by id; an id other than 0, 1 or 2 throws AssertionError
     * carrying that id.
     */
    class SwitchingProvider<T>(singletonCImpl: SingletonCImpl, id: Int) : Provider<T> {
      val singletonCImpl: SingletonCImpl

      val id: Int

      init {
        this.singletonCImpl = singletonCImpl
        this.id = id
      }

      override fun get(): T {
        when (id) {
          0 -> {
            // Every branch fetches the application Context the same way and throws
            // NullPointerException if the module returns null.
            val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)
                ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            // MiBillingManager below gets Constants.subscriptionKeys as its fourth argument and
            // the same empty list for the other three.
            var billingKeys = Constants.subscriptionKeys;
    var emptyList = kotlin.collections.emptyList<String>()
            val retrofitInit = MiInApp()
            retrofitInit.billingManager = MiBillingManager(context,emptyList, emptyList, billingKeys,  emptyList);
          // billingService() is called only after retrofitInit's billingManager is set; its result
          // is later cast to MiBillingManager, so any other implementation would throw
          // ClassCastException at that cast.
          val miBillingService: MiBillingService = retrofitInit.billingService()
            miBillingService.setLicenseKey("YOUR_BILLING_LICENSE_KEY")
    (miBillingService as MiBillingManager).initialized = true;
            Log.d("","Billing init called" );
            return retrofitInit as T
          }

          1 -> {
            val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)
                ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            // Branch 1 depends on branch 2: dataStoreProvider.get() creates the DataStore on first
            // use, so the DataStoreManager and any other user of dataStoreProvider share one
            // instance.
            return DataStoreManager(context, singletonCImpl.dataStoreProvider.get()) as T
          }

          2 -> {
            val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)
                ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            // The factory's result is cast to DataStore<Preferences>, the type dataStoreProvider
            // declares.
            return DataModule_ProvideDataStoreManagerFactory.provideDataStoreManager(context) as T
          }

          else -> throw AssertionError(id)
        }
      }
    }
  }
}
