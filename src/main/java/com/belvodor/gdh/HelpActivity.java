/*
 * Shows the help layout with the "action" extra of the starting intent as its title. If the extra
 * is missing, the title is empty.
 */
package com.belvodor.gdh;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * 使用帮助：说明如何使用本应用。
 */
public class HelpActivity extends BaseActivity {
	private TextView tvTitle;
	private String action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_layout);
		action = getIntent().getStringExtra("action");
		// Runs after the layout is set and action is read, because initViews needs both.
		initViews();
	}

	@Override
	protected void initViews() {
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(action);
	}
}
