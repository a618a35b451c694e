/*
 * Uses the bottom image of this guide page as a button that picks the next screen from login data
 * cached in the "config" preferences. onCreateView reads every stored value once and works out how
 * long the token has left, so a click uses the state as it was when the view was built. onClick
 * opens the main screen with the tokens when all values are present and unexpired, otherwise the
 * login screen; either way the host activity is finished.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.LoginActivity;

public class Guide2Fragment extends Fragment implements View.OnClickListener {
	private String id;
	private SharedPreferences sharedPreferences;
	private String loginName;
	private String refresh_token;
	private String access_token;
	private String token_type;
	private String token;
	private Long expires_in;
	private Long remainingSeconds;//有效时间

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide2, container, false);
		ImageView iv_bottom= view.findViewById(R.id.iv_bottom);
		iv_bottom.setOnClickListener(this);

		sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		id = sharedPreferences.getString("id", null);
		token = sharedPreferences.getString("token", null);
		access_token = sharedPreferences.getString("access_token", null);
		refresh_token = sharedPreferences.getString("refresh_token", null);
		token_type = sharedPreferences.getString("token_type", null);
		expires_in = sharedPreferences.getLong("expires_in", 0L);
		loginName = sharedPreferences.getString("loginName", null);

		// Treats expires_in as an absolute expiry time in epoch seconds: stored 1000 at now 900
		// gives 100, still valid; a missing key reads as 0, which goes negative and forces login.
		remainingSeconds = expires_in - System.currentTimeMillis() / 1000L;
		return view;
	}

	private void showMain() {
		Intent intent = new Intent(getActivity(), MainActivity.class);
		// Clearing the task means Back from the main screen cannot return to this guide.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("access_token", access_token);
		intent.putExtra("refresh_token", refresh_token);
		intent.putExtra("token_type", token_type);
		intent.putExtra("expires_in", expires_in);
		intent.putExtra("loginName", loginName);
		startActivity(intent);
		getActivity().finish();

	}

	private void showLogin() {
		startActivity(new Intent(getActivity(), LoginActivity.class));
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		// id and token must be present, but only the other values are passed on to MainActivity.
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token) && !Utils.isEmpty(access_token) && !Utils.isEmpty(refresh_token)
				&& !Utils.isEmpty(token_type) && !Utils.isEmpty(loginName) && remainingSeconds > 0L) {
			showMain();
		} else {
			showLogin();
		}
	}
}
