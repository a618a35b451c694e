/*
 * Shows a bottom popup offering video call, audio call and cancel. generateCustomView inflates the
 * layout and wires the three rows to onClick, and the constructor then makes all three visible.
 * Video and audio taps go to the CallbackFapiaoIF given at construction, while cancel only
 * dismisses the popup.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class VoipPopupwindow extends ZPopupWindow implements
	PopupWindow.OnDismissListener,View.OnClickListener {
	private CallbackFapiaoIF callbackFapiaoIF;
	private LinearLayout ll_video;
	private LinearLayout ll_audio;
	private LinearLayout ll_cancel;

	public VoipPopupwindow(Context context, CallbackFapiaoIF callbackFapiaoIF) {
		super(context);
		this.callbackFapiaoIF = callbackFapiaoIF;
		// The arguments are the fields that generateCustomView assigns, so they must be set by
		// this line or setview would dereference null.
		setview(ll_video, ll_audio, ll_cancel);
	}

	@Override
	protected View generateCustomView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_voip_info, null, false);
		ll_video = view.findViewById(R.id.ll_video);
		ll_audio = view.findViewById(R.id.ll_audio);
		ll_cancel = view.findViewById(R.id.ll_cancel);
		ll_video.setOnClickListener(this);
		ll_audio.setOnClickListener(this);
		ll_cancel.setOnClickListener(this);

		return view;
	}

	@Override
	public void onDismiss() {
	}
	private void setview(LinearLayout ll_video, LinearLayout ll_audio, LinearLayout ll_cancel){
		ll_video.setVisibility(View.VISIBLE);
		ll_audio.setVisibility(View.VISIBLE);
		ll_cancel.setVisibility(View.VISIBLE);
	}

	public interface CallbackFapiaoIF{
		void setVideo();
		void audio();
		void cancel();
	}

	@Override
	public void onClick(View v) {
		// Video and audio taps do not call dismiss here, so the popup stays up unless something
		// else closes it.
		switch (v.getId()) {
			case R.id.ll_video:
				callbackFapiaoIF.setVideo();
				break;

			case R.id.ll_audio:
				callbackFapiaoIF.audio();
				break;
			case R.id.ll_cancel:
				dismiss();
				break;

		}
	}

	@Override
	public void onMyDismiss() {

	}
}
