/*
 * View showing favorites as multi-type list entries, with progress show and hide.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import com.common.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public interface FavoriteView extends IBaseView {
    void onFavoriteRefresh(List<MultiItemEntity> list);
    void showProgress() ;
    void hideProgress() ;
}
