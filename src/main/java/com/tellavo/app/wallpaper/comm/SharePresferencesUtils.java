/*
 * Static helpers over the SharedPreferences file Album; each one opens it per call and writes with
 * commit. The file holds a contractPoints_<id> flag for each paid topic and both a committed and a
 * temp background mode with their values. It also holds unlock flags, where function_all is set
 * once both the background and the animation flags are.
 */
package com.tellavo.app.wallpaper.comm;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellavo.app.wallpaper.entity.PhotoTopics;

import java.util.List;

public class SharePresferencesUtils {
	
	public static void putPoints(Context ctx, String id){
		SharedPreferences share = ctx.getSharedPreferences("Album", Context.MODE_WORLD_READABLE);
		String key = "contractPoints_"+id;
		share.edit().putBoolean(key, true).commit();
		
		// A total of 0 means every topic from GetPhotoFile.getPhotos is marked or costs nothing.
		// For example, take topics a and b with contractPoints 5 and 3: after marking a the total
		// is 3, after b it is 0, and the background unlock is applied as in unlockBG.
		if(getPointByAllBgs(ctx) == 0){
			if(share.getBoolean("function_anim_all", false)){
				share.edit().putBoolean("function_bg_all", true).putBoolean("function_all", true).commit();
			}else{
				share.edit().putBoolean("function_bg_all", true).commit();
			}
		}
	}
	
	public static int getPointByAllBgs(Context ctx){
		SharedPreferences share = ctx.getSharedPreferences("Album", Context.MODE_WORLD_READABLE);
		List<PhotoTopics> pts = GetPhotoFile.getPhotos(ctx);
		int allpoints = 0;
		for(PhotoTopics p : pts){
			String key = "contractPoints_"+p.id;
			// Only the key's presence counts, not its stored value; an empty topic list gives 0.
			if(!share.contains(key)){
				allpoints += p.contractPoints;
			}
		}
		return allpoints;
	}
	
	public static boolean checks(Context ctx, String id){
		SharedPreferences share = ctx.getSharedPreferences("Album", Context.MODE_WORLD_READABLE);
		String key = "contractPoints_"+id;
		return share.contains(key);
	}
	
	public static int getBgMode(Context ctx){
		SharedPreferences share = ctx.getSharedPreferences("Album", Context.MODE_WORLD_READABLE);
		String key = "bg_mode";
		return share.getInt(key, 0);
	}
	
	public static int getBgModeTemp(Context ctx){
		SharedPreferences share = ctx.getSharedPreferences("Album", Context.MODE_WORLD_READABLE);
		String key = "bg_mode_temp";
		return share.getInt(key, 0);
	}
	
	public static int getBgValue(Context ctx, boolean istemp){
		int i = 0;
		SharedPreferences share = ctx.getSharedPreferences("Album", Context.MODE_WORLD_READABLE);
		String key = istemp?"bg_mode_temp":"bg_mode";
		int mode = share.getInt(key, 0);
		// Mode 2 reads the group value for the chosen copy, mode 1 reads bg_only_value whatever
		// istemp is, and any other mode returns 0. For example, istemp true, bg_mode_temp 2 and no
		// bg_group_value_temp gives 1.
		if(mode == 2)
			i = share.getInt(istemp?"bg_group_value_temp":"bg_group_value", 1);
		else if(mode == 1)
			i = share.getInt("bg_only_value", 1);
		return i;
	}
	
	public static boolean checkSync(Context ctx){
		SharedPreferences share = ctx.getSharedPreferences("Album", Context.MODE_WORLD_READABLE);
		int temp_mode = share.getInt("bg_mode_temp", 0);
		int mode = share.getInt("bg_mode", 0);
		int value_temp = share.getInt("bg_group_value_temp", 1);
		int value = share.getInt("bg_group_value", 1);
		
		if(temp_mode != mode){
			return false;
		}
		
		// Modes 0 and 1 count as in sync once the modes match. Mode 2 also needs equal group
		// values, so 3 and 3 pass while 3 and 4 fail, and any other mode fails.
		if(temp_mode != 0 && temp_mode != 1){
			if(temp_mode != 2 || value != value_temp){
				return false;
			}
		}
		
		return true;
	}
	
	public static boolean isFirst(Context ctx){
		SharedPreferences share = ctx.getSharedPreferences("Album", Context.MODE_WORLD_READABLE);
		boolean bool = share.getBoolean("start_first",true);
		// Returns true only on the first call for this file, then stores false for every later
		// call.
		if(bool){
			share.edit().putBoolean("start_first", false).commit();
		}
		return bool;
	}
	
	public static void clearAd(Context ctx){
		SharedPreferences share = ctx.getSharedPreferences("Album", Context.MODE_WORLD_READABLE);
		share.edit().putBoolean("clear_ad", true).commit();
	}
	
	public static boolean isClearedAd(Context ctx){
		SharedPreferences share = ctx.getSharedPreferences("Album", Context.MODE_WORLD_READABLE);
		return share.getBoolean("clear_ad", false) || share.getBoolean("function_all", false);
	}
	
	public static void setDefaultMode(Context ctx, int mode){
		SharedPreferences share = ctx.getSharedPreferences("Album", Context.MODE_WORLD_READABLE);
		// Writes both copies so that checkSync's mode comparison passes afterwards.
		share.edit().putInt("bg_mode", mode).putInt("bg_mode_temp", mode).commit();
	}
	
	public static void unlockAll(Context ctx){
		SharedPreferences share = ctx.getSharedPreferences("Album", Context.MODE_WORLD_READABLE);
		share.edit().putBoolean("function_all", true)
		.putBoolean("function_bg_all", true)
		.putBoolean("function_anim_all", true)
		.commit();
	}
	
	public static void unlockBG(Context ctx){
		SharedPreferences share = ctx.getSharedPreferences("Album", Context.MODE_WORLD_READABLE);
		// function_all is set only when the animation unlock is already stored; unlockAnim mirrors
		// this the other way round.
		if(share.getBoolean("function_anim_all", false)){
			share.edit().putBoolean("function_bg_all", true).putBoolean("function_all", true).commit();
		}else{
			share.edit().putBoolean("function_bg_all", true).commit();
		}
	}
	
	public static void unlockAnim(Context ctx){
		SharedPreferences share = ctx.getSharedPreferences("Album", Context.MODE_WORLD_READABLE);
		if(share.getBoolean("function_bg_all", false)){
			share.edit().putBoolean("function_anim_all", true).putBoolean("function_all", true).commit();
		}else{
			share.edit().putBoolean("function_anim_all", true).commit();
		}
	}
	
}
