/*
 * Speaks typed text aloud with the platform TextToSpeech engine, set to Hong Kong Chinese, and
 * keeps each spoken phrase in a history list with the newest first. Tapping a history row speaks
 * that phrase again. The engine is created in onCreate, gets its language only when its init
 * callback reports success, and is shut down in onDestroy. The adapter holds the same history
 * list, so adding to it and then calling notifyDataSetChanged refreshes the view.
 */
package com.belvodor.gdh;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovocw.music.listener.CommonListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 粤语语音助手：用系统的TextToSpeech以粤语读出输入的文字，并保留历史记录。
 */
public class SpeechActivity extends BaseActivity implements View.OnClickListener,
		TextToSpeech.OnInitListener {
	private EditText etText;
	private Button btnSay;
	private ListView lvHistory;
	private TextToSpeech tts;
	/**
	 * The adapter keeps this same list object, so it must be changed in place and never replaced.
	 */
	private List<String> history = new ArrayList<String>();
	private DataAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.speech_layout);
		// Setup finishes later through onInit, and the zh-HK language is set only then.
		tts = new TextToSpeech(this, this);
		initViews();
	}

	@Override
	protected void initViews() {
		etText = (EditText) findViewById(R.id.text);
		btnSay = (Button) findViewById(R.id.say);
		lvHistory = (ListView) findViewById(R.id.historyList);
		btnSay.setOnClickListener(this);
		adapter = new DataAdapter(history);
		lvHistory.setAdapter(adapter);
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			tts.setLanguage(new Locale("zh", "HK"));
		}
	}

	private void say(String words) {
		// QUEUE_FLUSH drops whatever is still being spoken, so a new request cuts off the previous
		// phrase.
		tts.speak(words, TextToSpeech.QUEUE_FLUSH, null);
	}

	@Override
	public void onClick(View v) {
		String words = etText.getText().toString().trim();
		// The text is trimmed first, so input of only spaces counts as empty: it shows the toast
		// and nothing is spoken or saved.
		if (words.length() == 0) {
			Toast.makeText(this, "请输入要说的话", Toast.LENGTH_SHORT).show();
			return;
		}
		say(words);
		// Inserting at 0 keeps the newest phrase in the first row; a repeated phrase gets its own
		// row.
		history.add(0, words);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Frees the speech engine before the activity is torn down.
		tts.shutdown();
		super.onDestroy();
	}

	class DataAdapter extends CommonListAdapter {
		LayoutInflater inflater = null;

		public DataAdapter(List<String> data) {
			inflater = LayoutInflater.from(SpeechActivity.this);
			list = data;
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.speech_list_item1, null);
			}
			// The phrase is captured each time a row is bound, so a recycled row's click listener
			// is replaced with one for its new phrase.
			final String words = (String) list.get(position);
			TextView tvWords = (TextView) convertView.findViewById(R.id.words);
			tvWords.setText(words);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					say(words);
				}
			});
			return convertView;
		}
	}
}
