/*
 * One callback that passes an open flag deciding whether the favorite icon shows.
 */
package com.zenrevo.welcome.sdk.listener;

public interface ACFavoritesListener {

    void showFavoriteIv(boolean isOpen);

}
