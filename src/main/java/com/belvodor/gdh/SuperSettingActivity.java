/*
 * Lists four paid options, each stored as a boolean flag under keys s1 to s4 in SuperSetting, and
 * lets the user turn one on by spending coins or turn it off for free. getDatas builds the rows,
 * and DataAdapter shows each row's on/off state read from SuperSetting and sends taps to
 * doItemClick. An option that is off goes through showConfirm, which picks a price by type and
 * either offers a way to earn coins or, through EnableListener, calls enableFunction to spend
 * them. On success the flag is set and the list redrawn.
 */
package com.belvodor.gdh;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodor.DevInit;
import com.belvodor.SpendMoneyListener;
import com.belvodor.utils.SuperSetting;
import com.belvodor.utils.UmengState;
import com.lenovocw.common.http.MapBean;
import com.lenovocw.music.listener.CommonListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SuperSettingActivity extends BaseActivity {
    
    
    private ListView lvListView;
    private ProgressDialog pd = null;
    
    private TextView tvTitle;
    
    private String action;
    
    private List<MapBean> itemList;
    
    private DataAdapter adapter;
    
    
    /**
     * Row labels, read by index in getDatas; index 1 is also used by showDialog for the ad option,
     * so its position must stay in step with key s2.
     */
    String[] menu_name_array=new String[]{"不显示游戏（撕妹子）","关闭所有界面广告","开启边听边存功能","开启列表连续播放功能" };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        initCp("YOUR_CP_ID");
        
        action="高级功能设置";
        initViews();
        
        // Opened from an ad: go straight to the "turn off ads" option
        if (getIntent().getBooleanExtra("ad", false)) {
            
            showDialog();
        }
        
    }
    
    /**
     * Reads the current s2 flag so the ad flow starts in the right branch: if the option is
     * already on, the user is asked whether to turn it off; otherwise the purchase prompt appears.
     */
    private void showDialog(){
        boolean enable=SuperSetting.getInstance().get("s2",false);
        doItemClick(menu_name_array[1],enable,"s2",ItemType.AD);
    }
    
    @Override
    protected void initViews() {
        
        // getDatas must run before the adapter is built, because the adapter keeps a reference to
        // itemList.
        getDatas();
        
        lvListView = (ListView) findViewById(R.id.listView);
        
        adapter=new DataAdapter(itemList);
        lvListView.setAdapter(adapter);
        
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(action);
    }
    
    /**
     * enable is the flag value the caller saw: true leads to a free switch-off that only writes
     * false and redraws, and false leads to the priced prompt in showConfirm. The action text is
     * reused inside that prompt's message.
     */
    private void doItemClick(String action,boolean enable,String key,int type) {
        if (enable) {
            showTipDialog("您已开通该功能！是否要关闭该功能？", "关闭", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    
                    // Turning an option off refunds nothing; the flag is cleared, and
                    // notifyDataSetChanged rebinds the rows, which re-read SuperSetting and show
                    // the off label.
                    SuperSetting.getInstance().put(key, false);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(SuperSettingActivity.this, "关闭成功。", Toast.LENGTH_SHORT).show();
                    
                }
            });
        }
        else {
            showConfirm(action,type,key);
        }
        
    }
    
    /**
     * Price by type: GAME costs 100 coins, AD 80, and LISTEN_SAVE and PLAYLIST 60 each, checked
     * against totalMoney. With 70 coins an AD request fails the 80 check and shows GetListener,
     * while a PLAYLIST request passes and builds EnableListener(PLAYLIST, "s4", 60). A type that
     * matches none of the four shows no dialog.
     */
    private void showConfirm(String action,int type,String key) {
        String text;
        if (type==ItemType.GAME) {
            if (totalMoney<100) {
                text="您当前金币不足100个，无法开通该功能，赶紧去获取金币后来开通吧，开通后所有界面将"+action;
                showTipDialog(text, "免费获取金币", new GetListener());
            }
            else {
                text="开通该功能需要消耗100个金币，开通后所有界面将"+action+"，是否需要开通？";
                showTipDialog(text, "开通", new EnableListener(type,key,100));
            }
            
        }
        else if (type==ItemType.AD) {
            if (totalMoney<80) {
                text="您当前金币不足80个，无法开通该功能，赶紧去获取金币后来开通吧，开通后将"+action;
                showTipDialog(text, "免费获取金币", new GetListener());
            }
            else {
                text="开通该功能需要消耗80个金币，开通后将"+action+"，是否需要开通？";
                showTipDialog(text, "开通", new EnableListener(type,key,80));
            }
            
        }
        else if (type==ItemType.LISTEN_SAVE) {
            if (totalMoney<60) {
                text="您当前金币不足60个，无法开通该功能，赶紧去获取金币后来开通吧，开通后将"+action+"，播放过语句的将缓存在本地，"+"下次再听不耗流量哦。";
                showTipDialog(text, "免费获取金币", new GetListener());
            }
            else {
                text="开通该功能需要消耗60个金币，开通后将"+action+"，播放过语句的将缓存在本地，下次再听不耗流量哦，是否需要开通？";
                showTipDialog(text, "开通", new EnableListener(type,key,60));
            }
            
        }
        else if (type==ItemType.PLAYLIST) {
            if (totalMoney<60) {
                text="您当前金币不足60个，无法开通该功能，赶紧去获取金币后来开通吧，开通后将"+action+"，点击列表中的一个语句将播放整个列表。";
                showTipDialog(text, "免费获取金币", new GetListener());
            }
            else {
                text="开通该功能需要消耗60个金币，开通后将"+action+"，点击列表中的一个语句将播放整个列表，是否需要开通？";
                showTipDialog(text, "开通", new EnableListener(type,key,60));
            }
            
        }
        
    }
    
    /**
     * The dialog cannot be cancelled, so it closes only through the positive button, which runs
     * onListener, or the cancel button, which just dismisses it through DimissListener.
     */
    private void showTipDialog(String text,String okbtn, DialogInterface.OnClickListener onListener) {
        AlertDialog tipDialog = new AlertDialog.Builder(SuperSettingActivity.this)
                .setTitle("温馨提示").setMessage(text)
                .setCancelable(false).setPositiveButton(okbtn, onListener)
                .setNegativeButton("取消", new DimissListener()).create();
        tipDialog.show();
    }
    
    
    /**
     * The cost is charged through DevInit.spendMoney, and the flag is set only in the success
     * callback, so a failed charge leaves the option off. The progress dialog opened first is
     * closed in both callbacks.
     */
    private void enableFunction(final int type,final String key,int money) {
        showProgress();
        
        DevInit.spendMoney(this, money, new SpendMoneyListener() {
            
            @Override
            public void spendMoneySuccess(long balance) {
                // The returned balance replaces totalMoney, so later price checks in showConfirm
                // see the charged amount.
                totalMoney=balance;
                SuperSetting.getInstance().put(key, true);
                // Records one event name per type; a type outside the four still gets its flag set
                // but records nothing.
                if (type==ItemType.GAME) {
                    UmengState.onEvent(SuperSettingActivity.this, "game_open");
                }
                else if (type==ItemType.AD) {
                    UmengState.onEvent(SuperSettingActivity.this, "ad_open");
                }
                else if (type==ItemType.LISTEN_SAVE) {
                    UmengState.onEvent(SuperSettingActivity.this, "listensave_open");
                }
                else if (type==ItemType.PLAYLIST) {
                    UmengState.onEvent(SuperSettingActivity.this, "playlist_open");
                }
                dimissProgress();
                adapter.notifyDataSetChanged();
                Toast.makeText(SuperSettingActivity.this, "开通成功。", Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void spendMoneyFailed(String message) {
                dimissProgress();
                Toast.makeText(SuperSettingActivity.this, "开通失败，请检查您的网络。", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    
    
    
    /**
     * The dialog is kept in pd so dimissProgress can close it; since it cannot be cancelled, only
     * a spendMoney callback ends it.
     */
    private void showProgress() {
        pd = ProgressDialog.show(SuperSettingActivity.this, "请稍候", "正在开通...");
        pd.setCancelable(false);
    }
    
    private void dimissProgress() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        
        // Hands itemList back to the adapter on every resume; rows read their state from
        // SuperSetting when bound, so a flag changed on another screen shows up here.
        adapter.changeDatas(itemList);
        
        
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    
/**
 * The row order is not the type order: the third row is type 4 (LISTEN_SAVE, key s3) and the
 * fourth is type 3 (PLAYLIST, key s4).
 */
private void getDatas() {
    // Each row is a MapBean holding the label, the type as a string (read back with getInt in the
    // click handler) and the SuperSetting key that stores its flag.
    itemList = new ArrayList<MapBean>();
    
    MapBean data = new MapBean();
    data.put("action", menu_name_array[0]);
    data.put("type", ItemType.GAME + "");
    data.put("key", "s1");
    itemList.add(data);
    
    data=new MapBean();
    data.put("action", menu_name_array[1]);
    data.put("type", ItemType.AD + "");
    data.put("key", "s2");
    itemList.add(data);
    
    data=new MapBean();
    data.put("action", menu_name_array[2]);
    data.put("type", ItemType.LISTEN_SAVE + "");
    data.put("key", "s3");
    itemList.add(data);
    
    data=new MapBean();
    data.put("action", menu_name_array[3]);
    data.put("type", ItemType.PLAYLIST + "");
    data.put("key", "s4");
    itemList.add(data);
    
    
}
    
    /**
     * Adapter over the itemList rows, stored in the list field inherited from CommonListAdapter.
     */
    class DataAdapter extends CommonListAdapter {
        LayoutInflater inflater = null;
        
        
        
        public DataAdapter(List<MapBean> data) {
            inflater = LayoutInflater.from(SuperSettingActivity.this);
            list = data;
        }
        
        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            
            final MapBean data = (MapBean) list.get(position);
            
            
            ViewHolder holder;
            
            // A recycled view is reused only when its tag is a ViewHolder; otherwise a fresh row
            // is inflated and tagged.
            if (convertView == null||convertView.getTag()==null||!(convertView.getTag() instanceof ViewHolder)) {
                convertView = inflater.inflate(R.layout.super_list_item1, null);
                holder = new ViewHolder();
                holder.tvAction = (TextView) convertView.findViewById(R.id.action);
                holder.tvEnable = (TextView) convertView.findViewById(R.id.enable);
                holder.listLayout = (RelativeLayout) convertView.findViewById(R.id.listLayout);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            final String action = data.get("action");
            
            
            holder.tvAction.setText(action);
            final String key=data.get("key");
            // The flag is read at bind time and captured by the click listener, so a tap acts on
            // the state the row last showed; the redraws after each on/off change refresh it.
            final boolean enable=SuperSetting.getInstance().get(key,false);
            if (enable) {
                holder.tvEnable.setText("已开通");
            }
            else {
                holder.tvEnable.setText("未开通");
            }
            
            holder.listLayout.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int type=data.getInt("type");
                    doItemClick(action,enable,key,type);
                    
                }
            });
            
            return convertView;
        }
        
        class ViewHolder {
            public TextView tvAction;
            public TextView tvEnable;
            public RelativeLayout listLayout;
        }
    }
    
    /**
     * Codes compared with == in showConfirm and enableFunction to choose the price, dialog text
     * and event name.
     */
    class ItemType {
        public static final int AD=2;
        public static final int GAME=1;
        public static final int LISTEN_SAVE=4;
        public static final int PLAYLIST=3;
    }
    
    
    private class DimissListener implements DialogInterface.OnClickListener {
        
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
    
    /**
     * Carries the type, key and price chosen in showConfirm through to enableFunction once the
     * user confirms.
     */
    private class EnableListener implements DialogInterface.OnClickListener {
        private int type;
        private String key;
        private int money;
        public EnableListener(int type, String key, int money) {
            super();
            this.key = key;
            this.money = money;
            this.type=type;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            enableFunction(type,key,money);
            
        }
    }
    
    /**
     * Shown when coins are short; it opens DevInit's offer screen and changes no flag.
     */
    private class GetListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            DevInit.showOffers(SuperSettingActivity.this);
        }
    }
    
}
