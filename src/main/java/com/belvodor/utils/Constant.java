/*
 * Shared static values: log tags, channel strings that WoApplication.onCreate overwrites, the test
 * flag that gates logging, and the VIP coin threshold. It also holds two helpers, a lenient int
 * parser and a dialog shown when coins are short.
 */
package com.belvodor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.belvodor.DevInit;
import com.belvodor.gdh.MoneyManageActivity;

public class Constant {
	public static final String T_BITMAP = "Bitmap";
	public static final String T_STAT = "Stat";
	public static final String T_APP = "App";
	
	public static String CONTROL_OFFER = "mi";
	public static String CONTROL_STR = "open";
	
	public static boolean isTestVersion = true;
	
	public static String PACKAGE_YESE = "com.belvodor.yese";
	public static final String DIANJOY_ID = "YOUR_DIANJOY_ID";
	public static final int VIP_MONEY = 600; 
	
	public static int toInt(String str){
		// Returned when parsing fails for any reason, null included: "12" gives 12, "abc" gives
		// -1, and "-1" also gives -1.
		int result = -1;
		try{
			result = Integer.parseInt(str);
		}catch(Exception e){
			
		}
		return result;
	}
	
	public static void showNoMoneyTip(final Context context){
        AlertDialog ad = new AlertDialog.Builder(context)
        .setTitle("提示")
        .setMessage("您的金币不足，请先获取金币！")
        .setPositiveButton("查看金币", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	dialog.dismiss();
                Intent i = new Intent(context, MoneyManageActivity.class);
    			context.startActivity(i);
            }
        }).setNegativeButton("立即获取金币", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				DevInit.showOffers(context);
			}
		}).setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes the search and home keys so they cannot act on the dialog.
				if(keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_HOME){
					return true;
				}else{
					return false;
				}
			}
		}).create();
        // The dialog is made non-cancelable and ignores outside touches, so only its two buttons
        // close it. The positive button opens the coin screen, and the negative one opens the
        // offer wall.
        if(!ad.isShowing()){
        	ad.setCancelable(false);
        	ad.setCanceledOnTouchOutside(false);
        	ad.show();
        }
    }
}
