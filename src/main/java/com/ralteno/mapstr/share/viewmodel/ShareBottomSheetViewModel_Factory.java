/*
 * Gives Dagger ShareBottomSheetViewModel objects built from a share service and a messaging
 * service. The two providers are stored at construction and are resolved only when get() runs.
 * newInstance then passes the values straight to the view model constructor. create and
 * newInstance are static paths to the factory and the view model.
 */
package com.ralteno.mapstr.share.viewmodel;

import com.ralteno.mapstr.chat.data.IMessagingService;
import com.ralteno.mapstr.share.data.IShareService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareBottomSheetViewModel_Factory implements Factory<ShareBottomSheetViewModel> {
  private final Provider<IShareService> shareServiceProvider;

  private final Provider<IMessagingService> messagingServiceProvider;

  public ShareBottomSheetViewModel_Factory(Provider<IShareService> shareServiceProvider,
      Provider<IMessagingService> messagingServiceProvider) {
    this.shareServiceProvider = shareServiceProvider;
    this.messagingServiceProvider = messagingServiceProvider;
  }

  @Override
  public ShareBottomSheetViewModel get() {
    // Each call yields a separate view model, even when the providers hand back shared services.
    return newInstance(shareServiceProvider.get(), messagingServiceProvider.get());
  }

  public static ShareBottomSheetViewModel_Factory create(
      Provider<IShareService> shareServiceProvider,
      Provider<IMessagingService> messagingServiceProvider) {
    return new ShareBottomSheetViewModel_Factory(shareServiceProvider, messagingServiceProvider);
  }

  public static ShareBottomSheetViewModel newInstance(IShareService shareService,
      IMessagingService messagingService) {
    return new ShareBottomSheetViewModel(shareService, messagingService);
  }
}
