/*
 * Builds and wires the SDK's object graph: Builder collects four required inputs, SdkComponentImpl
 * turns them into a chain of providers, and two nested levels of child components inject
 * activities. Objects behind DoubleCheck providers are created on the first get() and kept for the
 * life of one SdkComponentImpl, and every child component reaches them through its
 * sdkComponentImpl reference. Others, such as each ScopeManager, the repository given to
 * FreshdeskSDKImpl and each view-model factory, are built anew on every injection. Callers start
 * with builder(), set all four inputs, call build(), then inject FreshdeskSDKImpl or build an
 * ActivitiesSubcomponent.
 */
package com.dorvalin.sdk.freshdesk.di;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import com.dorvalin.logging.sampling.Logger;
import com.dorvalin.sdk.freshdesk.backend.api.WebChatApi;
import com.dorvalin.sdk.freshdesk.backend.di.ApiServiceFactory;
import com.dorvalin.sdk.freshdesk.backend.di.RetrofitFactory;
import com.dorvalin.sdk.freshdesk.backend.model.RemoteConfig;
import com.dorvalin.sdk.freshdesk.backend.network.BackendConfigStore;
import com.dorvalin.sdk.freshdesk.backend.repository.FreshdeskRepositoryImpl;
import com.dorvalin.sdk.freshdesk.backend.repository.RepositoryFactory;
import com.dorvalin.sdk.freshdesk.core.RemoteConfigManagerFactory;
import com.dorvalin.sdk.freshdesk.core.FreshdeskSDKImpl;
import com.dorvalin.sdk.freshdesk.core.ImageViewModel;
import com.dorvalin.sdk.freshdesk.core.ImageViewModelFactory;
import com.dorvalin.sdk.freshdesk.core.QueuedWidgetBridge;
import com.dorvalin.sdk.freshdesk.core.RemoteConfigManager;
import com.dorvalin.sdk.freshdesk.core.ScopeManager;
import com.dorvalin.sdk.freshdesk.core.QueuedWidgetBridgeFactory;
import com.dorvalin.sdk.freshdesk.core.WidgetEventStoreFactory;
import com.dorvalin.sdk.freshdesk.core.FreshdeskSDKImplMembersInjector;
import com.dorvalin.sdk.freshdesk.core.ScopeManagerFactory;
import com.dorvalin.sdk.freshdesk.core.WidgetEventStore;
import com.dorvalin.sdk.freshdesk.core.WidgetToNativeBridge;
import com.dorvalin.sdk.freshdesk.core.WidgetToNativeBridgeFactory;
import com.dorvalin.sdk.freshdesk.core.auth.UserAuthGuardFactory;
import com.dorvalin.sdk.freshdesk.core.auth.UserAuthGuard;
import com.dorvalin.sdk.freshdesk.core.stateManagement.PendingTaskRunner;
import com.dorvalin.sdk.freshdesk.core.stateManagement.PendingTaskRunnerFactory;
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine;
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachineFactory;
import com.dorvalin.sdk.freshdesk.data.SDKConfig;
import com.dorvalin.sdk.freshdesk.data.WidgetConfigProvider;
import com.dorvalin.sdk.freshdesk.data.WidgetConfigProvider_Factory;
import com.dorvalin.sdk.freshdesk.logging.DebugModeTree;
import com.dorvalin.sdk.freshdesk.logging.DebugModeTreeFactory;
import com.dorvalin.sdk.freshdesk.logging.SampledLogTree;
import com.dorvalin.sdk.freshdesk.notification.NotificationHelper;
import com.dorvalin.sdk.freshdesk.notification.NotificationHelperFactory;
import com.dorvalin.sdk.freshdesk.storage.SharedPrefsStorageFactory;
import com.dorvalin.sdk.freshdesk.storage.SdkStorage;
import com.dorvalin.sdk.freshdesk.ui.FreshdeskWebView;
import com.dorvalin.sdk.freshdesk.ui.SDKWebViewActivity;
import com.dorvalin.sdk.freshdesk.ui.SDKWebViewActivityInjector;
import com.dorvalin.sdk.freshdesk.ui.BaseActivityMembersInjector;
import com.dorvalin.sdk.freshdesk.ui.FreshdeskWebViewFactory;
import com.dorvalin.sdk.freshdesk.utils.AssetReader;
import com.dorvalin.sdk.freshdesk.utils.AssetReaderFactory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import kotlin.jvm.functions.Function0;

