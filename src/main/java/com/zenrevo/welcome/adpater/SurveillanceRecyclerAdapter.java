/*
 * Drives a two-level grid in which group rows expand or collapse their child rows, and device
 * tiles show a name, a connection badge, an image and an optional delete icon. Binding branches on
 * the concrete device class. A list of default devices, rebuilt from every ConfigParser, keeps the
 * delete icon hidden on matching tiles. Deletion removes the record on a background executor, then
 * removes the row on the main thread and prunes groups left empty. Tile taps go to the registered
 * listener, with a one-second pressed look guarded by a per-position set.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.config.AdapterDev;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.GroupItem;
import com.zenrevo.welcome.config.IDevice;
import com.zenrevo.welcome.db.ACDeviceDAO;
import com.zenrevo.welcome.db.DESDeviceDAO;
import com.zenrevo.welcome.favorite.FavoriteManager;
import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.WindowUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.linphone.UIThreadDispatcher;

public class SurveillanceRecyclerAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

	public static final int TYPE_LEVEL_0 = 1;
	public static final int TYPE_DEVICE = 3;

	/**
	 * Built lazily on first bind, then rebuilt after each delete and each edit-mode change; it
	 * holds the non-null default device from each ConfigParser.
	 */
	private List<AdapterDev> mDefaultOSList = null;
	private OnGridItemClickListener mListener;
	private boolean isTablet;
	/**
	 * Tile width in pixels, shared by every device tile and used to derive the tile height.
	 */
	private int gridItemWidth;
	/**
	 * When true, tiles show the delete icon; setEditStage changes it and rebinds all tiles.
	 */
	private boolean isShowUnFavorite;
	/**
	 * Adapter positions, stored as strings, whose tile is showing the temporary pressed image; a
	 * tap on such a position is ignored until the one-second restore removes it.
	 */
	private ArrayList<String> mPressStateList;

	private List<AdapterDev> getDefaultList() {
		if (mDefaultOSList == null) {
			updateDefaultOSList();
		}
		return mDefaultOSList;
	}

	public SurveillanceRecyclerAdapter(Context ctxt, List<MultiItemEntity> data, boolean isTablet,
	                                   boolean isShowUnFavorite) {
		super(data);
		addItemType(TYPE_LEVEL_0, R.layout.group_item);
		addItemType(TYPE_DEVICE, R.layout.gridview_item);
		this.isTablet = isTablet;
		int column = isTablet ? 4 : 2;
		int padding_10 = ctxt.getResources().getDimensionPixelSize(R.dimen.dp_10);
		// Screen width minus one 10dp pad per column, divided by the column count; for example, a
		// 1080px phone screen with 30px pads gives (1080 - 60) / 2 = 510.
		gridItemWidth = (WindowUtil.getScreenWidth(ctxt) - column * padding_10) / column;
		this.isShowUnFavorite = isShowUnFavorite;
		mPressStateList = new ArrayList<>();
	}

	@Override
	protected void convert(BaseViewHolder helper, MultiItemEntity item) {
		int itemViewType = helper.getItemViewType();
		if (itemViewType != TYPE_LEVEL_0) {
			//do with the DeviceItem
			ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// Tile height is three quarters of gridItemWidth, so 510px gives 382px after integer
			// division, while the width stretches to the parent.
			layoutParams.height = gridItemWidth * 3 / 4;
			helper.itemView.setLayoutParams(layoutParams);

			final IDevice dev = (IDevice) item;
			// The colour is reset to white on every bind because a recycled tile may still carry
			// the offline colour set for a CCTV device.
			helper.setTextColor(R.id.machine_name, mContext.getResources().getColor(R.color.text_white));
			helper.setGone(R.id.iv_un_favorite, isShowUnFavorite);
			// Shows name and gateway joined by a dash when a gateway name exists, otherwise the
			// bare name; the access-control branch below overwrites this text.
			final String machineNameText = TextUtils.isEmpty(dev.getGetwayName()) ? dev.getName() :
					dev.getName() + "—" + dev.getGetwayName();
			helper.setText(R.id.machine_name, machineNameText);
			if (dev instanceof AdapterDev) {
				List<AdapterDev> defaultList = getDefaultList();
				if (null != defaultList) {
					// When the device matches an entry of the default list, the delete icon is
					// hidden even in edit mode, and the scan stops at the first match.
					for (AdapterDev ad : defaultList) {
						if (((AdapterDev) dev).equals(ad.getDevUuid())) {
							helper.setGone(R.id.iv_un_favorite, false);
							break;//can't delete the default device
						}
					}
				}
				// Status 1 selects the internal connection badge and status 2 the external one;
				// any other value hides the badge.
				final int ConnectStatus = ((AdapterDev) dev).getConnectStatus();
				if (ConnectStatus == 1) {
					helper.setGone(R.id.iv_connect_status, true);
					helper.setImageResource(R.id.iv_connect_status, R.drawable.ic_internal_connection);
				} else if (ConnectStatus == 2) {
					helper.setGone(R.id.iv_connect_status, true);
					helper.setImageResource(R.id.iv_connect_status, R.drawable.ic_external_connection);
				} else {
					helper.setGone(R.id.iv_connect_status, false);
				}
			} else if (dev instanceof CCTVDevicesEntity) {
				LogUtil.d(TAG, dev.toString());
				helper.setGone(R.id.iv_connect_status, false);
				if (((CCTVDevicesEntity) dev).isOnline()) {
					helper.setTextColor(R.id.machine_name, mContext.getResources().getColor(R.color.text_white));
				} else {
					helper.setTextColor(R.id.machine_name, mContext.getResources().getColor(R.color.text_item_offline));
				}
			} else if (dev instanceof CCTVRemoteDeviceEntity) {
				helper.setGone(R.id.iv_connect_status, false);
			} else if (dev instanceof ACDeviceEntity) {
				helper.setGone(R.id.iv_connect_status, false);
				// The name is joined with the WIP AP name that the DAO looks up by serial number,
				// and the lookup runs during binding.
				String wipApName = ACDeviceDAO.getInstance().getWipApName(((ACDeviceEntity) dev).getSerialNumber());
				helper.setText(R.id.machine_name, dev.getName() + "—" + wipApName);
			}

			// A new listener is attached on each bind and captures this item, so a recycled tile
			// deletes the device it currently shows.
			helper.getView(R.id.iv_un_favorite).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					DialogUtil.showDeleteDialog(mContext, mContext.getString(R.string.toast_delete_device),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The database removal runs on the job executor, off the UI
									// thread; the list edit is then posted back to the main
									// thread.
									JobExecutor.getInstance().execute(new Runnable() {
										@Override
										public void run() {
											if (dev instanceof AdapterDev) {
												DESDeviceDAO.getInstance().deleteDevice((AdapterDev) dev);
											} else if (dev instanceof ACDeviceEntity) {
												ACDeviceEntity acDevice = (ACDeviceEntity) dev;
												// Device type 2 is removed by both its WIP AP serial
												// and its own serial; other access-control devices
												// are removed by serial alone.
												if (acDevice.getDeviceTypeId() == 2){
													FavoriteManager.getFavoriteDBM().removeByUUIDAndSubAddr
															(acDevice.getWipapSerialNumber(),
																	acDevice.getSerialNumber());
												}else{
													FavoriteManager.getFavoriteDBM().removeByUUID
															(acDevice.getSerialNumber());
												}
											} else {
												String uuid = dev.getDevUuid();
												FavoriteManager.getFavoriteDBM().removeByUUID(uuid);
											}
											JobExecutor.getInstance().mainThread().execute(new Runnable() {
												@Override
												public void run() {
													// The item is looked up again because it may have
													// moved or already been removed while the delete was
													// running; a negative index skips the removal.
													int pos = mData.indexOf(dev);//UI线程操作,全局变量更新
													if (pos >= 0) {
														remove(pos);
														// Removing the last child can leave an empty group
														// header, and notifyIfNoData prunes it.
														notifyIfNoData();
													}
												}
											});
										}

									});
								}
							});
				}
			});

			helper.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int pos = helper.getAdapterPosition();
					// getAdapterPosition can return -1 while the layout is changing, so an
					// out-of-range position or a missing listener makes the tap do nothing.
					if (pos >= 0 && pos < mData.size() && null != mListener) {
						final String pos_string = Integer.toString(pos);
						if (mPressStateList.contains(pos_string)) {
							LogUtil.d(TAG, "ignore when in press state.");
							return;
						}
						boolean setTemporaryState = false;
						// Only AdapterDev items that have a pressed image get the temporary state;
						// every other item just forwards the tap.
						if (dev instanceof AdapterDev && ((AdapterDev) dev).getImageResIdPress() != 0) {
							helper.setImageResource(R.id.itemGoods_img, ((AdapterDev) dev).getImageResIdPress());
							helper.setBackgroundColor(R.id.favorite_item_top, Color.WHITE);
							mPressStateList.add(pos_string);
							setTemporaryState = true;
						}
						mListener.onItemClick(view, dev);
						if (setTemporaryState) {
							//上面显示点击状态,1秒后恢复
							UIThreadDispatcher.dispatchDelayed(new Runnable() {
								@Override
								public void run() {
									helper.setImageResource(R.id.itemGoods_img, dev.getImageResId());
									helper.setBackgroundColor(R.id.favorite_item_top, Color.TRANSPARENT);
									mPressStateList.remove(pos_string);
								}
							}, 1000);
						}
					}
				}
			});

			// An image id of 0 means no image, so the default camera drawable is shown instead.
			if (dev.getImageResId() != 0) {
				helper.setImageResource(R.id.itemGoods_img, dev.getImageResId());
			} else {
				helper.setImageResource(R.id.itemGoods_img, R.drawable.dev_camera_def);
			}
		} else {
			//do with the GroupItem
			final GroupItem group = (GroupItem) item;
			// The arrow points up when the group is expanded and down when it is collapsed.
			int image = group.isExpanded() ? R.drawable.back_top_black : R.drawable.back_bottom_black;
			helper.setText(R.id.textView_group_name, group.title)
					.setImageResource(R.id.iv_arrow, image);

			helper.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int pos = helper.getAdapterPosition();
					if (pos >= 0 && pos < mData.size()) {
						// expand and collapse from the base adapter insert or remove the group's
						// children right after pos.
						if (group.isExpanded()) {
							collapse(pos);
						} else {
							expand(pos);
						}
					}
				}
			});
		}
	}


	/**
	 * Queries every ConfigParser and keeps only non-null default devices; an empty result still
	 * yields a list, not null, so the lazy build in getDefaultList runs only once.
	 */
	private void updateDefaultOSList() {
		List<AdapterDev> list = new ArrayList<>();
		for (ConfigParser cp : ConfigParser.all()) {
			AdapterDev device = cp.getDefaultOS();
			if (null != device) {
				list.add(device);
			}
		}
		mDefaultOSList = list;
	}

	private void notifyIfNoData() {
		List<MultiItemEntity> data = getData();
		// The loop walks backwards so that removing an index does not shift entries still to be
		// checked; only group headers with no sub items are dropped, which the full refresh below
		// then shows.
		for (int i = data.size() - 1; i >= 0; i--) {
			if (data.get(i).getItemType() == TYPE_LEVEL_0) {
				if (!((GroupItem) data.get(i)).hasSubItem()) {
					data.remove(i);
				}
			}
		}
		updateDefaultOSList();
		notifyDataSetChanged();
	}

	/**
	 * Switching edit mode rebinds every visible tile so that the delete icon follows the new flag.
	 */
	public void setEditStage(boolean editStage) {
		isShowUnFavorite = editStage;
		updateDefaultOSList();
		notifyDataSetChanged();
	}

	public void setOnGridItemClickListener(OnGridItemClickListener mListener) {
		this.mListener = mListener;
	}

	public interface OnGridItemClickListener {
		void onItemClick(View view, IDevice dev);
	}

}
