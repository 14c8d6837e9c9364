/*
 * Dagger factory that builds FeedPostViewModel from a feed service and a log service, each taken
 * from its own Provider.
 */
package com.ralteno.mapstr.feed.viewmodel;

import com.ralteno.mapstr.feed.data.IFeedService;
import com.ralteno.mapstr.log.data.ILogService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedPostViewModel_Factory implements Factory<FeedPostViewModel> {
  private final Provider<IFeedService> feedServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  public FeedPostViewModel_Factory(Provider<IFeedService> feedServiceProvider,
      Provider<ILogService> logServiceProvider) {
    this.feedServiceProvider = feedServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public FeedPostViewModel get() {
    // Each call asks both providers again and constructs a new view model. Whether instances share
    // the same services depends on how the providers are scoped.
    return newInstance(feedServiceProvider.get(), logServiceProvider.get());
  }

  public static FeedPostViewModel_Factory create(Provider<IFeedService> feedServiceProvider,
      Provider<ILogService> logServiceProvider) {
    return new FeedPostViewModel_Factory(feedServiceProvider, logServiceProvider);
  }

  /**
   * Builds the view model straight from the given services and bypasses the providers.
   */
  public static FeedPostViewModel newInstance(IFeedService feedService, ILogService logService) {
    return new FeedPostViewModel(feedService, logService);
  }
}