import retrofit2.Retrofit;

public final class DaggerSdkComponent {
  /**
   * Each call returns a new, empty Builder, so separate calls lead to separate graphs that share
   * no memoized objects.
   */
  public static SdkComponent.SdkComponentBuilder builder() {
    return new Builder();
  }

  /**
   * Takes no inputs of its own; build() may be called repeatedly, and each result is a new
   * ActivitiesSubcomponentImpl bound to the same root component, so all of them share the root's
   * memoized objects.
   */
  public static final class ActivitiesSubcomponentBuilderImpl implements ActivitiesSubcomponent.ActivitiesSubcomponentBuilder {
    public final SdkComponentImpl sdkComponentImpl;

    public ActivitiesSubcomponentBuilderImpl(SdkComponentImpl sdkComponentImpl) {
      this.sdkComponentImpl = sdkComponentImpl;
    }

    @Override
    public ActivitiesSubcomponent build() {
      return new ActivitiesSubcomponentImpl(sdkComponentImpl);
    }
  }

  /**
   * Activity-level injector: it holds the root component and two providers set in initialize(),
   * and turns them on each call into the view-model factory and the dispatching activity injector.
   */
  public static final class ActivitiesSubcomponentImpl implements ActivitiesSubcomponent {
    public final SdkComponentImpl sdkComponentImpl;

    /**
     * Self-reference for the anonymous provider in initialize(); field initializers run before the
     * constructor body, so it is already set when initialize() captures it.
     */
    public final ActivitiesSubcomponentImpl activitiesSubcomponentImpl = this;

    /**
     * The only entry of the ViewModel map, built from the root's memoized widget-to-native bridge
     * provider.
     */
    public Provider<ImageViewModel> imageViewModelProvider;

    /**
     * Supplies the per-activity subcomponent factory stored under SDKWebViewActivity in the
     * injector map.
     */
    public Provider<WebViewActivityModule.WebViewActivitySubcomponent.WebViewActivitySubcomponentFactory> factoryProvider;

    public ActivitiesSubcomponentImpl(SdkComponentImpl sdkComponentImpl) {
      this.sdkComponentImpl = sdkComponentImpl;
      // Must run after sdkComponentImpl is assigned, because both providers built in initialize()
      // read the root component.
      initialize();
    }

    /**
     * Builds a new dispatching injector on every call from the one-entry class map and an empty
     * string-keyed map, so SDKWebViewActivity is the only class it can match to a factory.
     */
    public final DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, javax.inject.Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * A new FreshworksViewModelFactory on each call, backed by a one-entry map keyed by
     * ImageViewModel.class.
     */
    public final FreshworksViewModelFactory viewModelFactory() {
      return new FreshworksViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    @SuppressWarnings("unchecked")
    public final void initialize() {
      this.imageViewModelProvider = ImageViewModelFactory.create(sdkComponentImpl.widgetToNativeBridgeProvider);
      // Not cached: each get() creates a new WebViewActivitySubcomponentFactory, which holds only
      // the two component references.
      this.factoryProvider = new Provider<WebViewActivityModule.WebViewActivitySubcomponent.WebViewActivitySubcomponentFactory>() {
        @Override
        public WebViewActivityModule.WebViewActivitySubcomponent.WebViewActivitySubcomponentFactory get() {
          return new WebViewActivitySubcomponentFactory(sdkComponentImpl, activitiesSubcomponentImpl);
        }
      };
    }

    @Override
    public void inject(InjectableActivity activity) {
      injectInjectableActivity(activity);
    }

    /**
     * Injects the two members it shares with SDKWebViewActivity, the view-model factory and the
     * Android injector, each built freshly for this call.
     */
    public final InjectableActivity injectInjectableActivity(InjectableActivity instance) {
      BaseActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory());
      InjectableActivityMembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @SuppressWarnings("unchecked")
    public final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
      // The raw cast lets the typed factoryProvider serve as a provider of
      // AndroidInjector.Factory; its factory type extends that interface through
      // WebViewActivitySubcomponent.
      return Collections.<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>singletonMap(SDKWebViewActivity.class, (Provider) factoryProvider);
    }

