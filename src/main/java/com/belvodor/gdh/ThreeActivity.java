/*
 * Shows a paged list of items parsed from XML files named after the intent's key, and plays them
 * through a single Player created on first use. GetDataTask parses one page in the background and
 * appends it to datalist, which DataAdapter displays; scrolling near the end requests the next
 * page. Tapping a row highlights it and plays a PlayList of all loaded items starting at that row,
 * and Player's onNext callback moves the highlight. A continuous-play toggle is stored as s5.
 */
package com.belvodor.gdh;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodor.player.PlayList;
import com.belvodor.player.Player;
import com.belvodor.utils.Constant;
import com.belvodor.utils.Dmad;
import com.belvodor.utils.SuperSetting;
import com.lenovocw.music.listener.CommonListAdapter;
import com.lenovocw.xml.Item;
import com.lenovocw.xml.XMLParser;

import java.util.ArrayList;
import java.util.List;

public class ThreeActivity extends BaseActivity implements AbsListView.OnScrollListener,Player.OnPlayChangeListener, View.OnClickListener {

    private ListView lvListView;
    
    private LinearLayout llListPlay;
    
    private ImageView ivListPlayCheck;
    
    private TextView tvTitle;
    
    private String key;
    
    private String action;
    
    private XMLParser parser = null;

    private List<Item> datalist = null;

    private DataAdapter adapter;
    
    private Player player;
    
    
    
    /**
     * Offset where the current page starts; it advances by pageSize together with page, so index
     * stays equal to (page - 1) * pageSize.
     */
    protected int index = 0;

    public int pageSize = 20;
    
    public int page = 1;
    
    /**
     * While true it blocks further page loads; onScrollStateChanged checks it.
     */
    protected boolean loadover = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // datalist must exist before initViews so the adapter wraps this same list, which
        // GetDataTask later appends to.
        datalist = new ArrayList<Item>();
        setContentView(R.layout.three);
        Intent intent=getIntent();
        key=intent.getStringExtra("key");
        action=intent.getStringExtra("action");
        initViews();
        
        parser = new XMLParser(getApplicationContext());
        // Loads page 1, since page starts at 1.
        excuteTask();
        
