/*
 * Produces PhoneSuggestionViewModel objects for Dagger, wired the same way as the add-friend
 * factory. A relation suggestion service provider and a contact provider are stored at
 * construction. get() resolves both, suggestion service first, and passes them to newInstance. The
 * static create and newInstance methods let callers build the factory or the view model without
 * the constructor.
 */
package com.ralteno.mapstr.relation.viewmodel;

import com.ralteno.mapstr.relation.data.IContactProvider;
import com.ralteno.mapstr.relation.data.IRelationSuggestionService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneSuggestionViewModel_Factory implements Factory<PhoneSuggestionViewModel> {
  private final Provider<IRelationSuggestionService> suggestionServiceProvider;

  private final Provider<IContactProvider> contactProvider;

  public PhoneSuggestionViewModel_Factory(
      Provider<IRelationSuggestionService> suggestionServiceProvider,
      Provider<IContactProvider> contactProvider) {
    this.suggestionServiceProvider = suggestionServiceProvider;
    this.contactProvider = contactProvider;
  }

  @Override
  public PhoneSuggestionViewModel get() {
    // Resolution happens only here, so an error from either provider appears on get() rather than
    // when the factory is made.
    return newInstance(suggestionServiceProvider.get(), contactProvider.get());
  }

  public static PhoneSuggestionViewModel_Factory create(
      Provider<IRelationSuggestionService> suggestionServiceProvider,
      Provider<IContactProvider> contactProvider) {
    return new PhoneSuggestionViewModel_Factory(suggestionServiceProvider, contactProvider);
  }

  public static PhoneSuggestionViewModel newInstance(
      IRelationSuggestionService suggestionService, IContactProvider contactProvider) {
    return new PhoneSuggestionViewModel(suggestionService, contactProvider);
  }
}