    @SuppressWarnings("unchecked")
    public final Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel() {
      // Same raw-cast pattern: the ImageViewModel provider is exposed as a Provider of ViewModel
      // under the class key that ViewModelKey names in ActivitiesModule.
      return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(ImageViewModel.class, (Provider) imageViewModelProvider);
    }

    /**
     * Creates one WebViewActivitySubcomponentImpl for each activity instance passed to create().
     */
    public static final class WebViewActivitySubcomponentFactory implements WebViewActivityModule.WebViewActivitySubcomponent.WebViewActivitySubcomponentFactory {
      public final SdkComponentImpl sdkComponentImpl;

      public final ActivitiesSubcomponentImpl activitiesSubcomponentImpl;

      public WebViewActivitySubcomponentFactory(SdkComponentImpl sdkComponentImpl,
          ActivitiesSubcomponentImpl activitiesSubcomponentImpl) {
        this.sdkComponentImpl = sdkComponentImpl;
        this.activitiesSubcomponentImpl = activitiesSubcomponentImpl;
      }

      @Override
      public WebViewActivityModule.WebViewActivitySubcomponent create(SDKWebViewActivity instance) {
        // A null activity fails here with NullPointerException before any subcomponent is built.
        Preconditions.checkNotNull(instance);
        return new WebViewActivitySubcomponentImpl(sdkComponentImpl, activitiesSubcomponentImpl, instance);
      }
    }

    /**
     * Per-activity injector that keeps only its two parent components, so everything it injects
     * comes from them or is built during injection.
     */
    public static final class WebViewActivitySubcomponentImpl implements WebViewActivityModule.WebViewActivitySubcomponent {
      public final SdkComponentImpl sdkComponentImpl;

      public final ActivitiesSubcomponentImpl activitiesSubcomponentImpl;

      public final WebViewActivitySubcomponentImpl webViewActivitySubcomponentImpl = this;

      public WebViewActivitySubcomponentImpl(SdkComponentImpl sdkComponentImpl,
          ActivitiesSubcomponentImpl activitiesSubcomponentImpl, SDKWebViewActivity instance) {
        this.sdkComponentImpl = sdkComponentImpl;
        this.activitiesSubcomponentImpl = activitiesSubcomponentImpl;
      }

      @Override
      public void inject(SDKWebViewActivity activity) {
        injectSDKWebViewActivity(activity);
      }

      /**
       * Injects the base-activity members first, each built anew through the parent, then seven
       * activity fields. Six of those come from the root's memoized providers, so every activity
       * shares one web view, bridge, storage, event store, state machine and remote-config
       * manager.
       */
      public final SDKWebViewActivity injectSDKWebViewActivity(SDKWebViewActivity instance) {
        BaseActivityMembersInjector.injectViewModelFactory(instance, activitiesSubcomponentImpl.viewModelFactory());
        InjectableActivityMembersInjector.injectAndroidInjector(instance, activitiesSubcomponentImpl.dispatchingAndroidInjectorOfObject());
        SDKWebViewActivityInjector.injectWidgetJS(instance, sdkComponentImpl.queuedWidgetBridgeProvider.get());
        SDKWebViewActivityInjector.injectWebView(instance, sdkComponentImpl.freshdeskWebViewProvider.get());
        SDKWebViewActivityInjector.injectPreferences(instance, sdkComponentImpl.sdkStorageProvider.get());
        SDKWebViewActivityInjector.injectWidgetEventPublisher(instance, sdkComponentImpl.widgetEventStoreProvider.get());
        SDKWebViewActivityInjector.injectSdkStateMachine(instance, sdkComponentImpl.sdkStateMachineProvider.get());
        // A new ScopeManager per injection, shared neither with other activities nor with
        // FreshdeskSDKImpl, which gets its own.
        SDKWebViewActivityInjector.injectSdkScope(instance, new ScopeManager());
        SDKWebViewActivityInjector.injectRemoteConfigManager(instance, sdkComponentImpl.remoteConfigManagerProvider.get());
        return instance;
      }
    }
  }

