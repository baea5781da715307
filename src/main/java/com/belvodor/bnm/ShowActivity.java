/*
 * Shows one image view across the whole screen and lets its slip gesture go ahead only when the
 * coin total loaded by BaseActivity reaches that image's score, unless the user is VIP. A slip
 * that is too early opens the offer tip dialog. Once any slip is allowed, played is set, and on
 * destroy this adds "s6" to SuperSetting after the view is released. Back must be pressed twice to
 * leave.
 */
package com.belvodor.bnm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belvodor.gdh.BaseActivity;
import com.belvodor.gdh.WoApplication;
import com.belvodor.utils.SuperSetting;

public class ShowActivity extends BaseActivity {
	Bitmap bitmap;
	GirlView sgv;
	ToastTool toast;
	boolean played = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Falls back to image 0 when the intent carries no "num" extra.
		final int num = intent.getIntExtra("num", 0);
		final int w = getWindowManager().getDefaultDisplay().getWidth();
		final int h = getWindowManager().getDefaultDisplay().getHeight();
		sgv = new GirlView(this, num, w, h);
		sgv.setOnSlipListener(new GirlView.OnSlipListener() {

			@Override
			public boolean canSlip() {
				boolean result = true;
				int meili = ImageResource.getImageResource().getNumScore(num);
				// totalMoney is refreshed asynchronously from BaseActivity.onResume, so this reads
				// whatever total arrived last; e.g. a score of 500 with 300 coins and no VIP
				// blocks the slip.
				if (totalMoney < meili && !WoApplication.getInstance().isVip()) {// 美利比解锁条件数大
					showOfferTip(meili);
					result = false;
				} else {
					result = true;
					played = true;
				}

				return result;
			}
		});
		this.setContentView(sgv);// 设置当前屏幕
		toast = ToastTool.getToast(this);
		toast.showMessage("双击返回按钮即可返回");
	}

	@Override
	protected void onDestroy() {
		if (sgv != null) {
			sgv.realease();
		}
		// Records "s6" only if at least one slip was allowed while this screen was open.
		if (played) {
			SuperSetting.getInstance().add("s6");
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press only shows the hint and finish runs only when isDoubleClick returns
			// true; returning true in both cases keeps a single press from closing the screen.
			if (toast.isDoubleClick("再次点击返回按钮即可返回主菜单……")) {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initViews() {

	}
}
