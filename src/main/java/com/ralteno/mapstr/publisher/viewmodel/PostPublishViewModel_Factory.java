/*
 * Builds PostPublishViewModel objects for Dagger from four providers, one for each constructor
 * dependency: the picture, post, system and log services. The providers are kept as given at
 * construction and are not touched until get() runs. Each get() then asks every provider for a
 * value, in that fixed order, and passes the results to newInstance, which calls the view model
 * constructor directly. create is a static path to the factory, and newInstance serves callers
 * that already hold all four services.
 */
package com.ralteno.mapstr.publisher.viewmodel;

import com.ralteno.mapstr.core.system.ISystemService;
import com.ralteno.mapstr.data.IPictureService;
import com.ralteno.mapstr.log.data.ILogService;
import com.ralteno.mapstr.publisher.data.IPostService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostPublishViewModel_Factory implements Factory<PostPublishViewModel> {
  private final Provider<IPictureService> pictureServiceProvider;

  private final Provider<IPostService> postServiceProvider;

  private final Provider<ISystemService> systemServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  public PostPublishViewModel_Factory(Provider<IPictureService> pictureServiceProvider,
      Provider<IPostService> postServiceProvider, Provider<ISystemService> systemServiceProvider,
      Provider<ILogService> logServiceProvider) {
    this.pictureServiceProvider = pictureServiceProvider;
    this.postServiceProvider = postServiceProvider;
    this.systemServiceProvider = systemServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public PostPublishViewModel get() {
    // Services are resolved here at call time, so whatever scoping each provider applies decides
    // whether view models share instances.
    return newInstance(pictureServiceProvider.get(), postServiceProvider.get(), systemServiceProvider.get(), logServiceProvider.get());
  }

  public static PostPublishViewModel_Factory create(
      Provider<IPictureService> pictureServiceProvider,
      Provider<IPostService> postServiceProvider, Provider<ISystemService> systemServiceProvider,
      Provider<ILogService> logServiceProvider) {
    return new PostPublishViewModel_Factory(pictureServiceProvider, postServiceProvider, systemServiceProvider, logServiceProvider);
  }

  public static PostPublishViewModel newInstance(IPictureService pictureService,
      IPostService postService, ISystemService systemService, ILogService logService) {
    return new PostPublishViewModel(pictureService, postService, systemService, logService);
  }
}