  /**
   * Root component: it stores the four builder inputs and builds one provider per dependency in
   * initialize(). The widget config, Retrofit, API and repository providers are not wrapped in
   * DoubleCheck, so any caching for them is left to their own factories.
   */
  public static final class SdkComponentImpl implements SdkComponent {
    /**
     * Self-reference handed to each child builder in activitiesSubcomponentBuilder().
     */
    public final SdkComponentImpl sdkComponentImpl = this;

    /**
     * Plain copies of the builder inputs, read by helper methods that construct objects directly
     * rather than through providers.
     */
    public final Context context;

    public final SDKConfig sdkConfig;

    public final Function0<RemoteConfig> remoteConfig;

    public Provider<FreshdeskWebView> freshdeskWebViewProvider;

    public Provider<SdkStateMachine> sdkStateMachineProvider;

    public Provider<QueuedWidgetBridge> queuedWidgetBridgeProvider;

    public Provider<SharedPreferences> sharedPreferencesProvider;

    public Provider<SdkStorage> sdkStorageProvider;

    public Provider<Context> applicationContextProvider;

    public Provider<WidgetEventStore> widgetEventStoreProvider;

    public Provider<WidgetConfigProvider> widgetConfigProvider;

    public Provider<WidgetToNativeBridge> widgetToNativeBridgeProvider;

    public Provider<SDKConfig> sdkConfigProvider;

    public Provider<BackendConfigStore> backendConfigStoreProvider;

    public Provider<Retrofit> retrofitProvider;

    public Provider<WebChatApi> webChatApiProvider;

    public Provider<FreshdeskRepositoryImpl> freshdeskRepositoryProvider;

    public Provider<NotificationHelper> notificationHelperProvider;

    public Provider<AssetReader> assetReaderProvider;

    public Provider<RemoteConfigManager> remoteConfigManagerProvider;

    public Provider<PendingTaskRunner> pendingTaskRunnerProvider;

    public Provider<Logger> loggerProvider;

    public Provider<DebugModeTree> debugModeTreeProvider;

    /**
     * Provides the Function0 supplier itself, not a RemoteConfig value.
     */
    public Provider<Function0<RemoteConfig>> remoteConfigProvider;

    public Provider<UserAuthGuard> userAuthGuardProvider;

    public SdkComponentImpl(Context context, SDKConfig config, FreshdeskSDKImpl coreModule,
        Function0<RemoteConfig> remoteConfig) {
      this.context = context;
      this.sdkConfig = config;
      this.remoteConfig = remoteConfig;
      // initialize() works from its parameters; these fields serve helpers such as
      // widgetConfigProvider() and repositoryImpl().
      initialize(context, config, coreModule, remoteConfig);
    }

    /**
     * Not cached: each call builds a Retrofit from the context and the memoized
     * BackendConfigStore, and webChatApi() calls this, so each API service gets its own Retrofit.
     */
    public final Retrofit retrofit() {
      return RetrofitFactory.provideRetrofit(context, backendConfigStoreProvider.get());
    }

    public final WebChatApi webChatApi() {
      return ApiServiceFactory.provideApiService(retrofit());
    }

    /**
     * A new log tree on each call, wrapping the one memoized Logger.
     */
    public final SampledLogTree sampledLogTree() {
      return new SampledLogTree(loggerProvider.get());
    }

