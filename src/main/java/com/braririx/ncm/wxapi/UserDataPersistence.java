/*
 * Stores the signed-in user's profile fields, login identity and images in MPreferences, and reads
 * the images back. Images are saved as Base64 text of a PNG encoding and read back by decoding
 * that text, with a bundled drawable as the fallback when the key is absent. Every method fetches
 * the MPreferences instance into the shared field before writing. The long saveUserInfo relies on
 * the short one having done that.
 */
package com.braririx.ncm.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class UserDataPersistence
{
	/**
	 * Reassigned on each call; holds the instance the last method fetched.
	 */
	private MPreferences mPreferences;
	
	// 保存用户信息
	public void saveUserInfo(Context setContext,String UseNickName,String UseSinature,String UseTel,String gender,String mID){
		mPreferences = MPreferences.getInstance(setContext);
		// Writes null for the icon URL, unlike cleanUserInfo, which writes an empty string.
		mPreferences.setString("iconurl", null);
		mPreferences.setString("nick_name", UseNickName);
		mPreferences.setString("signature", UseSinature);
		mPreferences.setString("tel", UseTel);
		mPreferences.setString("user_gender", gender);
		// mID must parse as an int; Integer.valueOf throws NumberFormatException for null or
		// non-numeric text, after the string fields are already written.
		mPreferences.setInt("user_ID",Integer.valueOf(mID));
	}

	// 保存用户信息（含城市和用户版本；cleanUserInfo 把 user_version 置为 -1，这里写回）
	public void saveUserInfo(Context setContext,String UseNickName,String city,String UseSinature,String UseTel,String gender,int userVersion,int uid){
		// Must run first: it fetches mPreferences, which the next three writes use, and stores uid
		// as the int "user_ID". Here uid is also stored as the string "uid".
		saveUserInfo(setContext, UseNickName, UseSinature, UseTel, gender, String.valueOf(uid));
		mPreferences.setString("city", city);
		mPreferences.setInt("user_version", userVersion);
		mPreferences.setString("uid", String.valueOf(uid));
	}
	
	
	// 清空用户信息
	public void cleanUserInfo(Context setContext){
		mPreferences = MPreferences.getInstance(setContext);
		mPreferences.setString("iconurl", "");
		
		// The value left in "user_version" after this method is -1, because that write comes last.
		mPreferences.setInt("user_version", 1);
		mPreferences.setString("nick_name", "");
		mPreferences.setString("city", "");
		mPreferences.setString("signature", "");
		mPreferences.setString("tel", "");
		mPreferences.setString("user_gender", "");
		
		mPreferences.setInt("user_version", -1);
		// user_ID is reset to 0; the string "uid" is left as it was.
		mPreferences.setInt("user_ID", 0);
	}

	// 记录用户名
	public void saveUserName(Context context ,String userName, String password, String openid, int other_login_type){
		mPreferences = MPreferences.getInstance(context);
		mPreferences.setString("prefer_username",userName);
		mPreferences.setString("open_id",openid);
		mPreferences.setInt("other_login_type", other_login_type);
	}
	// 清除用户名
	public void clearUserName(Context context){
		mPreferences = MPreferences.getInstance(context);
		mPreferences.setString("prefer_username","");
		mPreferences.setString("open_id","");
		// -1 is the other_login_type written when the stored login identity is cleared.
		mPreferences.setInt("other_login_type", -1);
	}
	
	public void saveDrawable(Context saveContext,int id,String key){
		mPreferences = MPreferences.getInstance(saveContext);
		// decodeResource returns null when the id is not a decodable image, and compress would
		// then throw.
		Bitmap bm = BitmapFactory.decodeResource(saveContext.getResources(), id);
		ByteArrayOutputStream arrayOutputStream2 = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 50 has no effect; Base64.DEFAULT output includes line
		// breaks, which decode accepts.
		bm.compress(Bitmap.CompressFormat.PNG, 50, arrayOutputStream2);
		byte[] bt2 = arrayOutputStream2.toByteArray();
		String mbmp2 = new String(Base64.encodeToString(bt2, Base64.DEFAULT));
		mPreferences.setString(key, mbmp2);
	}

	public void clearBitmap( Context context,String key){
		// Resets the key to the encoded default head image instead of removing it, so later reads
		// return that image.
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.me_default_head_img);
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 50, bao);
		byte[] bb1 = bao.toByteArray();
		String mimage1 = new String(Base64.encodeToString(bb1, Base64.DEFAULT));
		mPreferences = MPreferences.getInstance(context);
		mPreferences.setString(key, mimage1);
	}

	public void saveBitmap(Context context, Bitmap bitmap, String key){
		mPreferences = MPreferences.getInstance(context);
		ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos2);
		byte[] bb2 = baos2.toByteArray();
		String mimage2 = new String(Base64.encodeToString(bb2, Base64.DEFAULT));
		mPreferences.setString(key, mimage2);
	}
	public Drawable getDrawableByKey(Context getContext,String key){
		mPreferences = MPreferences.getInstance(getContext);
		// A missing key gives empty input to decode, unlike getBitmapByKey, which falls back to an
		// image.
		String mimage3 = mPreferences.getString(key,"");
		byte[] bb = Base64.decode(mimage3.getBytes(), Base64.DEFAULT);
		Drawable _drawable2 = Drawable.createFromStream(new ByteArrayInputStream(bb), "");
		return _drawable2;
	}
	public Bitmap getBitmapByKey(Context getContext,String key){
		// The default head image is encoded on every call, even when the key holds data, because
		// getString needs the fallback value up front.
		Bitmap bm = BitmapFactory.decodeResource(getContext.getResources(), R.drawable.me_default_head_img);
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 50, bao);
		byte[] bb1 = bao.toByteArray();
		String mimage1 = new String(Base64.encodeToString(bb1, Base64.DEFAULT));
		mPreferences = MPreferences.getInstance(getContext);
		String mimage3 = mPreferences.getString(key,mimage1);
		byte[] bb = Base64.decode(mimage3, Base64.DEFAULT);
		// Round trip with saveBitmap: the text written there decodes here to the same PNG bytes.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(bb));
	}

	public Bitmap getBitmapByKey001(Context getContext,String key){
		// Same steps as getBitmapByKey, but the fallback image is comm_scsfz_001.
		Bitmap bm = BitmapFactory.decodeResource(getContext.getResources(), R.drawable.comm_scsfz_001);
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 50, bao);
		byte[] bb1 = bao.toByteArray();
		String mimage1 = new String(Base64.encodeToString(bb1, Base64.DEFAULT));
		mPreferences = MPreferences.getInstance(getContext);
		String mimage3 = mPreferences.getString(key,mimage1);
		byte[] bb = Base64.decode(mimage3, Base64.DEFAULT);
		return BitmapFactory.decodeStream(new ByteArrayInputStream(bb));
	}

	public Bitmap getBitmapByKey002(Context getContext,String key){
		// Falls back to comm_scsfz_002.
		Bitmap bm = BitmapFactory.decodeResource(getContext.getResources(), R.drawable.comm_scsfz_002);
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 50, bao);
		byte[] bb1 = bao.toByteArray();
		String mimage1 = new String(Base64.encodeToString(bb1, Base64.DEFAULT));
		mPreferences = MPreferences.getInstance(getContext);
		String mimage3 = mPreferences.getString(key,mimage1);
		byte[] bb = Base64.decode(mimage3, Base64.DEFAULT);
		return BitmapFactory.decodeStream(new ByteArrayInputStream(bb));
	}

	public Bitmap getBitmapByKey003(Context getContext,String key){
		// Falls back to comm_scsfz_001, the same image getBitmapByKey001 uses.
		Bitmap bm = BitmapFactory.decodeResource(getContext.getResources(), R.drawable.comm_scsfz_001);
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 50, bao);
		byte[] bb1 = bao.toByteArray();
		String mimage1 = new String(Base64.encodeToString(bb1, Base64.DEFAULT));
		mPreferences = MPreferences.getInstance(getContext);
		String mimage3 = mPreferences.getString(key,mimage1);
		byte[] bb = Base64.decode(mimage3, Base64.DEFAULT);
		return BitmapFactory.decodeStream(new ByteArrayInputStream(bb));
	}

}
