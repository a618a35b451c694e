/*
 * Builds a bottom popup of contact actions for one user and reports the chosen action as an
 * integer code. generateCustomView inflates the layout and wires every row to onClick. The
 * constructor then runs setview, which reads those row fields and decides which rows show from the
 * viewer's id and from the contact's friend and favourite status in the ContactViewModel. Tapping
 * cancel dismisses the popup, and any other row passes its BP_TYPE code to the CallbackFapiaoIF
 * given at construction.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.brimetec.chat.kit.contact.ContactViewModel;
import cn.wildfirechat.model.UserInfo;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * 类描述:用户信息操作弹出的PopupWindow
 */
public class BottomPopupwindow extends ZPopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
	/**
	 * Codes passed to CallbackFapiaoIF.actionOnClick, one per action row; the values 1 to 6 are
	 * distinct, so the receiver can switch on them.
	 */
	public static final int	BP_TYPE_ALIAS = 1;
	public static final int	BP_TYPE_ADD = 2;
	public static final int	BP_TYPE_DEL = 3;
	public static final int	BP_TYPE_SHARE = 4;
	public static final int	BP_TYPE_FAV = 5;
	public static final int	BP_TYPE_REMOVE_FAV = 6;
	private LinearLayout itemSetAlias;
	private LinearLayout itemAddFriend;
	private LinearLayout itemDelete;
	private LinearLayout itemShareBusnissCard;
	private LinearLayout itemSetFav;
	private LinearLayout itemRemoveFav;
	private CallbackFapiaoIF callbackFapiaoIF;
	private UserInfo userInfo;
	private String userId;
	ContactViewModel contactViewModel;

	/**
	 * userId is compared with userInfo.uid to detect the viewer's own profile, and setview
	 * dereferences both, so neither may be null.
	 */
	public BottomPopupwindow(Context context, ContactViewModel contactViewModel, UserInfo userInfo, String userId, CallbackFapiaoIF callbackFapiaoIF) {
		super(context);
		this.userInfo = userInfo;
		this.userId = userId;
		this.contactViewModel = contactViewModel;
		this.callbackFapiaoIF = callbackFapiaoIF;
		// setview reads the row fields, so generateCustomView must already have filled them by
		// this line or the visibility calls would hit null.
		setview();
	}

	@Override
	protected View generateCustomView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_info, null, false);
		itemSetAlias = view.findViewById(R.id.setAlias);
		itemAddFriend = view.findViewById(R.id.addFriend);
		itemDelete = view.findViewById(R.id.delete);
		itemShareBusnissCard = view.findViewById(R.id.shareBusnissCard);
		itemSetFav = view.findViewById(R.id.setFav);
		itemRemoveFav = view.findViewById(R.id.removeFav);

		view.findViewById(R.id.cancel).setOnClickListener(this);
		itemSetAlias.setOnClickListener(this);
		itemAddFriend.setOnClickListener(this);
		itemDelete.setOnClickListener(this);
		itemShareBusnissCard.setOnClickListener(this);
		itemSetFav.setOnClickListener(this);
		itemRemoveFav.setOnClickListener(this);
		return view;
	}

	@Override
	public void onDismiss() {

	}

	private void setview() {
		// Example: when userId equals userInfo.uid, all six action rows are hidden and only cancel
		// remains.
		if (userId.equals(userInfo.uid)) {
			itemAddFriend.setVisibility(View.GONE);
			itemDelete.setVisibility(View.GONE);
			itemSetAlias.setVisibility(View.GONE);
			itemShareBusnissCard.setVisibility(View.GONE);
			itemSetFav.setVisibility(View.GONE);
			itemRemoveFav.setVisibility(View.GONE);
		} else {
			// Friend rows and favourite rows are decided independently; a friend who is also
			// starred shows delete, alias, share and remove-favourite, while add-friend and
			// set-favourite stay hidden.
			if (contactViewModel.isFriend(userInfo.uid)) {
				itemAddFriend.setVisibility(View.GONE);
				itemDelete.setVisibility(View.VISIBLE);
				itemSetAlias.setVisibility(View.VISIBLE);
				itemShareBusnissCard.setVisibility(View.VISIBLE);
			} else {
				itemAddFriend.setVisibility(View.VISIBLE);
				itemDelete.setVisibility(View.GONE);
				itemShareBusnissCard.setVisibility(View.GONE);
				itemSetAlias.setVisibility(View.GONE);
			}
			// On another user's profile exactly one of setFav and removeFav is visible, matching
			// the current favourite state.
			if (contactViewModel.isFav(userInfo.uid)) {
				itemSetFav.setVisibility(View.GONE);
				itemRemoveFav.setVisibility(View.VISIBLE);
			} else {

				itemSetFav.setVisibility(View.VISIBLE);
				itemRemoveFav.setVisibility(View.GONE);
			}
			contactViewModel.isBlacklisted(userInfo.uid);
		}
	}

	@Override
	public void onMyDismiss() {

	}


	/**
	 * position carries the BP_TYPE code of the tapped row, not a list index.
	 */
	public interface CallbackFapiaoIF {
		void actionOnClick(int position);
	}

	@Override
	public void onClick(View v) {
		// Rows hidden by setview receive no clicks, so only codes for actions valid for this
		// contact arrive; only the cancel case calls dismiss here.
		switch (v.getId()) {
			case R.id.cancel:
				dismiss();
				break;
			case R.id.setAlias:// 设置别名
				callbackFapiaoIF.actionOnClick(BP_TYPE_ALIAS);
				break;
			case R.id.addFriend:// 添加好友
				callbackFapiaoIF.actionOnClick(BP_TYPE_ADD);
				break;
			case R.id.delete:// 删除
				callbackFapiaoIF.actionOnClick(BP_TYPE_DEL);
				break;
			case R.id.shareBusnissCard:// 分享名片
				callbackFapiaoIF.actionOnClick(BP_TYPE_SHARE);
				break;
			case R.id.setFav:	//设置星标朋友
				callbackFapiaoIF.actionOnClick(BP_TYPE_FAV);
				break;
			case R.id.removeFav://移除星标朋友
				callbackFapiaoIF.actionOnClick(BP_TYPE_REMOVE_FAV);
				break;
		}
	}


}
