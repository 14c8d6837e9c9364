/*
 * Supplies AddFriendViewModel objects to Dagger by holding a suggestion-service provider and a
 * contact provider. Each get() pulls one value from each provider and hands both to newInstance,
 * which runs the constructor. create wraps the constructor, and newInstance serves callers that
 * already hold both dependencies.
 */
package com.ralteno.mapstr.relation.viewmodel;

import com.ralteno.mapstr.relation.data.IContactProvider;
import com.ralteno.mapstr.relation.data.IRelationSuggestionService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddFriendViewModel_Factory implements Factory<AddFriendViewModel> {
  private final Provider<IRelationSuggestionService> serviceProvider;

  private final Provider<IContactProvider> contactProvider;

  public AddFriendViewModel_Factory(Provider<IRelationSuggestionService> serviceProvider,
      Provider<IContactProvider> contactProvider) {
    this.serviceProvider = serviceProvider;
    this.contactProvider = contactProvider;
  }

  @Override
  public AddFriendViewModel get() {
    // Every call builds a new view model, because nothing here keeps the result.
    return newInstance(serviceProvider.get(), contactProvider.get());
  }

  public static AddFriendViewModel_Factory create(
      Provider<IRelationSuggestionService> serviceProvider,
      Provider<IContactProvider> contactProvider) {
    return new AddFriendViewModel_Factory(serviceProvider, contactProvider);
  }

  public static AddFriendViewModel newInstance(IRelationSuggestionService service,
      IContactProvider contactProvider) {
    return new AddFriendViewModel(service, contactProvider);
  }
}
