/*
 * Builds TrafficPersenter instances for dependency injection by pulling a TrafficView from the
 * supplied provider on each get, so every call creates a new presenter that registers itself on
 * the EventBus.
 */
package com.zenrevo.welcome.sdk.presenter;

import com.zenrevo.welcome.sdk.interfaceView.TrafficView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrafficPersenter_Factory implements Factory<TrafficPersenter> {
  private final Provider<TrafficView> viewProvider;

  public TrafficPersenter_Factory(Provider<TrafficView> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public TrafficPersenter get() {
    return newInstance(viewProvider.get());
  }

  public static TrafficPersenter_Factory create(Provider<TrafficView> viewProvider) {
    return new TrafficPersenter_Factory(viewProvider);
  }

  public static TrafficPersenter newInstance(TrafficView v) {
    return new TrafficPersenter(v);
  }
}