        if (WoApplication.getInstance().isShowOffer()) {
            Dmad.showDmAd(ThreeActivity.this,3);
        }
    }

    
    @Override
    protected void initViews() {
        llListPlay = (LinearLayout) findViewById(R.id.list_play);
        ivListPlayCheck = (ImageView) findViewById(R.id.list_play_check);
        llListPlay.setOnClickListener(this);
        ivListPlayCheck.setOnClickListener(this);
        
        lvListView = (ListView) findViewById(R.id.listView);
        
        adapter=new DataAdapter(datalist);
        lvListView.setAdapter(adapter);
        lvListView.setOnScrollListener(this);
        
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(action);
    }

    /**
     * Sets the highlight before playback starts; the PlayList gets the adapter's current data and
     * the tapped position as its starting point.
     */
    private void doItemClick(int current) {
        showTip("正在加载播放资源...");
        playChange(current);
        initPlayer();
        PlayList playList=new PlayList(adapter.getDatas(), current);
        player.play(playList);
        
    }
    
    
    /**
     * Creates the Player once and registers this activity for onNext; later taps reuse the same
     * instance.
     */
    private synchronized void initPlayer() {
        if (player == null) {
            player = new Player(null);
            player.setOnPlayChangeListener(this);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The continuous-play toggle is only shown once the playlist feature is enabled
        if (SuperSetting.getInstance().get("s4", false)) {
            llListPlay.setVisibility(View.VISIBLE);
            // s5 defaults to true, so a user who never touched the toggle sees it checked.
            if (SuperSetting.getInstance().get("s5", true)) {
                ivListPlayCheck.setBackgroundResource(R.drawable.egame_xuanzeon);
            }
            else {
                ivListPlayCheck.setBackgroundResource(R.drawable.egame_xuanzeoff);
            }
        }
        else {
            llListPlay.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("App", "onDestroy");
        // player is still null if nothing was ever played.
        if (player != null) {
            player.stop();
        }
        // Clearing and nulling the adapter lets a GetDataTask that is still running see in
        // onPostExecute that the screen is gone.
        adapter.changeDatas(null);
        adapter=null;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    
    
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A load is triggered when the last visible row is among the final four; with 20 rows, the
        // last visible position must be 16 or more, since 16 > 15.
        if (!loadover && (view.getLastVisiblePosition() > (view.getCount() - 5))) {
            
            // Only load the next page when the current one was full
            if (view.getCount() >= index + pageSize) {
                
                // With 20 rows at index 0, 20 >= 20, so index becomes 20 and page 2 loads. If page
                // 2 adds 15 rows the count is 35, which is below 40, so no further pages are
                // requested.
                index = index + pageSize;
                page++;
                excuteTask();
            }
        }
    }
    public void excuteTask() {
        
        // doInBackground ignores this argument; the file name comes from key and page.
        new GetDataTask().execute("");
    }
    private void showTip(String text) {
        Toast.makeText(ThreeActivity.this, text, Toast.LENGTH_LONG).show();
    }
    
    @Override
    public void onNext(int current) {
        playChange(current);
    }
    
    /**
     * Highlights the row and scrolls to it; it is used both for taps and when the player advances.
     */
    private void playChange(int current) {
        adapter.setCurrent(current);
        adapter.notifyDataSetChanged();

        lvListView.setSelection(current);
    }
    
    class PlayController implements MediaPlayer.OnCompletionListener{

        @Override
        public void onCompletion(MediaPlayer mp) {
        }
        
    }
    
    
    class DataAdapter extends CommonListAdapter {

        LayoutInflater inflater = null;
        
        /**
         * -1 means no row is highlighted.
         */
        private int current=-1;
        
        public int getCurrent() {
            return current;
        }


        public void setCurrent(int current) {
            this.current = current;
        }


        public DataAdapter(List<Item> data) {
            inflater = LayoutInflater.from(ThreeActivity.this);
            list = data;
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            final Item data = (Item) list.get(position);

            ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.play_list_item1, null);
                holder = new ViewHolder();

                holder.tvChina = (TextView) convertView.findViewById(R.id.china);
                holder.tvFang = (TextView) convertView.findViewById(R.id.fang);
                holder.ivPlay = (ImageView) convertView.findViewById(R.id.play);
                holder.listLayout = (LinearLayout) convertView.findViewById(R.id.listLayout);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
      
            
            holder.tvChina.setText(data.getChina());
            holder.tvFang.setText(data.getFang());
            
            // The background is chosen on every bind because a recycled row may still carry the
            // previous highlight.
            if (current!=-1&&current==position) {
                holder.listLayout.setBackgroundResource(R.drawable.list_item_bg_play_selector);
            }
            else {
                holder.listLayout.setBackgroundResource(R.drawable.list_item_bg_selector);
            }
            
            // The row and its play icon share one listener bound to this position, so both start
            // playback from the same row.
            View.OnClickListener listener=new ItemClickListener(position);
            
            holder.listLayout.setOnClickListener(listener);
            holder.ivPlay.setOnClickListener(listener);
            return convertView;
        }

        class ViewHolder {
            public TextView tvChina;

            public TextView tvFang;
            
            public ImageView ivPlay;
            
            public LinearLayout listLayout;

        }
    }
    class GetDataTask extends AsyncTask<String, Void, List<Item>> {

        @Override
        protected List<Item> doInBackground(String... params) {
            // Builds the page file name; for example, key k on page 2 reads k_2.xml.
            return parser.parse(key+"_"+page+".xml");
        }

        @Override
        protected void onPostExecute(List<Item> result) {
            super.onPostExecute(result);
            // The screen was left while this page loaded.
            if (adapter == null) {
                return;
            }
            // A null or empty page adds nothing and shows a no-new-data toast; index and page were
            // already advanced by onScrollStateChanged.
            if (result != null && result.size() > 0) {
                datalist.addAll(result);
                adapter.notifyDataSetChanged();
                
                if (Constant.isTestVersion) {
                    Log.i("App", "onPostExecute " + result.size());
                }
            }
            else {
                showTip("无新数据了！");
            }

        }
    }
    
    class PlayTask extends AsyncTask<String, Void, Boolean> {

        int current;
        public PlayTask(int current) {
            super();
            this.current = current;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showTip("正在加载播放资源...");
            lvListView.setSelection(current);
            initPlayer();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                PlayList playList=new PlayList(adapter.getDatas(), current);
                player.play(playList);
            }
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    
    @Override
    public void onClick(View v) {
        
        // Both the row container and its check image flip the s5 flag and swap the image, reading
        // the flag with the same default of true as onResume.
        if (v==llListPlay||v==ivListPlayCheck) {
            if (SuperSetting.getInstance().get("s5", true)) {
                ivListPlayCheck.setBackgroundResource(R.drawable.egame_xuanzeoff);
                SuperSetting.getInstance().put("s5", false);
            }
            else {
                ivListPlayCheck.setBackgroundResource(R.drawable.egame_xuanzeon);
                SuperSetting.getInstance().put("s5", true);
            }
        }
        
    }
    
    /**
     * Keeps the row position fixed at bind time so the listener plays from that row.
     */
    private class ItemClickListener implements View.OnClickListener{
        private int position;
        public ItemClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            doItemClick(position);
        }
        
    }
    
}