    /**
     * Builds a new WidgetConfigProvider from the stored inputs on every call; the object it
     * returns is a different instance from anything obtained through the widgetConfigProvider
     * field, which feeds the widget-to-native bridge.
     */
    public final WidgetConfigProvider widgetConfigProvider() {
      return new WidgetConfigProvider(context, sdkConfig, remoteConfig);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final Context contextParam, final SDKConfig sdkConfigParam,
        final FreshdeskSDKImpl coreModuleParam, final Function0<RemoteConfig> remoteConfigParam) {
      // Order matters: each factory captures the provider fields it is handed at that moment, so a
      // provider must be assigned before any line that passes it on, or that factory would receive
      // null.
      this.applicationContextProvider = InstanceFactory.create(contextParam);
      this.sdkConfigProvider = InstanceFactory.create(sdkConfigParam);
      this.remoteConfigProvider = InstanceFactory.create(remoteConfigParam);
      this.widgetConfigProvider = WidgetConfigProvider_Factory.create(applicationContextProvider, sdkConfigProvider, remoteConfigProvider);
      // SharedPreferences and SdkStorage are both memoized, so storage wraps a single preferences
      // instance for the component's lifetime.
      this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(applicationContextProvider));
      this.sdkStorageProvider = DoubleCheck.provider((Provider) SharedPrefsStorageFactory.create(sharedPreferencesProvider, GsonFactory.create()));
      this.backendConfigStoreProvider = DoubleCheck.provider(BackendConfigStoreFactory.create(sdkConfigProvider));
      this.retrofitProvider = RetrofitFactory.create(applicationContextProvider, backendConfigStoreProvider);
      this.webChatApiProvider = ApiServiceFactory.create(retrofitProvider);
      this.freshdeskRepositoryProvider = RepositoryFactory.create(backendConfigStoreProvider, webChatApiProvider, applicationContextProvider);
      // Raw casts here and below hand a provider to a factory whose declared parameter type
      // differs; LoggerFactory, for example, receives the repository provider as its log-uploader
      // provider.
      this.notificationHelperProvider = DoubleCheck.provider(NotificationHelperFactory.create(applicationContextProvider, sdkStorageProvider, (Provider) ScopeManagerFactory.create(), (Provider) freshdeskRepositoryProvider));
      // The bridge is memoized, so the image view model, web view and widget event store all share
      // one bridge.
      this.widgetToNativeBridgeProvider = DoubleCheck.provider(WidgetToNativeBridgeFactory.create(ScopeManagerFactory.create(), widgetConfigProvider, applicationContextProvider, notificationHelperProvider, GsonFactory.create()));
      this.assetReaderProvider = DoubleCheck.provider(AssetReaderFactory.create(applicationContextProvider));
      this.freshdeskWebViewProvider = DoubleCheck.provider(FreshdeskWebViewFactory.create(applicationContextProvider, sdkConfigProvider, widgetToNativeBridgeProvider, assetReaderProvider));
      this.remoteConfigManagerProvider = DoubleCheck.provider(RemoteConfigManagerFactory.create(ScopeManagerFactory.create(), (Provider) freshdeskRepositoryProvider));
      this.widgetEventStoreProvider = DoubleCheck.provider(WidgetEventStoreFactory.create(widgetToNativeBridgeProvider));
      // Depends on the memoized remote-config manager and event store assigned just above; the
      // pending-task runner and queued bridge then depend on this state machine.
      this.sdkStateMachineProvider = DoubleCheck.provider(SdkStateMachineFactory.create(remoteConfigManagerProvider, widgetEventStoreProvider, ScopeManagerFactory.create()));
      this.pendingTaskRunnerProvider = DoubleCheck.provider(PendingTaskRunnerFactory.create(ScopeManagerFactory.create(), sdkStateMachineProvider));
      this.queuedWidgetBridgeProvider = DoubleCheck.provider(QueuedWidgetBridgeFactory.create((Provider) freshdeskWebViewProvider, pendingTaskRunnerProvider));
      // Memoized, so provideLogger runs at most once per component; every sampledLogTree() wraps
      // this same Logger.
      this.loggerProvider = DoubleCheck.provider(LoggerFactory.create(applicationContextProvider, (Provider) freshdeskRepositoryProvider));
      this.debugModeTreeProvider = DoubleCheck.provider(DebugModeTreeFactory.create(sdkConfigProvider));
      // Shares the remote-config manager that the state machine and FreshdeskSDKImpl also receive.
      this.userAuthGuardProvider = DoubleCheck.provider(UserAuthGuardFactory.create(remoteConfigManagerProvider));
    }

    @Override
    public ActivitiesSubcomponent.ActivitiesSubcomponentBuilder activitiesSubcomponentBuilder(
        ) {
      // Each call returns a new child builder tied to this component.
      return new ActivitiesSubcomponentBuilderImpl(sdkComponentImpl);
    }

