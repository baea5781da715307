/*
 * Shows the user's coin balance and VIP status. Each refresh, triggered by onResume or the refresh
 * button, opens a progress dialog and asks DevInit for the total. DevInit reports back through
 * getTotalMoneyFailed or getTotalMoneySuccessed on this activity, which close the dialog and fill
 * in the text views. The earn button calls DevInit.showOffers.
 */
package com.belvodor.gdh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodor.DevInit;
import com.belvodor.GetTotalMoneyListener;
import com.belvodor.utils.Constant;

public class MoneyManageActivity extends Activity implements View.OnClickListener,
		GetTotalMoneyListener {

	private TextView tvTopTitle = null;
	private TextView tvIsVip = null;
	private TextView tvTotal = null;
	private TextView tvCurrent = null;
	private Button btnRefresh = null;
	private Button btnEarn = null;
	private ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.money_manage_layout);
		initViews();
	}

	private void refresh() {
		// Each call opens a new dialog; the success and failure callbacks are what dismiss it. One
		// still open for an earlier fetch is closed first, since pd no longer points at it.
		if (pd != null) {
			pd.dismiss();
		}
		pd = ProgressDialog.show(MoneyManageActivity.this, "请稍候", "正在刷新金币...");
		DevInit.getTotalMoney(MoneyManageActivity.this,
				MoneyManageActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void initViews() {
		tvTopTitle = (TextView) findViewById(R.id.topTitle);
		tvIsVip = (TextView) findViewById(R.id.isvip);
		tvTotal = (TextView) findViewById(R.id.total);
		tvCurrent = (TextView) findViewById(R.id.current);
		btnRefresh = (Button) findViewById(R.id.refresh);
		btnEarn = (Button) findViewById(R.id.earn);

		tvTopTitle.setText("金币管理");

		btnRefresh.setOnClickListener(this);

		btnEarn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		if (view == btnEarn) {
			DevInit.showOffers(MoneyManageActivity.this);
		} else if (view == btnRefresh) {
			refresh();
		}

	}

	@Override
	public void getTotalMoneyFailed(String message) {
		pd.dismiss();
		tvIsVip.setText(getString(R.string.vip_no));
		Toast.makeText(this, "当前手机网络不可用，请检查网络...", Toast.LENGTH_SHORT).show();
		// On failure, both counters show 0 and the VIP line shows the non-VIP text.
		tvCurrent.setText("当前金币：" + 0);
		tvTotal.setText("累计金币：" + 0);
	}

	@Override
	public void getTotalMoneySuccessed(String message, long current) {
		pd.dismiss();
		// The cumulative total is the highest balance seen so far: with 120 stored and a current
		// balance of 150, 150 is stored and shown; with a current balance of 80, the total stays
		// at 120.
		long total = WoApplication.getInstance().getTotal();
		if (current > total) {
			WoApplication.getInstance().setTotal(current);
			total = current;
		}
		tvCurrent.setText("当前金币：" + current);
		tvTotal.setText("累计金币：" + total);
		// VIP status depends on the cumulative total, not the current balance, and reaching the
		// threshold exactly counts.
		if (total >= Constant.VIP_MONEY) {
			tvIsVip.setText(getString(R.string.vip_yes));
		} else {
			tvIsVip.setText(getString(R.string.vip_no));
		}
	}
}
