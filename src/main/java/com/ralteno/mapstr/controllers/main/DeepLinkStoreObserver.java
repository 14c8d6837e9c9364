/*
 * Handles the result of a store transaction started from a deep link: on success it asks
 * FriendsManager to refresh relations, and it ignores both the subscription handle and any error.
 */
package com.ralteno.mapstr.controllers.main;

import com.ralteno.mapstr.core.social.FriendsManager;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

class DeepLinkStoreObserver implements SingleObserver<Object> {

    final MainActivityDeepLinkAction action;

    DeepLinkStoreObserver(MainActivityDeepLinkAction action) {
        this.action = action;
    }

    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public void onSuccess(Object o) {
        FriendsManager.INSTANCE.refreshRelations();
    }

    @Override
    public void onError(Throwable e) {
    }
}