    /**
     * Builds a new repository on every call, with its own Retrofit through webChatApi(),
     * independent of freshdeskRepositoryProvider used by the notification helper, remote-config
     * manager and logger.
     */
    public final FreshdeskRepositoryImpl repositoryImpl() {
      return new FreshdeskRepositoryImpl(backendConfigStoreProvider.get(), webChatApi(), context);
    }

    @Override
    public void inject(FreshdeskSDKImpl instance) {
      injectFreshdeskSDKImpl(instance);
    }

    /**
     * Sets seventeen members. Most come from memoized providers and match what activities receive,
     * but the ScopeManager, repository, production log tree and widget config provider are built
     * here, so a second injection gets new copies of those four only.
     */
    public final FreshdeskSDKImpl injectFreshdeskSDKImpl(FreshdeskSDKImpl instance) {
      FreshdeskSDKImplMembersInjector.setSdkScope(instance, new ScopeManager());
      FreshdeskSDKImplMembersInjector.setWidgetJs(instance, this.queuedWidgetBridgeProvider.get());
      FreshdeskSDKImplMembersInjector.setWidgetToNativeBridge(instance, this.widgetToNativeBridgeProvider.get());
      FreshdeskSDKImplMembersInjector.setPreferences(instance, this.sdkStorageProvider.get());
      FreshdeskSDKImplMembersInjector.setFreshdeskRepository(instance, repositoryImpl());
      FreshdeskSDKImplMembersInjector.setNotificationManager(instance, this.notificationHelperProvider.get());
      FreshdeskSDKImplMembersInjector.setSdkContext(instance, this.context);
      FreshdeskSDKImplMembersInjector.setProductionLogTree(instance, sampledLogTree());
      FreshdeskSDKImplMembersInjector.setConsoleLogTree(instance, debugModeTreeProvider.get());
      FreshdeskSDKImplMembersInjector.setSdkLogger(instance, loggerProvider.get());
      FreshdeskSDKImplMembersInjector.setRemoteConfigManager(instance, remoteConfigManagerProvider.get());
      FreshdeskSDKImplMembersInjector.setSdkStateMachine(instance, this.sdkStateMachineProvider.get());
      // Uses the helper method, not the widgetConfigProvider field, so this object is separate
      // from the one given to the widget-to-native bridge.
      FreshdeskSDKImplMembersInjector.setWidgetConfigProvider(instance, widgetConfigProvider());
      FreshdeskSDKImplMembersInjector.setWidgetQueueManager(instance, this.pendingTaskRunnerProvider.get());
      FreshdeskSDKImplMembersInjector.setJwtHelper(instance, this.userAuthGuardProvider.get());
      FreshdeskSDKImplMembersInjector.setSdkWebView(instance, this.freshdeskWebViewProvider.get());
      FreshdeskSDKImplMembersInjector.setBackendConfigStore(instance, this.backendConfigStoreProvider.get());
      return instance;
    }
  }

  /**
   * Each setter rejects null at once with NullPointerException and returns this for chaining;
   * setting a value twice keeps the last one.
   */
  public static final class Builder implements SdkComponent.SdkComponentBuilder {
    public Context context;

    public SDKConfig sdkConfig;

    public FreshdeskSDKImpl coreModule;

    public Function0<RemoteConfig> remoteConfig;

    @Override
    public Builder context(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public Builder coreModule(FreshdeskSDKImpl coreModule) {
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }

    @Override
    public Builder remoteConfig(Function0<RemoteConfig> remoteConfig) {
      this.remoteConfig = Preconditions.checkNotNull(remoteConfig);
      return this;
    }

    @Override
    public Builder sdkConfig(SDKConfig config) {
      this.sdkConfig = Preconditions.checkNotNull(config);
      return this;
    }

    @Override
    public SdkComponent build() {
      Preconditions.checkBuilderRequirement(context, Context.class);
      Preconditions.checkBuilderRequirement(sdkConfig, SDKConfig.class);
      Preconditions.checkBuilderRequirement(coreModule, FreshdeskSDKImpl.class);
      Preconditions.checkBuilderRequirement(remoteConfig, Function0.class);
      return new SdkComponentImpl(context, sdkConfig, coreModule, remoteConfig);
    }
  }
}
